/*
 * Serializable bean holding a customer resource profile summary: its key, names, domain with
 * sub-domains, and the switch's key and type code. It only carries values through getters and
 * setters.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * Summary of a customer resource profile: names in the session's locale, domain and switch.
 */
public class CRPSummary implements Serializable {

	/**
	 * A primitive int, so an unset sid reads as 0 rather than null; pkSwitch behaves the same.
	 */
	private int sid;
	private String name;
	private String description;
	private String domain;
	/**
	 * The setter stores and the getter returns the same array reference; no copy is made.
	 */
	private String[] subDomains;
	private int pkSwitch;
	private String switchTypeCode;
	private boolean hasConfigServer;

	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String[] getSubDomains() {
		return subDomains;
	}
	public void setSubDomains(String[] subDomains) {
		this.subDomains = subDomains;
	}
	public int getPkSwitch() {
		return pkSwitch;
	}
	public void setPkSwitch(int pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
	public String getSwitchTypeCode() {
		return switchTypeCode;
	}
	public void setSwitchTypeCode(String switchTypeCode) {
		this.switchTypeCode = switchTypeCode;
	}
	/**
	 * The accessor name is built from the property name hasConfigServer with the is prefix.
	 */
	public boolean isHasConfigServer() {
		return hasConfigServer;
	}
	public void setHasConfigServer(boolean hasConfigServer) {
		this.hasConfigServer = hasConfigServer;
	}
}
