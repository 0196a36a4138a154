package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyDef;

public class MDRTOCL extends SimpleFeature {
    static final long serialVersionUID = 2178984468312950085L;

    /**
     * Overwritten on every call. Callers use the returned form.
     */
    private SS5EBaseForm form;

    /**
     * Returns the form used to activate this feature for the station in the specified parameter.
     */
    @Override
    public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
        // The group id is read before the form is built and set on activate and modify forms only.
        // The delete form never gets it.
        String groupId = instance.getPropertyValue("MDR GROUP");
        if (instance.getStation().isMultiButton()){
            form = new Form23v8(instance);
        } else {
            form = new Form1v8(instance);
        }
        // Applied after the branch, so both station kinds receive the same group id.
        form.setMDRGroupId(groupId);
        return form;
    }

    /**
     * Returns the form used to modify this feature for the switch type & protocol of the station in the specified parameter.
     */
    @Override
    public SS5EBaseForm getModifyMessage(FeatureMember instance, int actionType) {
        String groupId = instance.getPropertyValue("MDR GROUP");
        if (instance.getStation().isMultiButton()) {
            form = new Form23v8(instance);
        } else {
            form = new Form1v8(instance);
        }
        form.setMDRGroupId(groupId);
        return form;
    }

    /**
     * Returns the form used to delete this feature for the switch type & protocol of the station in the specified parameter.
     */
    @Override
    public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
        if (instance.getStation().isMultiButton()){
            form = new Form23v8(instance);
        } else {
            form = new Form1v8(instance);
        }
        return form;
    }

    /**
     * BFG or cluster rules can make even MDR GROUP optional. Otherwise it is the only required
     * property.
     */
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {
        /**
         * Only the MDR GROUP property is required.
         */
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

        // Exact, case-sensitive match. Any other property is optional here.
        if ((propertyDef.getName()).equals("MDR GROUP")) {
            return true;
        }
        else {
            return false;
        }
    }

}
