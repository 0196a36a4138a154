package strata.pswitch.ss5e.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * IDP feature
 */
public class IDP extends SimpleFeature {
    /**
     * This feature's form carries the IDP properties, and its required-property check can be
     * skipped depending on the action type.
     */
    static final long serialVersionUID = -2378808199960827041L;

    /**
     * Returns the form used to activate, modify & delete this feature for
     * this station's switch type & protocol.
     * @param featureMember - feature member
     * @return A SS5EBaseForm
     */
    @Override
    public SS5EBaseForm getForm(FeatureMember featureMember) {
        // Starts from the superclass form, so only the IDP-specific properties are added on top of
        // it.
        SS5EBaseForm form = super.getForm(featureMember);
        form.setIDPFeatureProperties(featureMember);
        return form;
    }

    /**
     * Determines if all required properties for this feature contain a value
     * @param  instance instance of this feature
     * @throws RuleViolationException if required property is not filled
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance)
            throws RuleViolationException{
        FeatureActionMsg msg;
        boolean violation = false;

        /**
         * Every property except ICRSFG must have a value, unless the action
         * type is 2 or 4.
         */
        int actionType;
        try {
            // A missing action, or a null anywhere along this chain, is caught below rather than
            // aborting the check.
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            // 3 is neither 2 nor 4, so an instance without an action still gets the full
            // required-property check.
            actionType = 3;
        }

        // For action types 2 and 4 nothing is checked, so empty values pass.
        if (actionType != 2 &&
                actionType != 4) {
            Property p;
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()) {
                p = (Property) i.next();

                // ICRSFG may be empty. This matches propertyIsRequired, which reports it as not
                // required.
                if ((p.getName()).equals("ICRSFG")) {
                    continue;
                }
                else if (p.valueEquals(""))  {
                    violation = true;
                }

                // The first empty property throws, so the message names only that one property and
                // feature code.
                if (violation) {
                    msg = new FeatureActionMsg("VLD_REQPRP",
                            new String[]{p.getName(),
                            instance.getFeatureCode()});
                    throw new RuleViolationException(msg);
                }
            }
        }
    }

    /**
     * Returns true if the <CODE>propertyDef</CODE> is required for the
     * specified <CODE>instance</CODE>.
     * Notes:
     * Required property is any property except ICRSFG.
     * @param  propertyDef The property to be determined for required or not
     * @param  instance  The instance of the property's feature
     * @return true if the property is required, false otherwise
     */
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {

        boolean required = true;
        String propDefName = propertyDef.getName();

        // Exact, case-sensitive name match. Every other property, DPATCAT included, is required
        // whatever the instance.
        if (propDefName.equals("ICRSFG")) {
            required = false;
        }
        return required;
    }

    /**
     * DPATCAT is always editable; other properties defer to the superclass.
     */
    @Override
    protected boolean isConsFeatPropertyEditable(FeaturePropertyMember fpm) {
        String propDefName = fpm.getPropertyDef().getName();
        // Returning here skips the superclass rule, so DPATCAT stays editable even where the
        // superclass would lock it.
        if (propDefName.equals("DPATCAT")) {
            return true;
        }
        return super.isConsFeatPropertyEditable(fpm);
    }
}
