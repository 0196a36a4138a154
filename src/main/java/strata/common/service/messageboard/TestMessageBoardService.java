/*
 * JUnit tests that check published messages come back as USER_MSG_BOARD events. Each test
 * registers a local action with a UserMessageEvaluate filter for the connected user, publishes
 * through MessageBoardClientManager and sleeps. It then asserts a success flag that the action
 * sets on the event thread, and unregisters the action in finally. The broadcast test uses message
 * type 1. The board test uses type 0 and runs create, modify and delete, checking the subscribed
 * list after each event.
 */
package strata.common.service.messageboard;

import java.rmi.server.ObjID;
import java.util.List;

import junit.framework.TestCase;

import strata.common.bo.PublishedMessage;
import strata.common.bo.SubscribedMessage;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.time.TimeManager;
import strata.test.JTestCase;
import strata.util.ParamSet;

public class TestMessageBoardService extends JTestCase
{
	
	/**
	 * The connection is made in the constructor, so each test instance connects as administrator.
	 * Because of that, UserMessageEvaluate accepts every event for it.
	 */
	public TestMessageBoardService( String name )
	{
	   super(name);
	   if ( ! (this.connectAsAdministrator()) )
	      this.fail("Could not connect to server");
	}
	public void setUp() throws Exception
	{
	}
	
	public void tearDown() throws Exception
	{
	}

