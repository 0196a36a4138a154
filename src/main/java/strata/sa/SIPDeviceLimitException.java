/*
 * An exception carrying an optional SIP device limit, a SystemMessage and a nested exception,
 * built through several constructor combinations. getSystemMessage prefers its own message and
 * otherwise takes the one carried by a nested BulkEditException or PersisterException.
 */
package strata.sa;

import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;

public class SIPDeviceLimitException extends Exception {
 
    private Integer sipDeviceLimit;

    protected Exception nestedException;
    private SystemMessage sysmsg;

    public SIPDeviceLimitException() {
    }

    public SIPDeviceLimitException(Exception e) {
        this.nestedException = e;
    }

    public SIPDeviceLimitException(String msg) {
        super(msg);
    }

    public SIPDeviceLimitException(Exception e, String msg) {
        this(msg);
        this.nestedException = e;
    }

    /**
     * The SystemMessage's text becomes the exception message, so msg must not be null.
     */
    public SIPDeviceLimitException(SystemMessage msg) {
        super(msg.getMessage());
        this.sysmsg = msg;
    }

    public SIPDeviceLimitException(Exception e, SystemMessage msg) {
        this(msg);
        this.nestedException = e;
    }

    public SIPDeviceLimitException(String s, Integer limit) {
        this(s);
        this.sipDeviceLimit = limit;
    }

    public Exception getNestedException() {
        return nestedException;
    }

    /**
     * Returns the message given at construction; when none was given, it returns the one from a
     * nested BulkEditException or PersisterException, or null for any other nested type.
     */
    public SystemMessage getSystemMessage() {
        if(sysmsg == null && getNestedException() != null) {
            if(getNestedException() instanceof BulkEditException)
                return ((BulkEditException)getNestedException()).getSystemMessage();
            else if(getNestedException() instanceof PersisterException)
                return ((PersisterException)getNestedException()).getSystemMessage();
            else
                return null;
        }
        else
            return sysmsg;
    }
    
    /**
     * Lets the limit be set after construction, for instances built with constructors that do not
     * take one.
     */
    public void setSIPDeviceLimit(Integer limit) {
        this.sipDeviceLimit = limit;
    }
    
    public Integer getSIPDeviceLimit() {
    	return sipDeviceLimit;
    }

}
