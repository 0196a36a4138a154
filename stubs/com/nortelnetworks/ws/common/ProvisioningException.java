// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class ProvisioningException extends org.apache.axis.AxisFault {

    protected java.lang.String errorCode;

    protected java.lang.String message1;

    protected java.lang.String methodName;

    protected com.nortelnetworks.ws.common.ExceptionParms parms;

    public ProvisioningException() {
    }

    public java.lang.String getErrorCode() {
        return errorCode;
    }

    public java.lang.String getMessage1() {
        return message1;
    }

    public java.lang.String getMethodName() {
        return methodName;
    }

    public com.nortelnetworks.ws.common.ExceptionParms getParms() {
        return parms;
    }

    public void setErrorCode(java.lang.String arg0) {
        this.errorCode = arg0;
    }
}
