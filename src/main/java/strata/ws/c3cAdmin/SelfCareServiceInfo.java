/*
 * Serializable holder for a self-care login: an int SID, a user name and password, and SSO UID and
 * role strings. Plain accessors set and read the fields, and toString prints one line per field.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SelfCareServiceInfo implements Serializable {

	private int selfCareServiceSID;
	private String userName;
	private String userPassword;
	private String ssoUid;
	private String ssoRole;
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Self Care Service SID = " + selfCareServiceSID + "\n");
		buf.append("Self Care Service User Name = " + userName + "\n");
		// the password itself is never written out
		buf.append("Self Care Service Password = " + (userPassword != null ? "********" : null) + "\n");
		buf.append("Self Care Service SSO UID = " + ssoUid + "\n");
		buf.append("Self Care Service SSO Role = " + ssoRole + "\n");
	
		return buf.toString();
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPassword() {
		// Returns the stored password as is; only toString masks it.
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public int getSelfCareServiceSID() {
		return selfCareServiceSID;
	}

	public void setSelfCareServiceSID(int selfCareServiceSID) {
		this.selfCareServiceSID = selfCareServiceSID;
	}

	public String getSsoUid() {
		return ssoUid;
	}

	public void setSsoUid(String ssoUid) {
		this.ssoUid = ssoUid;
	}

	public String getSsoRole() {
		return ssoRole;
	}

	public void setSsoRole(String ssoRole) {
		this.ssoRole = ssoRole;
	}
	
	
}
