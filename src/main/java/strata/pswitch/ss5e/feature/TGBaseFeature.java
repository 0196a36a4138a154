package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.ss5e.Form1v11And1v29;
import strata.pswitch.ss5e.SS5EBaseForm;

public class TGBaseFeature extends SimpleFeature {

    static final long serialVersionUID = 7820268329378009966L;

    /**
     * This method is to get the form of the feature, filled with the group
     * id and MOHALW properties unless the station is virtual.
     * 
     * @param featureMember
     *            is the feature member
     * @return the completed form.
     */
    protected SS5EBaseForm getForm(FeatureMember featureMember) {
        // Virtual stations get the combined form and skip the group id and MOHALW fields.
        if (featureMember.getStation().isVirtual())
            return new Form1v11And1v29(featureMember);

        SS5EBaseForm form = super.getForm(featureMember); // get
        // necessary
        // properties
        // from
        // parent
        String groupId = featureMember.getPropertyValue("GROUP ID");
        String mohAlw = featureMember.getPropertyValue("MOHALW");

        // GROUP ID must hold a decimal integer, or new Integer throws NumberFormatException.
        form.setGroupId(new Integer(groupId));
        form.setMOHALW(mohAlw);

        return form;
    } // end of getForm

    /**
     * This method is to get the delete mesage. For TG Base Feature, the form
     * of the parent class is used.
     * 
     * @param instance
     *            is the feature member
     * @param actionType
     *            is the action code and it will not be used here.
     * @return the completed form.
     */
    public SS5EBaseForm getDeleteMessage(FeatureMember instance,
            int actionType) {
        // TG form
        return super.getForm(instance);
    }

    /*
     * Override method for "TYPE" property constructed feature. "TYPE" should not
     * be editable.
     */
    protected boolean isConsFeatPropertyEditable(FeaturePropertyMember fpm) {
        // TYPE is always read-only; every other property defers to the parent rule.
        if (fpm.getPropertyDef().getName().equals("TYPE")) {
            return false;
        }

        return super.isConsFeatPropertyEditable(fpm);
    }
}
