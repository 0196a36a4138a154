/*
 * Config business object for AVS settings, keyed by AVSConfigBOKey, that builds its Config tree
 * once from configCode and switchType. Changes to the active date and description are reported as
 * property-change events. The user folder SID falls back to the customer key when unset.
 */
package strata.common.bo;

import java.util.Date;

import strata.common.StrataConfig;
import strata.common.service.resource.ResourceManager;
import strata.util.ConfigManager;

public class AVSConfig extends StrataConfig implements ConfigManager {
   static final long serialVersionUID = 7L;
// service message string
   private static final String IMPORTED_MSG = ResourceManager.getString(AVSConfig.class,"importedMsg");
   
   public Integer userFolderSID; // defaults to the customer pk
   
   public AVSConfig() {
      this( new AVSConfigBOKey());
   }
   
   public AVSConfig(AVSConfigBOKey avsConfigKey) {
      setBOKey(avsConfigKey);
   }
   
   /**
    * Builds the config tree at once; the single-argument constructor leaves it until createConfig
    * is called.
    */
   public AVSConfig(String configCode, String switchType) {
      this();
      this.configCode = configCode;
      this.switchType = switchType;
      createConfig();
   }
   
   public AVSConfig(String configCode) {
      this();
      this.configCode = configCode;
   }

   public Integer getSID() {
      AVSConfigBOKey avsConfigKey = (AVSConfigBOKey)this.getKey();
      return avsConfigKey.avsCfgSID;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("AVSConfig: " + configCode + ": ");
      if (p_config != null) {
         sb.append(p_config.dumpStructure());
      } else {
         sb.append("p_config is null");
      }
      return sb.toString();
   }

   public Integer getPkCustomer() {
      return pkCustomer;
   }

	public boolean setActiveDate(Date activeDate) {
        Date oldDate = this.activeDate;
        // The event fires only when the superclass reports a change, and it carries the old and
        // new dates.
        boolean returnVal = super.setActiveDate(activeDate);
        if (returnVal) {
            firePropertyChange("avsConfig.activeDate", oldDate, activeDate);
        }
        return returnVal;
	}

	public boolean setDescription(String description) {
		String oldDesc = this.description;
		boolean returnVal = super.setDescription(description);
		if(returnVal) {
			firePropertyChange("avsConfig.description", oldDesc, description);
		}
		return returnVal;
	}

   /**
    * @return the userFolderSID
    */
   public Integer getUserFolderSID() {
      // The first read copies pkCustomer in, so a later change to pkCustomer is not reflected once
      // this has been read.
      if(userFolderSID == null){
	      userFolderSID = pkCustomer;
      }
      return userFolderSID;
   }

   /**
    * @param userFolderSID the userFolderSID to set
    */
   public void setUserFolderSID(Integer userFolderSID) {
   	// Only a differing value is stored and marks the object modified.
   	if (didItChange(userFolderSID, this.userFolderSID)) {
   		this.userFolderSID = userFolderSID;
   		this.setIsModified(true);
   	}
   }
   
   /**
    * Returns the cached tree if present; otherwise builds one, lets initializeConfig fill it and
    * registers this object as its manager.
    */
   public strata.common.bo.Config createConfig() {
      if (p_config != null)
         return p_config;
      p_config = new Config(configCode, switchType);
      initializeConfig(p_config);
      p_config.setConfigManager(this);
      return p_config;
   }


}
