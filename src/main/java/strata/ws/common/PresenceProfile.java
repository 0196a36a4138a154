/*
 * Serializable bean that pairs each presence setting with an enable flag. Nothing here checks a
 * setting against its flag, so a disabled feature can still hold a value.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * A subscriber's presence settings, with the flags saying which of them the system profile enables.
 */
public class PresenceProfile implements Serializable {

	/**
	 * enhancedAuth and inactivityTimer are plain ints that read 0 until set, and no range is
	 * checked when they are set.
	 */
	private int enhancedAuth;
	private int inactivityTimer;
	private boolean reportInactive;
	private boolean reportOnPhone;
	private boolean enhancedEnabled;
	private boolean inactiveEnabled;
	private boolean onPhoneEnabled;

	public int getEnhancedAuth() {
		return enhancedAuth;
	}
	public void setEnhancedAuth(int enhancedAuth) {
		this.enhancedAuth = enhancedAuth;
	}
	public int getInactivityTimer() {
		return inactivityTimer;
	}
	public void setInactivityTimer(int inactivityTimer) {
		this.inactivityTimer = inactivityTimer;
	}
	public boolean isReportInactive() {
		return reportInactive;
	}
	public void setReportInactive(boolean reportInactive) {
		this.reportInactive = reportInactive;
	}
	/**
	 * This boolean getter uses the get prefix rather than is. JavaBeans introspection accepts
	 * either form for a primitive boolean, so the property is still reportOnPhone.
	 */
	public boolean getReportOnPhone() {
		return reportOnPhone;
	}
	public void setReportOnPhone(boolean reportOnPhone) {
		this.reportOnPhone = reportOnPhone;
	}
	public boolean isEnhancedEnabled() {
		return enhancedEnabled;
	}
	public void setEnhancedEnabled(boolean enhancedEnabled) {
		this.enhancedEnabled = enhancedEnabled;
	}
	public boolean isInactiveEnabled() {
		return inactiveEnabled;
	}
	public void setInactiveEnabled(boolean inactiveEnabled) {
		this.inactiveEnabled = inactiveEnabled;
	}
	public boolean isOnPhoneEnabled() {
		return onPhoneEnabled;
	}
	public void setOnPhoneEnabled(boolean onPhoneEnabled) {
		this.onPhoneEnabled = onPhoneEnabled;
	}
}
