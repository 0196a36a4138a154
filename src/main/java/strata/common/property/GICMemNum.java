package strata.common.property;

import java.util.Collection;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;

/**
 * Class for validating GIC Member Number. The number must be numeric only,
 * and its length is restricted to the maximum given as the context.
 */
public class GICMemNum extends BoundedString {
    /**
     * Validates the <code>GICMemNum</code> against the maximum length given in the context.
     * 
     * @param value String value to be validated
     * @param context should be of type <code>Integer</code> whose value indicates 
     * the maximum number of digit a GIC Member Number can have. If any other context is given,
     * then only the checks of the superclass are applied.
     * @throws strata.util.PropertyTypeException
     * if value failed the validation check.
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // Superclass checks run first, so their failures take precedence.
        super.validateValue(value, context);
        // The digit and length rules apply only when the context is an Integer.
        if (context instanceof Integer) {
            int maxVal = ((Integer) context).intValue();
            // The pattern needs at least one digit, so an empty value fails here.
            if (!value.matches("[0-9]+")) {
                SystemMessage msg = new SystemMessage("VLD_GICMEMNO_NONNUMERIC", (Collection) null);
    			throw new PropertyTypeException(msg, value);
            }
            if (value.length() > maxVal) {
                SystemMessage msg = new SystemMessage("VLD_GIC_MEMNO_DIGITS", new String[] {(maxVal + "")});
                throw new PropertyTypeException(msg, value);
            }
        }
    }
    /* Prefills with 0 if the number of digits of a GIC Member number is less than
     * the GICMemNum length given in the context.
    */
    /* (non-Javadoc)
     * @see strata.common.property.BoundedString#formatValue(java.lang.String, java.lang.Object)
     */
    @Override
    public String formatValue(String value, Object context)throws PropertyTypeException{
    	String retValue = value;
    			    	
        // Validation runs first, so non-numeric or too-long values throw before any padding.
        validateValue(value, context);

        if (context instanceof Integer) {
            Integer icontext = (Integer) context;
            if(value.length() <= icontext.intValue() && value.length() < icontext.intValue()){
            	// Left-pads with zeros up to the context length, e.g. "42" with context 6 gives
            	// "000042".
            	for(int i=0; i < (icontext.intValue()-value.length()); i++){
            		retValue = "0" + retValue;
            	}
            }

        }
    	return retValue;    	
    }
}
