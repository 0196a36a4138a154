/*
 * Sets up the DN range wizard: it stores the existing range vector, the customer key and the
 * switch key as properties that the steps and panels read, starts at the welcome step, and keeps
 * the property sheet it is given as its notify object.
 */
package strata.admin.dnRange;

import java.util.Vector;

import strata.admin.CustomerPropertySheet;
import strata.util.wizard.Wizard;

public class DNRangeWizard extends Wizard
	{
		/**
		 * One function-complete step is created with the wizard and returned by
		 * getFunctionComplete.
		 */
		private FunctionCompleteStep funcComp = new FunctionCompleteStep(this);
		private CustomerPropertySheet notifyObject;

	public DNRangeWizard(Integer pkCustomer, Vector dnRange, CustomerPropertySheet notifyObject)
	{
		// dnRange needs at least three elements, or the get(2) call below throws.
		setProperty(Constants.CUR_DN_RANGE, dnRange);
		setProperty(Constants.CUSTOMER, pkCustomer);
		// the switch key is the third element of the range
		setProperty(Constants.PKSWITCH, dnRange.get(2));
		this.notifyObject = notifyObject;
	}
	
	public DNRangeWizardStep getFirstStep()
	{
		return new WelcomeStep(this);
	}
	
	public FunctionCompleteStep getFunctionComplete()
		{
		return funcComp;
		}
		
		protected String getKeysToolTip()
			{
			return "JUNK";
			}
		
		protected String getAnyKeyLabel()

			{

			return "JUNK";

			}

	public CustomerPropertySheet getNotifyObject()
		{
		return notifyObject;
		}
		
		/**
		 * Sets the notifyObject.
		 * @param notifyObject The notifyObject to set
		 */
		public void setNotifyObject(CustomerPropertySheet notifyObject)
			{
			this.notifyObject = notifyObject;
		
		}

	}
