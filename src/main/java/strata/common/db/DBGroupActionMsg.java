/*
 * Supplies the table, column names and SID accessors that DBActionMsg needs to store and read the
 * messages of a GroupAction, keeping each message's own SID in its key and its group action's SID
 * in a plain field.
 */
package strata.common.db;

import strata.common.bo.BO;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.SystemMessage;

/**
 * Persister of GroupActionMsg: one SA_GTRN_MSG row, a message of its GroupAction.
 */
public class DBGroupActionMsg extends DBActionMsg {

    @Override
    protected String[] getColumns() {
        // The table comes first, then the message's own SID column, then the column that names its
        // group action.
        return new String[] { "SA_GTRN_MSG", "GROUP_ACTION_MSG_SID", "GROUP_ACTION_SID" };
    }

    @Override
    protected int getSID(SystemMessage msg) {
        return ((GroupActionMsg) msg).getKey().groupActionMsgSID;
    }

    @Override
    protected void setSID(SystemMessage msg, int sid) {
        ((GroupActionMsg) msg).getKey().groupActionMsgSID = sid;
    }

    @Override
    protected int getActionSID(SystemMessage msg) {
        return ((GroupActionMsg) msg).groupActionSID;
    }

    @Override
    protected SystemMessage newMessage(int actionSID) {
        GroupActionMsg msg = new GroupActionMsg();
        // A new message starts tied to the action SID it is handed, so it already points at its
        // group action.
        msg.groupActionSID = actionSID;
        return msg;
    }

    @Override
    protected int getParentSID(BO parentBO) {
        return ((GroupAction) parentBO).getKey().groupActionSID;
    }
}
