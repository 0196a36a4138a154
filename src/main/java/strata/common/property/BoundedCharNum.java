package strata.common.property;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;

/**
 * A BoundedString whose value may only contain the digits 0 to 9.
 * 
 */

public class BoundedCharNum extends BoundedString {
    @SuppressWarnings("javadoc")
    static final long serialVersionUID = 7686045990705208973L;

    /**
     * Validates a value of a Property context.
     * 
     * @param tn
     *            is the value to be validated.
     * @param context
     *            The context in which this PropertyType will be validated.
     * @throws PropertyTypeException
     *             is thrown when the value is out of bounds or contains a
     *             non-digit character
     */
    public void validateValue(String tn, Object context) throws PropertyTypeException {
        // Bounds are checked before characters, so a value that is both too long and non-numeric
        // reports the length error. The context is not used.
        try {
            checkBounds(tn, "OUT_BOUNDS_INT_LENGTH");
            checkChars(tn);
        } catch (PropertyTypeException e) {
            throw e;
        }
    }

    /**
     * Formats a value of a Property.
     * 
     * @param tn
     *            is the value to be validated.
     * @param context
     *            The context in which this PropertyType will be validated.
     * @throws PropertyTypeException
     *             is thrown when the value is invalid
     */
    public String formatValue(String tn, Object context) throws PropertyTypeException {
        // The value is returned exactly as given once it passes validation.
        validateValue(tn, context);
        return tn;
    }

    /**
     * Determines whether the value is a string of numbers between 0 and 9.
     * 
     * @param tn
     *            Is the value assigned to the context Property field.
     * @throws PropertyTypeException
     *             is thrown when the value is found to be invalid.
     */
    private void checkChars(String tn) throws PropertyTypeException {
        // Any non-digit, including a sign or a decimal point, fails with VLD_CHAR_NUM. An empty
        // string passes this check.
        char[] chrs = tn.toCharArray();
        for (int i = 0; i < chrs.length; i++) {
            if (!isCharacterValid(chrs[i])) {
                throw new PropertyTypeException("Invalid Value", tn, new SystemMessage("VLD_CHAR_NUM"), true);
            }
        }

    }

    /**
     * Determines whether or not the Character is a number between 0 and 9.
     * 
     * @param ch
     *            represents the Character to be validated.
     * @return true is the ch Character is valid; otherwise it's false.
     * @see #checkChars(java.lang.String)
     */
    private boolean isCharacterValid(char ch) {
        // Only the characters '0' to '9' pass; decimal digits from other scripts are rejected.
        if (ch >= '0' && ch <= '9') {
            int val = Character.getNumericValue(ch);
            if (val < 0 || val > 9) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

}
