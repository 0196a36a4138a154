// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class ProvisionException extends org.apache.axis.AxisFault {

    protected Object errorCode;

    public ProvisionException() {
    }

    public Object getErrorCode() {
        return errorCode;
    }
}
