/*
 * Value object for a trunk voicemail server, extending FeatureXLANaturalKey (which keeps the name)
 * with domains, application server, host, trunk type, login credentials, port, and SMDI and
 * terminal server references. All values arrive through the long constructor or the setters and
 * are stored as given. Equality requires the superclass part to match and then compares all eleven
 * fields of this class; the text form masks the password.
 */
package strata.nortel.service.opi.vo;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO;
import com.nortelnetworks.ws.data.config.TermServerNaturalKeyDO;
import com.nortelnetworks.ws.vm.HostNaturalKeyDO;
import com.nortelnetworks.ws.vm.TrunkTypeDO;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Natural-key feature holding trunk voicemail server settings. The name is passed to FeatureXLANaturalKey.
 */
@SuppressWarnings("serial")
public class VoiceMailTrunkSystemFeatureXLA extends FeatureXLANaturalKey implements Serializable {

	private String clientContact;
	/**
	 * Stored by reference and returned by reference, so the caller and this object share one
	 * array.
	 */
	private DomainNaturalKeyDO[] domains;
	private SessMgrNaturalKeyDO appSvrAddress;
	private HostNaturalKeyDO host;
	private TrunkTypeDO trunkType;
	/**
	 * Compared in equals and hashed like the other fields; only toString hides it.
	 */
	private String password;
	/**
	 * Boxed, so an unset port stays null rather than 0; deepEquals then treats two null ports as
	 * equal.
	 */
	private Integer port;
	private SmdiServerNaturalKeyDO smdiServerName;
	/**
	 * Compared through Float.equals, so 0.0f and -0.0f count as different and NaN equals NaN here.
	 */
	private Float smdiVersion;
	private TermServerNaturalKeyDO terminalServerName;
	private String userName;

	public VoiceMailTrunkSystemFeatureXLA() {
	}

	/**
	 * The name goes to the superclass first, as Java requires of a super call; the other arguments
	 * are assigned field by field.
	 */
	public VoiceMailTrunkSystemFeatureXLA(String name, String clientContact, DomainNaturalKeyDO[] domains, SessMgrNaturalKeyDO appSvrAddress, HostNaturalKeyDO host, TrunkTypeDO trunkType, String password, Integer port, SmdiServerNaturalKeyDO smdiServerName, Float smdiVersion, TermServerNaturalKeyDO terminalServerName, String userName) {
		super(name);
		this.clientContact = clientContact;
		this.domains = domains;
		this.appSvrAddress = appSvrAddress;
		this.host = host;
		this.trunkType = trunkType;
		this.password = password;
		this.port = port;
		this.smdiServerName = smdiServerName;
		this.smdiVersion = smdiVersion;
		this.terminalServerName = terminalServerName;
		this.userName = userName;
	}

	public String getClientContact() {
		return clientContact;
	}

	public void setClientContact(String clientContact) {
		this.clientContact = clientContact;
	}

	public DomainNaturalKeyDO[] getDomains() {
		return domains;
	}

	public void setDomains(DomainNaturalKeyDO[] domains) {
		this.domains = domains;
	}

	public SessMgrNaturalKeyDO getAppSvrAddress() {
		return appSvrAddress;
	}

	public void setAppSvrAddress(SessMgrNaturalKeyDO appSvrAddress) {
		this.appSvrAddress = appSvrAddress;
	}

	public HostNaturalKeyDO getHost() {
		return host;
	}

	public void setHost(HostNaturalKeyDO host) {
		this.host = host;
	}

	public TrunkTypeDO getTrunkType() {
		return trunkType;
	}

	public void setTrunkType(TrunkTypeDO trunkType) {
		this.trunkType = trunkType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public SmdiServerNaturalKeyDO getSmdiServerName() {
		return smdiServerName;
	}

	public void setSmdiServerName(SmdiServerNaturalKeyDO smdiServerName) {
		this.smdiServerName = smdiServerName;
	}

	public Float getSmdiVersion() {
		return smdiVersion;
	}

	public void setSmdiVersion(Float smdiVersion) {
		this.smdiVersion = smdiVersion;
	}

	public TermServerNaturalKeyDO getTerminalServerName() {
		return terminalServerName;
	}

	public void setTerminalServerName(TermServerNaturalKeyDO terminalServerName) {
		this.terminalServerName = terminalServerName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		// The superclass part must match before any field of this class is compared.
		if (!super.equals(o))
			return false;
		VoiceMailTrunkSystemFeatureXLA other = (VoiceMailTrunkSystemFeatureXLA) o;
		return Arrays.deepEquals(new Object[] { clientContact, domains, appSvrAddress, host, trunkType, password, port, smdiServerName, smdiVersion, terminalServerName, userName }, new Object[] { other.clientContact, other.domains, other.appSvrAddress, other.host, other.trunkType, other.password, other.port, other.smdiServerName, other.smdiVersion, other.terminalServerName, other.userName });
	}

	@Override
	public int hashCode() {
		// The superclass hash is scaled by 31 so that the same field values under different names
		// tend to hash differently.
		return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] { clientContact, domains, appSvrAddress, host, trunkType, password, port, smdiServerName, smdiVersion, terminalServerName, userName });
	}

	@Override
	public String toString() {
		// The password shows as four asterisks whenever set and as null when unset, so neither its
		// length nor its content reaches the text; the other references print through their own
		// toString.
		return "VoiceMailTrunkSystemFeatureXLA(" + "clientContact=" + clientContact + ", " + "domains=" + Arrays.toString(domains) + ", " + "appSvrAddress=" + appSvrAddress + ", " + "host=" + host + ", " + "trunkType=" + trunkType + ", " + "password=" + (password == null ? null : "****") + ", " + "port=" + port + ", " + "smdiServerName=" + smdiServerName + ", " + "smdiVersion=" + smdiVersion + ", " + "terminalServerName=" + terminalServerName + ", " + "userName=" + userName + ")";
	}
}
