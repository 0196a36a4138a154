/*
 * Step for gathering DMS100 information, built the same way as the A2 and 5ESS steps; its next()
 * returns a fresh FunctionCompleteStep.
 */
package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

//----------------------------------------------------------------------------------------------------
public class GatherDMS100InformationStep extends AuthCodeWizardStep
{
	//--------------------------------------------------------------------------------
	public GatherDMS100InformationStep(Wizard _wizard)
	{
		super(_wizard);
	}
	//--------------------------------------------------------------------------------
	public Step next()
	{
		AbstractStep step = new FunctionCompleteStep(getWizard());
		// Each call builds a new step and sets this step as its predecessor.
		step.setPreviousStep(this);
		return step;
	}
}
