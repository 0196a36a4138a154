package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;

/*
 * The MSAAD, MSAAD BFG CLS Feature.
 */
public class MSAAD extends SimpleFeature {

    static final long serialVersionUID = 5460729257106236454L;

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
     * Returns the form used to activate, modify and delete this feature for the station in the specified parameter.
     * @param featureMember - the feature
     * @return SS5EBaseForm
     */
    @Override
    protected SS5EBaseForm getForm(FeatureMember featureMember) {

        SS5EBaseForm form = super.getForm(featureMember);

        // The GRP NAME value is handed to the form as the MSS group for activate and modify.
        String groupName = featureMember.getPropertyValue("GRP NAME");
        form.setMssGroup(groupName);

        return form;
    }

    /**
     * Returns the form used to Delete this feature for the switch type & protocol of the station in the specified parameter.
     */
    @Override
    public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
        // Delete goes straight to the base form, so no group name is set on it.
        return super.getForm(instance);
    }

}
