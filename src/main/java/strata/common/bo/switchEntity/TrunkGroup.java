package strata.common.bo.switchEntity;

import strata.common.bo.ConfigDef;
import strata.util.Property;

/**
 * TrunkGroup biz object.
 * This class will be used for doing biz properties data validation for the TrunkGroup object
 */
public class TrunkGroup extends ConfigDef {
	/**
	 * Only the trunk group OSS id and the friendly name are locked, matched ignoring case. Every
	 * other property stays editable.
	 */
	public boolean isPropertyEditable(Property property){
		boolean isEditable = true;
		String propertyValue = property.getName();
		if (propertyValue.equalsIgnoreCase("TRK_GRP_OSS_ID") || propertyValue.equalsIgnoreCase("FRIENDLY_NAME")){
			isEditable = false;
		}	
		return isEditable;
	}
}
