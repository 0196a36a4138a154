package strata.common.property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.DescribedEnumValue;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimpleDescribedEnumValue;
import strata.util.SimplePropertyType;

/**
 * This PropertyType will validate if an integer value fits within the
 * specified bounds, or is one of the configured special values.
 * 
 */
public class BoundedInteger extends SimplePropertyType {
    //No javadoc on variable
    @SuppressWarnings("javadoc")
    static final long serialVersionUID = -7413835260702627580L;

    /**
     * Represents digit string length.
     * 
     */

    private int reqNumDigits = 0;

    /**
     * Validates a value of a context.<br>
     * 
     * 
     * @param s
     *            The new value of the context.
     * @param context
     *            The context in which this PropertyType will be validated.
     * 
     * @exception PropertyTypeException
     *                if the s is not inside the range defined by
     *                "highbound" and "lowbound".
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
            // Integer.parseInt accepts a leading '+' or '-'. Text outside the int range throws
            // NumberFormatException and so gets the range message.
            checkBounds(Integer.parseInt(s), fpm);
            try {
                reqNumDigits = PropertyTypeUtil.getIntParameter(this, "reqNumDigits");
            } catch (ParameterNotFoundException pe) {
                reqNumDigits = 0;
            }
            // The whole string is counted, sign and leading zeros included. With reqNumDigits 3,
            // "007", "+12" and "-12" all pass.
            if (reqNumDigits != 0) {
                verifyDigitCount(s, reqNumDigits);
            }
        } catch (NumberFormatException nfe) {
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
     * Verify digitCount
     * 
     * @param s
     *            to verify.
     * @param req
     *            to verify.
     * @throws PropertyTypeException
     *             if error is raised
     */
    private void verifyDigitCount(String s, int req) throws PropertyTypeException {
        if (s.length() != req) {
            @SuppressWarnings("javadoc")
            String msg = "Value does not contain " + req + " digits as required";
            // throw message.
            throw new PropertyTypeException(msg, s, buildSystemMessage(s, Integer.toString(req), "CNT_DIGITS"));
        }
    }

    /**
     * Perform the bound validation.
     * 
     * @param i
     *            to verify.
     * @param fpm
     *            represents a FeaturePropertyMember instance.
     * @throws PropertyTypeException
     *             if i is out of bounds.
     */
    public void checkBounds(int i, FeaturePropertyMember fpm) throws PropertyTypeException {

        // Values on switch synch orders skip the bounds check.
        if ((fpm != null) && (fpm.getFeatureMember().getOrder() != null) && (fpm.getFeatureMember().getOrder().isSwitchSynchOrder())) {
            return;
        }
        int highBound = PropertyTypeUtil.getIntParameter(this, "highbound");
        String lowBoundS = null;
        try {
            // The optional "lowbounds" text is used only for the message. The numeric "lowbound"
            // still decides the comparison.
            lowBoundS = PropertyTypeUtil.getStringParameter(this, "lowbounds");
        } catch (ParameterNotFoundException pnfe) {
            lowBoundS = null;
        }

        int lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
        // no javadoc on variable
        @SuppressWarnings("javadoc")
        List<Integer> specialValues = getSpecialValues();

        // Special values are accepted even outside [lowbound, highbound], because they are checked
        // first.
        if (specialValues.contains(i)) {
            return;
        }
        if ((i < lowBound) || (i > highBound)) {
            if ((lowBoundS != null) && (!lowBoundS.equals(""))) {
                // If the text contains a quote anywhere, its first and last characters are
                // dropped, e.g. "\"-5\"" becomes -5.
                if (lowBoundS.indexOf('\"') >= 0) {
                    int len = lowBoundS.length();
                    String s = lowBoundS.substring(1, len - 1);
                    lowBoundS = s;
                }

                // / no javadoc for variable
                @SuppressWarnings("javadoc")
                String msg = "Value out of bounds[" + lowBoundS + ", " + highBound + "]";
                // When special values exist, OUT_BOUNDS_INT_SPECIAL is used, and the bounds move
                // to parameters 2 and 3.
                throw new PropertyTypeException(msg, Integer.toString(i),
                        specialValues.size() > 0 ? buildSystemMessage(Integer.toString(i), lowBoundS, Integer.toString(highBound), specialValues,
                                "OUT_BOUNDS_INT_SPECIAL") : buildSystemMessage(Integer.toString(i), lowBoundS, Integer.toString(highBound),
                                "OUT_BOUNDS_INT"));
            }
            @SuppressWarnings("javadoc")
            String msg = "Value out of bounds[" + lowBound + ", " + highBound + "]";
            throw new PropertyTypeException(msg, Integer.toString(i),
                    specialValues.size() > 0 ? buildSystemMessage(Integer.toString(i), Integer.toString(lowBound), Integer.toString(highBound), specialValues,
                            "OUT_BOUNDS_INT_SPECIAL") : buildSystemMessage(Integer.toString(i), Integer.toString(lowBound), Integer.toString(highBound),
                            "OUT_BOUNDS_INT"));
        }

    }

