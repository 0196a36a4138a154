package strata.common.service.sa;

import strata.common.bo.SystemMessage;

/**
 * This exception is thrown by the order-specific classes. The exception is
 * created with a <code>SystemMessage</code> object associated with the
 * exception. This object may be retrieved through the getSystemMessage method
 * of this class.
 *
 * @see OrderAccessException
 * @see strata.common.bo.SystemMessage
 */
public class OrderException extends Exception {

    SystemMessage message;

    /**
     * The message may be null; getSystemMessage then returns null.
     */
    public OrderException(SystemMessage message) {
        this.message = message;
    }

    /**
     * A plain string is wrapped in a SystemMessage so callers always read the message the same
     * way.
     */
    public OrderException(String message) {
        this(new SystemMessage(message));
    }

    /**
     * Returns an object with the message indicator. This indicator may be used
     * to display this message to the user, thereby telling the user what caused
     * the exception.
     *
     * @see strata.common.bo.SystemMessage
     */
    public SystemMessage getSystemMessage() {
        return message;
    }

}
