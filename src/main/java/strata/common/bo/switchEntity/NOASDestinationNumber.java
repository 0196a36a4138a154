/*
 * Controls editing and clean-up of destination-number fields. A fixed set of identifying fields is
 * always read-only. Each call-forward destination (CFU, CFB, CFUR) is locked on a persistent
 * attribute while its matching flag reads exactly "0". During the required-property check, a
 * modified flag set to "0" also blanks its destination number, so the lock and the stored value
 * stay in step.
 */
package strata.common.bo.switchEntity;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigDef;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public class NOASDestinationNumber extends ConfigDef
{
	@Override
	public boolean isPropertyEditable(Property property){
		boolean isEditable = true;
		String propertyValue = (String) property.getName();
		// Property names are matched ignoring case, so "dest_number" is locked just like
		// "DEST_NUMBER".
		if (propertyValue.equalsIgnoreCase("DEST_NUM_OSS_ID")
				|| propertyValue.equalsIgnoreCase("DEST_NUMBER")
				|| propertyValue.equalsIgnoreCase("START_DEST_NUMBER")
				|| propertyValue.equalsIgnoreCase("END_DEST_NUMBER")
				|| propertyValue.equalsIgnoreCase("REGISTRATION_MODE")
				|| propertyValue.equalsIgnoreCase("GROUP_PRIORITY"))
		{
			isEditable = false;
		}
		else
		{
			Config cfg = null;
			
			ConfigAttribute cAtty = (ConfigAttribute) property;
			String attrCode = cAtty.getConfigAttributeCode();
			
			// Only persistent attributes for the three destination codes are checked against their
			// flags; non-persistent ones stay editable.
			if (cAtty.isPersistent() && ("CFU_DEST_NUM".equals(attrCode)
					|| "CFB_DEST_NUM".equals(attrCode)
					|| "CFUR_DEST_NUM".equals(attrCode)))
			{
				try
				{
					cfg = cAtty.getConfig();
					
					if (cfg != null && "CFU_DEST_NUM".equals(attrCode)){
						// compareTo returning zero means the flag is exactly "0"; a flag of "1" or
						// "00" leaves the destination editable.
						if ((cfg.getPropertyValue("CFU_FLAG")).compareTo("0")==0){
							return false;
						}
					}
					if (cfg != null && "CFB_DEST_NUM".equals(attrCode)){
						if ((cfg.getPropertyValue("CFB_FLAG")).compareTo("0")==0){
							return false;							
						}
					}
					if (cfg != null && "CFUR_DEST_NUM".equals(attrCode)){
						if ((cfg.getPropertyValue("CFUR_FLAG")).compareTo("0")==0){
							return false;							
						}
					}
				}catch(Exception e)
				{
					// Any failure while reading the config or its flag, such as a null flag value,
					// falls back to editable.
					return isEditable;
				}
			}
		}
		return isEditable;
	}
	
	 @Override
	 public void checkRequiredProperties(Config instance) throws RuleViolationException
	 {
	     super.checkRequiredProperties(instance);
	     ConfigAttribute cfu_Flag = instance.findConfigAttribute("CFU_FLAG");
	     // Each flag is handled only when modified, so an unchanged "0" flag does not rewrite its
	     // destination on every check.
	     if (cfu_Flag.isModified()){
		   	 if(instance.getPropertyValue("CFU_FLAG").compareTo("0")==0){
		   		 try{
		   			 // The destination is blanked when its flag is "0"; a type error is logged and
		   			 // the check goes on to the next flag.
		   			 instance.setPropertyValue("CFU_DEST_NUM", "");	
		   		 }catch(PropertyTypeException e)
		   		 {
		   			Log.error("NOASDestinationNumber :: Exception setting CFU_DEST_NUM");
		   		 }	
		   	 }
	     }
	     ConfigAttribute cfb_Flag = instance.findConfigAttribute("CFB_FLAG");
	     if (cfb_Flag.isModified()){
	    	 if(instance.getPropertyValue("CFB_FLAG").compareTo("0")==0){
		   		 try{
		   			 instance.setPropertyValue("CFB_DEST_NUM", "");	
		   		 }catch(PropertyTypeException e)
		   		 {
		   			Log.error("NOASDestinationNumber :: Exception setting CFB_DEST_NUM");
		   		 }	
		   	 }
	     }
	     ConfigAttribute cfur_Flag = instance.findConfigAttribute("CFUR_FLAG");
	     if (cfur_Flag.isModified()){
	    	 if(instance.getPropertyValue("CFUR_FLAG").compareTo("0")==0){
		   		 try{
		   			 instance.setPropertyValue("CFUR_DEST_NUM", "");	
		   		 }catch(PropertyTypeException e)
		   		 {
		   			Log.error("NOASDestinationNumber :: Exception setting CFUR_DEST_NUM");
		   		 }	
		   	 }		   	 
	     }
	 }
}
