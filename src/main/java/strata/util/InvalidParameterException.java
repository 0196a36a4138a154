/*
 * Unchecked exception naming a PropertyType parameter; the constructor reads the parameter's
 * current value, so toString prints type name, parameter and value.
 */
package strata.util;

public class InvalidParameterException extends RuntimeException {
    
    private PropertyType   propertyType;
    private String         parameterName;
    private String         parameterValue;
    
    public InvalidParameterException (PropertyType pt, String parmName) {
        super();
        this.propertyType  = pt;
        this.parameterName = parmName;
        this.parameterValue= pt.getParameterValue (parmName);
    }
        
    public String toString () {
        return propertyType.getName() + "." + parameterName + ": " + parameterValue;    
    }
}
