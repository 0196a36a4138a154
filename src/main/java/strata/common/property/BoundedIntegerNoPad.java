package strata.common.property;

import strata.util.PropertyTypeException;

/**
 * This class is a PT subclass of BoundedInteger with no padding.
 */
public class BoundedIntegerNoPad extends BoundedInteger {
    //No javadoc on variable
    @SuppressWarnings("javadoc")
    static final long serialVersionUID = 6594316766047728871L;

    /**
     * Validates the input and returns it as a plain integer, without leading
     * zeros.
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
        if (s == null || s.length() == 0) {
            return s;
        }
        // Parsing and printing drops leading zeros and a plus sign, e.g. "007" becomes "7" and
        // "+5" becomes "5".
        return ("" + new Integer(s).intValue());
    }

}
