/*
 * Checked exception for wizard steps, carrying either a text message or a SystemMessage.
 */
package strata.util.wizard;

import strata.common.bo.SystemMessage;

public class WizardException extends Exception {
	
	private SystemMessage sysMessage;
	
	public WizardException(String message) {
		super(message);
	}

	/**
	 * Built this way, the message text is null; getSystemMessage is null for the String
	 * constructor.
	 */
	public WizardException(SystemMessage sysMessage) {
		this.sysMessage = sysMessage;
	}
	
	public SystemMessage getSystemMessage() {
		return this.sysMessage;
	}
}
