/*
 * Unchecked exception holding a Property and a message; toString joins them, e.g. "Bad --
 * Name/Value = ( size, 0)".
 */
package strata.util;

public class InvalidPropertyValueException extends RuntimeException {
    
    private Property property;
    private String   message;
    
    public InvalidPropertyValueException (Property property, String message) {
        super();
        this.property = property;
        this.message  = message;
    }
    
    public String toString () {
        return message + " -- " + "Name/Value = ( " + 
                property.getName() + ", " + property.getValue() + ")";
    }
}
