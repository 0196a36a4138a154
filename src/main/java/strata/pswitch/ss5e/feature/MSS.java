package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v11And1v37;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;

public class MSS extends SimpleFeature {

    static final long serialVersionUID = -9133194061247395696L;

    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        // Without BFG or cluster membership, every property is required.
        boolean required = true;

        if (instance.belongsToBFG()){
            if (!propertyIsRequiredBFG(propertyDef, instance)) {
                required = false;
            }
        }

        if (instance.belongsToCluster()){
            if (!propertyIsRequiredCluster(propertyDef, instance)) {
                required = false;
            }
        }

        return required;
    }

    /**
     * Returns the form used to activate, modify & delete this feature for the station in the specified parameter.
     */
    @Override
    protected SS5EBaseForm getForm(FeatureMember featureMember) {
        SS5EBaseForm form;
        // Virtual stations get Form1v11And1v37 with no group name. Others get the base form plus
        // GRP NAME.
        if (featureMember.getStation().isVirtual()) {
            form = new Form1v11And1v37(featureMember);
        }
        else {
            form = super.getForm(featureMember);
            String groupName = featureMember.getPropertyValue("GRP NAME");
            form.setMssGroup(groupName);
        }
        return form;
    }

    /**
     * Returns the form used to Delete this feature for the switch type & protocol of the
     * station in the specified parameter.
     */
    @Override
    public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
        // Bypasses the getForm override, so even virtual stations get the base form on delete and
        // no group name.
        return super.getForm(instance);
    }

}
