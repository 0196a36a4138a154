/*
 * Checked exception for a rejected password, carrying either a text message or a SystemMessage.
 */
package strata.common.service.password;

import strata.common.bo.SystemMessage;

public class PasswordException extends Exception {

	private SystemMessage systemMessage;
	
	public PasswordException() {
	}
	
	public PasswordException(String msg) {
		super(msg);
	}
	
	public PasswordException(SystemMessage sysMsg) {
		systemMessage = sysMsg;
	}

	/**
	 * Null unless the SystemMessage constructor was used.
	 */
	public SystemMessage getSystemMessage() {
		return systemMessage;
	}
		
} // end of class PasswordException
