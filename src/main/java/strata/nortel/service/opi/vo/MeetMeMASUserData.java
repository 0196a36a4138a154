/*
 * Describes one user's conference on the media application server with four strings: conference
 * name, user name, domain name and access code. There is only a no-argument constructor, so
 * instances are filled through setters. Instances compare and hash by all four values.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A MeetMe conference of a user on the media application server.
 */
@SuppressWarnings("serial")
public class MeetMeMASUserData implements Serializable {

	private String name;
	private String userName;
	private String domainName;
	private String accessCode;

	public MeetMeMASUserData() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		MeetMeMASUserData other = (MeetMeMASUserData) o;
		// All four fields must match, so two entries for the same conference that differ only in
		// access code are unequal.
		return Arrays.deepEquals(new Object[] { name, userName, domainName, accessCode }, new Object[] { other.name, other.userName, other.domainName, other.accessCode });
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields, in the same order, as equals.
		return Arrays.deepHashCode(new Object[] { name, userName, domainName, accessCode });
	}

	@Override
	public String toString() {
		return "MeetMeMASUserData(" + "name=" + name + ", " + "userName=" + userName + ", " + "domainName=" + domainName + ", " + "accessCode=" + accessCode + ")";
	}
}
