package strata.util.shell;

import java.io.IOException;
import java.util.Properties;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchTask;
import strata.common.service.sa.StationAdminService;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.StringUtil;
import strata.util.Timeout;

public class ServordShellCommand extends ShellCommand {

	String dn = "";
	String len = "";
	String command = "";
	Integer pkSwitch;
	private static final Properties servordCapabilities = new Properties();
	static {
		// create a Properties object to represent the capabilities
		// a SwitchConnection must have to service this SwitchTask
		servordCapabilities.setProperty("canServord","Y");
	}
	
	public ServordShellCommand(Integer pkSwitch, String[] args) {
		isLocal = false;
		this.pkSwitch = pkSwitch;
		setArgs(args);
	}
	

	@Override
	public CommandResult run() {
		SwitchTask task = new SwitchTask(pkSwitch, servordCapabilities) {

			@Override
			public Object run(SessionSwitchConnection conn) throws IOException, InterruptedException, Timeout, SwitchUnavailable {
				
				// send the command and get the response
				conn.sendln(command);
				String retval = conn.expectPrompt();
				int i = 0;
				while (retval.trim().equals(">")) {
					// wait for the prompt at most three more times
					if (i++ >= 3) break;
					// don't assume the first response was what we were looking for; try again
					retval = conn.expectPrompt();
				}
				// on the way out, always send an abort; servord just in case
				conn.sendln("abort; servord");
				return getCommandResult(retval);
			}
		};
		
		try {
			return (CommandResult)task.execute();
		} catch (Exception e) {
			Log.error(e, "Error executing SwitchTask");
			return null;
		}
	}


	public CommandResult getCommandResult(Object retval) {
		return new CommandResult(retval, null, null);
	}


	@Override
	public boolean validate() {
		// subclasses override this with their own checks
		if (StringUtil.isEmpty(command))
			return false;
		else
			return true;
	}
	
	protected StationAdminService getSAService() {
		try {
			return (StationAdminService)StrataClient.getService("StationAdmin");
		} catch (ServiceException e) {
			Log.error(e,"Error getting handle to StationAdminService");
			return null;
		}
	}

}
