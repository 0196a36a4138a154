/*
 * Checks and formats a 10-character 5ESS LCKEN by handing it to the inherited formatProtocol. The
 * five component lengths 3, 2, 2, 1 and 2 add up to LCKEN_LENGTH. validateValue and formatValue
 * differ only in the layout string they pass and in whether they return the result.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

/**
 *  5ESS LCKEN Property Type
 *      3      2     2     1     2
 *  [XXX XX XX X XX] or XXXXXXXXXX
 */
public class LCKEN5ESSType extends Protocol5ESSType {
    static final long serialVersionUID = -6494387694039248061L;
    private static int LCKEN_LENGTH = 10;
    private static int SWITCH_MODULE_LEN = 3;
    private static int LINE_UNIT_LEN = 2;
    private static int LINE_GROUP_LEN = 2;
    private static int LINE_PACK_LEN = 1;
    private static int LINE_CIRCUIT_LEN = 2;

    /**
     * These lengths follow the field order in the class comment: switch module, line unit, line
     * group, line pack and line circuit. Their sum, 3+2+2+1+2=10, must stay equal to LCKEN_LENGTH.
     */
    private static int[] LCKEN_COMPONENT_LENGTHS = new int[] {
            SWITCH_MODULE_LEN,LINE_UNIT_LEN, LINE_GROUP_LEN,LINE_PACK_LEN, LINE_CIRCUIT_LEN};


    //--------------------------------------------------------------------------
    //  Main method to validate LCKEN
    //--------------------------------------------------------------------------
    public void validateValue(String value, Object context)
    throws PropertyTypeException {

        try {
            // The formatted result is discarded here. Only the exception, rethrown unchanged,
            // matters to callers.
            formatProtocol(value, LCKEN_LENGTH,LCKEN_COMPONENT_LENGTHS, "[XXX XX XX X XX]");
        }
        catch (PropertyTypeException e) {
             throw e;
        }
    }

    //--------------------------------------------------------------------------
    //  Verify a value
    //--------------------------------------------------------------------------
    public String formatValue(String value, Object context)
        throws PropertyTypeException {

        // Here the unbracketed layout is passed, the reverse of LCEN5ESSType, and the formatted
        // value is returned.
        return (formatProtocol(value, LCKEN_LENGTH,LCKEN_COMPONENT_LENGTHS, "XXX XX XX X XX"));
    }

}
