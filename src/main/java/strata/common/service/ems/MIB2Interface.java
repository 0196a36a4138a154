/*
 * Holds one interfaces-table row that MIB2.read builds: the index taken from the OID suffix after
 * the description column, the description, and the in and out octet counters.
 */
package strata.common.service.ems;

import java.io.Serializable;

/**
 * One row of a host's MIB-II interfaces table: description and octet counters.
 */
public class MIB2Interface implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ifIndex;
	private String ifDescr;
	/**
	 * MIB2.read stores 0 here when the counter is missing or not a whole number.
	 */
	private long ifInOctets;
	private long ifOutOctets;

	public MIB2Interface(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getIfIndex() {
		return ifIndex;
	}

	public String getIfDescr() {
		return ifDescr;
	}

	public void setIfDescr(String ifDescr) {
		this.ifDescr = ifDescr;
	}

	public long getIfInOctets() {
		return ifInOctets;
	}

	public void setIfInOctets(long ifInOctets) {
		this.ifInOctets = ifInOctets;
	}

	public long getIfOutOctets() {
		return ifOutOctets;
	}

	public void setIfOutOctets(long ifOutOctets) {
		this.ifOutOctets = ifOutOctets;
	}
}
