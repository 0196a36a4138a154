// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class ParmsList extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String[] parmsList;

    public ParmsList() {
    }

    public java.lang.String[] getParmsList() {
        return parmsList;
    }
}
