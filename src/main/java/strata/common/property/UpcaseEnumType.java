package strata.common.property;

import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * An enumerated property type whose values are matched and returned upper-cased.
 */
public class UpcaseEnumType extends SimplePropertyType {
    
    static final long serialVersionUID = -2523289880028762498L;
    
    /**
     * Determines whether the passed-in value is consistant with any value 
     * in the valueMap for this property.
     * @param value to validate.
     * @throws PropertyTypeException if invalid.
     */
    public void validateValue(String value, Object context) throws strata.util.PropertyTypeException {
        // An empty valueMap accepts every value.
        if ( valueMap.size() <= 0 ) {
            //There are no values, so we'll assume that we've done things right
            //and exit gracefully
            return;
        }
        
        // Null and empty values pass. Otherwise the upper-cased value must be a key, so keys must
        // be stored upper-case to match.
        if ( (value != null) && (!value.equals("")) && !valueMap.containsKey(value.toUpperCase()) ) {
            throw new PropertyTypeException("Invalid Value", value);
        }
    }

    /**
     * Validates the value and returns it upper-cased.
     * @param value to be formatted.
     * @returns String containing the formatted value of the String
     * passed in.
     */
    public String formatValue(String value, Object context) throws strata.util.PropertyTypeException {
        validateValue(value, context);
        // Any value that passes validation is stored upper-cased.
        return value.toUpperCase();
    }
    
    /**
     * Is this an enumerated PropertyType?
     * 
     * @return true, since UpcaseEnumType is enumerated.
     */
    public boolean isEnumerated() {
    	return true;
    }
}
