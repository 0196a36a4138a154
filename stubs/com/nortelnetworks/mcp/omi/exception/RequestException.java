// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.exception;

public class RequestException extends org.apache.axis.AxisFault {

    protected int errorCode;

    public RequestException() {
    }

    public int getErrorCode() {
        return errorCode;
    }
}
