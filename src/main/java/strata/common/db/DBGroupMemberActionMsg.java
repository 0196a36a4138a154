/*
 * Supplies DBActionMsg with the table, columns and SID accessors for the messages of a
 * GroupMemberAction. A message keeps its own SID in its key and the SID of its member action in a
 * plain field.
 */
package strata.common.db;

import strata.common.bo.BO;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupMemberActionMsg;
import strata.common.bo.SystemMessage;

/**
 * Persister of GroupMemberActionMsg: one SA_GMTRN_MSG row, a message of its GroupMemberAction.
 */
public class DBGroupMemberActionMsg extends DBActionMsg {

    @Override
    protected String[] getColumns() {
        return new String[] { "SA_GMTRN_MSG", "GROUP_MEMBER_ACTION_MSG_SID", "GROUP_MEMBER_ACTION_SID" };
    }

    @Override
    protected int getSID(SystemMessage msg) {
        // The SID is read through getSID() but set through the key in setSID.
        return ((GroupMemberActionMsg) msg).getSID();
    }

    @Override
    protected void setSID(SystemMessage msg, int sid) {
        ((GroupMemberActionMsg) msg).getKey().groupMemberActionMsgSID = sid;
    }

    @Override
    protected int getActionSID(SystemMessage msg) {
        return ((GroupMemberActionMsg) msg).groupMemberActionSID;
    }

    @Override
    protected SystemMessage newMessage(int actionSID) {
        GroupMemberActionMsg msg = new GroupMemberActionMsg();
        // A new message starts tied to the action SID it is handed, matching the value that
        // getActionSID later returns.
        msg.groupMemberActionSID = actionSID;
        return msg;
    }

    @Override
    protected int getParentSID(BO parentBO) {
        return ((GroupMemberAction) parentBO).getKey().groupMemberActionSID;
    }
}
