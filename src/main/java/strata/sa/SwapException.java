/*
 * Exception for swap failures that can carry a nested exception and a SystemMessage, whose text
 * becomes this exception's message when given. The constructor taking only an Exception leaves the
 * message null.
 */
package strata.sa;

import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;

public class SwapException extends Exception {

    protected Exception nestedException;
    private SystemMessage sysmsg;

    public SwapException() {
    }

    public SwapException(Exception e) {
        nestedException = e;
    }

    public SwapException(String msg) {
        super(msg);
    }

    public SwapException(Exception e, String msg) {
        this(msg);
        nestedException = e;
    }

    public SwapException(SystemMessage msg) {
        super(msg.getMessage());
        sysmsg = msg;
    }

    public SwapException(Exception e, SystemMessage msg) {
        this(msg);
        nestedException = e;
    }

    public Exception getNestedException() {
        return nestedException;
    }

    /**
     * Its own message wins; when that is null it follows a nested SwapException recursively or
     * asks a nested PersisterException, and otherwise returns null.
     */
    public SystemMessage getSystemMessage() {
        if (sysmsg == null && getNestedException() != null) {
            if (getNestedException() instanceof SwapException) {
                return ((SwapException) getNestedException()).getSystemMessage();
            } else if (getNestedException() instanceof PersisterException) {
                return ((PersisterException) getNestedException()).getSystemMessage();
            } else
                return null;
        } else
            return sysmsg;
    }
}
