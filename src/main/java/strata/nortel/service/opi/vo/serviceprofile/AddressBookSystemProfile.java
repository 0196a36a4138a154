/*
 * Carries one integer limit on address book entries for a service profile, exposed both as an int
 * and as text.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings("serial")
@Data
@EqualsAndHashCode(callSuper = true)
public class AddressBookSystemProfile extends ServiceProfile implements Serializable{	
	private int maximumNumberOfAddressBookEntries;

	/**
	 * Renders the limit in base ten, so 250 becomes "250".
	 */
	public String getMaximumNumberOfAddressBookEntriesString() {
		return String.valueOf(maximumNumberOfAddressBookEntries);
	}
	
	public int getMaximumNumberOfAddressBookEntries() {
		return maximumNumberOfAddressBookEntries;
	}

	public void setMaximumNumberOfAddressBookEntries(int maximumNumberOfAddressBookEntries) {
		this.maximumNumberOfAddressBookEntries = maximumNumberOfAddressBookEntries;
	}


}
