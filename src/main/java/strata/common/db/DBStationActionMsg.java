/*
 * Maps station action messages onto SA_STRN_MSG for the shared DBActionMsg logic by naming the
 * table and key columns and reading and writing the message SID and parent action SID.
 */
package strata.common.db;

import strata.common.bo.BO;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SystemMessage;

/**
 * Persister of StationActionMsg: one SA_STRN_MSG row, a message of its StationAction.
 */
public class DBStationActionMsg extends DBActionMsg {

    @Override
    protected String[] getColumns() {
        // The array holds the table name, then the message SID column, then the column of the
        // owning station action's SID.
        return new String[] { "SA_STRN_MSG", "STATION_ACTION_MSG_SID", "STATION_ACTION_SID" };
    }

    @Override
    protected int getSID(SystemMessage msg) {
        return ((StationActionMsg) msg).getKey().stationActionMsgSID;
    }

    @Override
    protected void setSID(SystemMessage msg, int sid) {
        ((StationActionMsg) msg).getKey().stationActionMsgSID = sid;
    }

    @Override
    protected int getActionSID(SystemMessage msg) {
        return ((StationActionMsg) msg).stationActionSID;
    }

    @Override
    protected SystemMessage newMessage(int actionSID) {
        StationActionMsg msg = new StationActionMsg();
        msg.stationActionSID = actionSID;
        return msg;
    }

    @Override
    protected int getParentSID(BO parentBO) {
        // The parent is cast to a StationAction, so this persister only works under station
        // actions.
        return ((StationAction) parentBO).getKey().stationActionSID;
    }
}
