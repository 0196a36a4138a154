package strata.common.bo;

import strata.util.NestingException;

/**
 * All exceptions thrown by the BO system.
 **/

public class BOException
        extends Exception
        implements NestingException {
    // =========================================================================
    // Data Members
    // =========================================================================

    protected Exception nestedException;
    private SystemMessage sysmsg;

    // =========================================================================
    // Constructors
    // =========================================================================

    /**
     * Construct a BOException with no message and no nested exception.
     */

    public BOException() {
    }

    /**
     * Construct with a nested exception.
     */

    public BOException(Exception e) {
        // The nested exception is kept in its own field, not as the Throwable cause, so getCause
        // does not return it.
        nestedException = e;
    }

    /**
     * Construct with no nested exception, but with a message.
     */

    public BOException(String msg) {
        super(msg);
    }

    /**
     * Construct with a nested exception and with a message.
     */

    public BOException(Exception e, String msg) {
        this(msg);

        nestedException = e;
    }

    public BOException(SystemMessage msg) {
        // msg must not be null.
        super(msg.getMessage());
        this.sysmsg = msg;
    }

    /**
     * Construct with a nested exception and with a SystemMessage.
     */

    public BOException(Exception e, SystemMessage msg) {
        this(msg);

        nestedException = e;
    }

    // =========================================================================
    // Public Methods
    // =========================================================================

    public Exception getEmbeddedException() {
        return nestedException;
    }

    public Exception getNestedException() {
        return nestedException;
    }

    public SystemMessage getSystemMessage() {
        // The message set on this exception takes precedence. Otherwise the lookup descends
        // through nested BOExceptions and stops at a PersisterException. Any other nested type, or
        // no nested exception, gives null.
        if (sysmsg == null && this.getNestedException() != null) {
            if (this.getNestedException() instanceof BOException) {
                return (((BOException) this.getNestedException()).getSystemMessage());
            } else if (this.getNestedException() instanceof PersisterException) {
                return (((PersisterException) this.getNestedException()).getSystemMessage());
            }
            return null;
        } else {
            return sysmsg;
        }
    }
}
