/*
 * Captures the outcome of an order as a serializable result: the constructor copies the order's
 * SID, statistics, context map, processed and error flags, switch-sync and verify flags and
 * execution ID, then gathers its service actions. The constructor also writes back to the order,
 * marking it database-only when its updateSwitch flag is false.
 */
package strata.common.service.sa;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.Order;
import strata.common.bo.OrderStatistics;
import strata.common.bo.StationAction;
import strata.subscriber.ServiceAction;
import strata.subscriber.service.SimpleServiceOrderResult;

public final class OrderResult extends SimpleServiceOrderResult implements Serializable
{
	final static long serialVersionUID = 590072209496476841L;

    private int sid;
    private OrderStatistics statistics;
    private boolean splitOrder;

    public OrderResult(Order order)
    {
        this.sid = order.getSID();
        this.statistics = order.getStatistics();
        this.contextMap = order.getContextMap();
        this.processed = order.isProcessed();

        // Only the exact string "true" sets the flag; a missing property or a value such as "TRUE"
        // gives false.
        if (order.getProperty("splitOrder") != null && order.getProperty("splitOrder").equals("true"))
        {
          this.splitOrder = true;
        }
        else
        {
          this.splitOrder = false;
        }

        addServiceActions(order);

        this.hasProcessingErrors = order.hasProcessingErrors();
        setSwitchSyncOrder(order.isSwitchSynchOrder());
        setVerifyOrder(order.isVerifyOrder());
        // Side effect on the passed order: an order whose updateSwitch is false becomes
        // database-only, one whose updateSwitch is true does not.
        order.setDatabaseOnly(!order.updateSwitch);
        setServiceOrderExecutionID(order.getServiceOrderExecutionID());
    }

    public void addServiceActions(Order order)
    {
        // Appends to the inherited serviceActions collection; template actions, transient actions
        // and actions without a service action are left out, so the result may hold fewer entries
        // than the order has station actions.
        for (Iterator i = order.getStationActions().iterator(); i.hasNext();)
        {
            StationAction sa = (StationAction) i.next();
            if (!sa.isTemplate() && !sa.transientAction)
            {
                ServiceAction servAction = sa.getServiceAction();

                // only collect actions that actually have a service action
                if (servAction != null)
                {
                    serviceActions.add(servAction);
                }
            }
        }
    }

    /**
     * returns sid
     */
    public int getSID()
    {
        return sid;
    }

    public OrderStatistics getStatistics()
    {
        return statistics;
    }

    /**
     * Returns the contextMap.
     *
     * @return Map
     */
    public Map getContextMap()
    {
        return contextMap;
    }

    public Integer getServiceOrderID()
    {
        // Boxes the SID, so the value always equals getSID().
        return new Integer(getSID());
    }

    /**
     * @return Returns the splitOrder.
     */
    public boolean isSplitOrder()
    {
      return splitOrder;
    }

    /**
     * @param splitOrder
     *          The splitOrder to set.
     */
    public void setSplitOrder(boolean splitOrder)
    {
      this.splitOrder = splitOrder;
    }    
}
