/*
 * Binds the table-driven DBActionMsg persister to SA_ATRN_MSG. It maps that table's SID and action
 * SID onto AuthActionMsg and reads the messages of an AuthCodeAction by that action's SID.
 */
package strata.common.db;

import strata.common.bo.AuthActionMsg;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BO;
import strata.common.bo.SystemMessage;

/**
 * Persister of AuthActionMsg: one SA_ATRN_MSG row, a message of its AuthCodeAction (the switch's
 * reply to a refused auth code).
 */
public class DBAuthActionMsg extends DBActionMsg {

    @Override
    protected String[] getColumns() {
        // Three entries, the table, the SID column and the action column, so no message-specific
        // fourth column is read or written.
        return new String[] { "SA_ATRN_MSG", "AUTH_ACTION_MSG_SID", "AUTH_ACTION_SID" };
    }

    @Override
    protected int getSID(SystemMessage msg) {
        return ((AuthActionMsg) msg).getKey().authActionMsgSID;
    }

    @Override
    protected void setSID(SystemMessage msg, int sid) {
        ((AuthActionMsg) msg).getKey().authActionMsgSID = sid;
    }

    @Override
    protected int getActionSID(SystemMessage msg) {
        return ((AuthActionMsg) msg).authActionSID;
    }

    @Override
    protected SystemMessage newMessage(int actionSID) {
        AuthActionMsg msg = new AuthActionMsg();
        msg.authActionSID = actionSID;
        return msg;
    }

    @Override
    protected int getParentSID(BO parentBO) {
        return ((AuthCodeAction) parentBO).getKey().authActionSID;
    }
}
