/*
 * Builds this feature's form by adding MDR properties to the inherited form. It marks only MDR
 * GROUP as required, after BFG and cluster rules have had a chance to make it optional.
 */
package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;

public class MDR extends SimpleFeature{

    static final long serialVersionUID = -2853826049316771832L;

    @Override
    protected SS5EBaseForm getForm(FeatureMember featureMember) {

        SS5EBaseForm form = super.getForm(featureMember);
        form.setMDRFeatureProperties(featureMember);
        return form;
    }

    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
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

        // The name match is exact and case-sensitive; for example, "mdr group" would not be
        // required.
        if ((propertyDef.getName()).equals("MDR GROUP")) {
            return true;
        }
        else {
            return false;
        }
    }


}
