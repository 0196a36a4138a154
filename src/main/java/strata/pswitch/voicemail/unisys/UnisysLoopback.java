/*
 * Emulates the mailbox provisioning service in memory, so a switch whose connection is a loopback
 * can be provisioned without a server. A static map, shared by every instance in the JVM, holds
 * one mailbox table per switch ID, mapping mailbox number to class of service. getMailboxes
 * creates a table on first use. sendWS locks that table for the whole request, so concurrent
 * requests to one switch run one after another while other switches are not blocked. The tables
 * last only as long as the JVM.
 */
package strata.pswitch.voicemail.unisys;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

import com.unisys.www.MCPI.AddMailboxRequest;
import com.unisys.www.MCPI.AddMailboxResponse;
import com.unisys.www.MCPI.CeaseMailboxRequest;
import com.unisys.www.MCPI.CeaseMailboxResponse;
import com.unisys.www.MCPI.QueryMailboxRequest;
import com.unisys.www.MCPI.QueryMailboxResponse;
import com.unisys.www.MCPI.UpdateMailboxRequest;
import com.unisys.www.MCPI.UpdateMailboxResponse;

/**
 * Stand-in for a Unisys voicemail server's MCPI provisioning service: keeps the mailboxes (number
 * to class of service) per switch ID. Add answers OK, or FAILED when the mailbox exists; update
 * (and renumber) answers OK, or FAILED when it does not; cease removes it, and a missing mailbox
 * is the server's NOMBX fault; a query answers the mailbox, or null when there is none.
 */
public class UnisysLoopback extends UnisysConnection
{
    /**
     * The outer key is the switch ID from getSwitchID, and the inner map goes from mailbox number
     * to class of service. Access is guarded by synchronizing on this map.
     */
    private static final Map<String, Map<String, String>> servers = new HashMap<String, Map<String, String>>();

    /**
     * Overrides the ipAddress check, so this class counts as a loopback whatever its properties
     * say.
     */
    public boolean isLoopback()
    {
        return true;
    }

    public Object sendWS(Object request) throws AxisFault
    {
        Map<String, String> mailboxes = getMailboxes(getSwitchID());
        // Holding the per-switch lock across each containsKey check and the put or remove that
        // follows keeps another request from changing the table in between.
        synchronized (mailboxes) {
            if (request instanceof AddMailboxRequest) {
                AddMailboxRequest add = (AddMailboxRequest) request;
                AddMailboxResponse response = new AddMailboxResponse();
                if (mailboxes.containsKey(add.getMailbox())) {
                    response.setStatusCode("FAILED");
                    response.setStatusDesc("Mailbox " + add.getMailbox() + " already exists");
                } else {
                    mailboxes.put(add.getMailbox(), add.getCOS());
                    response.setStatusCode("OK");
                }
                return response;
            }
            if (request instanceof UpdateMailboxRequest) {
                UpdateMailboxRequest update = (UpdateMailboxRequest) request;
                UpdateMailboxResponse response = new UpdateMailboxResponse();
                if (!mailboxes.containsKey(update.getMailbox())) {
                    response.setStatusCode("FAILED");
                    response.setStatusDesc("Mailbox " + update.getMailbox() + " does not exist");
                    return response;
                }
                // An update without a COS keeps the stored one, and an update without a new number
                // keeps the old number. Example: stored 5000 -> "A"; request mailbox 5000,
                // newMailbox 5001, COS null; 5000 is removed and 5001 -> "A" is put.
                String cos = update.getCOS() != null ? update.getCOS() : mailboxes.get(update.getMailbox());
                String number = update.getNewMailbox() != null ? update.getNewMailbox() : update.getMailbox();
                // Removing before putting means a plain update on the same number leaves one
                // entry. A renumber onto a number that already exists overwrites that entry's COS.
                mailboxes.remove(update.getMailbox());
                mailboxes.put(number, cos);
                response.setStatusCode("OK");
                return response;
            }
            if (request instanceof CeaseMailboxRequest) {
                CeaseMailboxRequest cease = (CeaseMailboxRequest) request;
                if (!mailboxes.containsKey(cease.getMailbox())) {
                    // Unlike add and update, a missing mailbox on cease is thrown as a fault with
                    // code NOMBX rather than answered with a FAILED status.
                    throw new AxisFault(new QName("NOMBX"), "Mailbox " + cease.getMailbox() + " does not exist", null, null);
                }
                mailboxes.remove(cease.getMailbox());
                CeaseMailboxResponse response = new CeaseMailboxResponse();
                response.setStatusCode("OK");
                return response;
            }
            if (request instanceof QueryMailboxRequest) {
                QueryMailboxRequest query = (QueryMailboxRequest) request;
                if (!mailboxes.containsKey(query.getMailbox())) {
                    // A missing mailbox is answered with null, not with a response carrying a
                    // status.
                    return null;
                }
                QueryMailboxResponse response = new QueryMailboxResponse();
                response.setMailbox(query.getMailbox());
                response.setCOS(mailboxes.get(query.getMailbox()));
                return response;
            }
            // A null request also ends here, since instanceof is false for null.
            throw new AxisFault("Unknown request " + (request == null ? null : request.getClass().getName()));
        }
    }

    private static Map<String, String> getMailboxes(String switchID)
    {
        // Locking the outer map makes the lookup and the first-time put one step, so two threads
        // asking for a new switch get the same table.
        synchronized (servers) {
            Map<String, String> mailboxes = servers.get(switchID);
            if (mailboxes == null) {
                mailboxes = new HashMap<String, String>();
                servers.put(switchID, mailboxes);
            }
            return mailboxes;
        }
    }
}
