/*
 * Holds the settings for a video collaboration domain as a serializable value object: server and
 * collaboration URLs, an admin name and password, a conference extension prefix, gateway access
 * numbers and collaboration proxy names. Values arrive through setters and are read back through
 * getters. validate() checks the fields together and throws one ValidationException whose text
 * joins the localized messages it looks up through ResourceManager. equals and hashCode cover all
 * seven fields and compare the two arrays element by element, so two instances with the same
 * contents are equal and hash alike.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class VideoCollabDomainDataInfo  implements Serializable {

	
	/**
	 * Fixes the identity of the serialized form; changing it makes data written with the old value
	 * fail to deserialize into this class.
	 */
	static final long serialVersionUID = 6771174449378310821L;
	
	private String[] collaborationProxyNames;
	/**
	 * @return the collaborationProxyNames
	 */
	public String[] getCollaborationProxyNames() {
		return collaborationProxyNames;
	}

	/**
	 * @param collaborationProxyNames the collaborationProxyNames to set
	 */
	public void setCollaborationProxyNames(String[] collaborationProxyNames) {
		// The caller's array itself is kept, so later changes to its elements change the results
		// of equals, hashCode and validate.
		this.collaborationProxyNames = collaborationProxyNames;
	}

	/**
	 * validate() skips blank entries; every other entry must be digits with an optional leading
	 * plus sign.
	 */
	private String[] gatewayAccessNumbersArr;

	/**
	 * Optional; when it is set, validate() requires it to be all digits.
	 */
	private String conferenceExtnPrefix;

	private String collabUrl;

	private String adminPassword;

	private String adminName;

	private String serverUrlPrefix;

	@Override
	public String toString() {
		// A set password prints as "****" and an unset one as null, so the output shows whether it
		// is present without showing its value; both arrays print element by element.
		return "VideoCollabDomainDataInfo [gatewayAccessNumbersArr="
				+ Arrays.toString(gatewayAccessNumbersArr) + ", conferenceExtnPrefix="
				+ conferenceExtnPrefix + ", collabUrl=" + collabUrl
				+ ", adminPassword=" + (adminPassword == null ? null : "****") + ", adminName="
				+ adminName + ", serverUrlPrefix=" + serverUrlPrefix
				+ ",collaborationProxyNames=" +  Arrays.toString(collaborationProxyNames)+ "]";
	}

	@Override
	public boolean equals(Object obj) {
		  if (this == obj)
	            return true;
	        if (obj == null)
	            return false;
	        // Requires the exact same class rather than instanceof, so a subclass instance never
	        // equals an instance of this class.
	        if (getClass() != obj.getClass())
	            return false;
	        VideoCollabDomainDataInfo other = (VideoCollabDomainDataInfo) obj;
	        
         if (adminName == null) {
             if (other.adminName != null)
                 return false;
         } else if (!adminName.equals(other.adminName))
             return false;
         if (adminPassword == null) {
             if (other.adminPassword != null)
                 return false;
         } else if (!adminPassword.equals(other.adminPassword))
             return false;
         if (collabUrl == null) {
             if (other.collabUrl != null)
                 return false;
         } else if (!collabUrl.equals(other.collabUrl))
             return false;
         if (conferenceExtnPrefix == null) {
             if (other.conferenceExtnPrefix != null)
                 return false;
         } else if (!conferenceExtnPrefix.equals(other.conferenceExtnPrefix))
             return false;
         // Arrays.equals compares the elements in order with equals, so two distinct arrays that
         // hold the same strings count as equal.
         if (gatewayAccessNumbersArr == null) {     	
             if (other.gatewayAccessNumbersArr != null)
                 return false;
         }else if (!Arrays.equals(gatewayAccessNumbersArr, other.gatewayAccessNumbersArr))
             return false;
         if (serverUrlPrefix == null) {
             if (other.serverUrlPrefix != null)
                 return false;
         } else if (!serverUrlPrefix.equals(other.serverUrlPrefix))
             return false;
         if (collaborationProxyNames == null) {          
             if (other.collaborationProxyNames != null)
                 return false;
         } else if (!Arrays.equals(collaborationProxyNames, other.collaborationProxyNames))
             return false;
         
         return true;
	}

	public String getAdminName() {
		return adminName;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public String getCollabUrl() {
		return collabUrl;
	}

	public String getConferenceExtnPrefix() {
		return conferenceExtnPrefix;
	}

	public String[] getGatewayAccessNumbersArr() {
		return gatewayAccessNumbersArr;
	}

	public String getServerUrlPrefix() {
		return serverUrlPrefix;
	}

	@Override
	public int hashCode() {
		// Combines the same seven fields as equals with the usual multiplier of 31 and 0 for each
		// null, so equal objects always hash alike; int overflow simply wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((adminName == null) ? 0 : adminName.hashCode());
		result = prime * result + ((adminPassword == null) ? 0 : adminPassword.hashCode());
		result = prime * result + ((collabUrl == null) ? 0 : collabUrl.hashCode());
		result = prime * result + ((conferenceExtnPrefix == null) ? 0 : conferenceExtnPrefix.hashCode());
		result = prime * result + ((gatewayAccessNumbersArr == null) ? 0 : Arrays.hashCode(gatewayAccessNumbersArr));
		result = prime * result + ((serverUrlPrefix == null) ? 0 : serverUrlPrefix.hashCode());
		result = prime * result + ((collaborationProxyNames == null) ? 0 : Arrays.hashCode(collaborationProxyNames));
		return result;
	}


	public void setAdminName(String _adminName) {
		adminName = _adminName;
	}


	public void setAdminPassword(String _adminPassword) {
		adminPassword = _adminPassword;
	}


	public void setCollabUrl(String _collabUrl) {
		collabUrl = _collabUrl;
	}


	public void setConferenceExtnPrefix(String _conferenceExtnPrefix) {
		conferenceExtnPrefix = _conferenceExtnPrefix;
	}


	public void setGatewayAccessNumbersArr(String[] _gatewayAccessNumbersArr) {
		gatewayAccessNumbersArr = _gatewayAccessNumbersArr;
	}


	public void setServerUrlPrefix(String _serverUrl) {
		serverUrlPrefix = _serverUrl;
	}

	
	

	public void validate() throws ValidationException{
		// Each failed check adds one message here, and all but the proxy-name message end with a
		// newline; the throw comes only at the end, so the caller sees every problem at once.
		StringBuffer invalidDataFieldsMessages = new StringBuffer();
		
		if(StringUtil.isEmpty(serverUrlPrefix)){
			String emptyServerURLmsg = ResourceManager.getString(this, "emptyServerURL");
			// If the message lookup yields an empty string, this problem adds nothing to the
			// buffer, and when no other problem is found validate() returns normally.
			if ( StringUtil.isNotEmpty(emptyServerURLmsg) ) {
				invalidDataFieldsMessages.append(emptyServerURLmsg+"\n");
				
			}
		}
		
		if(StringUtil.isEmpty(collabUrl)){
			String emptyCollabURLmsg = ResourceManager.getString(this, "emptyCollabURL");
			if ( StringUtil.isNotEmpty(emptyCollabURLmsg) ) {				
				invalidDataFieldsMessages.append(emptyCollabURLmsg+"\n");
			}	
		}
		
		if(StringUtil.isEmpty(adminName)){
			String emptyAdminIDmsg = ResourceManager.getString(this, "emptyAdminID");
			if ( StringUtil.isNotEmpty(emptyAdminIDmsg) ) {				
				invalidDataFieldsMessages.append(emptyAdminIDmsg+"\n");
			}	
		}
		
		if(StringUtil.isEmpty(adminPassword)){
			String emptyPasswordMsg = ResourceManager.getString(this, "emptyPassword");
			if ( StringUtil.isNotEmpty(emptyPasswordMsg) ) {				
				invalidDataFieldsMessages.append(emptyPasswordMsg+"\n");
			}	
		}
		
		// An empty prefix passes; otherwise the whole string must be digits, so "800" passes while
		// "8a0" and "+800" fail.
		if(!StringUtil.isEmpty(conferenceExtnPrefix) && !conferenceExtnPrefix.matches("\\d+")){
			String alphanumericConfExtnMsg = ResourceManager.getString(this, "alphanumericConfExtn");
			if ( StringUtil.isNotEmpty(alphanumericConfExtnMsg) ) {				
				invalidDataFieldsMessages.append(alphanumericConfExtnMsg+"\n");
			}
		}
		
		// Invalid entries are joined with commas and appended after the message. For {"+15550100",
		// "555-0101", "", "x9"} the first entry matches, the blank one is skipped, and the list
		// becomes "555-0101,x9".
		if(gatewayAccessNumbersArr!=null && gatewayAccessNumbersArr.length > 0){
			String inValidGwAccNumbers ="";
			for(int i=0; i<gatewayAccessNumbersArr.length; i++){
				if(!StringUtil.isEmpty(gatewayAccessNumbersArr[i]) && !gatewayAccessNumbersArr[i].matches("\\+?\\d+")){
					if(inValidGwAccNumbers!="")
						inValidGwAccNumbers=inValidGwAccNumbers+",";
					
					inValidGwAccNumbers=inValidGwAccNumbers+gatewayAccessNumbersArr[i];
				}
			}
			
			if(inValidGwAccNumbers!=""){
				String invalidInvalidGatewayAccessNumbersMsg = ResourceManager.getString(this, "invalidInvalidGatewayAccessNumbers");
				if ( StringUtil.isNotEmpty(invalidInvalidGatewayAccessNumbersMsg) ) {				
					invalidDataFieldsMessages.append(invalidInvalidGatewayAccessNumbersMsg+inValidGwAccNumbers+"\n");
				}				
			}
		}
		
		if(collaborationProxyNames!=null && collaborationProxyNames.length>0 ){
			for(int i=0;i<collaborationProxyNames.length;i++){
				// Appends the blankProxyName message once for each blank entry with no newline, so
				// two blank entries repeat the message back to back.
				if(StringUtil.isEmpty(collaborationProxyNames[i]))invalidDataFieldsMessages.append(ResourceManager.getString(this, "blankProxyName"));
			}
		}
		
		if(invalidDataFieldsMessages.length() > 0)
		{
			// The joined messages are prefixed with a single space.
			ValidationException exception = new ValidationException(" "+invalidDataFieldsMessages.toString());		
			throw exception;
		}
	}
}
