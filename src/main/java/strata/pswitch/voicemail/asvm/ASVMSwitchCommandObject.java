package strata.pswitch.voicemail.asvm;

import java.io.Serializable;

/**
 * One XML-RPC call to an ASVM voicemail server: the method name (such as "MediaBox.Create") and
 * its parameters, either named (a HashMap, sent as one struct) or positional (an Object[]).
 */
public class ASVMSwitchCommandObject implements Serializable
{
	private String command;
	private Object parameters;

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}

	public Object getParameters()
	{
		return parameters;
	}

	public void setParameters(Object parameters)
	{
		this.parameters = parameters;
	}

	public String toString()
	{
		return command + " " + parameters;
	}
}
