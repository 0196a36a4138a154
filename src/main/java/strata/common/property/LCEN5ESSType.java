/*
 * Checks and formats an 8-character 5ESS logical CEN by handing it to the inherited
 * formatProtocol. The component lengths 3, 1, 2 and 2 add up to LCEN_LENGTH. The two public
 * methods differ only in the layout string they pass and in whether they keep the result.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

/**
 *  5ESS Logical CEN:
 *
 *    3   1  2  2
 *  [XXX X XX XX] or XXXXXXXX
 */
public class LCEN5ESSType extends Protocol5ESSType {
    static final long serialVersionUID = 1891108616888420638L;
    private static int LCEN_LENGTH = 8;
    private static int SWITCH_MODULE_LEN = 3;
    private static int LINE_UNIT_LEN = 1;
    private static int LINE_GROUP_LEN = 2;
    private static int LINE_CARD_LEN = 2;

    /**
     * The order of these lengths follows the field order in the class comment. Changing a length
     * without changing LCEN_LENGTH breaks the 3+1+2+2=8 sum.
     */
    private static int[] LCEN_COMPONENT_LENGTHS = new int[] {
            SWITCH_MODULE_LEN, LINE_UNIT_LEN, LINE_GROUP_LEN, LINE_CARD_LEN
            };

    //--------------------------------------------------------------------------
    //  Main method to validate LCEN
    //--------------------------------------------------------------------------
    public void validateValue(String value, Object context)

    throws PropertyTypeException {

        try {
            // Validation runs the same formatProtocol call and drops its result, so any
            // PropertyTypeException reaches the caller unchanged.
            formatProtocol(value, LCEN_LENGTH,LCEN_COMPONENT_LENGTHS, "XXX X XX XX");
        }
        catch (PropertyTypeException e) {
            throw e;
        }
    }

    //--------------------------------------------------------------------------
    //  Verify and format a value
    //--------------------------------------------------------------------------
    public String formatValue(String value, Object context)
    throws PropertyTypeException {

        // Unlike validateValue, this passes the bracketed layout string and returns the formatted
        // text.
        return (formatProtocol(value,LCEN_LENGTH,LCEN_COMPONENT_LENGTHS,"[XXX X XX XX]"));
    }
}
