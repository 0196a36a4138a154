/*
 * Serializable request that carries the inputs for mapping a domain onto an SBC. These are realm,
 * zone, partition, session manager and device address strings, an endpoint name and type, a domain
 * SID, an Integer SBC key and a flag for creating a new endpoint. It only stores values: no method
 * checks or links fields, so callers decide which ones a given request needs. The no-argument
 * constructor leaves every field at its default.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SBCDomainMappingRequestInfo implements Serializable {
	
	private String realmName;
	/**
	 * Primitive int, so a request whose domain was never set carries 0 here.
	 */
	private int domainSID;
	private String zoneName;
	private String endPointName;
	private String endpointType;
	private String partitionName;
	/**
	 * Defaults to false until setCreateNewEndPoint(true) is called.
	 */
	private boolean createNewEndPoint;
	private String sessionManager;
	private String deviceIPAddress;
	/**
	 * Integer key, unlike domainSID, so it stays null until set.
	 */
	private Integer pksbc;

	public SBCDomainMappingRequestInfo() {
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
	 * @return - endPointName
	 */
	public String getEndPointName() {
		return endPointName;
	}

	/** 
	 * @param endPointName
	 */
	public void setEndPointName(String endPointName) {
		this.endPointName = endPointName;
	}

	/**
	 * @return - endpointType
	 */
	public String getEndpointType() {
		return endpointType;
	}

	/** 
	 * @param endpointType
	 */
	public void setEndpointType(String endpointType) {
		this.endpointType = endpointType;
	}

	/** 
	 * @return - partitionName
	 */
	public String getPartitionName() {
		return partitionName;
	}

	/** 
	 * @param partitionName
	 */
	public void setPartitionName(String partitionName) {
		this.partitionName = partitionName;
	}

	/** 
	 * @return - domainSID
	 */
	public int getDomainSID() {
		return domainSID;
	}

	/** 
	 * 
	 * @param domainSID
	 */
	public void setDomainSID(int domainSID) {
		this.domainSID = domainSID;
	}

	/** 
	 * @return - zoneName
	 */
	public String getZoneName() {
		return zoneName;
	}

	/** 
	 * @param zoneName
	 */
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	
	/**
	 * @return - createNewEndPoint
	 */
	public boolean isCreateNewEndPoint() {
		return createNewEndPoint;
	}

	/**
	 * @param isCreateNewEndPoint
	 */
	public void setCreateNewEndPoint(boolean isCreateNewEndPoint) {
		// The parameter name differs from the field, but the getter isCreateNewEndPoint and this
		// setter still pair up, so bean tools see one property named createNewEndPoint.
		this.createNewEndPoint = isCreateNewEndPoint;
	}

	
	/**
	 * @return sessionManager
	 */
	public String getSessionManager() {
		return sessionManager;
	}

	/**
	 * @param sessionManager
	 */
	public void setSessionManager(String sessionManager) {
		this.sessionManager = sessionManager;
	}

	/**
	 * @return deviceIPAddress
	 */
	public String getDeviceIPAddress() {
		return deviceIPAddress;
	}

	/**
	 * @param deviceIPAddress
	 */
	public void setDeviceIPAddress(String deviceIPAddress) {
		this.deviceIPAddress = deviceIPAddress;
	}

	/**
	 * @return pksbc
	 */
	public Integer getPksbc() {
		return pksbc;
	}

	/**
	 * @param pksbc
	 */
	public void setPksbc(Integer pksbc) {
		this.pksbc = pksbc;
	}

	
	
	
	
}
