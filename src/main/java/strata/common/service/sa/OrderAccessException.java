package strata.common.service.sa;

import strata.common.bo.SystemMessage;

/**
 * An <code>OrderException</code> raised when an order cannot be accessed.
 */
public class OrderAccessException extends OrderException {

    /**
     * Used where the order itself cannot be reached, not for a failed action.
     */
    public OrderAccessException(SystemMessage message) {
        super(message);
    }

    public OrderAccessException(String message) {
        super(message);
    }
}
