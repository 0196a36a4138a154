/*
 * Edit step of the DN range wizard. Moving forward creates a fresh ConfirmationStep linked back to
 * this step, so Back returns here.
 */
package strata.admin.dnRange;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Wizard Step.
 */
public class EditRangeStep
	extends DNRangeWizardStep
{
	
	//----------------------------------------------------------------------
	public EditRangeStep(Wizard wizard)
	{
		super(wizard);
	}

	//----------------------------------------------------------------------
	public Step next()
	{
		AbstractStep step = new ConfirmationStep(getWizard());
		step.setPreviousStep(this);
		return step;
	}

	
}
