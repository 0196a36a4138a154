/*
 * Serializable holder for one line registration on a SIP device. It holds the owning device's SID
 * and version, the registration's own SID, the line number, a directory number, a station SID and
 * a SIP URI. Every numeric field is an int, so any value never set reads as 0, while the directory
 * number and URI stay null.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class SIPLineRegistrationInfo implements Serializable {


	private int sipDeviceSID;
	private int sipDeviceVersion;
	private int sipLineRegistrationSID;
	private int lineNumber;
	private String directoryNumber;
	private int stationSID;
	private String sipURI;
	
	public String getDirectoryNumber() {
		return directoryNumber;
	}
	public void setDirectoryNumber(String directoryNumber) {
		this.directoryNumber = directoryNumber;
	}
	public int getLineNumber() {
		return lineNumber;
	}
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
	public int getSipLineRegistrationSID() {
		return sipLineRegistrationSID;
	}
	/**
	 * The parameter is named sipLineRegistration, but it sets the SID field.
	 */
	public void setSipLineRegistrationSID(int sipLineRegistration) {
		this.sipLineRegistrationSID = sipLineRegistration;
	}
	public int getStationSID() {
		return stationSID;
	}
	public void setStationSID(int stationSID) {
		this.stationSID = stationSID;
	}

	public int getSipDeviceSID() {
		return sipDeviceSID;
	}

	public void setSipDeviceSID(int sipDeviceSID) {
		this.sipDeviceSID = sipDeviceSID;
	}

	public int getSipDeviceVersion() {
		return sipDeviceVersion;
	}

	public void setSipDeviceVersion(int sipDeviceVersion) {
		this.sipDeviceVersion = sipDeviceVersion;
	}

	public String getSipURI() {
		return sipURI;
	}

	public void setSipURI(String sipURI) {
		this.sipURI = sipURI;
	}
	
}
