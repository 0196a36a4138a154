// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi;

public class ProvisionException extends org.apache.axis.AxisFault {

    protected java.lang.String message1;

    public ProvisionException() {
    }

    public java.lang.String getMessage1() {
        return message1;
    }
}
