/*
 * Publishes a message for all users through MessageBoardClientManager and checks two things. A
 * local action registered for the message board event must receive it as a SubscribedMessage
 * within ten seconds. The client's list of subscribed messages must also contain it. Rows left in
 * AD_PUB_MSG are deleted by subject after the test.
 */
package strata.common.service.messageboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import strata.common.bo.MessageTypes;
import strata.common.bo.PublishedMessage;
import strata.common.bo.SubscribedMessage;
import strata.common.bo.User;
import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.time.TimeManager;
import strata.util.ParamSet;

/**
 * The message board as the client publishes to it (MessageBoardClientManager): a message for all
 * users is stored, sent to the users it targets, and read back by them.
 */
public class MessageBoardTest extends PersisterTestSupport {

    private static final String SUBJECT = "Message board test subject";

    @After
    public void deleteMessages() throws Exception {
        // Deleting by the fixed subject removes the messages this test published.
        sql("DELETE FROM AD_PUB_MSG WHERE SUBJECT = ?", SUBJECT);
    }

    @Test
    public void publishedMessageIsSentAndReadBack() throws Exception {
        final CountDownLatch sent = new CountDownLatch(1);
        final SubscribedMessage[] received = new SubscribedMessage[1];
        User user = (User) StrataClient.getIdentity();
        // The action is registered before publishing, so the event that the publish causes finds
        // it. It keeps the message carried in the MSG parameter and releases the latch.
        EventRegistry.getEventRegistry().registerLocalAction(MessageBoardEventDescriptor.EVENT_NAME, new ActionDef() {
            public void doAction(String name, ParamSet args) {
                received[0] = (SubscribedMessage) args.getObjectParam(MessageBoardEventDescriptor.MSG);
                sent.countDown();
            }
        }, new UserMessageEvaluate(user));

        PublishedMessage message = new PublishedMessage();
        message.setSubject(SUBJECT);
        message.setDescription("Message board test description");
        // Targeting all users includes the test's own identity, which is the user the registered
        // action is set up with.
        message.setTargetAllUsers(true);
        message.setMessageType(MessageTypes.MESSAGE_BOARD_MSG);
        message.setMessageDate(TimeManager.getServerTime());
        message.setOwner(user.getPkUser());
        MessageBoardClientManager.getInstance().publish(message);

        // Delivery runs on another thread; the latch's await gives this thread a view of
        // received[0] as set by the action.
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        assertEquals(SUBJECT, received[0].getSubject());
        boolean found = false;
        for (Iterator i = MessageBoardClientManager.getInstance().getSubscribedMessages().iterator(); i.hasNext();) {
            // Matching by subject keeps the check independent of the list's order and of any other
            // messages in it.
            found |= SUBJECT.equals(((SubscribedMessage) i.next()).getSubject());
        }
        assertTrue("the stored message is read back", found);
    }
}
