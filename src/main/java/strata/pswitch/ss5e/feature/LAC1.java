package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.ss5e.Form1v6And1v8;
import strata.pswitch.ss5e.Form1v8;
import strata.pswitch.ss5e.Form23v2And23v8;
import strata.pswitch.ss5e.Form23v8;
import strata.pswitch.ss5e.SS5EBaseForm;

/**
 * The form depends only on whether the station is multi-button. Activate and modify share one pair
 * of forms, and delete uses the single v8 forms.
 */
public class LAC1 extends SimpleFeature {
    static final long serialVersionUID = 6751525123871546822L;

    /**
     * Holds the last form built by any of the three methods and is overwritten on each call.
     * Callers use the returned object.
     */
    private SS5EBaseForm form;

    /**
     * Returns the form used to activate this feature for the station in the specified parameter.
     * @param instance The instance 
     * @return A SS5EBaseForm
     */
    @Override
    public SS5EBaseForm getActivateMessage(FeatureMember instance, int actionType) {
        if (instance.getStation().isMultiButton()){
            // Multi-button stations get the 23v2/23v8 form with the flag true. All others get the
            // 1v6/1v8 form with it false.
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
            // Delete drops the v2/v6 part and uses only the v8 form for the station kind.
            form = new Form23v8(instance);
        } else {
            form = new Form1v8(instance);
        }
        return form;
    }
}
