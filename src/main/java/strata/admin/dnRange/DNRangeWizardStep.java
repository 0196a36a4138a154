/*
 * Base class for the DN range wizard steps: it sets each step's localized description and gives
 * typed access to the owning DNRangeWizard.
 */
package strata.admin.dnRange;

import strata.c3c.gui.I18NManager;
import strata.util.wizard.AbstractStep;
import strata.util.wizard.Wizard;

/**
 * DNRangeWizard Steps will extend this class.
 */
public abstract class DNRangeWizardStep
	extends AbstractStep
{

	//----------------------------------------------------------------------
	public DNRangeWizardStep(Wizard wizard)
	{
		super(wizard);
      	setDescription(I18NManager.getString(this, "description"));	
	}
	
	//----------------------------------------------------------------------
	public DNRangeWizard getDNRangeWizard()
	{
		// Throws ClassCastException if the step was built with a wizard that is not a
		// DNRangeWizard.
		return (DNRangeWizard)getWizard();
	}
	
	//----------------------------------------------------------------------
	protected DNRangeWizardStep getFirstStep()
	{
		return getDNRangeWizard().getFirstStep();	
	}		
		
	//----------------------------------------------------------------------
	protected FunctionCompleteStep getFunctionComplete()
	{
		return getDNRangeWizard().getFunctionComplete();	
	}

}
