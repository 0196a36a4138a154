/*
 * Pairs a domain name with a ringtone name for a named distinctive alerting service profile. The
 * three-argument constructor hands the profile name to ServiceProfile, and the no-argument one
 * leaves both strings null for the setters to fill in.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings("serial")
@Data
@EqualsAndHashCode(callSuper = true)

public class DistinctiveAlertingSystemProfile extends ServiceProfile implements Serializable{
	
	private String domainName;
	private String ringtoneName;
	
	public DistinctiveAlertingSystemProfile(final String name, final String domainName, final String ringtoneName) {
		super(name);
		this.domainName = domainName;
		this.ringtoneName = ringtoneName;
	}
	
	public DistinctiveAlertingSystemProfile() {
		super();
	}
	
	public String getDomainName() {
		return domainName;
	}
	
	public String getRingtoneName() {
		return ringtoneName;
	}
	
	public void setDomainName(final String domainName) {
		this.domainName = domainName;
	}

	public void setRingtoneName(final String ringtoneName) {
		this.ringtoneName = ringtoneName;
	}	
}
