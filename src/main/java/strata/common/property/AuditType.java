package strata.common.property;

import java.util.Map;

import strata.common.service.license.ClientLicenseManager;

/**
 * Property types for the audit type
 */
public class AuditType extends EnumType {
    private static String LICENSE_GROUP = "Service";
    private static String HSD_LICENSE_COMPONENT = "HSD";
    private static String HSD_MAP_KEY = "HSD";
    
	/**
	 * Map of values available for the property.
	 * @param context Object for calculating the values.
	 * @return Map of values mapped to presentation strings.
	 */
	public Map getValues(Object context) 
	{
	    Map map = super.getValues(context);

            // If the HSD component of the Service license group is not active, the HSD audit type
            // is removed from the choices.
            if (!ClientLicenseManager.getInstance().licenseActive( LICENSE_GROUP , HSD_LICENSE_COMPONENT ))
	    {
                map.remove(HSD_MAP_KEY);
	    }
	    
		return map;
	}
}
