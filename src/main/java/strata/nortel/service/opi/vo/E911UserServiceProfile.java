/*
 * Pairs a profile name with a SIP URI string, both nullable, set either through the two-arg
 * constructor or through the setters. equals and hashCode cover both strings behind a canEqual
 * check on the other object, matching null to null and hashing null as 43.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class E911UserServiceProfile implements Serializable {
	private String name;
	private String sipURI;

	public E911UserServiceProfile(String name, String sipURI) {
		this.name = name;
		this.sipURI = sipURI;
	}

	public E911UserServiceProfile() {
	}

	public String getName() {
		return this.name;
	}

	public String getSipURI() {
		return this.sipURI;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSipURI(String sipURI) {
		this.sipURI = sipURI;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof E911UserServiceProfile))
			return false;
		E911UserServiceProfile other = (E911UserServiceProfile) o;
		if (!other.canEqual(this))
			return false;
		Object this$name = getName();
		Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name))
			return false;
		Object this$sipURI = getSipURI();
		Object other$sipURI = other.getSipURI();
		// URIs are compared as plain strings, so any difference in case or encoding makes two
		// profiles unequal.
		if (this$sipURI == null ? other$sipURI != null : !this$sipURI.equals(other$sipURI))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof E911UserServiceProfile;
	}

	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $name = getName();
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		Object $sipURI = getSipURI();
		// With both strings null: 59+43 = 102, then 102*59+43 = 6061.
		result = result * PRIME + ($sipURI == null ? 43 : $sipURI.hashCode());
		return result;
	}

	public String toString() {
		return "E911UserServiceProfile(name=" + getName() + ", sipURI=" + getSipURI() + ")";
	}
}
