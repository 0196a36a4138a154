/*
 * Holds the adhocConfVSCEnabled flag and a port count for a named service profile. The full
 * constructor passes the name up to ServiceProfile, while the no-argument one leaves the values at
 * false and 0 until setters change them.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings("serial")
@Data
@EqualsAndHashCode(callSuper = true)
public class AdhocConfSystemProfile extends ServiceProfile implements Serializable {

	private boolean adhocConfVSCEnabled;
	private int ports;

	public AdhocConfSystemProfile(String name, boolean adhocConfVSCEnabled, int ports) {
		super(name);
		this.adhocConfVSCEnabled = adhocConfVSCEnabled;
		this.ports = ports;
	}

	public AdhocConfSystemProfile() {
		super();
	}
	

	public boolean isAdhocConfVSCEnabled() {
		return adhocConfVSCEnabled;
	}

	public int getPorts() {
		return ports;
	}

	public void setAdhocConfVSCEnabled(boolean adhocConfVSCEnabled) {
		this.adhocConfVSCEnabled = adhocConfVSCEnabled;
	}

	public void setPorts(int ports) {
		this.ports = ports;
	}

}
