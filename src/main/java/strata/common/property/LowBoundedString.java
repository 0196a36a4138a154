package strata.common.property;

import java.io.Serializable;
import java.util.Collection;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/**
 * Basic implementation of String property that accepts a lower bound enforced
 * through the "lowbound" parameter. For a "lowbound" of "2" the String "ab"
 * will be a valid value but the String "a" will result in an invalid value
 * exception.
 */
public class LowBoundedString extends BoundedString implements Serializable {

    static final long serialVersionUID = 5953073307985040694L;

    /**
     * Uses VLD_MIN_LENGTH as the message key; the two-argument form lets callers supply another
     * key.
     */
    public void checkBounds(String value) throws PropertyTypeException {
        checkBounds(value, "VLD_MIN_LENGTH");
    }

    public void checkBounds(String value, String outOfBoundsMessage) throws PropertyTypeException {
        int lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
        // A length equal to the bound passes. With lowbound 3, "abc" is accepted and "ab" is
        // rejected. The message arguments are the value and the bound as text.
        if (value.length() < lowBound) {
            Collection args = new BOCollection();
            args.add(value);
            args.add(new Integer(lowBound).toString());
            throw new PropertyTypeException("Value length out of bounds. Length must be at least " + lowBound,
                    value, new SystemMessage(outOfBoundsMessage, args), true);
        }
    }
}
