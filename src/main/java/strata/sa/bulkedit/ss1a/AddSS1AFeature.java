/*
 * Add-feature bulk edit step for SS1A, inheriting all behaviour from AddFeature.
 */
package strata.sa.bulkedit.ss1a;

import strata.sa.bulkedit.AddFeature;
import strata.util.wizard.Wizard;

public class AddSS1AFeature extends AddFeature {

    public AddSS1AFeature(Wizard wizard) {
        super(wizard);
    }
    
}
