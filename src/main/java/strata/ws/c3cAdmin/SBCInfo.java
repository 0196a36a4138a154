/*
 * Serializable root of the SBC data tree. It holds a key, ID, name, type, release, description and
 * notes for one SBC, an array of NameValuePair extra attributes, and an array of SBCRealmInfo,
 * each of which holds endpoints and their ports. Arrays are stored and returned by reference, so a
 * caller that edits a returned array edits this object's contents. The class does no checks, and
 * every field starts null after the no-argument constructor.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SBCInfo implements Serializable {
	
	/**
	 * Integer, so the key can be null until a caller sets it, unlike the int keys in several
	 * sibling classes.
	 */
	private Integer  pkSbc;
	private String 	sbcId;
	private String 	sbcName;
	private String 	sbcType;
	private String 	sbcRelease;
	private String 	sbcDescription;
	private String 	notes;

	/**
	 * Field and accessor names use a lower-case p, so bean tools expose the property as
	 * nameValuepair.
	 */
	private NameValuePair[] nameValuepair;

	/**
	 * May be null when no realms were set, so code walking the tree should check it before
	 * looping.
	 */
	private SBCRealmInfo[] realmInfoList;

	
	public SBCInfo() {
	}

	/** 
	 * @return - sbcId
	 */
	public String getSbcId() {
		return sbcId;
	}

	/** 
	 * @param sbcId
	 */
	public void setSbcId(String sbcId) {
		this.sbcId = sbcId;
	}

	/** 
	 * @return - sbcName
	 */
	public String getSbcName() {
		return sbcName;
	}

	/** 
	 * @param sbcName
	 */
	public void setSbcName(String sbcName) {
		this.sbcName = sbcName;
	}

	/**
	 * @return - sbcType
	 */
	public String getSbcType() {
		return sbcType;
	}

	/**
	 * @param sbcType
	 */
	public void setSbcType(String sbcType) {
		this.sbcType = sbcType;
	}

	/** 
	 * @return - sbcRelease
	 */
	public String getSbcRelease() {
		return sbcRelease;
	}

	/**
	 * @param sbcRelease
	 */
	public void setSbcRelease(String sbcRelease) {
		this.sbcRelease = sbcRelease;
	}

	/** 
	 * @return - notes 
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return - sbcDescription
	 */
	public String getSbcDescription() {
		return sbcDescription;
	}

	/**
	 * @param sbcDescription
	 */
	public void setSbcDescription(String sbcDescription) {
		this.sbcDescription = sbcDescription;
	}

	/** 
	 * @return - nameValuepair
	 */
	public NameValuePair[] getNameValuepair() {
		return nameValuepair;
	}

	/**
	 * @param nameValuepair
	 */
	public void setNameValuepair(NameValuePair[] nameValuepair) {
		this.nameValuepair = nameValuepair;
	}
	
	/**
	 * @return - realmInfoList
	 */
	public SBCRealmInfo[] getRealmInfoList() {
		return realmInfoList;
	}

	/** 
	 * @param realmInfoList
	 */
	public void setRealmInfoList(SBCRealmInfo[] realmInfoList) {
		this.realmInfoList = realmInfoList;
	}

	
	/**
	 * @return - pkSbc
	 */
	public Integer getPkSbc() {
		return pkSbc;
	}

	/**
	 * @param pkSbc
	 */
	public void setPkSbc(Integer pkSbc) {
		this.pkSbc = pkSbc;
	}
	
}
