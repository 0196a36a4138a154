package strata.common.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import strata.common.bo.SystemMessage;
import strata.common.db.PersisterTestSupport;

/**
 * System messages: the texts and types of the SYS_MSG tables, loaded at start, a code that is
 * not cached fetched through the message service, parameters put in the text.
 */
public class SystemMessageTest extends PersisterTestSupport {

    @After
    public void deleteRows() throws Exception {
        sql("DELETE FROM SYS_MSG_D WHERE SYS_MSG_CODE LIKE 'TST_SYSMSG%'");
        sql("DELETE FROM SYS_MSG WHERE SYS_MSG_CODE LIKE 'TST_SYSMSG%'");
    }

    @Test
    public void textsComeFromTheTablesWithTheirParameters() throws Exception {
        sql("INSERT INTO SYS_MSG (SYS_MSG_CODE, SYS_MSG_TYPE_CODE) VALUES ('TST_SYSMSG1', 'ERROR')");
        sql("INSERT INTO SYS_MSG_D (SYS_MSG_CODE, PK_LOCALE_CODE, DESCRIPTION) VALUES ('TST_SYSMSG1', 'en_US', 'Test of {0}')");
        MessageServiceController.getInstance().start();
        SystemMessage message = new SystemMessage("TST_SYSMSG1", new String[] { "messages" });
        assertEquals("Test of messages", MessageManager.getMessage("en_US", message));
        assertEquals(SystemMessage.ERROR, message.getMessageType());

        // added after the start: fetched through the message service
        sql("INSERT INTO SYS_MSG (SYS_MSG_CODE, SYS_MSG_TYPE_CODE) VALUES ('TST_SYSMSG2', 'WARNING')");
        sql("INSERT INTO SYS_MSG_D (SYS_MSG_CODE, PK_LOCALE_CODE, DESCRIPTION) VALUES ('TST_SYSMSG2', 'en_US', 'Second test')");
        assertEquals("Second test", MessageManager.getMessage("en_US", new SystemMessage("TST_SYSMSG2")));
        assertEquals("NO_SUCH_TST_CODE", MessageManager.getMessage("en_US", new SystemMessage("NO_SUCH_TST_CODE")));
    }

    @Test
    public void theShutdownWarningsTextComesThroughTheMessageServiceWithItsParameters() throws Exception {
        // the seeded text of the code Session shows with the minutes and the message of a shutdown
        MessageInfo.All info = (MessageInfo.All) MessageManager.getMessageService().getMessageInfo("en_US", "SRV_SHUT");
        assertEquals(SystemMessage.WARNING, info.messageType);
        assertEquals("The server will shut down in 5 minutes. Back at noon", MessageManager.getMessage("en_US",
                new SystemMessage("", "SRV_SHUT", new String[] { "5", "minutes", "Back at noon" })));
        // CallTrackingPanel's refusal of dates more than 8 hours apart
        assertTrue(MessageManager.getMessage("en_US", new SystemMessage("MORE8")).contains("8 hours apart"));
    }
}
