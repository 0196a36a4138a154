/*
 * Validates and formats ten-character values made of four fixed-width parts, delegating the work
 * to the inherited formatProtocol.
 */
package strata.common.property;

import strata.util.PropertyTypeException;

public class AIUEN5ESSType extends Protocol5ESSType {
	
	static final long serialVersionUID = 2687600078182474482L;
    private static int AIUEN_LENGTH = 10;
    private static int SWITCH_MODULE_LEN = 3;
    private static int AIU_UNIT_LEN = 3;
    private static int APPLICATION_PACK_LEN = 2;
    private static int LINE_CIRCUIT_LEN = 2;

    /**
     * The component widths 3+3+2+2 add up to AIUEN_LENGTH of 10.
     */
    private static int[] AIUEN_COMPONENT_LENGTHS = new int[] {
        SWITCH_MODULE_LEN,
        AIU_UNIT_LEN,
        APPLICATION_PACK_LEN,
        LINE_CIRCUIT_LEN
    };

    /**
     * Check that the value is valid.
     * @throw PropertyTypeException if invalid.
     */
    public void validateValue(String value, Object context) throws PropertyTypeException {
        try {
            // Validation discards the formatted string and relies only on formatProtocol throwing
            // PropertyTypeException for a bad value.
            formatProtocol(value, AIUEN_LENGTH, AIUEN_COMPONENT_LENGTHS, "[XX XXX XX XX]");
        } catch (PropertyTypeException e) {
            throw e;
        }
    }

    /**
     * Format the value for the type.
     */
    public String formatValue(String value, Object context) throws PropertyTypeException {
        return formatProtocol(value, AIUEN_LENGTH, AIUEN_COMPONENT_LENGTHS, "XXX XXX XX XX");
    }
    
}
