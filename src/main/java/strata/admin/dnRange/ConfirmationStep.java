package strata.admin.dnRange;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * next() leads to the edits step and finish() to the function complete step. Each new step records
 * this one as its previous step, so Back returns here.
 */
public class ConfirmationStep extends DNRangeWizardStep
		{
	/**
	 * Constructor for ConfirmationStep.
	 * 
	 */
	public ConfirmationStep(Wizard _wizard)
	{
		super(_wizard);
	}

	/**
	 * Moves on to the edits step.
	 * 
	 */
	public Step next()
	{
		AbstractStep result = new EditsStep(getWizard());
		result.setPreviousStep(this);
		return result;
	}

	/**
	 * Moves on to the function complete step.
	 */
	public Step finish()
	{
		AbstractStep result = new FunctionCompleteStep(getWizard());
		result.setPreviousStep(this);
		return result;
	}
}
