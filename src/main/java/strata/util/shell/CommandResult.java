package strata.util.shell;

import java.io.Serializable;

/**
 * The CommandResult holds info about a result
 * from calling a C3CShell command
 */

public class CommandResult implements Serializable {
	/**
	 * These constants are the only type values OpenObjectCommand acts on. A null id or type gives
	 * nothing to open.
	 */
	public static final String DN = "dn";
	public static final String LEN = "len";
	public static final String GROUP_NUMBER = "groupNumber";
	
	private Object result;
	private String id;
	private String type;

	/**
	 * CommandResult Constructor
	 */
	public CommandResult(Object result, String id, String type) {
		this.result = result;
		this.id = id;
		this.type = type;
	}

	/**
	 * Gets the Command Result. 
	 * @return Object
	 */
	public Object getResult() {
		return result;
	}

	/**
	 * Gets the id for the command result.
	 * @return String
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the type of the id for the command result.
	 * @return String
	 */
	public String getType() {
		return type;
	}

}
