/*
 * Serializable holder for a customer shortcut: its name and DN strings, two Integer keys and an
 * array of NameValuePair descriptions, all set and read through plain accessors.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class CustomerShortcutInfo implements Serializable{

	private String shortcutName;
	private String shortcutDN;
	/**
	 * Both keys are Integer rather than int, so an unset key reads as null instead of 0.
	 */
	private Integer pkCustomer;
	private Integer pkDnShortcut;
	private NameValuePair[] descriptions;

	public String getShortcutName() {
		return shortcutName;
	}
	public void setShortcutName(String shortcutName) {
		this.shortcutName = shortcutName;
	}
	public String getShortcutDN() {
		return shortcutDN;
	}
	public void setShortcutDN(String shortcutDN) {
		this.shortcutDN = shortcutDN;
	}
	public Integer getPkCustomer() {
		return pkCustomer;
	}
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	public Integer getPkDnShortcut() {
		return pkDnShortcut;
	}
	public void setPkDnShortcut(Integer pkDnShortcut) {
		this.pkDnShortcut = pkDnShortcut;
	}
	public NameValuePair[] getDescriptions() {
		return descriptions;
	}
	/**
	 * Stores the caller's array reference without copying, so later edits to that array show
	 * through getDescriptions.
	 */
	public void setDescriptions(NameValuePair[] descriptions) {
		this.descriptions = descriptions;
	}
}
