/*
 * Keeps one shared factory whose getInstance overloads each build a new
 * ServiceProviderPropertySheet, passing their arguments straight through; ServiceProviderPanel
 * uses the two-argument form for a new entry and the ID form with isCopy true to copy, false to
 * edit.
 */
package strata.admin;

import strata.common.gui.UpdateInterface;

public class ServiceProviderPropertySheetFactory
{
	/**
	 * Created when the class loads, so instance() never returns null.
	 */
	private static ServiceProviderPropertySheetFactory instance = new ServiceProviderPropertySheetFactory();
	
	/**
	 * Default constructor
	 */
	private ServiceProviderPropertySheetFactory()
	{
	}
	
	/**
	 * Returns reference to this factory object
	 * @return an instance of the Factory
	 */
	public static ServiceProviderPropertySheetFactory instance()
	{
		return instance;
	}
	
	/**
	 * Nothing is cached: every call, here and below, returns a new sheet.
	 */
	public ServiceProviderPropertySheet getInstance()
	{
		return new ServiceProviderPropertySheet();
	}
	
	public ServiceProviderPropertySheet getInstance(UpdateInterface objToNotify)
	{
		return new ServiceProviderPropertySheet(objToNotify);
	}
	
	public ServiceProviderPropertySheet getInstance(UpdateInterface objToNotify, boolean isCopy)
	{
		return new ServiceProviderPropertySheet(objToNotify, isCopy);
	}
	
	public ServiceProviderPropertySheet getInstance(UpdateInterface objToNotify, Integer serviceProviderID, boolean isCopy)
	{
		return new ServiceProviderPropertySheet(objToNotify, serviceProviderID, isCopy);
	}
	
}
