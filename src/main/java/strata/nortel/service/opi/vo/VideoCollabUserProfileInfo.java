/*
 * Mutable bean with four string settings of a user's video collaboration profile (conference
 * extension number, group, location and proxy), compared and hashed on all four.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Video collaboration settings of a user.
 */
@SuppressWarnings("serial")
public class VideoCollabUserProfileInfo implements Serializable {

	private String confExtnNumber;
	private String group;
	private String location;
	private String proxy;

	public VideoCollabUserProfileInfo() {
	}

	public String getConfExtnNumber() {
		return confExtnNumber;
	}

	public void setConfExtnNumber(String confExtnNumber) {
		this.confExtnNumber = confExtnNumber;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		VideoCollabUserProfileInfo other = (VideoCollabUserProfileInfo) o;
		// Two profiles match only when all four strings match, two nulls counting as a match; a
		// subclass instance never equals one of this class because the classes must be identical.
		return Arrays.deepEquals(new Object[] { confExtnNumber, group, location, proxy }, new Object[] { other.confExtnNumber, other.group, other.location, other.proxy });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { confExtnNumber, group, location, proxy });
	}

	@Override
	public String toString() {
		// Lists all four fields in declaration order.
		return "VideoCollabUserProfileInfo(" + "confExtnNumber=" + confExtnNumber + ", " + "group=" + group + ", " + "location=" + location + ", " + "proxy=" + proxy + ")";
	}
}
