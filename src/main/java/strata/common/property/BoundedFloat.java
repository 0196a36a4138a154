/*
 * Validates float-valued properties against the "highbound" and "lowbound" parameters and an
 * optional exact length. Failures become a PropertyTypeException carrying a SystemMessage, whose
 * numbered parameters are built by the buildSystemMessage overloads. validateValue parses the
 * text, runs checkBounds and then the length check. Unparseable text is routed to
 * displayBoundsMessage. getValues can also generate whole-number choices spanning the bounds when
 * the type is enumerated and no values exist yet.
 */
package strata.common.property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.DescribedEnumValue;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimpleDescribedEnumValue;
import strata.util.SimplePropertyType;

@SuppressWarnings("javadoc")
public class BoundedFloat extends SimplePropertyType {

    /**
     * Holds the length read during the latest validateValue call; it is reassigned on every call
     * before use, so an earlier setting never carries over.
     */
    @SuppressWarnings("javadoc")
    private float reqNumDigits = 0;

    public void validateValue(String s, Object context) throws PropertyTypeException {
        FeaturePropertyMember fpm = null;
        if (context instanceof FeaturePropertyMember) {
            fpm = (FeaturePropertyMember) context;

        }

        // Null or empty input counts as valid and skips every check, bounds included.
        if (s == null || s.equals("")) {
            return;
        }
        try {
            // Bounds are checked before length, so a value that is both out of range and the wrong
            // length reports the range.
            checkBounds(Float.parseFloat(s), fpm);
            try {
                // The parameter is optional; when it is absent, 0 turns the length check off.
                reqNumDigits = PropertyTypeUtil.getFloatParameter(this, "reqNumDigits");
            } catch (ParameterNotFoundException pe) {
                reqNumDigits = 0;
            }
            if (reqNumDigits != 0) {
                verifyDigitCount(s, reqNumDigits);
            }
        } catch (NumberFormatException nfe) {
            // displayBoundsMessage always throws, so text such as "abc" is reported with the valid
            // range rather than as a format error.
            displayBoundsMessage(s);
        }
    }

    /**
     * Validates the input and returns it unchanged.
     * 
     * @param s
     *            data
     * @param context
     *            data
     * @throws PropertyTypeException
     *             if invalid
     */
    public String formatValue(String s, Object context) throws PropertyTypeException {
        validateValue(s, context);
        return s;
    }

    /**
     * Checks that the value has the required number of characters.
     * 
     * @param s
     *            to verify.
     * @param req
     *            the required length.
     * @throws PropertyTypeException
     *             if the length differs
     */
    private void verifyDigitCount(String s, float req) throws PropertyTypeException {
        // This compares the whole string length, sign and decimal point included: with
        // reqNumDigits 4, "12.5" passes and "125" fails, and the message shows the count as "4.0".
        if (s.length() != req) {
            @SuppressWarnings("javadoc")
            String msg = "Value does not contain " + req + " digits as required";
            // throw message.
            throw new PropertyTypeException(msg, s, buildSystemMessage(s, Float.toString(req), "CNT_DIGITS"));
        }

    }

    /**
     * Checks that the value lies between "lowbound" and "highbound". Values of
     * switch synch orders are not checked.
     * 
     * @param f
     *            to verify.
     * @param fpm
     *            represents a FeaturePropertyMember instance.
     * @throws PropertyTypeException
     *             if f is out of bounds.
     */
    public void checkBounds(float f, FeaturePropertyMember fpm) throws PropertyTypeException {
        // Values belonging to a switch synch order bypass the range check entirely.
        if ((fpm != null) && (fpm.getFeatureMember().getOrder() != null) && (fpm.getFeatureMember().getOrder().isSwitchSynchOrder())) {
            return;
        }
        float highBound = PropertyTypeUtil.getFloatParameter(this, "highbound");

        String lowBoundS = null;
        try {
            // "lowbounds" is an optional display form of the lower bound used only in the message;
            // the numeric comparison always uses "lowbound".
            lowBoundS = PropertyTypeUtil.getStringParameter(this, "lowbounds");
        } catch (ParameterNotFoundException pnfe) {
            lowBoundS = null;
        }
        float lowBound = PropertyTypeUtil.getFloatParameter(this, "lowbound");
        // NaN needs its own test because every comparison with NaN is false; "NaN" parses without
        // error and would otherwise pass.
        if (Float.isNaN(f) || (f < lowBound) || (f > highBound)) {
            if ((lowBoundS != null) && (!lowBoundS.equals(""))) {
                // Any quote makes the first and last characters drop, so a lowbounds of "\"-1.5\""
                // appears in the message as -1.5.
                if (lowBoundS.indexOf('\"') >= 0) {
                    int len = lowBoundS.length();
                    String s = lowBoundS.substring(1, len - 1);
                    lowBoundS = s;
                }

                @SuppressWarnings("javadoc")
                String msg = "Value out of bounds[" + lowBoundS + ", " + highBound + "]";
                // The message parameters are the value, the lowbounds text and highbound, in slots
                // 0 to 2.
                throw new PropertyTypeException(msg, Float.toString(f), buildSystemMessage(Float.toString(f), lowBoundS, Float.toString(highBound),
                        "OUT_BOUNDS_FLOAT"));
            }
            @SuppressWarnings("javadoc")
            String msg = "Value out of bounds[" + lowBound + ", " + highBound + "]";
            throw new PropertyTypeException(msg, Float.toString(f), buildSystemMessage(Float.toString(f), Float.toString(lowBound), Float
                    .toString(highBound), "OUT_BOUNDS_FLOAT"));
        }
    }

