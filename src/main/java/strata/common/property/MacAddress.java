package strata.common.property;

import java.util.StringTokenizer;

import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.EndPointParser;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * MAC Address property type.  <br>
 * 
 */

public class MacAddress extends SimplePropertyType

{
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
        
        // Create an EndPointParser to verify that the address is valid.
        EndPointParser epp = new EndPointParser(value);
        // Validity rests entirely on EndPointParser.isMacAddress; this class adds no length or
        // separator check of its own.
        if (!epp.isMacAddress())
        {                   
            throw new PropertyTypeException("Invalid Value", value, new SystemMessage("VLD_MAC"));
        }
    }

    /**
     * Formats the value for this MAC Address property type.
     * If the value is invalid, a PropertyTypeException will be thrown.
     * 
     * @param value value to validate
     * @param context context to execute in
     * 
     * @exception PropertyTypeException if value is invalid
     */
    
    public String formatValue(String value, Object context)
        throws PropertyTypeException
        {
            // A valid value is returned exactly as entered, so case and separators are not
            // normalised.
            validateValue(value, context);
            return value;
        }
    
   /**
    * Parse and validate a mac address from a station value from a BAC file. 
    * 
    * @return A string containing the valid mac address, "" if invalid, or the unparsed address if no parsing done. 
    */
   
    public static String parseBACMacAddress(String bacMACAddress) {
        
        //expects "8047,AN" or "8047,2ANI,AB,AC:23:00:EB:0E:06" for direct connected SIU
        StringTokenizer tok = new StringTokenizer(bacMACAddress, ","); //$NON-NLS-1$
        
        // Only three comma-separated fields can carry a MAC, so "8047,AN" is returned untouched.
        // StringTokenizer skips empty fields, so "8047,,AB" counts as two tokens.
        if(tok.countTokens() != 3) {
            return bacMACAddress; //if this isn't going to be a good MAC Address address, we won't touch it because we don't know what wasn't expected.
        }
        // The first two fields are skipped and the third is taken as the address.
        tok.nextToken();
        tok.nextToken();
        String macAddress = tok.nextToken();
        
        // Validation goes through the type registered as MAC_ADDRESS, so that registered
        // implementation decides what passes.
        PropertyType macAddressType = PropertyTypeManager.getType(1,"MAC_ADDRESS");
        try {
            macAddressType.validateValue(macAddress, null);
        } catch (PropertyTypeException e) {
            //this is an invalid address
            Log.error(e,"Invalid MAC Address " + bacMACAddress + ".");
            // An invalid address becomes "", unlike a wrong token count, which returns the input
            // as is.
            macAddress = "";
        }
        return macAddress;
    }
    
}
