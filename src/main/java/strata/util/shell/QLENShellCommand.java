package strata.util.shell;

import java.rmi.RemoteException;

import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.util.StringUtil;

public class QLENShellCommand extends ServordShellCommand {

	public QLENShellCommand(Integer pkSwitch, String[] args) {
		super(pkSwitch, args);
		
		// this command needs to determine the dn or len from the arguments
		if (args.length >= 1) {
			if (args.length > 1) {
				// there are more tokens
				for (int i=0; i<args.length; i++) {
					len += " " + args[i];
					// trim here to remove the leading space left by the empty start value
					len = len.trim();
				}
				
				command = "qlen " + len;
			} else {
				// the first one is the dn; send it
				dn = args[0];
				dn = dn.trim();
				command = "qlen " + dn;
			}
		}
	}


	@Override
	public CommandResult getCommandResult(Object retval) {
		if (!StringUtil.isEmpty(dn))
			return new CommandResult(retval, dn, "dn");
		else if (!StringUtil.isEmpty(len))
			return new CommandResult(retval, len, "len");
		else 
			return new CommandResult(retval, null, null);
	}

	@Override
	public boolean validate() {
		if (!super.validate())
			return false;
		
		Session session = Session.getCurrentSession();
		if (session.getIdentity().isSystemAdministrator()) return true;
		
		StationAdminService service = this.getSAService();
		if (service == null && (!StringUtil.isEmpty(dn) || !StringUtil.isEmpty(len)))
			return false;
		if (service != null) {
			if (!StringUtil.isEmpty(dn)) {
				try {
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
