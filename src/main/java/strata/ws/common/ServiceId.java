/*
 * Serializable bean describing one line: its identifiers, voice mail and group settings, switch
 * keys and feature flags, plus a list of key numbers. All accessors read or store fields directly,
 * and only addKeyDN has logic, creating the key list on first use. Lists go in and out by
 * reference, so the list returned by getKeyDNs is the same object that addKeyDN grows.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One voice service (line) of a subscriber.
 * pkSwitch is public: the SMB service reads it directly.
 */
public class ServiceId implements Serializable {

	private String sid;
	private String dn;
	private String dnAndsipURI;
	private String domain;
	private String username;
	private String lineType;
	private String voiceMailNumber;
	private String activeVoicemailServiceOffer;
	private String groupType;
	/**
	 * pkCRP and pkSwitch are Integer and may be null. pkSwitch is also public, so a direct write
	 * to the field bypasses setPkSwitch.
	 */
	private Integer pkCRP;
	public Integer pkSwitch;
	/**
	 * switchType is an int here and reads 0 until set, unlike the String switch type that
	 * SimpleSwitch keeps.
	 */
	private int switchType;
	/**
	 * A Long, so the field can be null as well as hold a value, and the getter returns the boxed
	 * object.
	 */
	private Long lastVisitTimestamp;
	/**
	 * Boolean rather than boolean, giving three states: true, false, and null when unset. Unboxing
	 * null in a condition throws NullPointerException.
	 */
	private Boolean clickToCallEnabled;
	/**
	 * The flags from here on are primitive and read false until set.
	 */
	private boolean primary;
	private boolean sipPbx;
	private boolean cs2100;
	private boolean imEnabled;
	private boolean voicemailEnabled;
	private boolean multiButton;
	private boolean groupFeaturesAssigned;
	private boolean groupPrimary;
	private ArrayList<String> keyDNs;

	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public String getDnAndsipURI() {
		return dnAndsipURI;
	}
	public void setDnAndsipURI(String dnAndsipURI) {
		this.dnAndsipURI = dnAndsipURI;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLineType() {
		return lineType;
	}
	public void setLineType(String lineType) {
		this.lineType = lineType;
	}
	public String getVoiceMailNumber() {
		return voiceMailNumber;
	}
	public void setVoiceMailNumber(String voiceMailNumber) {
		this.voiceMailNumber = voiceMailNumber;
	}
	public String getActiveVoicemailServiceOffer() {
		return activeVoicemailServiceOffer;
	}
	public void setActiveVoicemailServiceOffer(String activeVoicemailServiceOffer) {
		this.activeVoicemailServiceOffer = activeVoicemailServiceOffer;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public Integer getPkCRP() {
		return pkCRP;
	}
	public void setPkCRP(Integer pkCRP) {
		this.pkCRP = pkCRP;
	}
	public Integer getPkSwitch() {
		return pkSwitch;
	}
	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
	public int getSwitchType() {
		return switchType;
	}
	public void setSwitchType(int switchType) {
		this.switchType = switchType;
	}
	public Long getLastVisitTimestamp() {
		return lastVisitTimestamp;
	}
	public void setLastVisitTimestamp(Long lastVisitTimestamp) {
		this.lastVisitTimestamp = lastVisitTimestamp;
	}
	public Boolean getClickToCallEnabled() {
		return clickToCallEnabled;
	}
	public void setClickToCallEnabled(Boolean clickToCallEnabled) {
		this.clickToCallEnabled = clickToCallEnabled;
	}
	public boolean isPrimary() {
		return primary;
	}
	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
	public boolean isSipPbx() {
		return sipPbx;
	}
	public void setSipPbx(boolean sipPbx) {
		this.sipPbx = sipPbx;
	}
	/**
	 * The accessors spell CS2100 in capitals while the field is cs2100. Because the first two
	 * letters are capitals, bean introspection reports the property as CS2100.
	 */
	public boolean isCS2100() {
		return cs2100;
	}
	public void setCS2100(boolean cs2100) {
		this.cs2100 = cs2100;
	}
	public boolean isImEnabled() {
		return imEnabled;
	}
	public void setImEnabled(boolean imEnabled) {
		this.imEnabled = imEnabled;
	}
	public boolean isVoicemailEnabled() {
		return voicemailEnabled;
	}
	public void setVoicemailEnabled(boolean voicemailEnabled) {
		this.voicemailEnabled = voicemailEnabled;
	}
	public boolean isMultiButton() {
		return multiButton;
	}
	public void setMultiButton(boolean multiButton) {
		this.multiButton = multiButton;
	}
	public boolean isGroupFeaturesAssigned() {
		return groupFeaturesAssigned;
	}
	public void setGroupFeaturesAssigned(boolean groupFeaturesAssigned) {
		this.groupFeaturesAssigned = groupFeaturesAssigned;
	}
	public boolean isGroupPrimary() {
		return groupPrimary;
	}
	public void setGroupPrimary(boolean groupPrimary) {
		this.groupPrimary = groupPrimary;
	}
	public ArrayList<String> getKeyDNs() {
		return keyDNs;
	}
	public void setKeyDNs(ArrayList<String> keyDNs) {
		this.keyDNs = keyDNs;
	}

	/**
	 * Adds a secondary directory number of the line.
	 */
	public void addKeyDN(String keyDN) {
		// keyDNs starts null, and setKeyDNs may store null again, so the list is created here on
		// demand. For example, a new object after addKeyDN("a") holds ["a"].
		if (keyDNs == null) {
			keyDNs = new ArrayList<String>();
		}
		// Duplicates and null are appended as given. If setKeyDNs stored a caller's list, that
		// same list grows too.
		keyDNs.add(keyDN);
	}
}
