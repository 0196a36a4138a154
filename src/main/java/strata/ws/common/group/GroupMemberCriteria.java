package strata.ws.common.group;

import java.io.Serializable;

import strata.common.service.sa.SMBGroupAdminDb;
import strata.ws.common.CRPSummary;

public class GroupMemberCriteria implements Serializable {

	private CRPSummary crpSummary;
	private GroupSummary groupSummary;
	private boolean includeImage = false;
	private boolean isEndUser = false;
	private Integer keyType = SMBGroupAdminDb.ALL_KEYS;
	
	/**
	 * @return the includeImage
	 */
	public boolean getIncludeImage() {
		return includeImage;
	}

	/**
	 * @param includeImage
	 *            the includeImage to set
	 */
	public void setIncludeImage(boolean includeImage) {
		this.includeImage = includeImage;
	}

	/**
	 * @return the crpSummary
	 */
	public CRPSummary getCrpSummary() {
		return crpSummary;
	}

	/**
	 * @param crpSummary
	 *            the crpSummary to set
	 */
	public void setCrpSummary(CRPSummary crpSummary) {
		this.crpSummary = crpSummary;
	}

	/**
	 * @return the groupSummary
	 */
	public GroupSummary getGroupSummary() {
		return groupSummary;
	}

	/**
	 * @param groupSummary
	 *            the groupSummary to set
	 */
	public void setGroupSummary(GroupSummary groupSummary) {
		this.groupSummary = groupSummary;
	}

	/**
	 * @return the isEndUser
	 */
	public boolean isEndUser() {
		return isEndUser;
	}

	/**
	 * @param isEndUser the isEndUser to set
	 */
	public void setEndUser(boolean isEndUser) {
		this.isEndUser = isEndUser;
	}

	/**
	 * @return the keyType
	 */
	public Integer getKeyType() {
		return keyType;
	}

	/**
	 * @param keyType the keyType to set
	 */
	public void setKeyType(Integer keyType) {
		this.keyType = keyType;
	}

}
