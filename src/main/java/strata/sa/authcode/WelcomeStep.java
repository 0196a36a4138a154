/*
 * First step of the auth code wizard; next always returns a new ChooseOperationStep linked back to
 * this step as its previous one.
 */
package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class WelcomeStep extends AuthCodeWizardStep
{

    public WelcomeStep(Wizard wizard)
    {
        super(wizard);
    }

    public Step next()
    {
        AbstractStep nextStep = new ChooseOperationStep(getWizard());
        nextStep.setPreviousStep(this);
        return nextStep;
    }
}
