/*
 * Wizard step that picks the next step from the ACTION_TYPE property and the auth group's switch
 * type.
 */
package strata.sa.authcode;

import strata.util.wizard.AbstractStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Enter range step
 */
public class EnterRangeStep extends AuthCodeWizardStep {

    public EnterRangeStep(Wizard wizard) {
        super(wizard);
    }

    public Step next()
    {
		//need to check here to see which switch type.
		String action = (String) getProperty("ACTION_TYPE");
        String swType = getAuthCodeWizard().getAuthGroup().getSwitchTypeCode();

		AbstractStep step = null;
		// NEW and EDIT share one gather step per switch type, e.g. EDIT on DMS100 gives
		// GatherDMS100InformationStep; DELETE ignores the switch type.
		if ("NEW".equals(action) || "EDIT".equals(action)) {

			if ("A2".equals(swType)) {
				step = new GatherA2InformationStep(getWizard());
			} else if ("DMS100".equals(swType)) {
				step = new GatherDMS100InformationStep(getWizard());
			} else if ("5ESS".equals(swType)) {
				step = new Gather5ESSInformationStep(getWizard());
			} else if ("EWSD".equals(swType)) {
				step = new GatherEWSDInformationStep(getWizard());
			} else if ("SAFARI".equals(swType)) {
				step = new GatherSAFARIInformationStep(getWizard());
			}
		} else if ("DELETE".equals(action)) {
			step = new DeleteAuthCodeStep(getWizard());
		}
		// An unknown action or switch type leaves step null, which is returned without a back
		// link.
		if (step != null) step.setPreviousStep(this);
		return step;
    }
}
