/*
 * Validates a SICKEY value. It must parse as an int and lie within the inclusive
 * lowbound/highbound parameters. It must also have exactly reqNumDigits characters when that
 * parameter is non-zero, and equal the parent key's number when the context is a FeatureMember.
 * formatValue runs the same checks and returns the value unchanged.
 */
package strata.common.property;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * SICKEYType class to validate the SICKEY property type. Extends the SimplePropertyType and implements
 * validateValue for SICKEY type.
 *
 */
public class SicKeyType extends SimplePropertyType {
    static final long serialVersionUID = -2721771887962144063L;

    /**
     * Instance state rewritten on every validateValue call, not read elsewhere.
     */
    private int reqNumDigits = 0;

    public void validateValue(String value, Object context)
        throws PropertyTypeException {
        try {
            // A non-integer value throws NumberFormatException here and is reported as "Bad
            // Format".
            checkBounds(Integer.parseInt(value));

            try {
                // Any RuntimeException while reading the parameter resets it to 0, which turns the
                // digit-count check off.
                reqNumDigits = PropertyTypeUtil.getIntParameter(this,
                    "reqNumDigits");
            } catch (RuntimeException e) {
                reqNumDigits = 0;
            }

            if (reqNumDigits != 0) {
                // The raw string length is compared, so with reqNumDigits 3 "007" passes while "7"
                // fails, though both parse as 7.
                verifyDigitCount(value, reqNumDigits);
            }

            if (context instanceof FeatureMember) {
                FeatureMember fm = (FeatureMember)context;
                Key key = fm.getParentKey();
                // The parsed number is compared, so "07" matches key number 7.
                if (key.keyNumber != Integer.parseInt(value)) {
                    throw new PropertyTypeException("Value must be " +
                         "the same as the key number --> " +
                         key.keyNumber,
                         value);
                }
            }
        } catch (NumberFormatException e) {
            throw new PropertyTypeException("Bad Format ", value);
        }
    }

    public String formatValue(String value, Object context)
        throws PropertyTypeException {
        validateValue(value, context);
        return value;
    }

    private void verifyDigitCount(String value, int req)
        throws PropertyTypeException {
        if (value.length() != req) {
            throw new PropertyTypeException("Value does not contain " +
                req + " digits as required", value);
        }
    }

    /**
     * Both bounds are inclusive: with lowbound 1 and highbound 32, 32 passes and 33 fails; the
     * message shows the parsed int.
     */
    public void checkBounds(int value) throws PropertyTypeException {
        int lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
        int highBound = PropertyTypeUtil.getIntParameter(this, "highbound");

        if (value >= lowBound && value <= highBound) {
            return;
        }
        throw new PropertyTypeException("Value out of bounds[" +
            lowBound + ", " + highBound + "]", Integer.toString(value));
    }
}
