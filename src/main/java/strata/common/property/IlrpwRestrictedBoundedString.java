package strata.common.property;

import java.util.Collection;

import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;

/**
 * Wraps a bounded string and restricts it to a set of valid characters.
 *
 */
public class IlrpwRestrictedBoundedString extends BoundedString {

    static final long serialVersionUID = 1;

    /*
     * (non-Javadoc)
     *
     * @see strata.util.SimplePropertyType#validateValue(java.lang.String,
     * java.lang.Object)
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        try {
            // Bounds are checked before characters, so a value with the wrong length reports the
            // bounds error even if it also has bad characters.
            this.checkBounds(value);
            this.checkCharRestriction(value);
        } catch (PropertyTypeException pe) {
            throw pe;
        }
    }

    /**
     * Validates the value and returns it unchanged.
     *
     * @param value
     *            the value to be tested
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        // The value is returned as typed, even though lower-case letters may pass the character
        // check.
        validateValue(value, context);
        return value;
    }

    /**
     * Validates the correctness of a value by checking the bounds given in the
     * parameters.
     *
     * @param value
     *            the value to be tested
     */
    @Override
    public void checkBounds(String value) throws PropertyTypeException {
        int lowBound, highBound;

        lowBound = PropertyTypeUtil.getIntParameter(this, "lowbound");
        highBound = PropertyTypeUtil.getIntParameter(this, "highbound");

        // Both bounds are inclusive. With lowbound 4 and highbound 4 only four-character values
        // pass.
        if (value.length() < lowBound || value.length() > highBound) {
            Collection args = new BOCollection();
            // Message arguments are in the order value, low bound, high bound.
            args.add(value);
            args.add(new Integer(lowBound).toString());
            args.add(new Integer(highBound).toString());
            if (lowBound == highBound) {
                throw new PropertyTypeException("Value out of bounds[" + lowBound + ", " + highBound + "]", value,
                    new SystemMessage("ILRPW_VLD_VALUES", args), true);
            } else {
                throw new PropertyTypeException("Value out of bounds[" + lowBound + ", " + highBound + "]", value,
                    new SystemMessage("ILRPW_VLD_VALUES", args), true);
            }
        }
    }

    /**
     * Validates the correctness of a value by checking its characters against
     * the set of valid characters given in the parameters.
     *
     * @param value
     *            the value to be tested
     */
    public void checkCharRestriction(String value) throws PropertyTypeException {
        String restrict;

        restrict = PropertyTypeUtil.getStringParameter(this, "restrictedto");

        // The literal "NNNN" is accepted whatever characters restrictedto allows. It still has to
        // pass the bounds check first in validateValue.
        if ("NNNN".equals(value)) {
            return;
        }

        // for each character of the value determine
        // if it is in the set of valid characters
        for (int i = 0; i < value.length(); i++) {
            // A character passes if it or its upper-case form is in the allowed set, so "abc"
            // passes when the set is "ABC".
            if (restrict.indexOf(value.charAt(i)) == -1 && restrict.indexOf(value.toUpperCase().charAt(i)) == -1) {
                StringBuffer chars = new StringBuffer();
                Collection args = new BOCollection();
                // The allowed set is listed comma-separated, e.g. "ABC" becomes "A,B,C". This
                // needs a non-empty restrictedto, otherwise charAt(0) throws.
                chars.append(restrict.charAt(0));
                for (int j = 1; j < restrict.length(); j++) {
                    chars.append("," + restrict.charAt(j));
                }
                args.add(value);
                args.add(chars.toString());
                throw new PropertyTypeException("Invalid value: ", value,
                    new SystemMessage("ILRPW_VLD_VALUES", args), true);
            }
        }
    }

    @Override
    public void store() throws BOException {
        super.store();
    }
}
