package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessageInstance;
import strata.common.bo.SystemMessageInstanceBOKey;
import strata.common.bo.SystemMessageParameter;
import strata.sipdevice.bo.SIPDeviceActionMsg;

/**
 * Persistence of SystemMessageInstance: an instance is stored and read back as the message of the SIP
 * device action message that refers to it (DBSIPDeviceActionMsg reads it by SYS_MSG_INST_SID), then
 * deleted.
 */
public class SystemMessageInstancePersisterTest extends PersisterTestSupport {

    @Test
    public void readAsSipDeviceActionMessage() throws Exception {
        // The instance is made from a message code alone and gets its SID from the store.
        SystemMessageInstance inst = new SystemMessageInstance("USER_PROFILE_NEEDS_USER_ID");
        inst.store();
        int sid = inst.getKey().systemMessageInstanceSID;
        // The instance SID is reused for all three SID columns, so the action message row needs no
        // numbers of its own; its SYS_MSG_INST_SID is what links it to the instance.
        sql("INSERT INTO SIP_DEVICE_ACTION_MSG (SIP_DEVICE_ACTION_MSG_SID, SIP_DEVICE_ACTION_SID, SYS_MSG_INST_SID, "
                + "RELAYED_MESSAGE) VALUES (?, ?, ?, 'relayed')", sid, sid, sid);

        BOCollection msgs = BO.readCollection(SIPDeviceActionMsg.class, "sip_device_action_msg_sid = " + sid);
        assertEquals(1, msgs.size());
        SIPDeviceActionMsg msg = (SIPDeviceActionMsg) msgs.get(0);
        // The action message holds the instance read through that link, with its code and SID.
        assertEquals("USER_PROFILE_NEEDS_USER_ID", msg.p_systemMessageInstance.systemMessageCode);
        assertEquals(sid, msg.p_systemMessageInstance.getKey().systemMessageInstanceSID);

        // The action message row, which refers to the instance, is removed before the instance is
        // deleted.
        sql("DELETE FROM SIP_DEVICE_ACTION_MSG WHERE SIP_DEVICE_ACTION_MSG_SID = ?", sid);
        BO.delete(new SystemMessageInstanceBOKey(sid));
        // An empty collection, rather than NoSuchBOException, shows that the instance is gone.
        assertTrue(BO.readCollection(SystemMessageInstance.class, "SYS_MSG_INST_SID = " + sid).isEmpty());
    }

    @Test
    public void parametersStoredAndReadWithInstance() throws Exception {
        SystemMessageInstance inst = new SystemMessageInstance("USER_PROFILE_NEEDS_USER_ID");
        // Each parameter is keyed by a position string, "0" and "1", which getParam looks up
        // below.
        inst.addParam(new SystemMessageParameter("0", "alice"));
        inst.addParam(new SystemMessageParameter("1", "user"));
        inst.store();
        int sid = inst.getKey().systemMessageInstanceSID;

        SystemMessageInstance read = (SystemMessageInstance) BO.read(new SystemMessageInstanceBOKey(sid));
        assertEquals(2, read.getParameters().size());
        assertEquals("alice", read.getParam("0").getValue());
        // After the read, each parameter carries the SID of the instance that owns it.
        assertEquals(sid, read.getParam("1").systemMessageInstanceSID);
    }
}
