/*
 * Holds the directory lookup settings: a switch for the local GAB, a switch for an external
 * directory, a response timeout and a row cap for searches. Each value has a typed setter, a
 * String setter and a String getter, so text input can be stored and shown without conversion by
 * the caller. Setters store values unchecked. validate must be called afterwards to check ranges
 * and that at least one source is on, and it reports all failures together in one
 * ValidationException. Defaults are local GAB on, external directory off, timeout 3000 and row cap
 * 1000.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.ValidationException;

/**
 * This class corresponds to the system wide Directory services settings in the
 * Nortel PBX system.
 */
public class DirectoryServicesInfo implements Serializable {
	static final long serialVersionUID = -1548713366078357410L;
	
	/**
	 * Inclusive bounds checked by validate: 0 and 99999 pass, while -1 and 100000 fail.
	 */
	private final static int MIN_RESPONSE_TIMEOUT_VAL = 0;
	private final static int MAX_RESPONSE_TIMEOUT_VAL = 99999;

	// local GAB specific data
	private boolean localGabEnabled = true;

	// external directory specific data
	private boolean extDirEnabled = false;
	/**
	 * These defaults pass validate as they stand; no unit for the timeout is stated in this class.
	 */
	private int respTimeoutVal = 3000;
	private int maxSearchRow = 1000;

	public boolean isLocalGabEnabled() {
		return localGabEnabled;
	}

	public String getLocalGabEnabledString() {
		return Boolean.toString(localGabEnabled);
	}

	public void setLocalGabEnabled(boolean localGabEnabled) {
		this.localGabEnabled = localGabEnabled;
	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case. Null, "yes", "1" or any
	 * other text turn the switch off rather than failing.
	 */
	public void setLocalGabEnabled(String _localGabEnabled) {
		if (Boolean.parseBoolean(_localGabEnabled)) {
			this.localGabEnabled = true;
		}
		else{
			this.localGabEnabled = false;
		}
	}


	public boolean isExtDirEnabled() {
		return extDirEnabled;
	}

	public String getExtDirEnabledString() {
		return Boolean.toString(extDirEnabled);
	}

	public void setExtDirEnabled(boolean extDirEnabled) {
		this.extDirEnabled = extDirEnabled;
	}

	/**
	 * Same parsing as the String setter for the local GAB: anything other than a case-insensitive
	 * "true" disables the external directory.
	 */
	public void setExtDirEnabled(String _extDirEnabled) {
		if (Boolean.parseBoolean(_extDirEnabled)) {
			this.extDirEnabled = true;
		}
		else{
			this.extDirEnabled = false;
		}
	}


	public int getRespTimeoutVal() {
		return respTimeoutVal;
	}

	public String getRespTimeoutValString() {
		return Integer.toString(respTimeoutVal);
	}

	public void setRespTimeoutVal(int respTimeoutVal) {
		this.respTimeoutVal = respTimeoutVal;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, leaving
	 * the old value in place. The range is not checked until validate runs.
	 */
	public void setRespTimeoutVal(String respTimeoutVal) {
		this.respTimeoutVal = Integer.parseInt(respTimeoutVal);
	}


	public int getMaxSearchRow() {
		return maxSearchRow;
	}

	public String getMaxSearchRowString() {
		return Integer.toString(maxSearchRow);
	}

	public void setMaxSearchRow(int maxSearchRow) {
		this.maxSearchRow = maxSearchRow;
	}


	/**
	 * Same parse as the String timeout setter; a number beyond int range such as "3000000000" also
	 * throws.
	 */
	public void setMaxSearchRow(String maxSearchRow) {
		this.maxSearchRow = Integer.parseInt(maxSearchRow);
	}

	/**
	 * Collects one localized message per failed check, each prefixed with a space, and throws only
	 * after all checks have run, so the caller sees every problem at once. It returns normally
	 * when the buffer stays empty. For example, timeout 100000 with both switches off yields the
	 * invalidData text followed by the two matching messages.
	 */
	public void validate() throws ValidationException {

		StringBuffer invalidDataFieldsMessages = new StringBuffer();
		/** 
		 * Validate the respTimeoutVal value;
		 */
		if (this.respTimeoutVal < MIN_RESPONSE_TIMEOUT_VAL || this.respTimeoutVal > MAX_RESPONSE_TIMEOUT_VAL ) {
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "invalidResponseTimeout"));
		}		

		/** 
		 * Validate the maxSearchRow value.
		 */
		if (this.maxSearchRow < 0 || this.maxSearchRow > Integer.MAX_VALUE) {
			// Reached for a negative maxSearchRow; 0 passes.
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "invalidMaxSearchRow"));
		}	

		/** 
		 * Makes sure that either local GAB or external directory is turned on.
		 */ 
		if (!(isLocalGabEnabled() || isExtDirEnabled())) {
			// Reached only when both sources are off; either one alone satisfies this check.
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "invalidAddressbookSetting"));
		}
		if (invalidDataFieldsMessages.length() > 0) {
			ValidationException exception = new ValidationException(" " + ResourceManager.getString(this, "invalidData") + invalidDataFieldsMessages.toString());	
			throw exception;
		}
	}
	
	/**
	 * Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode uses,
	 * and the ints are added directly. The defaults (external off, local on, 1000, 3000) give
	 * 1268, then 40539, then 1257709, then 38991979.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (extDirEnabled ? 1231 : 1237);
		result = prime * result + (localGabEnabled ? 1231 : 1237);
		result = prime * result + maxSearchRow;
		result = prime * result + respTimeoutVal;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DirectoryServicesInfo other = (DirectoryServicesInfo) obj;
		if (extDirEnabled != other.extDirEnabled)
			return false;
		if (localGabEnabled != other.localGabEnabled)
			return false;
		if (maxSearchRow != other.maxSearchRow)
			return false;
		if (respTimeoutVal != other.respTimeoutVal)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DirectoryServicesInfo [localGabEnabled=" + localGabEnabled
				+ ", extDirEnabled=" + extDirEnabled + ", respTimeoutVal="
				+ respTimeoutVal + ", maxSearchRow=" + maxSearchRow + "]";
	}


}
