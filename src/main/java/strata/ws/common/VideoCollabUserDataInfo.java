/*
 * Holds three values as a serializable object: an array of access-number strings, an extension
 * string and a room URL string. It adds get/set pairs, toString, equals and hashCode. All three
 * methods read the same three fields and treat the array by its contents.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.Arrays;

public class VideoCollabUserDataInfo implements Serializable{
	/**
	 * A fixed stream identifier, so serialized forms stay readable by other builds as long as this
	 * value is kept.
	 */
	static final long serialVersionUID = 7673838161479955669L;

	// Private Instance Variables 
	private String[] confAccessNumbers;
	private String confExtnNumber;
	private String roomUrl;

	/**
	 * @return the confAccessNumbers
	 */
	public String[] getConfAccessNumbers() {
		return confAccessNumbers;
	}

	/**
	 * @param confAccessNumbers the confAccessNumbers to set
	 */
	public void setConfAccessNumbers(String[] confAccessNumbers) {
		// Keeps the caller's array, not a copy, so later edits to it change equals, hashCode and
		// toString.
		this.confAccessNumbers = confAccessNumbers;
	}

	/**
	 * @return the confExtnNumber
	 */
	public String getConfExtnNumber() {
		return confExtnNumber;
	}

	/**
	 * @param confExtnNumber the confExtnNumber to set
	 */
	public void setConfExtnNumber(String confExtnNumber) {
		this.confExtnNumber = confExtnNumber;
	}

	/**
	 * @return the roomUrl
	 */
	public String getRoomUrl() {
		return roomUrl;
	}

	/**
	 * @param roomUrl the roomUrl to set
	 */
	public void setRoomUrl(String roomUrl) {
		this.roomUrl = roomUrl;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Arrays.toString prints the contents, for example [a, b], and prints null when the array
		// is null.
		return "VideoCollabUserDataInfo [confAccessNumbers="
				+ Arrays.toString(confAccessNumbers) + ", confExtnNumber="
				+ confExtnNumber + ", roomUrl=" + roomUrl + "]";
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With every field null the three steps give 31 cubed, 29791.
		result = prime * result + Arrays.hashCode(confAccessNumbers);
		result = prime * result
				+ ((confExtnNumber == null) ? 0 : confExtnNumber.hashCode());
		result = prime * result + ((roomUrl == null) ? 0 : roomUrl.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VideoCollabUserDataInfo other = (VideoCollabUserDataInfo) obj;
		if (!Arrays.equals(confAccessNumbers, other.confAccessNumbers))
			return false;
		if (confExtnNumber == null) {
			if (other.confExtnNumber != null)
				return false;
		} else if (!confExtnNumber.equals(other.confExtnNumber))
			return false;
		if (roomUrl == null) {
			if (other.roomUrl != null)
				return false;
		} else if (!roomUrl.equals(other.roomUrl))
			return false;
		return true;
	}
	
}
