/*
 * A DN browser dialog that allows several rows to be selected, so that OK can pass more than one
 * DN to the parent.
 */
package strata.sa;

import java.util.Date;

import javax.swing.ListSelectionModel;

import strata.common.bo.Group;
import strata.common.bo.Station;

public class DNBrowserDialogMultiSelect extends DNBrowserDialog {
	
	
	public DNBrowserDialogMultiSelect(Integer pkCustomer, Integer pkSwitch, Object parentToNotify, Station station, String startingDN, Date date) {
		super(pkCustomer, pkSwitch, parentToNotify, station, startingDN, date);
	}

	public DNBrowserDialogMultiSelect(Integer pkCustomer, Integer pkSwitch, Object parentToNotify, Group group, String startingDN, Date date) {
		super(pkCustomer, pkSwitch, parentToNotify, group, startingDN, date);
	}

	/**
	 * Runs inside the superclass constructor; multiple-interval selection is set once the table
	 * has been built.
	 */
	protected void init() {
		super.init();
		dnTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
	}
}
