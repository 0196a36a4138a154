/*
 * Holds a profile name and two flags, e911PublicIP and locationConveyance, built either empty or
 * from all three values. equals first runs a canEqual check on the other object, then compares the
 * flags, then the name with null matching null. hashCode mixes the same three values, so the two
 * stay consistent.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class E911ServiceProfile implements Serializable {
	private String name;
	private boolean e911PublicIP;
	private boolean locationConveyance;

	public E911ServiceProfile(String name, boolean e911PublicIP, boolean locationConveyance) {
		this.name = name;
		this.e911PublicIP = e911PublicIP;
		this.locationConveyance = locationConveyance;
	}

	public E911ServiceProfile() {
	}

	public String getName() {
		return this.name;
	}

	public boolean isE911PublicIP() {
		return this.e911PublicIP;
	}

	public boolean isLocationConveyance() {
		return this.locationConveyance;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setE911PublicIP(boolean e911PublicIP) {
		this.e911PublicIP = e911PublicIP;
	}

	public void setLocationConveyance(boolean locationConveyance) {
		this.locationConveyance = locationConveyance;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof E911ServiceProfile))
			return false;
		E911ServiceProfile other = (E911ServiceProfile) o;
		if (!other.canEqual(this))
			return false;
		if (isE911PublicIP() != other.isE911PublicIP())
			return false;
		if (isLocationConveyance() != other.isLocationConveyance())
			return false;
		// Read through the getter, so a subclass that overrides getName changes what is compared.
		Object this$name = getName();
		Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof E911ServiceProfile;
	}

	/**
	 * Uses multiplier 59; booleans add 79 for true and 97 for false, and a null name adds 43. With
	 * both flags false and a null name: 59+97 = 156, then 156*59+97 = 9301, then 9301*59+43 =
	 * 548802.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		result = result * PRIME + (isE911PublicIP() ? 79 : 97);
		result = result * PRIME + (isLocationConveyance() ? 79 : 97);
		Object $name = getName();
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		return result;
	}

	public String toString() {
		return "E911ServiceProfile(name=" + getName() + ", e911PublicIP=" + isE911PublicIP() + ", locationConveyance="
				+ isLocationConveyance() + ")";
	}
}
