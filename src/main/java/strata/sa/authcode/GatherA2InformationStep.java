/*
 * Step for gathering A2 information; moving forward always creates a FunctionCompleteStep.
 */
package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class GatherA2InformationStep extends AuthCodeWizardStep
{
	/**
	 * Constructor.
	 *
	 * @param _wizard
	 */
	public GatherA2InformationStep(Wizard _wizard)
	{
		super(_wizard);
	}

	//--------------------------------------------------------------------------------
	public Step next()
	{
     	AbstractStep step = new FunctionCompleteStep(getWizard());
     	// Links the completion step back to this one, so that step knows which step came before
     	// it.
     	step.setPreviousStep(this);
     	return step;
     }
}
