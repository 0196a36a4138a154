package strata.sa.bulkedit.safari;

import strata.sa.bulkedit.DeactivateFeature;
import strata.util.wizard.Wizard;

/**
 * The <code>DeactivateSafariFeature</code> class defines the control methods for
 * the deactivate SAFARI feature bulk editing utility.
 */

public class DeactivateSafariFeature extends DeactivateFeature {

    public DeactivateSafariFeature(Wizard wizard) {
        super(wizard);
    }

}
