// Stand-in for the SNMP library the EMS service uses (org.opennms.protocols.snmp), which no
// registry serves. Written from the calls in strata.common.service.ems: called members only.
package org.opennms.protocols.snmp;

/**
 * Protocol settings of a peer: version (1 = SNMPv1) and the read and write communities.
 */
public class SnmpParameters {
	private int version = 1;
	private String readCommunity = "public";
	private String writeCommunity = "private";

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getReadCommunity() {
		return readCommunity;
	}

	public void setReadCommunity(String readCommunity) {
		this.readCommunity = readCommunity;
	}

	public String getWriteCommunity() {
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity) {
		this.writeCommunity = writeCommunity;
	}
}
