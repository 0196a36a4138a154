/*
 * Models an authorization code on a switch, with class-of-service values, format, level, security
 * code and an auth group. Most setters raise the modified flag only when didItChange reports a
 * difference. setAuthGroupCode, setSwitchType, setActiveDateTime and setConfig never raise it. The
 * auth group and a Config are loaded lazily and cached: the group is read by switch and group
 * code, and the config is read by configSID or created and stored from the
 * "AuthorizationCode"/"A2" definition. Property values are read and written through that config,
 * and isReady depends on its validation messages.
 */
package strata.common.bo;

import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.ConfigManager;
import strata.util.PropertyTypeException;
import strata.util.Versionable;

/**
 * Business object class representing an authorization code.
 */
public class AuthCode extends BO implements Cloneable, Versionable,
		ConfigManager {
	static final long serialVersionUID = 3892033341147532678L;

	public String description = "";
	public Integer mfcos;
	public Integer afcos;
	public Integer ncos;
	public boolean useAccountCode;
	public Integer securityCode;
	/**
	 * Defaults to "IBN", so a new code on a "DMS100" switch must have ncos set before validate
	 * passes.
	 */
	public String format = "IBN";
	public String switchType;
	public String authCode;
	public String authGroupCode;
	public Integer pkSwitch;
	public String authType;
	public Integer frl;
	public String authLevel;
	/**
	 * Cache filled either by setAuthGroup or by the first getAuthGroup call that succeeds.
	 */
	private AuthGroup authGroup;
	public java.util.Date activeDateTime;
	/**
	 * Used as an index into names by getStatusCodeName, so it must stay within that array's
	 * bounds.
	 */
	public int statusCode = 0;
	public Integer configSID;
	/**
	 * Cached config, null until getConfig loads or creates one, or setConfig supplies one.
	 */
	public Config p_config;

	public AuthCode() {
		this.setBOKey(new AuthCodeBOKey());
	}

	public AuthCodeBOKey getKey() { // just for resolve cast problem
		return (AuthCodeBOKey) this.getBOKey();
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(int status) {
		if (this.statusCode != status) {
			this.statusCode = status;
			setIsModified(true);
		}
	}

	public String getStatusCodeName() {
		// Throws ArrayIndexOutOfBoundsException when statusCode is negative or past the end of
		// names.
		return names[this.statusCode];
	}

	public void setAuthCode(String code) {
		if (didItChange(authCode, code)) {
			this.authCode = code;
			setIsModified(true);
		}
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthGroupCode(String group) {
		// Does not mark the object modified and leaves any cached authGroup in place. getAuthGroup
		// therefore keeps returning the cached group until setAuthGroup replaces it.
		this.authGroupCode = group;
	}

	public void setAuthGroup(AuthGroup group) {
		this.authGroup = group;
		// The group must be non-null. Its code is copied so getAuthGroupCode and the cache agree.
		setAuthGroupCode(authGroup.getAuthGroup());
	}

	public String getAuthGroupCode() {
		return authGroupCode;
	}

	public AuthGroup getAuthGroup() {
		// If reading fails, the error is logged and null is returned. The field stays null, so the
		// next call tries the read again.
		if (authGroup == null) {
			try {
				// The group is looked up by this code's switch and its current group code.
				this.authGroup = (AuthGroup) strata.common.bo.BO.read(new AuthGroupBOKey(this.getPKSwitch(), getAuthGroupCode()));
			} catch (BOException e) {
				Log.error(e, "Error Reading in AuthGroup");
			} catch (NoSuchBOException e) {
				Log.error(e, "Error Reading in AuthGroup");
			}
		}
		return this.authGroup;
	}

	public Integer getPKSwitch() {
		return this.pkSwitch;
	}

	public void setPKSwitch(Integer pkSwitch) {
		if (didItChange(this.pkSwitch, pkSwitch)) {
			this.pkSwitch = pkSwitch;
			setIsModified(true);
		}
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		if (didItChange(this.description, description)) {
			this.description = description;
			setIsModified(true);
		}
	}

	public Integer getMFCOS() {
		return this.mfcos;
	}

	public void setMFCOS(Integer mfcos) {
		if (didItChange(this.mfcos, mfcos)) {
			this.mfcos = mfcos;
			setIsModified(true);
		}
	}

	public Integer getAFCOS() {
		return this.afcos;
	}

	public void setAFCOS(Integer afcos) {
		if (didItChange(this.afcos, afcos)) {
			this.afcos = afcos;
			setIsModified(true);
		}
	}

	public Integer getNCOS() {
		return this.ncos;
	}

	public void setNCOS(Integer ncos) {
		if (didItChange(this.ncos, ncos)) {
			this.ncos = ncos;
			setIsModified(true);
		}
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		if (didItChange(this.format, format)) {
			this.format = format;
			setIsModified(true);
		}
	}

	public Integer getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(Integer code) {
		if (didItChange(this.securityCode, code)) {
			this.securityCode = code;
			setIsModified(true);
		}
	}

	public void setType(String type) {
		if (didItChange(this.authType, type)) {
			this.authType = type;
			setIsModified(true);
		}
	}

	public String getType() {
		return this.authType;
	}

	public void setFRL(Integer frl) {
		if (didItChange(this.frl, frl)) {
			this.frl = frl;
			setIsModified(true);
		}
	}

	public Integer getFRL() {
		return this.frl;
	}

	public void setAuthLevel(String level) {
		if (didItChange(this.authLevel, level)) {
			this.authLevel = level;
			setIsModified(true);
		}
	}

	public String getAuthLevel() {
		return this.authLevel;
	}

	public void setSwitchType(String switchType) {
		this.switchType = switchType;
	}

	public String getSwitchType() {
		return this.switchType;
	}
	
	public boolean useAccountCode()
	{
		return this.useAccountCode;
	}
	
	public void setUseAccountCode(boolean use)
	{
		if (this.useAccountCode != use)
		{
			this.useAccountCode = use;
			setIsModified(true);
		}
	}

	public java.util.Date getActiveDateTime() {
		return activeDateTime;
	}

	public void setActiveDateTime(java.util.Date dt) {
		activeDateTime = dt;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return "[" + "pkSwitch=" + this.getPKSwitch() + ", " + "authGroup="
				+ this.getAuthGroupCode() + ", " + "authCode="
				+ this.getAuthCode() + ", " + "description="
				+ this.getDescription() + ", " + "format=" + this.getFormat()
				+ ", " + "mfcos=" + this.getMFCOS() + ", " + "afcos="
				+ this.getAFCOS() + ", " + "authLevel=" + this.getAuthLevel()
				+ "]";
	}

	public void validate() throws BOException {
		// Throws NullPointerException if switchType or format is null. Only the DMS100 and IBN
		// combination is checked.
		if (this.switchType.equals("DMS100") && this.format.equals("IBN")) {
			if (this.ncos == null) {
				// Reports message code GUI_VALUE_REQ with the argument "NCOS".
				throw new BOException(new SystemMessage("GUI_VALUE_REQ",
						new String[] { "NCOS" }));
			}
		}
	}

	public String dumpStructure() {
		StringBuffer sb = new StringBuffer();
		sb.append("AuthCode Dump\n");
		sb.append("\tCode: " + this.getAuthCode() + "\n");
		sb.append("\tDescription: " + this.getDescription() + "\n");
		sb.append("\tFormat: " + this.getFormat() + "\n");
		sb.append("\tFRL: " + this.getFRL() + "\n");
		sb.append("\tNCOS: " + this.getNCOS() + "\n");
		sb.append("\tSecurity Code: " + this.getSecurityCode() + "\n");
		sb.append("\tAuthLevel: " + this.getAuthLevel() + "\n");
		return sb.toString();
	}

	/**
	 * Use this one to release the reference
	 * @param config
	 */
	public void setConfig(Config config) {
		// Leaves configSID and the modified flag untouched. Passing null drops the cache, so the
		// next getConfig reads again by configSID.
		p_config = config;
	}

	/**
	 * @see strata.util.ConfigManager#getConfig()
	 * @return Config
	 */
	public Config getConfig() {
		if ((null == p_config)) {
			try {
				if (null != configSID) {
					// Loads the config whose CONFIG_SID column equals the stored id.
					p_config = (Config) BO.read(Config.class, " CONFIG_SID = "
							+ configSID);
				} else {
					// With no id yet, a config is built from the "AuthorizationCode"/"A2"
					// definition and stored immediately so it gets an id. The id is then recorded
					// and this code is marked modified, so this code must also be stored to keep
					// the link.
					p_config = new Config(SwitchTypeManager
							.getConfigDef("AuthorizationCode", "A2"));
					p_config.store();
					configSID = p_config.getSID();
					setIsModified(true);
				}
			} catch (NoSuchBOException boe) {
				// On failure the error is logged and p_config stays null. getConfig then returns
				// null, and isReady, setPropertyValue and getPropertyValue throw
				// NullPointerException.
				Log.error(boe, "Could not load the A2 AuthCode config");
			} catch (BOException boe) {
				Log.error(boe, "Could not load the A2 AuthCode config");
			}
		}
		if (p_config != null) {
			// Re-registers this code as the manager on every call, which includes configs supplied
			// through setConfig.
			p_config.setConfigManager(this);
		}
		return p_config;
	}

	/**
	 * @see strata.util.ConfigManager#getPkCustomer()
	 * @return Integer
	 */
	public Integer getPkCustomer() {
		// An auth code is scoped to a switch, not a customer, so the ConfigManager customer is
		// always null.
		return null;
	}

	/**
	 * @see strata.util.ConfigManager#getPkSwitch()
	 * @return Integer
	 */
	public Integer getPkSwitch() {
		// Returns the same value as getPKSwitch.
		return pkSwitch;
	}

	/**
	 * @see strata.util.ConfigManager#isReady()
	 * @return boolean
	 */
	public boolean isReady() {
		// Loads or creates the config if needed. The code is ready when the config holds no
		// validation messages.
		return !getConfig().validationMessagesExist();
	}

	/**
	 * @see strata.util.ConfigManager#createConfig()
	 * @return Config
	 */
	public Config createConfig() {
		return null;
	}

	public void setPropertyValue(String name, String value)
			throws PropertyTypeException {
		// Marks the code modified before delegating, even when the value is unchanged or the
		// config rejects it.
		setIsModified(true);
		getConfig().setPropertyValue(name, value);
	}

	public String getPropertyValue(String name) {
		return getConfig().getPropertyValue(name);
	}


	public Integer getConfigSID() {
		return configSID;
	}
	
	public void setConfigSID(Integer configSID) {
		if( BO.didItChange( this.configSID, configSID)){
			this.configSID = configSID;
			setIsModified( true);
		}
	}	

	// tells whether a config is loaded, without loading one
	public boolean hasConfig() {
		// Unlike getConfig, this never triggers a read, a create or a store.
		return (p_config != null);
	}
}
