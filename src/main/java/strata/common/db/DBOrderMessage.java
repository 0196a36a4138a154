package strata.common.db;

import strata.common.bo.BO;
import strata.common.bo.Order;
import strata.common.bo.OrderMessage;
import strata.common.bo.SystemMessage;

/**
 * Persister of OrderMessage: one SA_ORD_MSG row, a message of its Order (its validation and
 * processing messages). The order writes its messages anew with each store (DBOrder.update).
 */
public class DBOrderMessage extends DBActionMsg {

    @Override
    protected String[] getColumns() {
        return new String[] { "SA_ORD_MSG", "ORDER_MSG_SID", "ORDER_SID" };
    }

    @Override
    protected int getSID(SystemMessage msg) {
        return ((OrderMessage) msg).getKey().orderMessageSID;
    }

    @Override
    protected void setSID(SystemMessage msg, int sid) {
        ((OrderMessage) msg).getKey().orderMessageSID = sid;
    }

    @Override
    protected int getActionSID(SystemMessage msg) {
        return ((OrderMessage) msg).orderSID;
    }

    @Override
    protected SystemMessage newMessage(int orderSID) {
        OrderMessage msg = new OrderMessage();
        msg.orderSID = orderSID;
        return msg;
    }

    @Override
    protected int getParentSID(BO parentBO) {
        return ((Order) parentBO).getKey().orderSID;
    }
}
