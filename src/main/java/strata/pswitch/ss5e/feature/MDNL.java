/*
 * Chooses the message form and decides which properties are required, both based on whether the
 * station has an MLHG feature member. Validation runs a DN check before the inherited checks.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v9;
import strata.pswitch.ss5e.Form3v3;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class MDNL extends SimpleFeature {

    static final long serialVersionUID = 1486960570968593219L;

    @Override
    public SS5EBaseForm getForm(FeatureMember featureMember) {
        // If the station has an MLHG feature, use the 3v3 form.
        if (featureMember.getStation().findFeatureMember("MLHG") != null) {
            return new Form3v3(featureMember);
        } else {
            return new Form1v9(featureMember);
        }
    }

    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        // BFG and cluster rules can only make a property optional. A false from either returns at
        // once; a true falls through to the station checks below.
        if (instance.belongsToBFG()){
            if (!propertyIsRequiredBFG(propertyDef, instance)) {
                return false;
            }
        }

        if (instance.belongsToCluster()){
            if (!propertyIsRequiredCluster(propertyDef, instance)) {
                return false;
            }
        }

        // With no station there is no MLHG to look up, so any property that got past the BFG and
        // cluster checks is required.
        if (instance.getStation() == null) {
            return true;
        }else if (instance.getStation().findFeatureMember("MLHG") == null) {
            // NONHUNT is only required when the station has an MLHG
            if (propertyDef.getName().equalsIgnoreCase("NONHUNT")) {
                return false;
            }       
        }
        return true;
        
    }

    @Override
    public void validate(FeatureMember instance)
                            throws RuleViolationException{
        // The DN check runs first; if it throws, super.validate is never reached.
        validateDN(instance);
        super.validate(instance);
    }

}
