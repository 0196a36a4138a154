package strata.common.property;

import java.util.Map;

import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * GUI type for Adjunct IVR PATs
 */
public class ADRPATType extends SimplePropertyType {
    
    static final long serialVersionUID = 6345167345143773830L;
    
    /**
     * Check that the value is valid.
     * @throw PropertyTypeException if invalid.
     */
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // An empty valueMap means no list is configured, so any value is accepted.
        if (valueMap.size()<=0) return;
        // The value is upper-cased before lookup, so lower-case input matches upper-case keys. A
        // null value throws here.
        if (!valueMap.containsKey(value.toUpperCase()))
            throw new PropertyTypeException("Invalid Value",value);
    }
    
    /**
     * Format the value for the type.
     */
    public String formatValue(String value, Object context) throws PropertyTypeException {
        validateValue(value,context);
        // The stored form is upper case, the same form that was checked against the keys.
        return value.toUpperCase();
    }

    /**
     * Does this propertyType have a set of enumerated values.
     * @return true if values defined, false otherwise.
     */
    public boolean isEnumerated() {
        return true;
    }
    
    /**
     * Map of values available for the property.
     * @param context Object for calculating the values.
     * @return Map of values mapped to presentation strings.
     */
    public Map getValues(Object context) {
        return valueMap;
    }

}
