package strata.common.property;

import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * Validates that an integer value lies in one of two ranges,
 * [lowbound_1, highbound_1] or [lowbound_2, highbound_2].
 * 
 */
public class BoundedIntegerTwoRanges extends SimplePropertyType {

    //No javadoc on variable
    @SuppressWarnings("javadoc")
    static final long serialVersionUID = -850800729190803925L;

    //No javadoc on variables
    @SuppressWarnings("javadoc")
    private int lowBound_1, highBound_1, lowBound_2, highBound_2;

    /**
     * Validates a value against the two configured ranges.
     * 
     * @param s
     *            the value to validate
     * @param context
     *            the context in which this PropertyType will be validated
     * @throws PropertyTypeException
     *             if the value is not an integer or lies outside both ranges
     */

    public void validateValue(String s, Object context) throws PropertyTypeException {

        FeaturePropertyMember fpm = null;

        if (context instanceof FeaturePropertyMember) {
            fpm = (FeaturePropertyMember) context;
        }

        if (s == null || s.equals("")) {
            return;
        }
        try {
            Integer.parseInt(s);
            checkBounds(Integer.parseInt(s), fpm);
        } catch (NumberFormatException nfe) {
            displayError(s);
        }
    }

    public void checkBounds(int i, FeaturePropertyMember fpm) throws PropertyTypeException {
        // Values on switch synch orders skip both ranges.
        if ((fpm != null) && (fpm.getFeatureMember().getOrder() != null) && (fpm.getFeatureMember().getOrder().isSwitchSynchOrder())) {
            return;
        }
        // Bounds are read again on every call, so parameter changes take effect at once.
        lowBound_1 = PropertyTypeUtil.getIntParameter(this, "lowbound_1");
        highBound_1 = PropertyTypeUtil.getIntParameter(this, "highbound_1");
        lowBound_2 = PropertyTypeUtil.getIntParameter(this, "lowbound_2");
        highBound_2 = PropertyTypeUtil.getIntParameter(this, "highbound_2");

        // Accepts values in [lowbound_1, highbound_1] or [lowbound_2, highbound_2]. This assumes
        // highbound_1 < lowbound_2. With 1..10 and 20..30, 15 and 31 fail and 20 passes.
        if (i < lowBound_1 || (i > highBound_1 && i < lowBound_2) || i > highBound_2) {
            displayError(Integer.toString(i));
        }
    }

    /**
     * Always throws. Bounds are reloaded here because a parse failure arrives before checkBounds
     * has read them. Message parameters are the value, then lowbound_1, highbound_1, lowbound_2,
     * highbound_2.
     */
    private void displayError(String s) throws PropertyTypeException {
        lowBound_1 = PropertyTypeUtil.getIntParameter(this, "lowbound_1");
        highBound_1 = PropertyTypeUtil.getIntParameter(this, "highbound_1");
        lowBound_2 = PropertyTypeUtil.getIntParameter(this, "lowbound_2");
        highBound_2 = PropertyTypeUtil.getIntParameter(this, "highbound_2");
        // no javadoc on variables
        @SuppressWarnings("javadoc")
        String bound_1 = Integer.toString(lowBound_1);
        @SuppressWarnings("javadoc")
        String bound_2 = Integer.toString(highBound_1);
        @SuppressWarnings("javadoc")
        String bound_3 = Integer.toString(lowBound_2);
        @SuppressWarnings("javadoc")
        String bound_4 = Integer.toString(highBound_2);
        throw new PropertyTypeException("Value out of bounds", s, new SystemMessage(null, "OUT_BOUNDS_INT_TWORANGES", new String[] {
                s, bound_1, bound_2, bound_3, bound_4
        }));
    }

    /**
     * Formats a value of a Property context.
     * 
     * @param s
     * @param context
     * @throws PropertyTypeException
     *             if the value is invalid
     */
    public String formatValue(String s, Object context) throws PropertyTypeException {
        validateValue(s, context);
        return s;
    }

    // end of formatValue

}
