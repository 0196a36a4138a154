package strata.util.shell;

import strata.util.StringUtil;

/**
 * DevelopmentOnlyShellCommand is the class for a TSE command that has not been developed
 * yet, but needs to be runnable in development only mode to test functionality with the real
 * switch.
 */

public class DevelopmentOnlyShellCommand extends ServordShellCommand {
	/**
	 * DevelopmentOnlyShellCommand Constructor
	 */
	public DevelopmentOnlyShellCommand(Integer pkSwitch, String _command, String[] args) {
		super(pkSwitch, args);
		
		this.command = _command;

		// Builds the switch command as the word plus each argument, separated by single spaces.
		// For example, "abc" with {"1","2"} becomes "abc 1 2".
		if(args.length >= 1) {
			for(int i=0; i<args.length; i++) {
				command += (" " + args[i]);
			}
		}		
	}
	
	/**
	 * Properly formats the command result object to be displayed correctly
	 * based on its string value
	 * 
	 * @param retval 
	 * @return CommandResult
	 */
	public CommandResult getCommandResult(Object retval) {
		// Whenever a command string exists, the inherited dn is reported as the id with type DN.
		if(!StringUtil.isEmpty(command))
			return new CommandResult(retval, dn, CommandResult.DN);
		return new CommandResult(retval, null, null);
	}

	/**
	 * validate
	 *
	 * Validates whether it is ok for this command to be run.
	 */
	public boolean validate() {
		if(!super.validate())
			return false;		
		return true;
	}


}
