package strata.common.bo.switchEntity;

import strata.common.bo.Config;
import strata.common.bo.ConfigDef;
import strata.common.bo.SystemMessage;
import strata.util.Property;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Defintion class for Location
 */
public class Location extends ConfigDef
{
	static final long serialVersionUID = 4205584434132380644L;

	/**
	 * Checks required properties for a config. For a location, the location name is required
	 * @param instance The instance to check
	 * @throws RuleViolationException Thrown if required properties are not set correctly
	 */
	@Override
	public void checkRequiredProperties(Config instance) throws RuleViolationException
	{
		// Persistent and new instances get the same location name check.
		super.checkRequiredProperties(instance);

		if (instance.isPersistent())
		{
			checkLocationName(instance);
		}
		else
		{
			checkLocationName(instance);

		}
	}
	/**
	 * Adds WARNING_CUSTENG_CUSTNAME, the key the CUSTENG name check also uses, when the location
	 * property is absent or empty. Removes it once a value is set.
	 */
	private void checkLocationName(Config instance) throws RuleViolationException
	{
        Property locationName = (Property) instance.getProperty("location");
        if(locationName == null || StringUtil.isEmpty(locationName.getValue()))
        {
        		 //  The Location Name is a required field for Strata Assistant LOCATIONS config family.
        		 instance.addMessage(new SystemMessage("WARNING_CUSTENG_CUSTNAME"), true);
        }
        else
        {
        	instance.removeMessage("WARNING_CUSTENG_CUSTNAME");
        	if (locationName.getValue().isEmpty())
        	{
        	}
        }
        
	}

}
