/*
 * Carries ten string fields as a serializable bean: a destination number and its identifier, a
 * start and end number, and three flag-and-number pairs. The fields are public and also reachable
 * through getters and setters. Its equals and hashCode both read all ten fields. Two instances
 * with the same values, including nulls in the same places, therefore count as equal and hash the
 * same, which lets them serve as HashMap keys or HashSet members. Changing a field after an
 * instance is stored in such a collection changes its hash and can hide it from lookups.
 */
package strata.ws.common;

import java.io.Serializable;

public class NoasDestNo implements Serializable
{
	public String destNumOSSID ;
	public String destNumber ;
	public String startDestNumber;
	public String endDestNumber;
	public String cfuFlag;
	public String cfuDestNum;
	public String cfbFlag;
	public String cfbDestNum;
	public String cfurFlag;
	public String cfurDestNum;

	public String getDestNumOSSID()
	{
		return destNumOSSID;
	}

	public void setDestNumOSSID(String destNumOSSID)
	{
		this.destNumOSSID = destNumOSSID;
	}
	


	  public String getDestNumber()
	  {
		  return destNumber;
	  }

	  public void setDestNumber(String destNumber)
	  {
		this.destNumber = destNumber;
	  }

	
	public String getStartDestNumber()
	{
		return startDestNumber;
	}
	public void setStartDestNumber(String startDestNumber)
	{
		this.startDestNumber = startDestNumber;
	}
	public String getEndDestNumber()
	{
		return endDestNumber;
	}
	public void setEndDestNumber(String endDestNumber)
	{
		this.endDestNumber = endDestNumber;
	}
	
	public String getCfuFlag() {
		return cfuFlag;
	}
	public void setCfuFlag(String cfuFlag) {
		this.cfuFlag = cfuFlag;
	}
	
	public String getCfuDestNum() {
		return cfuDestNum;
	}
	public void setCfuDestNum(String cfuDestNum) {
		this.cfuDestNum = cfuDestNum;
	}
	public String getCfbFlag() {
		return cfbFlag;
	}
	public void setCfbFlag(String cfbFlag) {
		this.cfbFlag = cfbFlag;
	}
	
	public String getCfbDestNum() {
		return cfbDestNum;
	}
	public void setCfbDestNum(String cfbDestNum) {
		this.cfbDestNum = cfbDestNum;
	}
	public String getCfurFlag() {
		return cfurFlag;
	}
	public void setCfurFlag(String cfurFlag) {
		this.cfurFlag = cfurFlag;
	}
	
	public String getCfurDestNum() {
		return cfurDestNum;
	}
	public void setCfurDestNum(String cfurDestNum) {
		this.cfurDestNum = cfurDestNum;
	}
	/**
	 * Folds each field into the result in a fixed order with multiplier 31, and a null field adds
	 * 0. For example, with cfbDestNum null the first step gives 31 * 1 + 0 = 31. The int
	 * arithmetic wraps silently on overflow.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cfbDestNum == null) ? 0 : cfbDestNum.hashCode());
		result = prime * result + ((cfbFlag == null) ? 0 : cfbFlag.hashCode());
		result = prime * result + ((cfuDestNum == null) ? 0 : cfuDestNum.hashCode());
		result = prime * result + ((cfuFlag == null) ? 0 : cfuFlag.hashCode());
		result = prime * result + ((cfurDestNum == null) ? 0 : cfurDestNum.hashCode());
		result = prime * result + ((cfurFlag == null) ? 0 : cfurFlag.hashCode());
		result = prime * result + ((destNumOSSID == null) ? 0 : destNumOSSID.hashCode());
		result = prime * result + ((destNumber == null) ? 0 : destNumber.hashCode());
		result = prime * result + ((endDestNumber == null) ? 0 : endDestNumber.hashCode());
		result = prime * result + ((startDestNumber == null) ? 0 : startDestNumber.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing runtime classes rather than using instanceof means an instance of a subclass
		// never equals a plain NoasDestNo, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		NoasDestNo other = (NoasDestNo) obj;
		// Each field follows the same pattern: two nulls count as a match, one null against a set
		// value is a mismatch, and otherwise String.equals decides. The first mismatch returns
		// false.
		if (cfbDestNum == null) {
			if (other.cfbDestNum != null)
				return false;
		} else if (!cfbDestNum.equals(other.cfbDestNum))
			return false;
		if (cfbFlag == null) {
			if (other.cfbFlag != null)
				return false;
		} else if (!cfbFlag.equals(other.cfbFlag))
			return false;
		if (cfuDestNum == null) {
			if (other.cfuDestNum != null)
				return false;
		} else if (!cfuDestNum.equals(other.cfuDestNum))
			return false;
		if (cfuFlag == null) {
			if (other.cfuFlag != null)
				return false;
		} else if (!cfuFlag.equals(other.cfuFlag))
			return false;
		if (cfurDestNum == null) {
			if (other.cfurDestNum != null)
				return false;
		} else if (!cfurDestNum.equals(other.cfurDestNum))
			return false;
		if (cfurFlag == null) {
			if (other.cfurFlag != null)
				return false;
		} else if (!cfurFlag.equals(other.cfurFlag))
			return false;
		if (destNumOSSID == null) {
			if (other.destNumOSSID != null)
				return false;
		} else if (!destNumOSSID.equals(other.destNumOSSID))
			return false;
		if (destNumber == null) {
			if (other.destNumber != null)
				return false;
		} else if (!destNumber.equals(other.destNumber))
			return false;
		if (endDestNumber == null) {
			if (other.endDestNumber != null)
				return false;
		} else if (!endDestNumber.equals(other.endDestNumber))
			return false;
		if (startDestNumber == null) {
			if (other.startDestNumber != null)
				return false;
		} else if (!startDestNumber.equals(other.startDestNumber))
			return false;
		// Reached only when all ten fields matched.
		return true;
	}
	
}
