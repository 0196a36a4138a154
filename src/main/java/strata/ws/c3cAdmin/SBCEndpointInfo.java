/*
 * Serializable holder pairing an endpoint device name with the array of SBCEndpointPortInfo
 * entries for its ports. SBCRealmInfo keeps arrays of these, so it forms the middle layer of the
 * SBC, realm, endpoint and port nesting.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SBCEndpointInfo implements Serializable {
		
	private String 	sbcEndpointDeviceName;

	private SBCEndpointPortInfo[] sbcEndpointPortInfoList;
	
	public SBCEndpointInfo() {
	}
	
	
	/** 
	 * @return - sbcEndpointDeviceName
	 */
	public String getSbcEndpointDeviceName() {
		return sbcEndpointDeviceName;
	}

	/**
	 * @param sbcEndpointDeviceName
	 */
	public void setSbcEndpointDeviceName(String sbcEndpointDeviceName) {
		this.sbcEndpointDeviceName = sbcEndpointDeviceName;
	}

	/** 
	 * @return - sbcEndpointPortInfoList
	 */
	public SBCEndpointPortInfo[] getSbcEndpointPortInfoList() {
		return sbcEndpointPortInfoList;
	}

	/** 
	 * @param sbcEndpointPortInfoList
	 */
	public void setSbcEndpointPortInfoList(SBCEndpointPortInfo[] sbcEndpointPortInfoList) {
		// Stores the caller's array reference without copying, so later changes to that array are
		// visible through the getter.
		this.sbcEndpointPortInfoList = sbcEndpointPortInfoList;
	}
	
	
	
}
