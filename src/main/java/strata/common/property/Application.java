package strata.common.property;

import java.util.Map;

import strata.common.service.license.ClientLicenseManager;

/**
 * Property types for the Application 
 */
public class Application extends EnumType {
    private static String SELFCARE_LICENSE_GROUP = "SelfCare";
    private static String SELFCARE_MAP_KEY = "END_USER_INTERFACE";
    
	/**
	 * Map of values available for the property.
	 * @param context Object for calculating the values.
	 * @return Map of values mapped to presentation strings.
	 */
	public Map getValues(Object context) 
	{
	    Map map = super.getValues(context);
	    // checkGroupLicense must return exactly 1 for the SelfCare group. Any other result drops
	    // the END_USER_INTERFACE choice.
	    if (1 !=  ClientLicenseManager.getInstance().checkGroupLicense(SELFCARE_LICENSE_GROUP))
	    {
	        map.remove(SELFCARE_MAP_KEY);
	    }
		return map;
	}

	
}
