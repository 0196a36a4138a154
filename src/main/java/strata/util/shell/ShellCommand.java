package strata.util.shell;

import java.io.Serializable;

/**
 * Base class for an executable command.  The command can be
 * a Java class (local or remote) or a command to be sent to a 
 * switch (local or remote).
 */
public abstract class ShellCommand implements Serializable {
	protected String[] args;
	boolean isLocal = true;
	
	/**
	 * Sets the arguments of the command.
	 * 
	 * @param args the command arguments
	 */
	public void setArgs(String[] args) {
		this.args = args;
	}
	
	/**
	 * Executes the command.  Each implementing class must define
	 * this method.
	 * @return <code>CommandResult</code> that encapsulates the command's
	 *         output as well as any auxiliary information
	 */
	public abstract CommandResult run();
	
	/**
	 * Verifies that the command is valid.  Commands can override
	 * this method to do input validation.
	 * 
	 * @return <code>boolean</code> indicating if the command is valid
	 */
	public boolean validate() { return true; }
	
	/**
	 * Switch commands can either be executed locally or remotely.
	 * This method returns whether the command should be executed locally.
	 * 
	 * @return <code>boolean</code> indicating if the command is local
	 */
	public boolean isLocalCommand() { return isLocal; }
}
