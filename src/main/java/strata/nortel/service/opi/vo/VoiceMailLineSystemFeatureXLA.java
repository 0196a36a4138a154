/*
 * Carries the configuration of a line-based voicemail system feature on top of the name key held
 * by FeatureXLANaturalKey: domains, session manager, SMDI server and version, terminal server,
 * voicemail host, lines, login credentials, port, client contact and a call duration limit. It is
 * filled either all at once through the full constructor, or field by field through the setters
 * after the no-argument constructor. equals and hashCode first defer to the superclass and then
 * cover all twelve fields declared here, comparing the two arrays element by element. toString
 * prints only the fields that are set and masks the password.
 */
package strata.nortel.service.opi.vo;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO;
import com.nortelnetworks.ws.data.config.TermServerNaturalKeyDO;
import com.nortelnetworks.ws.vm.HostNaturalKeyDO;
import com.nortelnetworks.ws.vm.LineDO;

import java.io.Serializable;
import java.util.Arrays;

public class VoiceMailLineSystemFeatureXLA extends FeatureXLANaturalKey implements Serializable {

	private String             	   		clientContact;
	private DomainNaturalKeyDO[]  		domains;
	private SessMgrNaturalKeyDO    		appSvrAddress;
	private String             	 		password;
	private Integer            	 		port;
	private SmdiServerNaturalKeyDO   	smdiServerName;
	private Float    					smdiVersion;
	private TermServerNaturalKeyDO 		terminalServerName;
	private String             			userName; 	
	/**
	 * Kept as text; nothing in this class parses or range-checks it.
	 */
	private String				 		callMaxDuration;				
	private HostNaturalKeyDO 			host;
	/**
	 * Arrays are stored and returned by reference, so changing an element after setting the array
	 * also changes the results of equals and hashCode.
	 */
	private LineDO[]					lines;

	/**
	 * Leaves every field declared here null, to be supplied later through the setters.
	 */
	public VoiceMailLineSystemFeatureXLA() {}

	public VoiceMailLineSystemFeatureXLA(
			String name,
			String clientContact,
			DomainNaturalKeyDO[] domains,
			SessMgrNaturalKeyDO appSvrAddress,
			String password,
			Integer port,
			SmdiServerNaturalKeyDO smdiServerName,
			Float smdiVersion,
			TermServerNaturalKeyDO terminalServerName,
			String userName,
			String callMaxDuration, 
			HostNaturalKeyDO	host,
			LineDO [] lines){
		// Only the name goes to the superclass. Everything else is stored exactly as given, and
		// arrays are not copied.
		super(name);
		this.clientContact = clientContact;
		this.domains = domains;
		this.appSvrAddress = appSvrAddress;
		this.password = password;
		this.port = port;
		this.smdiServerName = smdiServerName;
		this.smdiVersion = smdiVersion;
		this.terminalServerName = terminalServerName;
		this.userName = userName;
		this.callMaxDuration = callMaxDuration;
		this.host=host;
		this.lines=lines;
	}

	/**
	 * @return the clientContact
	 */
	public String getClientContact() {
		return clientContact;
	}

	/**
	 * @param clientContact the clientContact to set
	 */
	public void setClientContact(String clientContact) {
		this.clientContact = clientContact;
	}


	public DomainNaturalKeyDO[] getDomains() {
		return domains;
	}

	public void setDomains(DomainNaturalKeyDO[] domains) {
		this.domains = domains;
	}


	/**
	 * @return the appSvrAddress
	 */
	public SessMgrNaturalKeyDO getAppSvrAddress() {
		return appSvrAddress;
	}

