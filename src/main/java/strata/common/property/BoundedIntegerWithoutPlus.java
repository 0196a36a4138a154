/*
 * Rejects a leading "+" before any bound check, so "+5" fails even when 5 is in range.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

public class BoundedIntegerWithoutPlus extends BoundedInteger {

    //no javadoc on method
    @SuppressWarnings("javadoc")
    public void validateValue(String s, Object context) throws PropertyTypeException {
        // Other values get full BoundedInteger validation.
        if (!s.startsWith("+")) {
            super.validateValue(s, context);
            return;
        }
        @SuppressWarnings("javadoc")
        String msg = "Value cannot start with \"+\"";
        throw new PropertyTypeException(msg, s, buildSystemMessage(s, "OUT_BOUNDS_INT_WITHOUT_PLUS"));
    }
}
