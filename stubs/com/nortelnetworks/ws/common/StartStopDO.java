// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.common;

public class StartStopDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int start;

    protected int stop;

    public StartStopDO() {
    }

    public void setStart(int arg0) {
        this.start = arg0;
    }

    public void setStop(int arg0) {
        this.stop = arg0;
    }
}
