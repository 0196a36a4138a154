/*
 * Holds the settings for ad hoc conferencing: a display mode, a participant limit kept as text,
 * and three on/off flags. Values come in through either constructor or the setters and are read
 * back through the getters. equals and hashCode both use all five fields, so two instances with
 * the same values behave as one key in a hashed collection. No value is checked, so nulls and any
 * text pass through unchanged.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and serialized
 * forms written before a field change will not read back after it.
 */
public class AdHocConfSystemData implements Serializable {
	
	private String displayMode;
	private boolean entryExitTones;
	/**
	 * Kept as a String, so no numeric or range check happens here, and comparison is by text: "5"
	 * and "05" are unequal.
	 */
	private String maxNumOfParticipants;
	private boolean originatorReleaseEndsConf;
	private boolean sendAccountingInfo;

	public AdHocConfSystemData() {
	}	

	public AdHocConfSystemData(String displayMode, boolean entryExitTones,
			String maxNumOfParticipants, boolean originatorReleaseEndsConf,
			boolean sendAccountingInfo) {
		super();
		this.displayMode = displayMode;
		this.entryExitTones = entryExitTones;
		this.maxNumOfParticipants = maxNumOfParticipants;
		this.originatorReleaseEndsConf = originatorReleaseEndsConf;
		this.sendAccountingInfo = sendAccountingInfo;
	}

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public boolean isEntryExitTones() {
		return entryExitTones;
	}

	public void setEntryExitTones(boolean entryExitTones) {
		this.entryExitTones = entryExitTones;
	}

	public String getMaxNumOfParticipants() {
		return maxNumOfParticipants;
	}

	public void setMaxNumOfParticipants(String maxNumOfParticipants) {
		this.maxNumOfParticipants = maxNumOfParticipants;
	}

	public boolean isOriginatorReleaseEndsConf() {
		return originatorReleaseEndsConf;
	}

	public void setOriginatorReleaseEndsConf(boolean originatorReleaseEndsConf) {
		this.originatorReleaseEndsConf = originatorReleaseEndsConf;
	}

	public boolean isSendAccountingInfo() {
		return sendAccountingInfo;
	}

	public void setSendAccountingInfo(boolean sendAccountingInfo) {
		this.sendAccountingInfo = sendAccountingInfo;
	}
	
	/**
	 * Starts at 1 and, for each field in declaration order, multiplies by 31 and adds that field's
	 * hash. A null string adds 0, true adds 1231 and false adds 1237, which match
	 * Boolean.hashCode. With a null displayMode the first step gives 31*1+0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((displayMode == null) ? 0 : displayMode.hashCode());
		result = prime * result + (entryExitTones ? 1231 : 1237);
		result = prime
				* result
				+ ((maxNumOfParticipants == null) ? 0 : maxNumOfParticipants
						.hashCode());
		result = prime * result + (originatorReleaseEndsConf ? 1231 : 1237);
		result = prime * result + (sendAccountingInfo ? 1231 : 1237);
		return result;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance is never equal to a base
	 * instance. Strings get a null-safe comparison, and two nulls count as equal. The fields are
	 * the same as in hashCode, so equal objects always hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AdHocConfSystemData other = (AdHocConfSystemData) obj;
		if (displayMode == null) {
			if (other.displayMode != null)
				return false;
		} else if (!displayMode.equals(other.displayMode))
			return false;
		if (entryExitTones != other.entryExitTones)
			return false;
		if (maxNumOfParticipants == null) {
			if (other.maxNumOfParticipants != null)
				return false;
		} else if (!maxNumOfParticipants.equals(other.maxNumOfParticipants))
			return false;
		if (originatorReleaseEndsConf != other.originatorReleaseEndsConf)
			return false;
		if (sendAccountingInfo != other.sendAccountingInfo)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "AdHocConfSystemData [displayMode=" + displayMode
				+ ", entryExitTones=" + entryExitTones
				+ ", maxNumOfParticipants=" + maxNumOfParticipants
				+ ", originatorReleaseEndsConf=" + originatorReleaseEndsConf
				+ ", sendAccountingInfo=" + sendAccountingInfo + "]";
	}
	
}
