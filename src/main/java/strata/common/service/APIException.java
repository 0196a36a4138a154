/*
 * Checked exception that carries a free-text details string and a message code beside the standard
 * message. Both can be given at construction or set later, and toString appends them.
 */
package strata.common.service;

public class APIException extends Exception {

    private String details;

    private String msgCode;

    public APIException() {
        super();
    }

    public APIException(String message) {
        super(message);
    }

    public APIException(String message, String _actualMessage) {
        super(message); 
        details = _actualMessage;
    }

    public APIException(String message, String _actualMessage, String msgCode) {
        this(message, _actualMessage); 
        this.msgCode = msgCode;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
    
    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }
    
    @Override
    public String toString() {
        // Example: new APIException("failed", "timeout", "E1") prints as
        // "strata.common.service.APIException: failed msgCode=E1 details=timeout", and an unset
        // field prints as null.
        StringBuffer buffer = new StringBuffer(super.toString());
        buffer.append(" msgCode=" + msgCode
                              + " details=" + details);
        return buffer.toString();
    }
}
