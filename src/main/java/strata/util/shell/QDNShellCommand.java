package strata.util.shell;

import java.rmi.RemoteException;

import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.util.StringUtil;

/**
 * QDNShellCommand is the command object representing the qdn command that will
 * get sent to the switch sa and executed as a shell command.
 */

public class QDNShellCommand extends ServordShellCommand {
    /**
     *  QDNShellCommand constructor.
     */
    public QDNShellCommand(Integer pkSwitch, String[] args) {
        super(pkSwitch, args);

        // With no arguments, command keeps whatever the superclass set.
        if (args.length >= 1) {
            // Several arguments are all appended, separated by spaces, to len and sent as one "qdn"
            // command. A single argument is treated as a DN.
            if (args.length > 1) {
                for (int i = 0; i < args.length; i++) {
                    len += ((i == 0 ? "" : " ") + args[i]);
                }

                command = "qdn " + len;
            } else {
                dn = args[0];
                command = "qdn " + dn;
            }
        }
    }

    /**
     * Properly formats the command result object so that the data
     * is properly represented to the user
     *
     * @param retval
     * @return CommandResult
     */
    public CommandResult getCommandResult(Object retval) {
        // The DN is preferred over the LEN, which keeps OPEN consistent with how the command was
        // built.
        if (!StringUtil.isEmpty(dn)) {
            return new CommandResult(retval, dn, CommandResult.DN);
        } else if (!StringUtil.isEmpty(len)) {
            return new CommandResult(retval, len, CommandResult.LEN);
        } else {
            return new CommandResult(retval, null, null);
        }
    }

    /**
     * validate
     *
     * Validates whether it is ok for this command to be run.
     */
    public boolean validate() {
        if (!super.validate()) {
            return false;
        }

        // System administrators skip the per-DN and per-endpoint access checks.
        if (Session.getCurrentSession().getIdentity().isSystemAdministrator()) {
            return true;
        }

        StationAdminService service = getSAService();

        if (service != null) {
            if (!StringUtil.isEmpty(dn)) {
                try {
                    return service.doesUserHaveAccessToDN(dn);
                } catch (RemoteException e) {
                    Log.error(e, "Error checking access to DN");

                    return false;
                }
            } else if (!StringUtil.isEmpty(len)) {
                try {
                    return service.doesUserHaveAccessToOE(len);
                } catch (RemoteException e) {
                    Log.error(e, "Error checking access to Endpoint");

                    return false;
                }
            }
        } else if (!StringUtil.isEmpty(dn) || !StringUtil.isEmpty(len)) {
            return false;
        }

        // When neither dn nor len is set, the command is allowed.
        return true;
    }
}