	public void testBroadcastMessage() throws Exception
	{
		System.out.println("----Testing Broadcast Message capability-----");
		ObjID messageEventID = null;
		String subject = "Testing Broadcast Message";
		String description = "Testing Broadcast Description";

		BroadcastActionDef def = new BroadcastActionDef(subject, description);
		try
		{
			messageEventID = EventRegistry.getEventRegistry()
					.registerLocalAction(MessageBoardEventDescriptor.EVENT_NAME,
							def,
							new UserMessageEvaluate(
									(User) StrataClient.getIdentity()));

			// Fixed pause before publishing; the test relies on timing rather than a signal that
			// registration is active.
			Thread.sleep(4000);
			System.out.println("Broadcasting a message");
			PublishedMessage msg = new PublishedMessage();
			msg.setSubject(subject);
			msg.setDescription(description);
			// 1 = broadcast message
			msg.setMessageType(1);
			msg.setTargetAllUsers(true);
			MessageBoardClientManager.getInstance().publish(msg);
			// If the event arrives later than this wait, the assertion fails even though delivery
			// works.
			Thread.sleep(10000);
			assertTrue(def.isDefSuccess());
			System.out.println("Broadcast Message capability test worked");
		}
		finally
		{
			// Unregister errors are swallowed, so cleanup cannot replace the test's own failure.
			if (messageEventID != null)
			{
				try
				{
					EventRegistry.getEventRegistry().unregisterAction(
							MessageBoardEventDescriptor.EVENT_NAME,
							messageEventID);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	public void testMessageBoardMessage() throws Exception
	{
		System.out.println("-------Testing Message Board Message---------");
		ObjID messageEventID = null;
		Integer pkMessage = null;
		try
		{
			String origSubject = "Testing Broadcast Message";
			String origDescription = "Testing Broadcast Description";
			String modSubject = "Modified Subject";
			String modDescr = "Modified Description";
			
			MessageBoardActionDef def = new MessageBoardActionDef();
			def.setExpectedSubject(origSubject);
			def.setExpectedDescription(origDescription);
			
			messageEventID = EventRegistry.getEventRegistry()
					.registerLocalAction(MessageBoardEventDescriptor.EVENT_NAME,
							def,
							new UserMessageEvaluate(
									(User) StrataClient.getIdentity()));
			
			Thread.sleep(4000);
			System.out.println("Creating initial Message");
			PublishedMessage message = new PublishedMessage();
			message.setSubject(origSubject);
			message.setDescription(origDescription);
			message.setTargetAllUsers(true);
			// 0 = message board message
			message.setMessageType(0);
			// The message is stored before it is published so that it has a primary key, which is
			// kept for later lookups and cleanup.
			message.setMessageDate(TimeManager.getServerTime());
			message.setOwner(((User)StrataClient.getIdentity()).getPkUser());
			message.store();
			pkMessage = message.getKey().pkMessage;
			MessageBoardClientManager.getInstance().publish(message);
			
			Thread.sleep(10000);
			assertTrue(def.isDefSuccess());
			System.out.println("Message Board Message creation worked.");
			// The flag and expectations are cleared before each new phase, so a success from the
			// earlier phase cannot pass the next assertion.
			def.reset();
			def.setExpectedSubject(modSubject);
			def.setExpectedDescription(modDescr);
			
			System.out.println("Modifying initial Message");
			message = MessageBoardClientManager.getInstance().getPublishedMessage(pkMessage);
			message.setSubject(modSubject);
			message.setDescription(modDescr);
			MessageBoardClientManager.getInstance().publish(message);
			Thread.sleep(6000);
			assertTrue(def.isDefSuccess());
			System.out.println("Message Board Modification Message worked");
			def.reset();
			
			System.out.println("Deleting created message");
			message = MessageBoardClientManager.getInstance().getPublishedMessage(pkMessage);
			// No expectations are set for deletion because the deletion branch of doAction only
			// checks that the subscribed list is empty.
			message.delete();
			MessageBoardClientManager.getInstance().publish(message);
			
			Thread.sleep(6000);
			assertTrue(def.isDefSuccess());
			// Clearing the key marks the message as already deleted, so finally does not delete it
			// again.
			pkMessage = null;
			System.out.println("Message Board Deletion Message worked");
			
		}
		finally
		{
			if (messageEventID != null)
			{
				try
				{
					EventRegistry.getEventRegistry().unregisterAction(
							MessageBoardEventDescriptor.EVENT_NAME,
							messageEventID);
				}
				catch (Exception e)
				{
				}
			}
			// Runs only when a phase failed after store; it deletes and republishes any message
			// still found under the key.
			if (pkMessage != null)
			{
				PublishedMessage del = MessageBoardClientManager.getInstance().getPublishedMessage(pkMessage);
				if(del != null)
				{
					del.delete();
					MessageBoardClientManager.getInstance().publish(del);
					pkMessage = null;
				}
			}
		}
	}

	/**
	 * Checks a broadcast event: the MSG_TYPE parameter and the SubscribedMessage payload must both
	 * be type 1 with the expected subject and description.
	 */
	private static class BroadcastActionDef implements ActionDef
	{
		private String expectedSubject;

		private String expectedDescription;

		private volatile boolean defSuccess = false;

		public BroadcastActionDef(String expectedSubject,
				String expectedDescription)
		{
			this.expectedSubject = expectedSubject;
			this.expectedDescription = expectedDescription;
		}

		public void doAction(String eventName, ParamSet ps)
		{
			System.out.println("BroadcastActionDef received a Broadcast Msg");
			Integer msgType = (Integer) ps
					.getObjectParam(MessageBoardEventDescriptor.MSG_TYPE);
			// A failed assertion throws AssertionFailedError, an Error that this catch does not
			// take, so defSuccess stays false and the error leaves doAction.
			try
			{
				TestCase.assertTrue(msgType.intValue() == 1);
				SubscribedMessage sm = (SubscribedMessage) ps
						.getObjectParam(MessageBoardEventDescriptor.MSG);
				assertTrue(sm.getMessageType() == 1);
				assertTrue(expectedSubject.equals(sm.getSubject()));
				assertTrue(expectedDescription.equals(sm.getDescription()));				
				defSuccess = true;
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}
		}
		
		public boolean isDefSuccess()
		{
			return defSuccess;
		}
	}

	/**
	 * Checks a board event by querying the user's subscribed messages rather than reading the
	 * payload. After a deletion it expects none; after a create or modify it expects exactly one,
	 * matching the current expectations. This assumes the test user has no other subscribed
	 * messages.
	 */
	private static class MessageBoardActionDef implements ActionDef
	{
		private String expectedSubject;

		private String expectedDescription;
		
		private volatile boolean defSuccess = false;

		public MessageBoardActionDef()
		{
		}

		public void setExpectedSubject(String expectedSubject)
		{
			this.expectedSubject = expectedSubject;
		}

		public void setExpectedDescription(String expectedDescription)
		{
			this.expectedDescription = expectedDescription;
		}

		public void doAction(String eventName, ParamSet ps)
		{
			System.out.println("MessageBoardActionDef received a Event");
			Integer msgType = (Integer) ps
					.getObjectParam(MessageBoardEventDescriptor.MSG_TYPE);
			try
			{
				assertTrue(msgType.intValue() == 0);
				Boolean deletedParam = (Boolean)ps.getObjectParam(MessageBoardEventDescriptor.MSG_DELETED);
				List messages = MessageBoardClientManager.getInstance()
						.getSubscribedMessages();
				if(deletedParam.booleanValue())
				{
					System.out.println("Message Deletion received");
					assertTrue(messages.size() == 0);
				}
				else
				{
					System.out.println("Message Create or Modify received");
					assertTrue(messages.size() == 1);
					SubscribedMessage sm = (SubscribedMessage) messages.get(0);
					assertTrue(sm.getMessageType() == 0);
					assertTrue(expectedSubject.equals(sm.getSubject()));
					assertTrue(expectedDescription.equals(sm.getDescription()));
				}
				defSuccess = true;
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
			}
		}
		
		public boolean isDefSuccess()
		{
			return defSuccess;
		}
		
		public void reset()
		{
			defSuccess = false;
			expectedSubject = null;
			expectedDescription = null;
		}
	}
}
