// Stand-in for the SNMP library the EMS service uses (org.opennms.protocols.snmp), which no
// registry serves. Written from the calls in strata.common.service.ems: called members only.
package org.opennms.protocols.snmp;

import java.net.InetAddress;

/**
 * An SNMP agent to talk to: address, port, timeout (milliseconds), retries and parameters.
 */
public class SnmpPeer {
	private final InetAddress peer;
	private int port = 161;
	private int timeout = 5000;
	private int retries = 1;
	private final SnmpParameters parameters = new SnmpParameters();

	public SnmpPeer(InetAddress peer) {
		this.peer = peer;
	}

	public InetAddress getPeer() {
		return peer;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public SnmpParameters getParameters() {
		return parameters;
	}
}
