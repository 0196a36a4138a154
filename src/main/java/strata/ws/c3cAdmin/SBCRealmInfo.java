/*
 * Serializable holder for one realm of an SBC: ID, name, device name and partition strings, plus
 * the array of SBCEndpointInfo entries in that realm. SBCInfo holds an array of these, and each
 * endpoint in turn holds its ports.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SBCRealmInfo implements Serializable {

	private String  realmId;	
	private String 	realmName;
	private String  deviceName;
	private String 	realmPartition;

	/**
	 * Stored by reference without a copy. It may be null when no endpoints were set, so readers
	 * should check before looping.
	 */
	private SBCEndpointInfo[] sbcEndpointList;
	
	/**
	 * Leaves every field null.
	 */
	public SBCRealmInfo() {
	}

	/** 
	 * @return - realmId
	 */
	public String getRealmId() {
		return realmId;
	}

	/** 
	 * @param realmId
	 */
	public void setRealmId(String realmId) {
		this.realmId = realmId;
	}

	/** 
	 * @return - realmName
	 */
	public String getRealmName() {
		return realmName;
	}

	/** 
	 * @param realmName
	 */
	public void setRealmName(String realmName) {
		this.realmName = realmName;
	}

	/** 
	 * @return -deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/** 
	 * @param deviceName
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/** 
	 * @return - realmPartition
	 */
	public String getRealmPartition() {
		return realmPartition;
	}

	/**
	 * @param realmPartition
	 */
	public void setRealmPartition(String realmPartition) {
		this.realmPartition = realmPartition;
	}

	/**
	 * @return - sbcEndpointList
	 */
	public SBCEndpointInfo[] getSbcEndpointList() {
		return sbcEndpointList;
	}

	/** 
	 * @param sbcEndpointList
	 */
	public void setSbcEndpointList(SBCEndpointInfo[] sbcEndpointList) {
		this.sbcEndpointList = sbcEndpointList;
	}
	
}
