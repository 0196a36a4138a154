package strata.common.service.ems;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.opennms.protocols.snmp.SnmpSession;

/**
 * The MIB-II variables of a host the EMS service reads and writes over SNMP: system description
 * and location, and the interfaces table. The session is set for one read or store and is not
 * sent to clients.
 */
public class MIB2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
	private static final String SYS_LOCATION = "1.3.6.1.2.1.1.6.0";
	private static final String IF_DESCR = "1.3.6.1.2.1.2.2.1.2";
	private static final String IF_IN_OCTETS = "1.3.6.1.2.1.2.2.1.10.";
	private static final String IF_OUT_OCTETS = "1.3.6.1.2.1.2.2.1.16.";

	private transient SnmpSession session;

	private String sysDescr;
	private String sysLocation;
	private List interfaces = new ArrayList();

	public void setSession(SnmpSession session) {
		this.session = session;
	}

	public void closeSession() {
		if (session != null) {
			session.close();
			session = null;
		}
	}

	/**
	 * Read the system group and walk the interfaces table.
	 */
	public void read() throws IOException {
		sysDescr = session.get(SYS_DESCR);
		sysLocation = session.get(SYS_LOCATION);
		interfaces = new ArrayList();
		String oid = IF_DESCR;
		while (true) {
			String[] next = session.getNext(oid);
			if (next[0] == null || !next[0].startsWith(IF_DESCR + ".")) {
				break;
			}
			String index = next[0].substring(IF_DESCR.length() + 1);
			MIB2Interface inf = new MIB2Interface(index);
			inf.setIfDescr(next[1]);
			inf.setIfInOctets(toLong(session.get(IF_IN_OCTETS + index)));
			inf.setIfOutOctets(toLong(session.get(IF_OUT_OCTETS + index)));
			interfaces.add(inf);
			oid = next[0];
		}
	}

	/**
	 * Write the writable variable (the location) to the host.
	 */
	public void store() throws IOException {
		session.set(SYS_LOCATION, sysLocation == null ? "" : sysLocation);
	}

	private static long toLong(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getSysDescr() {
		return sysDescr;
	}

	public String getSysLocation() {
		return sysLocation;
	}

	public void setSysLocation(String sysLocation) {
		this.sysLocation = sysLocation;
	}

	public List getInterfaces() {
		return interfaces;
	}
}
