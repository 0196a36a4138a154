/*
 * Session bean behind the order processing service. Both executeOrder forms pass straight through
 * to OrderDispatcher.dispatchOrder, the shorter one with no parent job, and return the started
 * job's id. getRunningOrders queries the database, not the dispatcher's in-memory table.
 */
package strata.common.service.orderprocessing;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Order;
import strata.common.bo.OrderBOKey;
import strata.common.db.DBUtil;
import strata.common.service.StatusListener;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.AbstractJob;
import strata.util.JobID;

public class OrderProcessingServiceImpl extends StrataSessionBean implements OrderProcessingService {
    public OrderProcessingServiceImpl() {
    }
    
    public JobID executeOrder(Order order, int priority, StatusListener statusListener, AbstractJob parent) throws RemoteException {
        JobID id = OrderDispatcher.dispatchOrder(order, priority, statusListener, parent);
        return id;
    }

    public JobID executeOrder(Order order, int priority, StatusListener statusListener) throws RemoteException {
        JobID id = OrderDispatcher.dispatchOrder(order, priority, statusListener, null);
        return id;
    }
    
    public Order[] getRunningOrders() throws RemoteException, BOException {
        ArrayList orders = new ArrayList();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            // Status code 1 together with a schedule item selects the scheduled orders recorded as
            // running. Orders without a schedule item are not returned.
            String qry = "SELECT ORDER_SID FROM SA_ORDER WHERE STATUS_CODE = 1 AND SCHEDULE_ITEM_SID IS NOT NULL";
            rset = DBUtil.executeQuery(stmt, qry, "OrderDispatcher");
            
            while (rset.next()) {
                int orderSID = rset.getInt(1);
                // Each order is loaded by its SID in a separate read, so n running orders cost n
                // reads after the query.
                Order order = (Order)BO.read(new OrderBOKey(orderSID));
                orders.add(order);
            }
        } catch (Exception e) {
            Log.error(e, "C3CE00773-Error recovering running order.");
            throw new BOException(e, "Error recovering running order." );
        } finally {
            // Closes in the reverse order of opening. Errors while closing are only logged, so
            // they never replace the result or the exception already in flight.
            try {
                if (rset != null) rset.close();
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
            } catch (Exception e) {
                Log.error(e, "C3CE00774-Error closing connection to database");
            }
        }
        // An empty result set yields an empty array, not null.
        return (Order[])orders.toArray(new Order[orders.size()]);
    }
}
