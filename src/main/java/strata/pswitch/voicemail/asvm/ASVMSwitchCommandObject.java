package strata.pswitch.voicemail.asvm;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One XML-RPC call to an ASVM voicemail server: the method name (such as "MediaBox.Create") and
 * its named parameters.
 */
public class ASVMSwitchCommandObject implements Serializable
{
	private String command;
	private HashMap parameters = new HashMap();

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	public HashMap getParameters()
	{
		return parameters;
	}

	public void setParameters(HashMap parameters)
	{
		this.parameters = parameters;
	}

	public String toString()
	{
		return command + " " + parameters;
	}
}
