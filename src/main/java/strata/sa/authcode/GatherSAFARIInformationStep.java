/*
 * Wizard step for the SAFARI information page; next returns a FunctionCompleteStep linked back to
 * this step as its previous one.
 */
package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class GatherSAFARIInformationStep extends AuthCodeWizardStep {


public GatherSAFARIInformationStep(Wizard wizard)
{
    super(wizard);
}

public Step next()
{
    AbstractStep  nextStep = new FunctionCompleteStep(getWizard());
    nextStep.setPreviousStep(this);
    return nextStep;
}

}
