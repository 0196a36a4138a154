/*
 * Holds the settings for a primary and a secondary directory server plus a provider URL. Each
 * server has a server key, a login-required flag, a user name, a password and a secure-login flag.
 * Text fields are trimmed as they are stored, and each boolean flag can be set and read either as
 * a boolean or as its "true"/"false" text. validate() checks the settings as a whole after the
 * setters have run and gathers every missing item into one ValidationException. equals and
 * hashCode both cover all eleven fields, so instances with the same settings compare and hash
 * alike.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class LDAPInfoVO implements Serializable{

	/**
	 * Fixed serialization id: changing it makes previously serialized instances fail to
	 * deserialize with this class.
	 */
	static final long serialVersionUID = 5048559754883660657L;

	private ServiceNaturalKeyInfo primaryServer;
	private boolean primaryLoginRequired = false;
	private String primaryUserName;
	private String primaryPassword;
	private boolean usePrimarySecureLogin = false;
	private ServiceNaturalKeyInfo secondaryServer;
	private boolean secondaryLoginRequired = false;
	private String secondaryUserName;
	private String secondaryPassword;
	private boolean useSecondarySecureLogin = false;
	/**
	 * Unlike the other text fields, providerURL is not set by the constructor, so it stays null
	 * until setProviderURL is called, and that setter stores the value untrimmed.
	 */
	private String providerURL;
	
	/**
	 * Starts with fresh server key objects, empty user names and passwords rather than null, and
	 * every login and secure-login flag off. Getters therefore return non-null values until a
	 * setter replaces them.
	 */
	public LDAPInfoVO() {
		
		primaryServer = new ServiceNaturalKeyInfo();
		primaryUserName = new String();
		primaryPassword = new String();
		primaryLoginRequired = false;
		usePrimarySecureLogin = false;
		secondaryServer = new ServiceNaturalKeyInfo();
		secondaryUserName = new String();
		secondaryPassword = new String();
		secondaryLoginRequired = false;
		useSecondarySecureLogin = false;
	} 

	// getters / setters
	/**
	 * @return ServiceNaturalKeyInfo
	 */
	public ServiceNaturalKeyInfo getPrimaryServer() {
		return primaryServer;
	}

	/**
	* @param _primaryServer
	*/
	public void setPrimaryServer(ServiceNaturalKeyInfo _primaryServer) {
		primaryServer = _primaryServer;
	}
	/**
	 * @return String
	 */
	public String getPrimaryUserName() {
		return primaryUserName;
	}
	
	/**
	* @param _primaryUserName
	*/
	public void setPrimaryUserName(String _primaryUserName) {
		// Clearing the field first means a null argument leaves it null instead of keeping the
		// previous value. Any other value is stored with whitespace removed from both ends, so "
		// admin " becomes "admin".
		primaryUserName = null;
		if ( _primaryUserName != null ) 
		    primaryUserName = _primaryUserName.trim();
	}
	/**
	 * @return String
	 */
	public String getPrimaryPassword() {
		return primaryPassword;
	}
	
	/**
	* @param _primaryPassword
	*/
	public void setPrimaryPassword(String _primaryPassword) {
		// Same clear-then-trim rule as the user name: "  pw " is stored as "pw", and null stays
		// null.
		primaryPassword = null;
		if ( _primaryPassword != null ) 
		    primaryPassword = _primaryPassword.trim();
	}
	
	/**
	 * @return ServiceNaturalKeyInfo
	 */
	public ServiceNaturalKeyInfo getSecondaryServer() {
		return secondaryServer;
	}

	/**
	* @param _secondaryServer
	*/
	public void setSecondaryServer(ServiceNaturalKeyInfo _secondaryServer) {
		secondaryServer = _secondaryServer;
	}
	/**
	 * @return String
	 */
	public String getSecondaryUserName() {
		return secondaryUserName;
	}
	
	/**
	* @param _secondaryUserName
	*/
	public void setSecondaryUserName(String _secondaryUserName) {
		// Same clear-then-trim rule as setPrimaryUserName, so a null argument leaves the field
		// null.
		secondaryUserName = null;
		if ( _secondaryUserName != null ) 
		    secondaryUserName = _secondaryUserName.trim();
	}
	/**
	 * @return String
	 */
	public String getSecondaryPassword() {
		return secondaryPassword;
	}
	
	/**
	* @param _secondaryPassword
	*/
	public void setSecondaryPassword(String _secondaryPassword) {
		// Same clear-then-trim rule as setPrimaryPassword, so a null argument leaves the field
		// null.
		secondaryPassword = null;
		if ( _secondaryPassword != null ) 
		    secondaryPassword = _secondaryPassword.trim();
	}
	
	public String getProviderURL() {
		return providerURL;
	}

	public void setProviderURL(String providerURL) {
		this.providerURL = providerURL;
	}

	public boolean isPrimaryLoginRequired() {
		return primaryLoginRequired;
	}

	/**
	 * Returns the flag as the text "true" or "false", matching the String setter below so the
	 * value round-trips through text.
	 */
	public String getPrimaryLoginRequired() {
		return Boolean.toString(primaryLoginRequired);
	}
	
	public void setPrimaryLoginRequired(boolean primaryLoginRequired) {
		this.primaryLoginRequired = primaryLoginRequired;
	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case. So "TRUE" sets the
	 * flag, while "yes", "1", an empty string or null all clear it.
	 */
	public void setPrimaryLoginRequired(String primaryLoginRequired) {
		if ( Boolean.parseBoolean(primaryLoginRequired) ) 
			this.primaryLoginRequired = true;
		else 
			this.primaryLoginRequired = false;
	}
	
	public boolean isUsePrimarySecureLogin() {
		return usePrimarySecureLogin;
	}

	public String getUsePrimarySecureLogin() {
		return Boolean.toString(usePrimarySecureLogin);
	}

	public void setUsePrimarySecureLogin(boolean usePrimarySecureLogin) {
		this.usePrimarySecureLogin = usePrimarySecureLogin;
	}
	
	/**
	 * Same parsing rule as setPrimaryLoginRequired(String): only "true", ignoring case, turns
	 * secure login on.
	 */
	public void setUsePrimarySecureLogin(String useSecureLogin) {
		if ( Boolean.parseBoolean(useSecureLogin) ) 
			this.usePrimarySecureLogin = true;
		else 
			this.usePrimarySecureLogin = false;
	}
	
	public boolean isSecondaryLoginRequired() {
		return secondaryLoginRequired;
	}

	public String getSecondaryLoginRequired() {
		return Boolean.toString(secondaryLoginRequired);
	}

	public void setSecondaryLoginRequired(boolean secondaryLoginRequired) {
		this.secondaryLoginRequired = secondaryLoginRequired;
	}
	
	/**
	 * Same parsing rule as the primary version: any text other than "true", ignoring case, clears
	 * the flag.
	 */
	public void setSecondaryLoginRequired(String loginRequired) {
		if ( Boolean.parseBoolean(loginRequired) ) 
			this.secondaryLoginRequired = true;
		else 
			this.secondaryLoginRequired = false;
	}

	public boolean isUseSecondarySecureLogin() {
		return useSecondarySecureLogin;
	}

	public String getUseSecondarySecureLogin() {
		return Boolean.toString(useSecondarySecureLogin);
	}
	
	public void setUseSecondarySecureLogin(boolean useSecondarySecureLogin) {
		this.useSecondarySecureLogin = useSecondarySecureLogin;
	}
	
	/**
	 * Same parsing rule: only "true", ignoring case, sets the flag, and null clears it.
	 */
	public void setUseSecondarySecureLogin(String useSecureLogin) {
		if ( Boolean.parseBoolean(useSecureLogin) ) 
			this.useSecondarySecureLogin = true;
		else 
			this.useSecondarySecureLogin = false;		
	}

	/**
	 * Folds the fields in a fixed order with the multiply-by-31 scheme, using 1231 and 1237 for
	 * true and false as Boolean.hashCode does, and 0 for null references. It uses exactly the
	 * fields that equals compares, so equal objects get equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (primaryLoginRequired ? 1231 : 1237);
		result = prime * result + ((primaryPassword == null) ? 0 : primaryPassword.hashCode());
		result = prime * result + ((primaryServer == null) ? 0 : primaryServer.hashCode());
		result = prime * result + ((primaryUserName == null) ? 0 : primaryUserName.hashCode());
		result = prime * result + ((providerURL == null) ? 0 : providerURL.hashCode());
		result = prime * result + (secondaryLoginRequired ? 1231 : 1237);
		result = prime * result + ((secondaryPassword == null) ? 0 : secondaryPassword.hashCode());
		result = prime * result + ((secondaryServer == null) ? 0 : secondaryServer.hashCode());
		result = prime * result + ((secondaryUserName == null) ? 0 : secondaryUserName.hashCode());
		result = prime * result + (usePrimarySecureLogin ? 1231 : 1237);
		result = prime * result + (useSecondarySecureLogin ? 1231 : 1237);
		return result;
	}

	/**
	 * Compares all eleven fields and treats two nulls as equal. The instanceof test also lets a
	 * subclass instance compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		
		if ( !(obj instanceof LDAPInfoVO) )
			return false;
		LDAPInfoVO other = (LDAPInfoVO) obj;
		
		if ( primaryLoginRequired != other.primaryLoginRequired )
			return false;
		if ( primaryPassword == null ) {
			if ( other.primaryPassword != null )
				return false;
		} else if ( !primaryPassword.equals(other.primaryPassword) )
			return false;
		if ( primaryServer == null ) {
			if ( other.primaryServer != null )
				return false;
		} else if ( !primaryServer.equals(other.primaryServer) )
			return false;
		if ( primaryUserName == null ) {
			if ( other.primaryUserName != null )
				return false;
		} else if ( !primaryUserName.equals(other.primaryUserName) )
			return false;
		if ( providerURL == null ) {
			if ( other.providerURL != null )
				return false;
		} else if ( !providerURL.equals(other.providerURL) )
			return false;
		if ( secondaryLoginRequired != other.secondaryLoginRequired )
			return false;
		if ( secondaryPassword == null ) {
			if ( other.secondaryPassword != null )
				return false;
		} else if ( !secondaryPassword.equals(other.secondaryPassword) )
			return false;
		if ( secondaryServer == null ) {
			if ( other.secondaryServer != null )
				return false;
		} else if ( !secondaryServer.equals(other.secondaryServer) )
			return false;
		if ( secondaryUserName == null ) {
			if ( other.secondaryUserName != null )
				return false;
		} else if ( !secondaryUserName.equals(other.secondaryUserName) )
			return false;
		if ( usePrimarySecureLogin != other.usePrimarySecureLogin )
			return false;
		if ( useSecondarySecureLogin != other.useSecondarySecureLogin )
			return false;
		return true;
	}
	
	/**
	 * Leaves both password fields out of the text; the server keys appear through their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "LDAPInfo [primaryServer=" + primaryServer + ", primaryLoginRequired=" + primaryLoginRequired
	    	     + ", primaryUserName=" + primaryUserName + ", usePrimarySecureLogin=" + usePrimarySecureLogin
		         + ", secondaryServer="	+ secondaryServer + ", secondaryLoginRequired=" + secondaryLoginRequired
		         + ", secondaryUserName=" + secondaryUserName + ", useSecondarySecureLogin=" + useSecondarySecureLogin
		         + ", providerURL=" + providerURL + "]";
	}
	
	/**
	 * validate an object
	 * @throws ValidationException
	 */
	public void validate() throws ValidationException {
		// Collects one message per problem rather than stopping at the first. A primary server
		// with a non-empty name is mandatory, and when its login flag is on, both the primary user
		// name and password must be non-empty. The secondary server is optional: its user name and
		// password are checked only when it has a non-empty name and its login flag is set.
		// Example: with no primary server, and a secondary with a name, login required and a user
		// name but no password, two messages result.
		StringBuffer sb = new StringBuffer();
		// primary, if DS name is present then User Name and Password
		if (getPrimaryServer() != null && !StringUtil.isEmpty(getPrimaryServer().getName())) {
			// The primary login flag only matters once a primary name is present; with the flag
			// off, empty credentials are accepted.
			if ( isPrimaryLoginRequired() ) {
				// if want primary login info then username and password needed
				if ( StringUtil.isEmpty(primaryUserName) ) 
					sb.append(" " + ResourceManager.getString(this, "requiresPrimaryUserName"));	
				if ( StringUtil.isEmpty(primaryPassword) ) 
					sb.append(" " + ResourceManager.getString(this, "requiresPrimaryPassword"));
			}
		}
		else {
			// always need primary dir server name
			sb.append(" " + ResourceManager.getString(this, "requiresPrimaryServer")); 
		}
		// secondary, if DS name is present then if info then must be user name and password
		if ((getSecondaryServer() != null) && 
			(StringUtil.isNotEmpty(getSecondaryServer().getName())) &&
			isSecondaryLoginRequired() ) {
				// if want secondary login info then username and password needed
				if ( StringUtil.isEmpty(secondaryUserName) ) 
					sb.append(" " + ResourceManager.getString(this, "requiresSecondaryUserName"));	 
				if ( StringUtil.isEmpty(secondaryPassword) ) 
					sb.append(" " + ResourceManager.getString(this, "requiresSecondaryPassword"));
		}
        // check
		if (sb.length()> 0) {
			// Every collected message starts with a space. The final text is therefore a space,
			// the missingMandatoryData text, then the messages in check order: primary items
			// first, then secondary user name and password.
			ValidationException exception = new ValidationException(" " + 
				ResourceManager.getString(this, "missingMandatoryData") + sb.toString());
			throw exception;
		}	
	}
	
}
