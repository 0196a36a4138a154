package strata.admin;

import strata.common.gui.UpdateInterface;

/**
 * Provides a framework for three-tiered construction of the Property Sheet
 * child classes. This is helpful particularly when you have 1 more than one
 * call or call with one of 3 or more subtypes in order of intimacy with this
 * class. The rule is: if the call creates a BusinessObject and gets a populated
 * business object, then this is the right thing to do. If the call is just
 * plain show, then do it the easy way.
 */
public class CustomerPropertySheetFactory {
	/**
	 * Created eagerly when the class loads, so instance() never returns null.
	 */
	private static CustomerPropertySheetFactory instance = new CustomerPropertySheetFactory();

	private CustomerPropertySheetFactory() {
		// Singleton, do not instantiate.
	}

	public static CustomerPropertySheetFactory instance() {
		return instance;
	}

	/**
	 * Builds a sheet with no object to notify on save.
	 */
	public CustomerPropertySheet getInstance() {
		return new CustomerPropertySheet();
	}

	/**
	 * objToNotify is an UpdateInterface Object that can also be
	 * notified on save.
	 */
	public CustomerPropertySheet getInstance(UpdateInterface objToNotify,
			boolean isCopy) {
		return new CustomerPropertySheet(objToNotify, isCopy);
	}

	/**
	 * Opens the sheet for an existing customer. CustomerPanel passes isCopy true to copy it and
	 * false to edit it.
	 */
	public CustomerPropertySheet getInstance(Integer pkCustomer, UpdateInterface objToNotify,
			boolean isCopy, boolean copyCustGroups, boolean copyDomains) {

		return new CustomerPropertySheet(pkCustomer, objToNotify,
				isCopy, copyCustGroups, copyDomains);
	}

}
