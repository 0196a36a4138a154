/*
 * Keeps inbox and outbox limits as ints, with paired String methods that read and write them as
 * decimal text.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings("serial")
@Data
@EqualsAndHashCode(callSuper = true)
public class CallLogSystemProfile extends ServiceProfile implements Serializable{
	
	private int maxInbox;
	private int maxOutbox;
	public CallLogSystemProfile(String name, int maxInbox, int maxOutbox) {
		super(name);
		this.maxInbox= maxInbox;
		this.maxOutbox= maxOutbox;
	}
	public String getMaxOutboxString() {
		return Integer.toString(maxOutbox);
	}
	/**
	 * Integer.parseInt accepts only base-ten text. "100" stores 100, while "abc", "" or null
	 * throws NumberFormatException and leaves the old value in place.
	 */
	public void setMaxOutbox(String max_outbox) {
		this.maxOutbox= Integer.parseInt(max_outbox);
	}
	public String getMaxInboxString() {
		return Integer.toString(maxInbox);
	}
	
	/**
	 * Parses the same way as setMaxOutbox.
	 */
	public void setMaxInbox(String max_inbox) {
		this.maxInbox= Integer.parseInt(max_inbox);
	}
	
	public CallLogSystemProfile() {
		super();
	}
	
	public int getMaxInbox() {
		return maxInbox;
	}
	public int getMaxOutbox() {
		return maxOutbox;
	}
	
}
