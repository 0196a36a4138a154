/*
 * Holds a domain's web collaboration settings and checks that the connection fields are filled
 * before use. validate reports one message code when the server address, collaboration address,
 * admin name or admin password is empty, and leaves the prefix and proxy list optional. Equality
 * and hash cover all six fields, and the text form masks the admin password.
 */
package strata.nortel.service.opi.vo;

import strata.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Web collaboration settings of a domain: the collaboration server, its administrator, the conference extension prefix and the collaboration proxies.
 */
@SuppressWarnings("serial")
public class WebCollaborationData implements Serializable {

	private String serverUrl;
	private String collabUrl;
	private String adminName;
	private String adminPassword;
	private String conferenceExtnPrefix;
	/**
	 * Stored as given without copying; deepEquals compares the names element by element.
	 */
	private String[] collaborationProxyNames;

	public WebCollaborationData() {
	}

	/**
	 * Stores every argument as given, including the reference to the proxy name array.
	 */
	public WebCollaborationData(String serverUrl, String collabUrl, String adminName, String adminPassword, String conferenceExtnPrefix, String[] collaborationProxyNames) {
		this.serverUrl = serverUrl;
		this.collabUrl = collabUrl;
		this.adminName = adminName;
		this.adminPassword = adminPassword;
		this.conferenceExtnPrefix = conferenceExtnPrefix;
		this.collaborationProxyNames = collaborationProxyNames;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getCollabUrl() {
		return collabUrl;
	}

	public void setCollabUrl(String collabUrl) {
		this.collabUrl = collabUrl;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public String getConferenceExtnPrefix() {
		return conferenceExtnPrefix;
	}

	public void setConferenceExtnPrefix(String conferenceExtnPrefix) {
		this.conferenceExtnPrefix = conferenceExtnPrefix;
	}

	public String[] getCollaborationProxyNames() {
		return collaborationProxyNames;
	}

	public void setCollaborationProxyNames(String[] collaborationProxyNames) {
		this.collaborationProxyNames = collaborationProxyNames;
	}

	/**
	 * The message code of the missing required data, or an empty string when the data is
	 * complete.
	 */
	public String validate() {
		// All four checks return the same code, and the first empty field ends the checking; the
		// conference prefix and the proxy names may be empty.
		if (StringUtil.isEmpty(serverUrl) || StringUtil.isEmpty(collabUrl) || StringUtil.isEmpty(adminName)
				|| StringUtil.isEmpty(adminPassword)) {
			return "WS_MISSING_REQUIRED_PARM";
		}
		return "";
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		WebCollaborationData other = (WebCollaborationData) o;
		// adminPassword takes part in equality, so two settings differing only in password are
		// unequal.
		return Arrays.deepEquals(new Object[] { serverUrl, collabUrl, adminName, adminPassword, conferenceExtnPrefix, collaborationProxyNames }, new Object[] { other.serverUrl, other.collabUrl, other.adminName, other.adminPassword, other.conferenceExtnPrefix, other.collaborationProxyNames });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { serverUrl, collabUrl, adminName, adminPassword, conferenceExtnPrefix, collaborationProxyNames });
	}

	@Override
	public String toString() {
		// The admin password prints as four asterisks when set and as null when not; proxy names
		// print element by element.
		return "WebCollaborationData(" + "serverUrl=" + serverUrl + ", " + "collabUrl=" + collabUrl + ", " + "adminName=" + adminName + ", " + "adminPassword=" + (adminPassword == null ? null : "****") + ", " + "conferenceExtnPrefix=" + conferenceExtnPrefix + ", " + "collaborationProxyNames=" + Arrays.toString(collaborationProxyNames) + ")";
	}
}
