/*
 * Last step of the auth code wizard: it creates no further step, so next() and finish() both
 * return null.
 */
package strata.sa.authcode;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class FunctionCompleteStep extends AuthCodeWizardStep
{
	//--------------------------------------------------------------------------------
	public FunctionCompleteStep(Wizard _wizard)
	{
		super(_wizard);
	}
	//--------------------------------------------------------------------------------
	public Step next()
	{
		// No step follows this one.
		return null;
	}
	public Step finish()
	{
		return null;
	}
}
