package strata.common.service.messageboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.PublishedMessage;
import strata.common.bo.PublishedMessageBOKey;
import strata.common.bo.User;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Server side of the message board: stores published messages, tells the users they target
 * through the USER_MSG_BOARD event (MessageBoardEventDescriptor, read by UserMessageEvaluate and
 * the client's workspace), and lists them per user.
 */
public class MessageBoardServerManager {

	/** Message type of a broadcast, which is sent and not stored. */
	private static final int BROADCAST = 1;

	private static MessageBoardServerManager instance;

	private MessageBoardServerManager() {
	}

	public static synchronized MessageBoardServerManager getInstance() {
		if (instance == null) {
			instance = new MessageBoardServerManager();
		}
		return instance;
	}

	/**
	 * The stored messages that target the user, as SubscribedMessages.
	 */
	public List getMessages(User user) {
		List messages = new ArrayList();
		for (Iterator i = readMessages().iterator(); i.hasNext();) {
			PublishedMessage message = (PublishedMessage) i.next();
			if (isTargetted(message, user)) {
				messages.add(message.createSubscribedMessage());
			}
		}
		return messages;
	}

	/**
	 * Rows (message key, subject) of the messages the user may edit: all for administrators
	 * and service providers, else the user's own.
	 */
	public List getPublishedMessages(User user) {
		ArrayList rows = new ArrayList();
		for (Iterator i = readMessages().iterator(); i.hasNext();) {
			PublishedMessage message = (PublishedMessage) i.next();
			if (user.isSystemAdministrator() || user.isServiceProvider()
					|| (message.getOwner() != null && message.getOwner().equals(user.getPkUser()))) {
				rows.add(new Object[] { message.getKey().pkMessage, message.getSubject() });
			}
		}
		return rows;
	}

	public PublishedMessage getPublishedMessage(Integer pkMessage) {
		try {
			return (PublishedMessage) BO.read(new PublishedMessageBOKey(pkMessage));
		} catch (Exception e) {
			Log.error(e, "Error reading message " + pkMessage);
			return null;
		}
	}

	/**
	 * Store the message (unless it is a broadcast) and send it to the users it targets.
	 */
	public void publish(PublishedMessage message) throws BOException {
		boolean deleted = message.isDeleted();
		if (message.getMessageType() != BROADCAST) {
			message.store();
		}
		ParamSet ps = new ParamSet();
		ps.setObjectParam(MessageBoardEventDescriptor.MSG_TYPE, Integer.valueOf(message.getMessageType()));
		ps.setObjectParam(MessageBoardEventDescriptor.MSG_DELETED, Boolean.valueOf(deleted));
		ps.setObjectParam(MessageBoardEventDescriptor.MSG_OWNER, message.getOwner());
		ps.setObjectParam(MessageBoardEventDescriptor.TARGET_ALL_USERS, Boolean.valueOf(message.isTargetAllUsers()));
		ps.setObjectParam(MessageBoardEventDescriptor.TARGETTED_CUSTOMERS, message.getCustomersTargetted());
		ps.setObjectParam(MessageBoardEventDescriptor.TARGETTED_USERS, message.getUsersTargetted());
		ps.setObjectParam(MessageBoardEventDescriptor.MSG, message.createSubscribedMessage());
		EventRegistry.getEventRegistry().fireEvent(MessageBoardEventDescriptor.EVENT_NAME, ps);
	}

	private List readMessages() {
		try {
			return BO.readCollection(PublishedMessage.class, "");
		} catch (Exception e) {
			Log.error(e, "Error reading the message board");
			return new ArrayList();
		}
	}

	private boolean isTargetted(PublishedMessage message, User user) {
		return message.isTargetAllUsers() || message.getCustomersTargetted().contains(user.getPkCustomer())
				|| message.getUsersTargetted().contains(user.getPkUser());
	}
}
