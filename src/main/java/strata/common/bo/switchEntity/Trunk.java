package strata.common.bo.switchEntity;

import strata.common.bo.ConfigDef;
import strata.util.Property;

/**
 * Trunk biz object.
 * This class will be used for doing biz properties data validation for the Trunk object
 */
public class Trunk extends ConfigDef {
	/**
	 * OSS ids, friendly name, registration mode and group priority are always read-only. Names are
	 * matched ignoring case.
	 */
	public boolean isPropertyEditable(Property property){
		boolean isEditable = true;
		String propertyValue = property.getName();
		if (propertyValue.equalsIgnoreCase("TRK_OSS_ID") || propertyValue.equalsIgnoreCase("TRK_GRP_OSS_ID")
				|| propertyValue.equalsIgnoreCase("FRIENDLY_NAME") || propertyValue.equalsIgnoreCase("REGISTRATION_MODE") || propertyValue.equalsIgnoreCase("GROUP_PRIORITY")){
			isEditable = false;
		}
		return isEditable;
	}

}
