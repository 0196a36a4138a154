/*
 * Holds a location and its description as two mutable strings. Equality, hashing and the printed
 * form are all built from both fields, so equal contents mean equal objects.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A location of the A2 and its description.
 */
@SuppressWarnings("serial")
public class LocationInfo implements Serializable {

	private String location;
	private String locationDesc;

	public LocationInfo() {
	}

	public LocationInfo(String location, String locationDesc) {
		this.location = location;
		this.locationDesc = locationDesc;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocationDesc() {
		return locationDesc;
	}

	public void setLocationDesc(String locationDesc) {
		this.locationDesc = locationDesc;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// The classes must match exactly, so a subclass instance with the same fields is never
		// equal to this one.
		if (o == null || o.getClass() != getClass())
			return false;
		LocationInfo other = (LocationInfo) o;
		return Arrays.deepEquals(new Object[] { location, locationDesc }, new Object[] { other.location, other.locationDesc });
	}

	@Override
	public int hashCode() {
		// Null fields hash as 0. For example, location "x" with a null description gives
		// 31*(31+120)+0 = 4681.
		return Arrays.deepHashCode(new Object[] { location, locationDesc });
	}

	@Override
	public String toString() {
		return "LocationInfo(" + "location=" + location + ", " + "locationDesc=" + locationDesc + ")";
	}
}
