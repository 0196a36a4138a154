package strata.common.service.admin;

import java.io.Serializable;

/**
 * Simple transfer object of Customer dependency. 
 * 
 * Customer dependencies are Objects that are related to customers, ordered
 * by deletion sequence.
 *  
 * This class is immutable. 
 * 
 */
public final class CustomerDependencyTO implements Serializable {
	/**
	 * No setters exist, so the values fixed by the constructor never change.
	 */
	private String name;
	private String displayMsgCode;
	private Integer deleteSequence;
	
	public CustomerDependencyTO(String name, String displayMsgCode, Integer deleteSequence) {
		this.name = name;
		this.displayMsgCode = displayMsgCode;		
		this.deleteSequence = deleteSequence;		
	}

	public String getName() {
		return name;
	}

	public String getDisplaySysMsgCode() {
		return displayMsgCode;
	}

	public Integer getDeletionSequence() {
		return deleteSequence;
	}

	/**
	 * Null fields print as "null". Example: CustomerDependencyTO [NAME=x, DISPLAY MSG CODE=y,
	 * SEQUENCE=3].
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("CustomerDependencyTO [NAME=")
		   .append(getName())
		   .append(", DISPLAY MSG CODE=")
		   .append(getDisplaySysMsgCode())
		   .append(", SEQUENCE=")
		   .append(getDeletionSequence())
		   .append("]");
		return buf.toString();
	}

}
