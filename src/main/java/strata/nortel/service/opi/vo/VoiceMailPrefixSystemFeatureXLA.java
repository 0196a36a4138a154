/*
 * Value object for a prefix voicemail server: FeatureXLANaturalKey keeps the name, and this class
 * adds the client contact, the domains and the prefix. Equality first requires the superclass part
 * to match, then compares these three fields.
 */
package strata.nortel.service.opi.vo;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Natural-key feature holding prefix voicemail server settings. The name is passed to FeatureXLANaturalKey.
 */
@SuppressWarnings("serial")
public class VoiceMailPrefixSystemFeatureXLA extends FeatureXLANaturalKey implements Serializable {

	private String clientContact;
	/**
	 * The array is stored as given, not copied, so later changes to the caller's array show up
	 * here and in the equality and hash results.
	 */
	private DomainNaturalKeyDO[] domains;
	private String prefix;

	public VoiceMailPrefixSystemFeatureXLA() {
	}

	public VoiceMailPrefixSystemFeatureXLA(String name, String clientContact, DomainNaturalKeyDO[] domains, String prefix) {
		super(name);
		this.clientContact = clientContact;
		this.domains = domains;
		this.prefix = prefix;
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

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		if (!super.equals(o))
			return false;
		VoiceMailPrefixSystemFeatureXLA other = (VoiceMailPrefixSystemFeatureXLA) o;
		// deepEquals compares the domains arrays element by element rather than by reference, so
		// features built from separate but equal arrays match.
		return Arrays.deepEquals(new Object[] { clientContact, domains, prefix }, new Object[] { other.clientContact, other.domains, other.prefix });
	}

	@Override
	public int hashCode() {
		// Combines the superclass hash with the hash of the three fields; for example, a
		// superclass hash of 7 gives 217 plus the field hash.
		return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] { clientContact, domains, prefix });
	}

	@Override
	public String toString() {
		// Arrays.toString prints the domain elements instead of the array reference.
		return "VoiceMailPrefixSystemFeatureXLA(" + "clientContact=" + clientContact + ", " + "domains=" + Arrays.toString(domains) + ", " + "prefix=" + prefix + ")";
	}
}
