// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mct;

public class MctUserDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String[] mctCallers;

    protected boolean autoTrace;

    protected boolean terminatingTrace;

    public MctUserDO() {
    }

    public java.lang.String[] getMctCallers() {
        return mctCallers;
    }

    public boolean isAutoTrace() {
        return autoTrace;
    }

    public boolean isTerminatingTrace() {
        return terminatingTrace;
    }

    public void setAutoTrace(boolean arg0) {
        this.autoTrace = arg0;
    }

    public void setMctCallers(java.lang.String[] arg0) {
        this.mctCallers = arg0;
    }

    public void setTerminatingTrace(boolean arg0) {
        this.terminatingTrace = arg0;
    }
}
