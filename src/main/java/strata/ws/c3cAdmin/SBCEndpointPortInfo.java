/*
 * Serializable leaf of the SBC data tree: one port of an endpoint, held entirely as strings,
 * including the port number, IP address and state flags. No value is parsed or checked here.
 * Instances sit in the port array of SBCEndpointInfo and are filled through the setters after the
 * no-argument constructor.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SBCEndpointPortInfo implements Serializable {
		
	/**
	 * Kept as a String rather than a number, so any text is accepted and no range check applies.
	 */
	private String 	portNumber;
	private String 	domainName;
	private String  deviceType;	
	private String  endpointName;
	/**
	 * Stored as plain text, with its kind held separately in ipAddType; this class does not
	 * validate either of them.
	 */
	private String  ipAddress;
	private String  ipAddType;
	private String  partition;
	/**
	 * Held as one string; this class does not split or interpret the flags.
	 */
	private String  stateFlags;
	
	
	/**
	 * Leaves all eight fields null until their setters are called.
	 */
	public SBCEndpointPortInfo() {
	}

	/** 
	 * @return - portNumber
	 */
	public String getPortNumber() {
		return portNumber;
	}

	/** 
	 * @param portNumber
	 */
	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}

	/** 
	 * @return - domainName
	 */
	public String getDomainName() {
		return domainName;
	}

	/**
	 * @param domainName
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/** 
	 * @return -- deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/** 
	 * @param deviceType
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/** 
	 * @return - endpointName
	 */
	public String getEndpointName() {
		return endpointName;
	}

	/** 
	 * @param endpointName
	 */
	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
	}

	/** 
	 * @return -- ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/** 
	 * @return - ipAddType
	 */
	public String getIpAddType() {
		return ipAddType;
	}

	/** 
	 * @param ipAddType
	 */
	public void setIpAddType(String ipAddType) {
		this.ipAddType = ipAddType;
	}

	/**
	 * @return - partition
	 */
	public String getPartition() {
		return partition;
	}

	/**
	 * @param partition
	 */
	public void setPartition(String partition) {
		this.partition = partition;
	}

	/** 
	 * @return - stateFlags
	 */
	public String getStateFlags() {
		return stateFlags;
	}

	/** 
	 * @param stateFlags
	 */
	public void setStateFlags(String stateFlags) {
		this.stateFlags = stateFlags;
	}

}
