/*
 * Step for adding a feature in DMS100 bulk edit, built entirely by AddFeature.
 */
package strata.sa.bulkedit.dms100;

import strata.sa.bulkedit.AddFeature;
import strata.util.wizard.Wizard;

public class AddDMSFeature extends AddFeature {

    public AddDMSFeature(Wizard wizard) {
        super(wizard);
	 }	           

 
}  //AddDMSFeature
