package strata.subscriber;

import java.util.Collection;
import java.util.List;

import strata.common.bo.SystemMessage;

/**
 * Interface representing the result of the executing service order
 */
public interface ServiceOrderResult 
{
    /**
     * Set the ID of the service order this result belongs to
     * @param id
     */
    void setServiceOrderExecutionID(ServiceOrderExecutionID id);

    /**
     * Get ID of the service order that was executed
     */
    ServiceOrderExecutionID getServiceOrderExecutionID();

    /**
     * Return the list of service order actions produced as the result of the
     * service order execution
     */
    List getServiceActions();
    
    /**
     * ChainedServiceOrderHelper starts its second order only when isProcessed is true for the
     * first order's result.
     */
    void logServiceActions(); 

    /**
     * Return collection of system messages
     */
    Collection getMessages();

    /**
     * Add system message to the result
     * @param message
     */
    void add(SystemMessage message);

    /**
     * Returns wether service order was processed (executed) or not
     */
    boolean isProcessed();

    /**
     * Return true if any error occured while processing this service order.
     */
    boolean hasProcessingErrors();

    boolean isSwitchSyncOrder();

    boolean isVerifyOrder();

    /**
     * Return <code>true</code> if this is the database only order
     */
    boolean isDatabaseOnly();
}
