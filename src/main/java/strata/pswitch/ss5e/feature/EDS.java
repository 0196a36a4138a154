package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.ss5e.Form1v11And1v38;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;

/**
 * Feature Code: EDS
 */
public class EDS extends SimpleFeature {
    static final long serialVersionUID = -4615826227399311814L;

    /**
     * Return the SS5EBaseForm for form construction. This class will select the
     * applicable form (1v11And1v38, 1v8 or 23v8) based on the given Feature instance.
     */
    public SS5EBaseForm getActivateMessage(
        FeatureMember instance,
        int actionType) {

        // The activate, modify and delete builders share the same choice: a virtual station gets
        // 1v11And1v38, a multi-button station gets 23v8, and any other station gets 1v8.
        SS5EBaseForm form = null;

        if (instance.getStation().isVirtual()) {
            form = new Form1v11And1v38(instance);
        } else {
            if (instance.getStation().isMultiButton()) {
                form = new Form23v8(instance);
                // Activate and modify also carry the EDS group, by name on 23v8 and by group on
                // 1v8. Delete sends the form without it.
                form.setEdsGpName(instance);
            } else {
                form = new Form1v8(instance);
                form.setEdsGroup(instance);
            }
        }

        return form;
    }

    /**
     * Return the SS5EBaseForm for form construction. This class will select the
     * applicable form (1v11And1v38, 1v8 or 23v8) based on the given Feature instance.
     */
    public SS5EBaseForm getModifyMessage(
        FeatureMember instance,
        int actionType) {

        SS5EBaseForm form = null;

        if (instance.getStation().isVirtual()) {
            form = new Form1v11And1v38(instance);

        } else {
            if (instance.getStation().isMultiButton()) {
                form = new Form23v8(instance);
                form.setEdsGpName(instance);
            } else {
                form = new Form1v8(instance);
                form.setEdsGroup(instance);
            }
        }

        return form;
    }

    /**
     * Return the SS5EBaseForm for form construction. This class will select the
     * applicable form (1v11And1v38, 1v8 or 23v8) based on the given Feature instance.
     */
    public SS5EBaseForm getDeleteMessage(
        FeatureMember instance,
        int actionType) {

        SS5EBaseForm form = null;

        if (instance.getStation().isVirtual()) {
            form = new Form1v11And1v38(instance);
        } else {
            if (instance.getStation().isMultiButton()) {
                form = new Form23v8(instance);
            } else {
                form = new Form1v8(instance);
            }
        }

        return form;
    }

    /**
     * Returns true if the property can be edited, false otherwise.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {

        if (!super.isPropertyEditable(fpm)) {
            return (false);
        }

        // AUTH CODE is locked only on virtual stations. The name match is case-sensitive.
        if (fpm.getStation().isVirtual()
            && fpm.getPropertyDef().getName().equals("AUTH CODE")) {
            return false;
        }

        return true;
    }

}
