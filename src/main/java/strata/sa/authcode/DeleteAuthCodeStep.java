package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Delete the authcodes from Stratagy, and invoke the order module
 */
public class DeleteAuthCodeStep extends AuthCodeWizardStep {

    public DeleteAuthCodeStep(Wizard wizard) {
        super(wizard);
    }

    public Step next()
    {
        // After deletion the wizard always ends with the completion step.
        AbstractStep step = new FunctionCompleteStep(getWizard());
        step.setPreviousStep(this);
        return step;
    }
}
