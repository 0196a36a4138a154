package strata.common.service.messagebroker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * MessageBroker on an instance that is not the hub.
 */
public class MessageBrokerTest
{
    @Test
    public void aPollWithoutTheBrokerServiceGetsNoMessages()
    {
        // no session to a hub here, so the broker service cannot be looked up
        assertEquals(0, MessageBroker.instance().getMessages().length);
    }
}
