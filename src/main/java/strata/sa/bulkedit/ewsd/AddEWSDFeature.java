/*
 * Adds an EWSD feature by handing the wizard straight to AddFeature, with nothing overridden.
 */
package strata.sa.bulkedit.ewsd;

import strata.sa.bulkedit.AddFeature;
import strata.util.wizard.Wizard;

public class AddEWSDFeature extends AddFeature {

    public AddEWSDFeature(Wizard wizard) {
        super(wizard);
    }

}
