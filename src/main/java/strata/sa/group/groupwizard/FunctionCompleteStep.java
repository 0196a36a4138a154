/*
 * Final wizard step: next, back and finish each return null, so no step follows it, and
 * GroupWizard hands it out through getFunctionComplete.
 */
package strata.sa.group.groupwizard;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
* Signals the completion of a wizard
* step.
*/
public class FunctionCompleteStep
    extends GroupWizardStep
{
    public FunctionCompleteStep(Wizard wizard)
    {
        super(wizard);
    }

    public Step next()
    {
        return null;
    }

    public Step back()
    {
        return null;
    }

    public Step finish()
    {
        return null;
    }
}