    protected void displayBoundsMessage(String s) throws PropertyTypeException {
        // no javadoc on variables
        @SuppressWarnings("javadoc")
        float hiBound = PropertyTypeUtil.getFloatParameter(this, "highbound");
        @SuppressWarnings("javadoc")
        float loBound = PropertyTypeUtil.getFloatParameter(this, "lowbound");
        @SuppressWarnings("javadoc")
        String msg = "Value out of bounds[" + loBound + ", " + hiBound + "]";
        // throw message.
        throw new PropertyTypeException(msg, s, buildSystemMessage(s, Float.toString(loBound), Float.toString(hiBound), "OUT_BOUNDS_FLOAT"));

    }

    protected SystemMessage buildSystemMessage(String value, String code) {
        return buildSystemMessage(value, null, code);
    }

    protected SystemMessage buildSystemMessage(String value, String limit, String code) {
        return buildSystemMessage(value, limit, null, code);
    }

    /**
     * Slots are numbered by position rather than packed, so a null low with a non-null high gives
     * slots "0" and "2" only.
     */
    protected SystemMessage buildSystemMessage(String value, String lowOrLimit, String highValue, String code) {
        BOCollection boc = new BOCollection();
        SystemMessageParameter smp = new SystemMessageParameter("0", value);
        boc.add(smp);
        if (lowOrLimit != null) {
            SystemMessageParameter smp2 = new SystemMessageParameter("1", lowOrLimit);
            boc.add(smp2);
        }
        if (highValue != null) {
            // no javadoc on variable
            @SuppressWarnings("javadoc")
            SystemMessageParameter smp3 = new SystemMessageParameter("2", highValue);
            boc.add(smp3);
        }
        return new SystemMessage(null, code, boc);
    }

    public Map getValues(Object context) {
        Map<?, ?> enumeratedValuesMap = super.getValues(context);
        // The lookup uses this instance's packageID and name; the generated list below is only
        // built for types marked enumerated.
        boolean isThisPropTypeEnumerated = (PropertyTypeManager.getType(packageID, name)).isEnumerated();

        if (isThisPropTypeEnumerated && enumeratedValuesMap.isEmpty()) {
            float highBound = PropertyTypeUtil.getFloatParameter(this, "highbound");
            float lowBound = PropertyTypeUtil.getFloatParameter(this, "lowbound");
            // With equal or reversed bounds nothing is generated and the empty map is returned as
            // is.
            if (lowBound < highBound) {
                //No javadoc on variable
                @SuppressWarnings("javadoc")
                Collection<DescribedEnumValue> enumeratedValues = new ArrayList<>((int) highBound - (int) lowBound);
                // The loop runs from the truncated lowbound to highbound inclusive in whole steps:
                // lowbound 1 and highbound 3 give codes "1.0", "2.0" and "3.0" with display
                // sequence 1 to 3, and a lowbound of 1.5 still starts at "1.0".
                for (int i = (int) lowBound; i <= highBound; i++) {
                    //No javadoc on variable
                    @SuppressWarnings("javadoc")
                    String selectionValueString = Float.toString(i);
                    DescribedEnumValue enumValue = new SimpleDescribedEnumValue();
                    enumValue.setCode(selectionValueString);
                    enumValue.setAbbreviation(selectionValueString);
                    enumValue.setDescription(selectionValueString);
                    enumValue.setDisplaySequence(i);
                    enumeratedValues.add(enumValue);
                }
                setValues(enumeratedValues);
                // The map is reread after setValues so it is returned in the same form as in the
                // non-empty case.
                enumeratedValuesMap = super.getValues(context);
            }
        }
        return enumeratedValuesMap;
    }
}
