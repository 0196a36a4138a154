package strata.security;

import strata.c3c.gui.Framework;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.event.ActionDef;
import strata.util.ParamSet;

/**
 * The ActionDef for receiving an update announcement from the
 * server that the security information for a profile has been
 * changed and that the GUI needs to re-load the security information.
 * 
 */
public class SecurityUpdateActionDef implements ActionDef
{
	/**
	 * May be null; the map reload is then skipped, but event registrations are still rebuilt.
	 */
	private StrataSecurityManager ssm;

	/**
	 * Constructs a new <code>SecurityUpdateActionDef</code> with the 
	 * specified <code>StrataSecurityManager</code>.
	 */
	public SecurityUpdateActionDef(StrataSecurityManager ssm)
	{
		this.ssm = ssm;
	}

	/**
	 * @see ActionDef#doAction
	 */
	public void doAction(String name, ParamSet args)
	{
		// Notify user that security is being reset
		Framework.invokeSwingSafe(
	         new Runnable()
	         {
		         public void run()
		         {
	                 Display.message(new SystemMessage("GUI_SEC_UPDATE"));
	             }
	         }
	    );

		// reload permissions and re-register events with them
		if (ssm != null)
		  ssm.reloadSecurityMap();
		
		// Unregister before registering again so registrations are rebuilt after the permissions
		// reload rather than added twice.
		Framework.getSessionWorkspace().unregisterEvents();
		Framework.getSessionWorkspace().registerForEvents();
	}
}
