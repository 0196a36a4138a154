/*
 * Opening step of the DN range wizard. next() creates a fresh EditRangeStep whose previous step is
 * this one, so Back from the edit step returns here.
 */
package strata.admin.dnRange;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Wizard Step.
 */
public class WelcomeStep
	extends DNRangeWizardStep
{

	//----------------------------------------------------------------------
	public WelcomeStep(Wizard wizard)
	{
		super(wizard);
		
	}
	
	//----------------------------------------------------------------------
	public Step next()
	{
		AbstractStep step = new EditRangeStep(getWizard());
		step.setPreviousStep(this);
		return step;
	}

	
}
