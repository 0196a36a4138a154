/*
 * Serializable bean for one subscriber row: identifiers, a list of service id strings beside a
 * list of ServiceId objects, device summaries, an image, and presence flags for each kind of
 * service. Accessors read and store fields directly. Because three fields are public, code that
 * must see every change cannot rely on the setters alone.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A subscriber as the SMB client lists it, with its voice services and devices.
 * subscriberSID, subscriberName and serviceInfos are public: the SMB service reads and changes them directly.
 */
public class SimpleSubscriber implements Serializable {

	/**
	 * The int SID reads 0 until set, so no null value marks a missing subscriber.
	 */
	public int subscriberSID;
	public String subscriberName;
	private String userID;
	/**
	 * pkUser and selfcareSid are ints too and read 0 until set.
	 */
	private int pkUser;
	private int selfcareSid;
	private String sipOE;
	/**
	 * primaryServiceId is a String kept apart from the ServiceId list and its primary flags, and
	 * nothing here keeps them in agreement.
	 */
	private String primaryServiceId;
	/**
	 * Boxed Byte array, so each element is an object and may be null, unlike a byte[].
	 */
	private Byte[] image;
	/**
	 * serviceIds and serviceInfos are separate lists, and nothing here keeps their sizes or order
	 * matched.
	 */
	private ArrayList<String> serviceIds;
	public ArrayList<ServiceId> serviceInfos;
	private ArrayList<DeviceSummary> deviceSummaries;
	/**
	 * These flags are set independently of the lists above, so a true flag does not guarantee a
	 * non-empty list.
	 */
	private boolean voiceServicePresent;
	private boolean selfcareServicePresent;
	private boolean addressServicePresent;
	private boolean sipDevicePresent;
	private boolean addOrDeleteSIPDevices;

	public int getSubscriberSID() {
		return subscriberSID;
	}
	public void setSubscriberSID(int subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
	public String getSubscriberName() {
		return subscriberName;
	}
	public void setSubscriberName(String subscriberName) {
		this.subscriberName = subscriberName;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public int getPkUser() {
		return pkUser;
	}
	public void setPkUser(int pkUser) {
		this.pkUser = pkUser;
	}
	public int getSelfcareSid() {
		return selfcareSid;
	}
	public void setSelfcareSid(int selfcareSid) {
		this.selfcareSid = selfcareSid;
	}
	public String getSipOE() {
		return sipOE;
	}
	public void setSipOE(String sipOE) {
		this.sipOE = sipOE;
	}
	public String getPrimaryServiceId() {
		return primaryServiceId;
	}
	public void setPrimaryServiceId(String primaryServiceId) {
		this.primaryServiceId = primaryServiceId;
	}
	public Byte[] getImage() {
		return image;
	}
	public void setImage(Byte[] image) {
		this.image = image;
	}
	public ArrayList<String> getServiceIds() {
		return serviceIds;
	}
	public void setServiceIds(ArrayList<String> serviceIds) {
		this.serviceIds = serviceIds;
	}
	public ArrayList<ServiceId> getServiceInfos() {
		return serviceInfos;
	}
	public void setServiceInfos(ArrayList<ServiceId> serviceInfos) {
		this.serviceInfos = serviceInfos;
	}
	public ArrayList<DeviceSummary> getDeviceSummaries() {
		return deviceSummaries;
	}
	public void setDeviceSummaries(ArrayList<DeviceSummary> deviceSummaries) {
		this.deviceSummaries = deviceSummaries;
	}
	public boolean isVoiceServicePresent() {
		return voiceServicePresent;
	}
	public void setVoiceServicePresent(boolean voiceServicePresent) {
		this.voiceServicePresent = voiceServicePresent;
	}
	public boolean isSelfcareServicePresent() {
		return selfcareServicePresent;
	}
	public void setSelfcareServicePresent(boolean selfcareServicePresent) {
		this.selfcareServicePresent = selfcareServicePresent;
	}
	public boolean isAddressServicePresent() {
		return addressServicePresent;
	}
	public void setAddressServicePresent(boolean addressServicePresent) {
		this.addressServicePresent = addressServicePresent;
	}
	public boolean isSipDevicePresent() {
		return sipDevicePresent;
	}
	public void setSipDevicePresent(boolean sipDevicePresent) {
		this.sipDevicePresent = sipDevicePresent;
	}
	public boolean isAddOrDeleteSIPDevices() {
		return addOrDeleteSIPDevices;
	}
	public void setAddOrDeleteSIPDevices(boolean addOrDeleteSIPDevices) {
		this.addOrDeleteSIPDevices = addOrDeleteSIPDevices;
	}
}
