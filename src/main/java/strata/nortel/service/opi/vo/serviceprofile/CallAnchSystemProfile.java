/*
 * Holds a single callAnchEnabled flag for a named service profile; the two-argument constructor
 * hands the name to ServiceProfile, and the no-argument one leaves the flag false.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings("serial")
@Data
@EqualsAndHashCode(callSuper = true)
public class CallAnchSystemProfile extends ServiceProfile implements Serializable {
	private boolean callAnchEnabled;
	public CallAnchSystemProfile(String name, boolean callAnchEnabled) {
		super(name);
		this.callAnchEnabled = callAnchEnabled;
	}
	
	public CallAnchSystemProfile() {
		super();
	}
	

	public boolean isCallAnchEnabled() {
		return callAnchEnabled;
	}

	public void setCallAnchEnabled(boolean callAnchEnabled) {
		this.callAnchEnabled = callAnchEnabled;
	}

}
