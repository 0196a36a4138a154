/*
 * Mutable value object for a hunt group; name and group type are free strings, and the pilot
 * numbers sit in a separate HuntPilotDN. All three fields feed equals and hashCode.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A hunt group of a domain on the A2: its name, group type and pilot DNs.
 */
@SuppressWarnings("serial")
public class HuntGroup implements Serializable {

	private String name;
	private String groupType;
	private HuntPilotDN pilotDN;

	public HuntGroup() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public HuntPilotDN getPilotDN() {
		return pilotDN;
	}

	public void setPilotDN(HuntPilotDN pilotDN) {
		this.pilotDN = pilotDN;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		HuntGroup other = (HuntGroup) o;
		// pilotDN is compared through HuntPilotDN.equals, which checks the number arrays by
		// content, so two groups built from separate but equal arrays are equal.
		return Arrays.deepEquals(new Object[] { name, groupType, pilotDN }, new Object[] { other.name, other.groupType, other.pilotDN });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { name, groupType, pilotDN });
	}

	@Override
	public String toString() {
		return "HuntGroup(" + "name=" + name + ", " + "groupType=" + groupType + ", " + "pilotDN=" + pilotDN + ")";
	}
}
