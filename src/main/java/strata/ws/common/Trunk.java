/*
 * Holds one trunk's settings as public string fields plus an array of NoasDestNo ranges, with
 * get/set pairs, a list view of the ranges, and value-based equals and hashCode. equals and
 * hashCode read the same nine fields and compare the array element by element, so trunks with
 * equal values behave as one key in a HashMap or HashSet. destNoList plays no part in either
 * method.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Trunk implements Serializable {

	// Core Member Variables
	public String trkOSSID;
	public String friendlyName;
	public String regMode;
	public String serviceStatus;
	public String grpPriority;
	public String presentationNumSrc;
	public String presentationNumDefault;
	public String presentationNumScrnList;
	/**
	 * getDestNoList reads this array's length, so it must be non-null before that call. In equals
	 * and hashCode a null array matches only another null array and hashes to 0.
	 */
	public NoasDestNo[] noasDestNbrRanges;

	/**
	 * Set only by getDestNoList, which replaces it on each call. It is left out of equals and
	 * hashCode, so it never affects equality.
	 */
	@SuppressWarnings("unused")
	public ArrayList<NoasDestNo> destNoList;

	/**
	 * Builds a fresh ArrayList from noasDestNbrRanges in array order on every call, stores it in
	 * destNoList and returns it. Changes to the returned list leave the array as it was, and an
	 * empty array gives an empty list.
	 */
	@SuppressWarnings("unused")
	public ArrayList<NoasDestNo> getDestNoList() {
		destNoList = new ArrayList<NoasDestNo>();
		for (int i = 0; i < noasDestNbrRanges.length; i++) {
			NoasDestNo n = noasDestNbrRanges[i];
			destNoList.add(n);
		}
		return destNoList;
	}

	/**
	 * @return the trkOSSID
	 */
	public String getTrkOSSID() {
		return trkOSSID;
	}

	/**
	 * @param trkOSSID
	 *            the trkOSSID to set
	 */
	public void setTrkOSSID(String trkOSSID) {
		this.trkOSSID = trkOSSID;
	}

	/**
	 * @return the friendlyName
	 */
	public String getFriendlyName() {
		return friendlyName;
	}

	/**
	 * @param friendlyName
	 *            the friendlyName to set
	 */
	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	/**
	 * @return the regMode
	 */
	public String getRegMode() {
		return regMode;
	}

	/**
	 * @param regMode
	 *            the regMode to set
	 */
	public void setRegMode(String regMode) {
		this.regMode = regMode;
	}

	/**
	 * @return the serviceStatus
	 */
	public String getServiceStatus() {
		return serviceStatus;
	}

	/**
	 * @param serviceStatus
	 *            the serviceStatus to set
	 */
	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	/**
	 * @return the grpPriority
	 */
	public String getGrpPriority() {
		return grpPriority;
	}

	/**
	 * @param grpPriority
	 *            the grpPriority to set
	 */
	public void setGrpPriority(String grpPriority) {
		this.grpPriority = grpPriority;
	}

	/**
	 * @return the presentationNumSrc
	 */
	public String getPresentationNumSrc() {
		return presentationNumSrc;
	}

	/**
	 * @param presentationNumSrc
	 *            the presentationNumSrc to set
	 */
	public void setPresentationNumSrc(String presentationNumSrc) {
		this.presentationNumSrc = presentationNumSrc;
	}

	/**
	 * @return the presentationNumDefault
	 */
	public String getPresentationNumDefault() {
		return presentationNumDefault;
	}

	/**
	 * @param presentationNumDefault
	 *            the presentationNumDefault to set
	 */
	public void setPresentationNumDefault(String presentationNumDefault) {
		this.presentationNumDefault = presentationNumDefault;
	}

	/**
	 * @return the presentationNumScrnList
	 */
	public String getPresentationNumScrnList() {
		return presentationNumScrnList;
	}

	/**
	 * @param presentationNumScrnList
	 *            the presentationNumScrnList to set
	 */
	public void setPresentationNumScrnList(String presentationNumScrnList) {
		this.presentationNumScrnList = presentationNumScrnList;
	}

	/**
	 * @return the noasDestNbrRanges
	 */
	public NoasDestNo[] getNoasDestNbrRanges() {
		return noasDestNbrRanges;
	}

	/**
	 * @param noasDestNbrRanges
	 *            the noasDestNbrRanges to set
	 */
	public void setNoasDestNbrRanges(NoasDestNo[] noasDestNbrRanges) {
		// Keeps the caller's array reference, so later writes to its elements change what equals
		// and hashCode return for this trunk.
		this.noasDestNbrRanges = noasDestNbrRanges;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Folds each field in alphabetical order as result = 31 * result + fieldHash, with 0 for a
		// null field. With every field null the nine steps give 31 to the ninth, which wraps in
		// int arithmetic to -196513505.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((friendlyName == null) ? 0 : friendlyName.hashCode());
		result = prime * result + ((grpPriority == null) ? 0 : grpPriority.hashCode());
		// Arrays.hashCode combines element hashes in order, so the same ranges in another order
		// hash differently, consistent with Arrays.equals below.
		result = prime * result + Arrays.hashCode(noasDestNbrRanges);
		result = prime * result + ((presentationNumDefault == null) ? 0 : presentationNumDefault.hashCode());
		result = prime * result + ((presentationNumScrnList == null) ? 0 : presentationNumScrnList.hashCode());
		result = prime * result + ((presentationNumSrc == null) ? 0 : presentationNumSrc.hashCode());
		result = prime * result + ((regMode == null) ? 0 : regMode.hashCode());
		result = prime * result + ((serviceStatus == null) ? 0 : serviceStatus.hashCode());
		result = prime * result + ((trkOSSID == null) ? 0 : trkOSSID.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// A new field needs both a check here and a term in hashCode, or equal trunks could hash
		// differently.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Trunk other = (Trunk) obj;
		if (friendlyName == null) {
			if (other.friendlyName != null)
				return false;
		} else if (!friendlyName.equals(other.friendlyName))
			return false;
		if (grpPriority == null) {
			if (other.grpPriority != null)
				return false;
		} else if (!grpPriority.equals(other.grpPriority))
			return false;
		// Needs equal lengths and each pair of elements equal by NoasDestNo.equals, with null
		// slots matching only null slots.
		if (!Arrays.equals(noasDestNbrRanges, other.noasDestNbrRanges))
			return false;
		if (presentationNumDefault == null) {
			if (other.presentationNumDefault != null)
				return false;
		} else if (!presentationNumDefault.equals(other.presentationNumDefault))
			return false;
		if (presentationNumScrnList == null) {
			if (other.presentationNumScrnList != null)
				return false;
		} else if (!presentationNumScrnList.equals(other.presentationNumScrnList))
			return false;
		if (presentationNumSrc == null) {
			if (other.presentationNumSrc != null)
				return false;
		} else if (!presentationNumSrc.equals(other.presentationNumSrc))
			return false;
		if (regMode == null) {
			if (other.regMode != null)
				return false;
		} else if (!regMode.equals(other.regMode))
			return false;
		if (serviceStatus == null) {
			if (other.serviceStatus != null)
				return false;
		} else if (!serviceStatus.equals(other.serviceStatus))
			return false;
		if (trkOSSID == null) {
			if (other.trkOSSID != null)
				return false;
		} else if (!trkOSSID.equals(other.trkOSSID))
			return false;
		return true;
	} // EOMethod equals()

}
