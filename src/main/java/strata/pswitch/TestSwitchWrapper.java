/*
 * Wraps a real Switch for tests and copies its identity fields. Each flag, while set, makes
 * getConnection throw its exception before any connection is opened. Connections that pass the
 * checks come from the superclass using the copied state. Summaries are delegated to the wrapped
 * switch.
 */
package strata.pswitch;

import java.util.Properties;

import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Prioritized;
import strata.util.Timeout;

public class TestSwitchWrapper extends Switch
{
	private boolean switchUnavailableEnabled = false;
	private boolean timeOutExceptionEnabled = false;
	private boolean ioExceptionEnabled = false;
	private boolean interruptedExceptionEnabled = false;
	Switch realSwitch = null;

	/**
	 * Copies the key, name, ID, DN length, generic and type code so the wrapper reports the same
	 * identity as the wrapped switch.
	 */
	public TestSwitchWrapper(Switch realSwitch)
	{
		this.realSwitch = realSwitch;
		setBOKey(realSwitch.getKey());
		setSwitchName(realSwitch.getSwitchName());
		setSwitchID(realSwitch.getSwitchID());
		setDNLength(realSwitch.getDNLength());
		setSwitchGeneric(realSwitch.getSwitchGeneric());
		setSwitchTypeCode(realSwitch.getSwitchTypeCode());
	}

	/**
	 * Clears the unavailable, timeout and IO flags; the interrupted flag keeps its value.
	 */
	public void resetExceptionFlags()
	{
		switchUnavailableEnabled = false;
		timeOutExceptionEnabled = false;
		ioExceptionEnabled = false;
	}

	/**
	 * Passes a null connection name and listener, so the same forced failures apply to this
	 * overload.
	 */
	public synchronized SessionSwitchConnection getConnection(Prioritized job, Properties capabilities)
		throws SwitchUnavailable, Timeout, InterruptedException
	{
		return getConnection(job, capabilities, null, null);
	}

	/**
	 * Checks run in a fixed order: unavailable, then timeout, then interrupted. If several flags
	 * are set, only the first one found is thrown.
	 */
	public synchronized SessionSwitchConnection getConnection(Prioritized job, Properties capabilities,
		String connName, StatusListener listener)
		throws SwitchUnavailable, Timeout, InterruptedException
	{
		if(isSwitchUnavailableSet())
		{
			throw new SwitchUnavailable();
		}
		if(isTimeOutExceptionEnabled())
		{
			throw new Timeout();
		}
		if(isInterruptedExceptionEnabled())
		{
			throw new InterruptedException();
		}
		return super.getConnection(job, capabilities, connName, listener);
	}

	/**
	 * Despite the parameter name, passing true makes every later getConnection call throw
	 * SwitchUnavailable.
	 */
	public void setSwitchUnavailable(boolean switchAvailable)
	{
		this.switchUnavailableEnabled = switchAvailable;
	}

	public boolean isSwitchUnavailableSet()
	{
		return this.switchUnavailableEnabled;
	}


	public void setIOExceptionEnabled(boolean ioExceptionEnabled)
	{
		this.ioExceptionEnabled = ioExceptionEnabled;

	}
	public boolean isIOExceptionEnabled()
	{
		return this.ioExceptionEnabled;
	}
	public void setTimeOutExceptionEnabled(boolean timeOutExceptionEnabled)
	{
		this.timeOutExceptionEnabled = timeOutExceptionEnabled;
	}

	public boolean isTimeOutExceptionEnabled()
	{
		return this.timeOutExceptionEnabled;
	}

	public void setInterruptedExceptionEnabled(boolean interruptedExceptionEnabled)
	{
		this.interruptedExceptionEnabled = interruptedExceptionEnabled;
	}

	public boolean isInterruptedExceptionEnabled()
	{
		return this.interruptedExceptionEnabled;
	}

	public Switch getRealSwitch()
	{
		return realSwitch;
	}
	
	/**
	 *  Create a summary of this switch.
	 */
	public SwitchSummary summarize()
	{
		// Built by the wrapped switch rather than from the copied fields.
		return this.realSwitch.summarize();
	}
}
