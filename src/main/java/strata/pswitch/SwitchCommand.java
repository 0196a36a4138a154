package strata.pswitch;

import java.io.Serializable;

import strata.common.bo.Action;
import strata.common.bo.util.Command;
import strata.pswitch.connection.SwitchConnection;
import strata.util.Unimplemented;

/**
 * SwitchCommand contains an action of a bo object along
 * with a <code>send</code> method that constructs the SS5E
 * Form and sends it to the switch.
 * <p>
 * This object is the "holder" for an action that needs to be performed 
 * on the switch; that is, the Command from the Command-pattern.
 *
 * @see strata.common.bo.Action 
 */
public abstract class SwitchCommand implements Command, Comparable, Serializable
{
    private boolean isApplied = false;
    protected Action action = null;

	/**
	 * Values for processLocation. The default is PROCESS_ON_INTERFACE.
	 */
	public static final int PROCESS_ON_CORE = 0; // send command directly to core
	public static final int PROCESS_ON_INTERFACE = 1; // DB commands
	public static final int PROCESS_VIA_SOPI = 2; // send command through sopi
	public static final int PROCESS_ON_CONFIGSERVER = 3; // config server

	int processLocation = PROCESS_ON_INTERFACE;
    /**
     * Constructs a SwitchCommand with no Action.
     * You must set an action before you send.
     */
    public SwitchCommand()
    {
		this(null);
    }

    /**
     * Constructs a SwitchCommand for a given Action.
     * @param action The Action which defines the command type to send.
     */
    public SwitchCommand(Action action)
    {
        this.action = action;
    }
    /** 
     * Returns the BO action that SwitchCommand uses 
     * to construct the form that it will send to the switch.
     * @return the bo action.
     */
    public Action getAction()
    {
        return action;
    }

    /**
     * Applies this SwitchCommand object.
     * @param domain the recipient of this command.
     */
    public void apply(Object domain)
    {
        // domain must be a SwitchConnection. isApplied is set only after send returns normally.
        send((SwitchConnection)domain);
        isApplied = true;
    }

    /**
	 * Send SS5E form to the switch behind the given connection.
	 */
	abstract public void send(SwitchConnection switchConn);

    public boolean isExecutable()
    {
        // Requires an action to be set.
        return getAction().isExecutable();
    }
    public boolean isApplied()
    {
        return isApplied;
    }

	public abstract boolean hasErrors();

    /**
     * Not supported; commands are performed when they are sent.
     */
    public boolean doCommand(Object obj)
    {
        // doCommand, undoCommand, getState and setState always throw.
        throw new Unimplemented();
    }

    public boolean undoCommand(Object obj)
    {
        throw new Unimplemented();
    }

    public int getState ()
    {
        throw new Unimplemented();
    }

    public void setState (int state)
    {
        throw new Unimplemented();
    }

	/**
	 * Every command compares equal, so a stable sort keeps the original order.
	 */
	public int compareTo(Object obj)
	{
		return 0;
	}

	public boolean isCommandFatal()
	{
		return false;
	}

	/**
	 * A command is PROCESS_ON_CORE if it is to be sent to core. 
	 * It is PROCESS_VIA_SOPI if it is to be processed via the sopi interface.
	 * Otherwise it is to be processed on the interface.
	 */
	public int getProcessLocation()
	{
		return processLocation;
	}

	public void setProcessLocation(int processLocation)
	{
		this.processLocation = processLocation;
	}
}
