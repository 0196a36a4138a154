package strata.common.property;

import java.util.Map;

import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * NODL property type.
 * 
 *
 */

public class NODLType extends SimplePropertyType

{
 	static final long serialVersionUID = 6345167345143773830L;
 	 
    /**
     * Validate the the passed value
     * 
     * @param value value to validate
     * @param context context to execute in
     * 
     * @exception PropertyTypeException if value invalid
     */
    public void validateValue(String value, Object context)
        throws PropertyTypeException
    {
    	
    	// An empty valueMap means no list is configured, so every value is accepted.
    	if (valueMap.size() <= 0) { 
    		return;    	
    	} else if (!valueMap.containsKey(value.toUpperCase())) {
    		throw new PropertyTypeException("Invalid Value", value);  //$NON-NLS-1$
    	}
    }
    
    /**
     * formatValue value
     * If the value is invalid, a PropertyTypeException will be thrown.
     * 
     * @param value value to validate
     * @param context context to execute in
     * 
     * @exception PropertyTypeException if value invalid
     */
    public String formatValue(String value, Object context)
        throws PropertyTypeException
    {
        validateValue(value, context);
        // The upper-cased form is returned, so a stored value matches its key.
        return value.toUpperCase();
    }
 
    
    public boolean isEnumerated()
    {
        return true;
    }
    
    /**
     * The same map is returned whatever the context.
     */
    public Map getValues(Object context)
    {
        return valueMap;
    }
       
}
