// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class ExceptionParms extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected com.nortelnetworks.ws.common.ParmsList[] exceptionParms;

    public ExceptionParms() {
    }

    public com.nortelnetworks.ws.common.ParmsList[] getExceptionParms() {
        return exceptionParms;
    }
}
