/*
 * Holds call park settings for a named service profile: whether parked calls are retrieved
 * automatically, the retrieval timer and a mohOnGenLot flag. validate() gathers every name and
 * timer problem into one buffer and throws a single ValidationException listing them all. The
 * no-argument constructor leaves the timer at 0, which validate() rejects until a value is set.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import strata.common.bo.SystemMessage;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

@SuppressWarnings("serial")
@Data
@EqualsAndHashCode(callSuper = true)
public class CallParkServiceProfile extends ServiceProfile implements Serializable {
	
	private boolean autoRetrieveParkedCalls;
	private int autoRetrieveTimer;
	private boolean mohOnGenLotEnabled;

	public CallParkServiceProfile(String name, boolean autoRetrieveParkedCalls, int autoRetrieveTimer, boolean mohOnGenLotEnabled) {
		super(name);
		this.autoRetrieveParkedCalls = autoRetrieveParkedCalls;
		this.autoRetrieveTimer = autoRetrieveTimer;
		this.mohOnGenLotEnabled = mohOnGenLotEnabled;
	}

	public void validate() throws ValidationException
	{
		// Both bounds are inclusive: 30 and 350 pass, 29 and 351 fail.
		final int minAutoRetrieveTimer =30;
		final int maxAutoRetrieveTimer = 350;
		
		StringBuffer invalidDataFieldsMessages = new StringBuffer();
		SystemMessage message = null;
		
		// Each failing check appends rather than throws, so a blank name and a timer of 0 produce
		// two messages in one exception.
		if (StringUtil.isEmpty(this.getName())) {
			message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Profile name"});
			invalidDataFieldsMessages.append(message.toString()).append("\n");
		}
		
		if(this.autoRetrieveTimer < minAutoRetrieveTimer || this.autoRetrieveTimer > maxAutoRetrieveTimer)
		{
			invalidDataFieldsMessages.append(ResourceManager.getString(this, "invalidAutoRetrieveTimer"));
		}
		
		// An empty buffer means every check passed; otherwise the resource text for invalidData
		// comes first, then a newline and the collected messages.
		if (invalidDataFieldsMessages.length() > 0) {
			ValidationException exception = new ValidationException(ResourceManager.getString(this, "invalidData") + "\n" + invalidDataFieldsMessages.toString());
			throw exception;
		}
	}
	public CallParkServiceProfile() {
		super();
	}
	

	public boolean isAutoRetrieveParkedCalls() {
		return autoRetrieveParkedCalls;
	}

	public int getAutoRetrieveTimer() {
		return autoRetrieveTimer;
	}

	public boolean isMohOnGenLotEnabled() {
		return mohOnGenLotEnabled;
	}

	public void setAutoRetrieveParkedCalls(boolean autoRetrieveParkedCalls) {
		this.autoRetrieveParkedCalls = autoRetrieveParkedCalls;
	}

	public void setAutoRetrieveTimer(int autoRetrieveTimer) {
		this.autoRetrieveTimer = autoRetrieveTimer;
	}

	public void setMohOnGenLotEnabled(boolean mohOnGenLotEnabled) {
		this.mohOnGenLotEnabled = mohOnGenLotEnabled;
	}

}
