/*
 * Step for gathering 5ESS information; its only successor is a FunctionCompleteStep.
 */
package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class Gather5ESSInformationStep extends AuthCodeWizardStep
{
	public Gather5ESSInformationStep(Wizard wizard)
	{
		super(wizard);
	}
	public Step next()
	{
		AbstractStep step = new FunctionCompleteStep(getWizard());
		// Records this step as the new step's predecessor.
		step.setPreviousStep(this);
		return step;
	}
}
