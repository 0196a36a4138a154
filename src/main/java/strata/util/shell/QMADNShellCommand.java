/*
 * Builds a "qmadn" servord command whose first argument is the operation. It records the dn that
 * follows a DISPLAY, GRPNUM or VERIFY operation. validate accepts only those operations with a dn,
 * and for non-administrators defers to the station admin service's DN access check.
 * getCommandResult tags the reply with that dn when one was found.
 */
package strata.util.shell;

import java.rmi.RemoteException;

import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.util.EnhancedStringTokenizer;
import strata.util.StringUtil;

public class QMADNShellCommand extends ServordShellCommand {
	
	/**
	 * Stays empty with no arguments, so validate then rejects the command.
	 */
	String operation = "";
	
	public QMADNShellCommand(Integer pkSwitch, String[] args) {
		super(pkSwitch, args);
				
		// build the arguments we are going to pass to servord here
		String argStr = "";
		if( args.length > 0)
			operation = args[0];
			
		if (args.length >= 1) {
			for (int i=1; i<args.length; i++) {
				argStr += " " + args[i];
			}
			// Set only when there is at least one argument; otherwise command stays empty and the
			// base validate fails.
			this.command = "qmadn " + operation  +" "+ argStr;
		}
		
		// this command needs to determine the dn from the first argument after the operation
		findIdentifier(operation + " " + argStr);
	}


	@Override
	public CommandResult getCommandResult(Object retval) {
		if (!StringUtil.isEmpty(dn))
			return new CommandResult(retval, dn, "dn");
		else 
			return new CommandResult(retval, null, null);
	}
	

	/**
	 * Re-tokenizes the operation plus the arguments; the local operation shadows the field, which
	 * the constructor has already set.
	 */
	private String findIdentifier(String str) {
		EnhancedStringTokenizer st = new EnhancedStringTokenizer(str);
		if(st.hasMoreTokens()) {
			String operation = st.nextToken();
			if ("DISPLAY".equalsIgnoreCase(operation) || 
					"GRPNUM".equalsIgnoreCase(operation) || 
					"VERIFY".equalsIgnoreCase(operation)) {
				if (st.hasMoreTokens()) {
					// The raw token becomes dn unchanged; later tokens are ignored here but stay
					// in the command.
					dn = st.nextToken();
					return dn;
				}
			}
		}
		
		return null;
		
	}

	
	@Override
	public boolean validate() {
		if (!super.validate())
			return false;
		
		if (!"DISPLAY".equalsIgnoreCase(operation) && 
				!"GRPNUM".equalsIgnoreCase(operation) && 
				!"VERIFY".equalsIgnoreCase(operation))
			return false;
			
		if (StringUtil.isEmpty(dn))
			return false;
		
		Session session = Session.getCurrentSession();
		if (session.getIdentity().isSystemAdministrator()) return true;
		
		StationAdminService service = this.getSAService();
		// dn is non-empty by this point, so a missing service always denies non-administrators.
		if (service == null && (!StringUtil.isEmpty(dn) || !StringUtil.isEmpty(len)))
			return false;
		if (service != null) {
			if (!StringUtil.isEmpty(dn)) {
				try {
					// A remote failure is logged and treated as no access.
					return service.doesUserHaveAccessToDN(dn);
				} catch (RemoteException e) {
					Log.error(e,"Error checking access to DN");
					return false;
				}
			} else if (!StringUtil.isEmpty(len)) {
				try {
					return service.doesUserHaveAccessToOE(len);
				} catch (RemoteException e) {
					Log.error(e,"Error checking access to Endpoint");
					return false;
				}
			}
		}
		
		return true; // if we're down here, then it's not applicable 
	}

	
	
}
