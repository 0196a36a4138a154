/*
 * Accepts an MLHG member number in 1-2000 or 3001-3999, rejecting anything else, including
 * non-numeric text, with VLD_MLHG_MBR_RANGE.
 */
package strata.common.property;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * The Class SS5EMLHGMember is a simple property type for validating MLHG
 * member numbers (1-2000 or 3001-3999).
 */
public class SS5EMLHGMember extends SimplePropertyType {

    static final long serialVersionUID = -6876354461186565723L;

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        try {
            // Text that Integer.parseInt cannot read, such as "", "12a" or " 5", takes the same
            // error path as an out-of-range number.
            int v = Integer.parseInt(value);
            // Example: 2000 and 3001 pass, while 0, 2001, 3000 and 4000 fail.
            if(v < 1 || (v > 2000 && v < 3001) || v > 3999) {
                displayError(value);
            }
        } catch(NumberFormatException e) {
            displayError(value);
        }
    }



    /**
     * Always throws, passing the rejected text as the message parameter.
     */
    private void displayError(String value) throws PropertyTypeException {
          throw new PropertyTypeException("Value out of bounds, valid ranges are 1-2000  or 3001-3999", value,
                                              new SystemMessage(null, "VLD_MLHG_MBR_RANGE", new String[] { value }));
    }

}
