/*
 * Wizard step whose next() always creates an EnterRangeStep and links it back to this step, so
 * Back can return here.
 */
package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Choose operation step
 */
public class ChooseOperationStep extends AuthCodeWizardStep {

    public ChooseOperationStep(Wizard wizard) {
        super(wizard);
    }

    public Step next()
    {
        AbstractStep step = new EnterRangeStep(getWizard());
        step.setPreviousStep(this);
        return step;
    }
}
