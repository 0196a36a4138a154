package strata.common.service.orderprocessing;

import java.util.Collection;

/**
 * Defines the interface for order processing controller jmx methods
 */

public interface OrderProcessingControllerMBean {
    /**
     * @jmx:managed-attribute
     */
    public String getServiceName();
    
    /**
     * @jmx:managed-attribute
     */
    public Collection getCurrentOrders();

    /**
     * @jmx:managed-attribute
     */
	public boolean isOrderDumpingEnabled();
	

	/**
	 * @jmx:managed-attribute
	 */
	public void setOrderDumpingEnabled(boolean value);
}
