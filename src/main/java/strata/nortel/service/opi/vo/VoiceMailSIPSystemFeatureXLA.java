/*
 * Carries the settings of a SIP voicemail system feature on top of the name key from
 * FeatureXLANaturalKey: a client contact, domains, a session manager, a voicemail host and an
 * overwrite flag. It is filled through the full constructor or through the setters. equals and
 * hashCode build on the superclass and compare four of the five fields declared here. They leave
 * out overwriteHIData, so two objects that differ only in that flag are equal and hash alike.
 */
package strata.nortel.service.opi.vo;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.vm.HostNaturalKeyDO;

import java.io.Serializable;
import java.util.Arrays;

public class VoiceMailSIPSystemFeatureXLA extends FeatureXLANaturalKey implements Serializable {

	private String 					clientContact;
	private DomainNaturalKeyDO[] 			domains;
	private SessMgrNaturalKeyDO				sesm;	
	private HostNaturalKeyDO 		voicemailHost;
	/**
	 * Read by none of equals, hashCode and toString; only the constructor and the accessor pair
	 * use it.
	 */
	private boolean 				overwriteHIData;

	public VoiceMailSIPSystemFeatureXLA() {}

	public VoiceMailSIPSystemFeatureXLA(
		String name,
		String clientContact,
		DomainNaturalKeyDO[] domains,
		SessMgrNaturalKeyDO sesm,
		HostNaturalKeyDO voicemailHost,
		boolean overwriteHIData) {
				
		super(name);
		this.clientContact = clientContact;
		// The caller's array itself is kept, not a copy, so later changes to its elements show up
		// in equals and hashCode.
		this.domains = domains;
		this.sesm = sesm;
		this.voicemailHost = voicemailHost;
		this.overwriteHIData = overwriteHIData;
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
	 * @return the sesm
	 */
	public SessMgrNaturalKeyDO getSesm() {
		return sesm;
	}

	/**
	 * @param sesm the sesm to set
	 */
	public void setSesm(SessMgrNaturalKeyDO sesm) {
		this.sesm = sesm;
	}

	/**
	 * @return the voicemailHost
	 */
	public HostNaturalKeyDO getVoicemailHost() {
		return voicemailHost;
	}

	/**
	 * @param voicemailHost the voicemailHost to set
	 */
	public void setVoicemailHost(HostNaturalKeyDO voicemailHost) {
		this.voicemailHost = voicemailHost;
	}

	public boolean isOverwriteHIData() {
		return overwriteHIData;
	}

	public void setOverwriteHIData(boolean overwriteHIData) {
		this.overwriteHIData = overwriteHIData;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starting from the superclass hash keeps the result consistent with equals, which checks
		// super.equals first; the domains array is hashed element by element.
		int result = super.hashCode();
		result = prime * result
				+ ((clientContact == null) ? 0 : clientContact.hashCode());
		result = prime * result + ((domains == null) ? 0 : Arrays.hashCode(domains));
		result = prime * result + ((sesm == null) ? 0 : sesm.hashCode());
		result = prime * result
				+ ((voicemailHost == null) ? 0 : voicemailHost.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		VoiceMailSIPSystemFeatureXLA other = (VoiceMailSIPSystemFeatureXLA) obj;
		if (clientContact == null) {
			if (other.clientContact != null)
				return false;
		} else if (!clientContact.equals(other.clientContact))
			return false;
		// Two null arrays match, and so do two distinct arrays whose elements are equal in the
		// same order.
		if (domains == null) {
			if (other.domains != null)
				return false;
		} else if (!Arrays.equals(domains, other.domains))
			return false;
		if (sesm == null) {
			if (other.sesm != null)
				return false;
		} else if (!sesm.equals(other.sesm))
			return false;
		if (voicemailHost == null) {
			if (other.voicemailHost != null)
				return false;
		} else if (!voicemailHost.equals(other.voicemailHost))
			return false;
		return true;
	}

	@Override
	public String toString() {
		String strDomains = "";
		if (domains != null) {
			for (int i=0; i < domains.length; i++) {
				strDomains = strDomains + " " + domains[i].getName();
			}
		}		
		
		// Prints only the fields that are set: domains as space-separated names, the session
		// manager through its own toString and the host by its name. When voicemailHost is null,
		// the previous field's ", " is left just before the closing bracket.
		return "VoiceMailSIPSystemFeatureXLA ["
				+ (clientContact != null ? "clientContact=" + clientContact
						+ ", " : "")
				+ (domains != null ? "domains=" + strDomains.trim() + ", " : "")
				+ (sesm != null ? "sesm=" + sesm + ", " : "")
				+ (voicemailHost != null ? "voicemailHost="
						+ voicemailHost.getName() : "")
				+ "]";
	}	
}
