package strata.pswitch.voicemail.asvm;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an ASVM voicemail server: the connection of an ASVM switch whose connection type
 * names this class. No transport is opened; each XML-RPC call is answered from the mailboxes kept
 * in memory per switch ID by mailbox number, so a mailbox created by an order is read back by the
 * parsers, changed and deleted later. A call on a mailbox the server does not hold, a second
 * create of one, or a method it does not serve gets the server's fault (a negative result).
 */
public class ASVMLoopback extends ASVMXmlRpcConnection
{
	private static final Map<String, Map<String, HashMap<Object, Object>>> servers = new HashMap<String, Map<String, HashMap<Object, Object>>>();

	private static int nextMediaBoxId = 1;

	public void connect()
	{
		isConnected = true;
		logDated("ASVM loopback for " + getSwitchID());
	}

	public boolean isValid()
	{
		return isConnected;
	}

	public ASVMXmlRpcResult sendXmlRpc(String command, Object[] params)
	{
		logDated("XML-RPC call " + command);
		synchronized (servers) {
			Map<String, HashMap<Object, Object>> mailboxes = servers.get(getSwitchID());
			if (mailboxes == null) {
				mailboxes = new HashMap<String, HashMap<Object, Object>>();
				servers.put(getSwitchID(), mailboxes);
			}
			Object first = params == null || params.length == 0 ? null : params[0];
			// Create and update take the mailbox's fields; the others its number (or its ID).
			String number = String.valueOf(first instanceof Map ? ((Map) first).get(ASVMConstants.MEDIABOXNUM) : first);
			HashMap<Object, Object> mailbox = mailboxes.get(number);
			if (command.equals(ASVMConstants.MEDIABOX + ASVMConstants.CREATE)) {
				if (mailbox != null) {
					return new ASVMXmlRpcResult(-1, "MediaBox " + number + " already exists");
				}
				mailbox = new HashMap<Object, Object>((Map) first);
				mailbox.put(ASVMConstants.MEDIABOXID, Integer.valueOf(nextMediaBoxId++));
				mailboxes.put(number, mailbox);
				return new ASVMXmlRpcResult(mailbox.get(ASVMConstants.MEDIABOXID));
			}
			if (command.equals(ASVMConstants.MEDIABOX + ASVMConstants.GET_BY_PHONE)) {
				return new ASVMXmlRpcResult(mailbox == null ? null : new HashMap<Object, Object>(mailbox));
			}
			if (command.equals(ASVMConstants.MESSAGE + ASVMConstants.GET_ALL_MESSAGE_LIST)) {
				// No call leaves a message in a mailbox here.
				return new ASVMXmlRpcResult(new Object[0]);
			}
			if (mailbox == null) {
				return new ASVMXmlRpcResult(-1, command + ": no MediaBox " + number);
			}
			if (command.equals(ASVMConstants.MEDIABOX + ASVMConstants.UPDATE_BY_MEDIABOX_NUM)) {
				mailbox.putAll((Map) first);
				return new ASVMXmlRpcResult(mailbox.get(ASVMConstants.MEDIABOXID));
			}
			if (command.equals(ASVMConstants.MEDIABOX + ASVMConstants.DELETE)) {
				mailboxes.remove(number);
				return new ASVMXmlRpcResult(mailbox.get(ASVMConstants.MEDIABOXID));
			}
			return new ASVMXmlRpcResult(-1, "Method " + command + " not served");
		}
	}

	public void disconnect()
	{
		isConnected = false;
	}
}
