/*
 * Add-feature bulk edit step for 5E, inheriting all behaviour from AddFeature.
 */
package strata.sa.bulkedit.ss5e;

import strata.sa.bulkedit.AddFeature;
import strata.util.wizard.Wizard;

public class Add5EFeature extends AddFeature {
  
    public Add5EFeature(Wizard wizard) {
        super(wizard);
    }

}