    // collects the values of all parameters whose key contains "specialValue"
    private List<Integer> getSpecialValues() {
        // Picks up every parameter whose key contains "specialValue", e.g. "specialValue1" and
        // "specialValue2". Each must be readable as an int, and the order follows parameterList.
        List<Integer> specialValues = new ArrayList<>();
        for (Object entry : parameterList.entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Property> entryMap = (Map.Entry<String, Property>) entry;
            String parameterKey = entryMap.getKey();

            if (parameterKey.contains("specialValue")) {
                specialValues.add(PropertyTypeUtil.getIntParameter(this, parameterKey));
            }

        }

        return specialValues;
    }

    /**
     * Reports the valid range determined by "highbound" and "lowbound" for a
     * value that could not be accepted.
     * 
     * @param s
     *            Is the value assigned to the context Property field.
     * @throws PropertyTypeException
     *             always, describing the valid range.
     */
    protected void displayBoundsMessage(String s) throws PropertyTypeException {
        // no javadoc on variables
        @SuppressWarnings("javadoc")
        int hiBound = PropertyTypeUtil.getIntParameter(this, "highbound");
        @SuppressWarnings("javadoc")
        int loBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
        @SuppressWarnings("javadoc")
        String msg = "Value out of bounds[" + loBound + ", " + hiBound + "]";
        // throw message.
        throw new PropertyTypeException(msg, s, buildSystemMessage(s, Integer.toString(loBound), Integer.toString(hiBound), "OUT_BOUNDS_INT"));

    }

    protected SystemMessage buildSystemMessage(String value, String code) {
        return buildSystemMessage(value, null, code);
    }

    protected SystemMessage buildSystemMessage(String value, String limit, String code) {
        return buildSystemMessage(value, limit, null, code);
    }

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

    /**
     * Parameter keys are 0 = value, 1 = special values joined with ", " (e.g. "0, 99"), 2 = low, 3
     * = high.
     */
    protected SystemMessage buildSystemMessage(String value, String lowOrLimit, String highValue, List<Integer> specialValues, String code) {
        BOCollection boc = new BOCollection();
        SystemMessageParameter smp = new SystemMessageParameter("0", value);
        boc.add(smp);

        String result = specialValues.stream().map(Object::toString).collect(Collectors.joining(", "));
        SystemMessageParameter smp1 = new SystemMessageParameter("1", result);
        boc.add(smp1);

        if (lowOrLimit != null) {
            SystemMessageParameter smp2 = new SystemMessageParameter("2", lowOrLimit);
            boc.add(smp2);
        }
        if (highValue != null) {
            // no javadoc on variable
            @SuppressWarnings("javadoc")
            SystemMessageParameter smp3 = new SystemMessageParameter("3", highValue);
            boc.add(smp3);
        }
        return new SystemMessage(null, code, boc);
    }

    /**
     * For an enumerated type with no configured values, builds one choice per integer. For
     * example, lowbound 1 and highbound 3 give "1", "2", "3", with display sequence equal to the
     * value. setValues stores them for later calls. Nothing is built when lowbound equals
     * highbound.
     */
    public Map getValues(Object context) {
        Map<?, ?> enumeratedValuesMap = super.getValues(context);
        boolean isThisPropTypeEnumerated = (PropertyTypeManager.getType(packageID, name)).isEnumerated();

        if (isThisPropTypeEnumerated && enumeratedValuesMap.isEmpty()) {
            int highBound = PropertyTypeUtil.getIntParameter(this, "highbound");
            int lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
            if (lowBound < highBound) {
                //No javadoc on variable
                @SuppressWarnings("javadoc")
                Collection<DescribedEnumValue> enumeratedValues = new ArrayList<>(highBound - lowBound);
                for (int i = lowBound; i <= highBound; i++) {
                    //No javadoc on variable
                    @SuppressWarnings("javadoc")
                    String selectionValueString = Integer.toString(i);
                    DescribedEnumValue enumValue = new SimpleDescribedEnumValue();
                    enumValue.setCode(selectionValueString);
                    enumValue.setAbbreviation(selectionValueString);
                    enumValue.setDescription(selectionValueString);
                    enumValue.setDisplaySequence(i);
                    enumeratedValues.add(enumValue);
                }
                setValues(enumeratedValues);
                enumeratedValuesMap = super.getValues(context);
            }
        }
        return enumeratedValuesMap;
    }
}
