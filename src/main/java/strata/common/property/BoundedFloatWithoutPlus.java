/*
 * Rejects values that start with "+" and otherwise validates exactly as BoundedFloat.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

public class BoundedFloatWithoutPlus extends BoundedFloat {

    //no javadoc on method
    @SuppressWarnings("javadoc")
    public void validateValue(String s, Object context) throws PropertyTypeException {
        // A null value goes to the parent, which accepts it as empty.
        if (s == null || !s.startsWith("+")) {
            super.validateValue(s, context);
            return;
        }
        @SuppressWarnings("javadoc")
        String msg = "Value cannot start with \"+\"";
        throw new PropertyTypeException(msg, s, buildSystemMessage(s, "OUT_BOUNDS_FLOAT_WITHOUT_PLUS"));
    }
}
