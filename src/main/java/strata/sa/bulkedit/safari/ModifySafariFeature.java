package strata.sa.bulkedit.safari;

import strata.sa.bulkedit.ModifyFeature;
import strata.util.wizard.Wizard;

/**
 * The <code>ModifySafariFeature</code> class defines the control methods for
 * the modify SAFARI feature bulk editing utility.
 */

public class ModifySafariFeature extends ModifyFeature {

    public ModifySafariFeature(Wizard wizard) {
        super(wizard);
    }

}
