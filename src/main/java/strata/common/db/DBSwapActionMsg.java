package strata.common.db;

import strata.common.bo.BO;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionMsg;
import strata.common.bo.SystemMessage;

/**
 * Persister of SwapActionMsg: one SA_SWTRN_MSG row, a message of its SwapAction, with the SID of
 * the station it names (the swap editor shows that station's place in the swap).
 */
public class DBSwapActionMsg extends DBActionMsg {

    @Override
    protected String[] getColumns() {
        return new String[] { "SA_SWTRN_MSG", "SWAP_ACTION_MSG_SID", "SWAP_ACTION_SID", "STATION_SID" };
    }

    @Override
    protected int getSID(SystemMessage msg) {
        return ((SwapActionMsg) msg).getKey().swapActionMsgSID;
    }

    @Override
    protected void setSID(SystemMessage msg, int sid) {
        ((SwapActionMsg) msg).getKey().swapActionMsgSID = sid;
    }

    @Override
    protected int getActionSID(SystemMessage msg) {
        return ((SwapActionMsg) msg).swapActionSID;
    }

    @Override
    protected int getExtra(SystemMessage msg) {
        return ((SwapActionMsg) msg).stationSID;
    }

    @Override
    protected void setExtra(SystemMessage msg, int value) {
        ((SwapActionMsg) msg).stationSID = value;
    }

    @Override
    protected SystemMessage newMessage(int actionSID) {
        SwapActionMsg msg = new SwapActionMsg();
        msg.swapActionSID = actionSID;
        return msg;
    }

    @Override
    protected int getParentSID(BO parentBO) {
        return ((SwapAction) parentBO).getKey().swapActionSID;
    }
}
