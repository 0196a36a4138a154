/*
 * Gives DBActionMsg the table, the columns and the key accessors it needs to store
 * FeatureActionMsg rows. A message's key holds its own SID and the SID of its FeatureAction, and
 * the parent's SID comes from the FeatureAction key.
 */
package strata.common.db;

import strata.common.bo.BO;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.SystemMessage;

/**
 * Persister of FeatureActionMsg: one SA_FTRN_MSG row, a message of its FeatureAction.
 */
public class DBFeatureActionMsg extends DBActionMsg {

    @Override
    protected String[] getColumns() {
        // The entries are the SA_FTRN_MSG table, the message SID column and the column naming the
        // feature action, which are the same columns DBFeatureAction uses when it deletes
        // messages.
        return new String[] { "SA_FTRN_MSG", "FEATURE_ACTION_MSG_SID", "FEATURE_ACTION_SID" };
    }

    @Override
    protected int getSID(SystemMessage msg) {
        return ((FeatureActionMsg) msg).getKey().featureActionMsgSID;
    }

    @Override
    protected void setSID(SystemMessage msg, int sid) {
        ((FeatureActionMsg) msg).getKey().featureActionMsgSID = sid;
    }

    @Override
    protected int getActionSID(SystemMessage msg) {
        return ((FeatureActionMsg) msg).getKey().featureActionSID;
    }

    @Override
    protected SystemMessage newMessage(int actionSID) {
        // A new message already carries the action SID it belongs to.
        FeatureActionMsg msg = new FeatureActionMsg();
        msg.getKey().featureActionSID = actionSID;
        return msg;
    }

    @Override
    protected int getParentSID(BO parentBO) {
        return ((FeatureAction) parentBO).getKey().featureActionSID;
    }
}
