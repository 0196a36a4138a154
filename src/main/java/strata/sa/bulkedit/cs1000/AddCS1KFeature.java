/*
 * Step for adding a feature in CS1K bulk edit, built entirely by AddFeature.
 */
package strata.sa.bulkedit.cs1000;

import strata.sa.bulkedit.AddFeature;
import strata.util.wizard.Wizard;

public class AddCS1KFeature extends AddFeature {

    public AddCS1KFeature(Wizard wizard) {
        super(wizard);
    }

}//AddCS1KFeature
