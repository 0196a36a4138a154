package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v6And1v8;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v2And23v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;

/**
 * Same form selection as LAC1: button layout chooses the form, and delete uses the single v8
 * forms.
 */
public class LAR1 extends SimpleFeature {
    static final long serialVersionUID = -4353669312082058791L;

    /**
     * Overwritten on every call. Only the returned value matters to callers.
     */
    private SS5EBaseForm form;

    /**
     * Returns the form used to activate this feature for the station in the specified parameter. 
     */
    @Override
    public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
        if (instance.getStation().isMultiButton()){
            // Activate and modify build the same form for a given station, so a change to one
            // usually belongs in the other.
            form = new Form23v2And23v8(instance, true);
        } else {
            form = new Form1v6And1v8(instance, false);
        }
        return form;
    }

    /**
     * Returns the form used to modify this feature for the switch type & protocol of the station in the specified parameter. 
     */
    @Override
    public SS5EBaseForm getModifyMessage(FeatureMember instance, int actionType) {
        if (instance.getStation().isMultiButton())
        {
            form = new Form23v2And23v8(instance, true);
        }
        else {
            form = new Form1v6And1v8(instance, false);
        }
        return form;
    }

    /**
     * Returns the form used to delete this feature for the switch type & protocol of the station in the specified parameter. 
     */
    @Override
    public SS5EBaseForm getDeleteMessage(FeatureMember instance, int actionType) {
        if (instance.getStation().isMultiButton()){
            // Delete uses only the v8 form, without the v2/v6 part.
            form = new Form23v8(instance);
        } else {
            form = new Form1v8(instance);
        }
        return form;
    }
}
