/*
 * Adds a SAFARI feature; the wizard passes unchanged to AddFeature, nothing overridden.
 */
package strata.sa.bulkedit.safari;

import strata.sa.bulkedit.AddFeature;
import strata.util.wizard.Wizard;

public class AddSafariFeature extends AddFeature {

    public AddSafariFeature(Wizard wizard) {
        super(wizard);
    }

}