	/**
	 * @param appSvrAddress the appSvrAddress to set
	 */
	public void setAppSvrAddress(SessMgrNaturalKeyDO appSvrAddress) {
		this.appSvrAddress = appSvrAddress;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the port
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(Integer port) {
		this.port = port;
	}

	/**
	 * @return the smdiServerName
	 */
	public SmdiServerNaturalKeyDO getSmdiServerName() {
		return smdiServerName;
	}

	/**
	 * @param smdiServerName the smdiServerName to set
	 */
	public void setSmdiServerName(SmdiServerNaturalKeyDO smdiServerName) {
		this.smdiServerName = smdiServerName;
	}

	/**
	 * @return the smdiVersion
	 */
	public Float getSmdiVersion() {
		return smdiVersion;
	}

	/**
	 * @param smdiVersion the smdiVersion to set
	 */
	public void setSmdiVersion(Float smdiVersion) {
		this.smdiVersion = smdiVersion;
	}

	/**
	 * @return the terminalServerName
	 */
	public TermServerNaturalKeyDO getTerminalServerName() {
		return terminalServerName;
	}

	/**
	 * @param terminalServerName the terminalServerName to set
	 */
	public void setTerminalServerName(TermServerNaturalKeyDO terminalServerName) {
		this.terminalServerName = terminalServerName;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}	

	/**
	 * @return the callMaxDuration
	 */
	public String getCallMaxDuration() {
		return callMaxDuration;
	}

	/**
	 * @param callMaxDuration the callMaxDuration to set
	 */
	public void setCallMaxDuration(String callMaxDuration) {
		this.callMaxDuration = callMaxDuration;
	}

	/**
	 * @return the host
	 */
	public HostNaturalKeyDO getHost() {
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(HostNaturalKeyDO host) {
		this.host = host;
	}

	public LineDO[] getLines() {
		return lines;
	}

	public void setLines(LineDO[] lines) {
		this.lines = lines;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starting from the superclass hash ties the result to the inherited state as well as to
		// the twelve fields below, matching equals, which checks super.equals first.
		int result = super.hashCode();
		result = prime * result
				+ ((appSvrAddress == null) ? 0 : appSvrAddress.hashCode());
		result = prime * result
				+ ((callMaxDuration == null) ? 0 : callMaxDuration.hashCode());
		result = prime * result
				+ ((clientContact == null) ? 0 : clientContact.hashCode());
		// Arrays.hashCode returns 0 for a null array, so unlike the scalar fields this needs no
		// null guard.
		result = prime * result + Arrays.hashCode(domains);
		result = prime * result + ((host == null) ? 0 : host.hashCode());
		result = prime * result + Arrays.hashCode(lines);
		result = prime * result
				+ ((password == null) ? 0 : password.hashCode());
		result = prime * result + ((port == null) ? 0 : port.hashCode());
		result = prime * result
				+ ((smdiServerName == null) ? 0 : smdiServerName.hashCode());
		result = prime * result
				+ ((smdiVersion == null) ? 0 : smdiVersion.hashCode());
		result = prime
				* result
				+ ((terminalServerName == null) ? 0 : terminalServerName
						.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The inherited comparison runs first, so objects whose inherited state differs are
		// unequal whatever the fields below hold.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		VoiceMailLineSystemFeatureXLA other = (VoiceMailLineSystemFeatureXLA) obj;
		if (appSvrAddress == null) {
			if (other.appSvrAddress != null)
				return false;
		} else if (!appSvrAddress.equals(other.appSvrAddress))
			return false;
		if (callMaxDuration == null) {
			if (other.callMaxDuration != null)
				return false;
		} else if (!callMaxDuration.equals(other.callMaxDuration))
			return false;
		if (clientContact == null) {
			if (other.clientContact != null)
				return false;
		} else if (!clientContact.equals(other.clientContact))
			return false;
		// Arrays.equals treats two null arrays as equal and a null array and a non-null one as
		// unequal, which matches the null handling of the other fields.
		if (!Arrays.equals(domains, other.domains))
			return false;
		if (host == null) {
			if (other.host != null)
				return false;
		} else if (!host.equals(other.host))
			return false;
		if (!Arrays.equals(lines, other.lines))
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		if (port == null) {
			if (other.port != null)
				return false;
		} else if (!port.equals(other.port))
			return false;
		if (smdiServerName == null) {
			if (other.smdiServerName != null)
				return false;
		} else if (!smdiServerName.equals(other.smdiServerName))
			return false;
		// Float.equals compares bit patterns, so 0.0f and -0.0f are unequal while two NaN values
		// are equal.
		if (smdiVersion == null) {
			if (other.smdiVersion != null)
				return false;
		} else if (!smdiVersion.equals(other.smdiVersion))
			return false;
		if (terminalServerName == null) {
			if (other.terminalServerName != null)
				return false;
		} else if (!terminalServerName.equals(other.terminalServerName))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Builds a space-separated list of domain names: domains named "east" and "west" give "
		// east west", which is trimmed to "east west" below.
		String strDomains = "";
		if (domains != null) {
			for (int i=0; i < domains.length; i++) {
				strDomains = strDomains + " " + domains[i].getName();
			}
		}
		
		String strLines = "";
		if (lines != null) {
			for (int i=0; i < lines.length; i++) {
				// Each line appears by its line number, not by its own toString.
				strLines = strLines + " " + lines[i].getLineNumber();
			}
		}		
				
		// Each set field adds "name=value, " and each null field adds nothing. An object with only
		// port 5060 set prints "VoiceMailLineSystemFeatureXLA [port=5060, ]". The key objects show
		// only their names, and the password shows only as "****".
		return "VoiceMailLineSystemFeatureXLA ["
				+ (clientContact != null ? "clientContact=" + clientContact
						+ ", " : "")
				+ (domains != null ? "domains=" + strDomains.trim() + ", " : "")
				+ (appSvrAddress != null ? "appSvrAddress="
						+ appSvrAddress.getName() + ", " : "")
				+ (password != null ? "password=****, " : "")
				+ (port != null ? "port=" + port + ", " : "")
				+ (smdiServerName != null ? "smdiServerName="
						+ smdiServerName.getName() + ", " : "")
				+ (smdiVersion != null ? "smdiVersion=" + smdiVersion.toString()
						+ ", " : "")
				+ (terminalServerName != null ? "terminalServerName="
						+ terminalServerName.getName() + ", " : "")
				+ (userName != null ? "userName=" + userName + ", " : "")
				+ (callMaxDuration != null ? "callMaxDuration="
						+ callMaxDuration + ", " : "")
				+ (host != null ? "host=" + host.getName() + ", " : "")
				+ (lines != null ? "lines=" + strLines.trim()  : "")
				+ "]";
	}

}
