/*
 * A checked exception that carries a ZTP API message and message code in its own fields rather
 * than passing them to Exception, so getMessage is null and toString appends both.
 */
package strata.sipdevice.ztp;

/**
 * Raised when the ZTP API reports an error.
 */
public class ZTPApiException extends Exception {

    private final String details;
    private final String msgCode;

    public ZTPApiException() {
        this("", "");
    }

    public ZTPApiException(String message) {
        this(message, "");
    }

    public ZTPApiException(String message, String msgCode) {
        this.details = message;
        this.msgCode = msgCode;
    }

    public String getDetails() {

        return details;
    }

    public String getMsgCode() {
        return msgCode;
    }

    @Override
    public String toString() {

        return super.toString() + " msgCode=" + msgCode + " details=" + details;
    }
}
