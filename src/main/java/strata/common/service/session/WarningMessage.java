/*
 * Message for a destination VM saying a session is close to timing out, carrying which kind of
 * timeout applies and the warning period in minutes.
 */
package strata.common.service.session;

import strata.common.service.messagebroker.AbstractMessage;
import strata.common.service.messagebroker.TimeoutMessageType;

/**
 * Message notifying of a Session that is nearing timeout.
 */
public class WarningMessage extends AbstractMessage
{
	private TimeoutMessageType messageType;
	private int warningPeriodMinutes;
	
	/**
	 * Fields are set only here; the class offers getters but no setters.
	 */
	public WarningMessage(long destinationVMID, TimeoutMessageType messageType, int warningPeriodMinutes)
	{
		super(destinationVMID);
		this.messageType = messageType;
		this.warningPeriodMinutes = warningPeriodMinutes;
	}
	
	public TimeoutMessageType getMessageType()
	{
		return messageType;
	}

	public int getWarningPeriodMinutes()
	{
		return warningPeriodMinutes;
	}
	
}
