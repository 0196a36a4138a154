/*
 * Last step of the DN range wizard. next() returns null because there is no further step. finish()
 * asks the wizard's notify object, when one is set, to refresh the DN range table before ending.
 */
package strata.admin.dnRange;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

/**
 * Wizard Step.
 */
public class FunctionCompleteStep
	extends DNRangeWizardStep
{

	//----------------------------------------------------------------------
	public FunctionCompleteStep(Wizard wizard)
	{
		super(wizard);
	}
	
	//----------------------------------------------------------------------
	public Step next() throws WizardException
	{		
		return null;
	}

	//----------------------------------------------------------------------
	public Step finish() throws WizardException
	{
		if (((DNRangeWizard)this.getWizard()).getNotifyObject() != null){
			((DNRangeWizard)this.getWizard()).getNotifyObject().dnRangeTableRefresh();
		}
		return null;
	}	

	
}
