/*
 * Describes a trunk group: customer and group identifiers, a display name and an array of Trunk
 * objects, with a list view and value-based equals and hashCode. Group equality compares trunksArr
 * element by element through Trunk.equals. Two groups therefore match only when the same trunks
 * appear in the same order.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class TrunkGroup implements Serializable {

	// Core Member Variables
	public String customerOSSID;
	public String trunkGroupOSSID;
	public String trunkGroupFriendlyName;
	/**
	 * getTrunkList reads this array's length, so it must be set before that call.
	 */
	public Trunk[] trunksArr;
	@SuppressWarnings("unused")
	public ArrayList<Trunk> trunkList;

	/**
	 * Rebuilds trunkList from trunksArr on every call and returns a new list in array order whose
	 * changes do not reach the array. trunkList itself is left out of equals and hashCode.
	 */
	@SuppressWarnings("unused")
	public ArrayList<Trunk> getTrunkList() {
		trunkList = new ArrayList<Trunk>();
		for (int i = 0; i < trunksArr.length; i++) {
			Trunk t = trunksArr[i];
			trunkList.add(t);
		}
		return trunkList;
	}

	/**
	 * @return the customerOSSID
	 */
	public String getCustomerOSSID() {
		return customerOSSID;
	}

	/**
	 * @param customerOSSID
	 *            the customerOSSID to set
	 */
	public void setCustomerOSSID(String customerOSSID) {
		this.customerOSSID = customerOSSID;
	}

	/**
	 * @return the trunkGroupOSSID
	 */
	public String getTrunkGroupOSSID() {
		return trunkGroupOSSID;
	}

	/**
	 * @param trunkGroupOSSID
	 *            the trunkGroupOSSID to set
	 */
	public void setTrunkGroupOSSID(String trunkGroupOSSID) {
		this.trunkGroupOSSID = trunkGroupOSSID;
	}

	/**
	 * @return the trunkGroupFriendlyName
	 */
	public String getTrunkGroupFriendlyName() {
		return trunkGroupFriendlyName;
	}

	/**
	 * @param trunkGroupFriendlyName
	 *            the trunkGroupFriendlyName to set
	 */
	public void setTrunkGroupFriendlyName(String trunkGroupFriendlyName) {
		this.trunkGroupFriendlyName = trunkGroupFriendlyName;
	}

	/**
	 * @return the trunksArr
	 */
	public Trunk[] getTrunksArr() {
		return trunksArr;
	}

	/**
	 * @param trunksArr
	 *            the trunksArr to set
	 */
	public void setTrunksArr(Trunk[] trunksArr) {
		this.trunksArr = trunksArr;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// With all four fields null each step adds 0, so the result is 31 to the fourth, 923521.
		// The same trunks in a different order give a different array hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((customerOSSID == null) ? 0 : customerOSSID.hashCode());
		result = prime * result + ((trunkGroupFriendlyName == null) ? 0 : trunkGroupFriendlyName.hashCode());
		result = prime * result + ((trunkGroupOSSID == null) ? 0 : trunkGroupOSSID.hashCode());
		result = prime * result + Arrays.hashCode(trunksArr);
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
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
		TrunkGroup other = (TrunkGroup) obj;
		if (customerOSSID == null) {
			if (other.customerOSSID != null)
				return false;
		} else if (!customerOSSID.equals(other.customerOSSID))
			return false;
		if (trunkGroupFriendlyName == null) {
			if (other.trunkGroupFriendlyName != null)
				return false;
		} else if (!trunkGroupFriendlyName.equals(other.trunkGroupFriendlyName))
			return false;
		if (trunkGroupOSSID == null) {
			if (other.trunkGroupOSSID != null)
				return false;
		} else if (!trunkGroupOSSID.equals(other.trunkGroupOSSID))
			return false;
		// Each element pair is compared with Trunk.equals, and a null slot matches only a null
		// slot.
		if (!Arrays.equals(trunksArr, other.trunksArr))
			return false;
		return true;
	}

}
