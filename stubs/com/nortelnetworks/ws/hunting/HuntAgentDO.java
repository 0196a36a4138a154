// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

public class HuntAgentDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int huntOrder;

    protected java.lang.String name;

    protected boolean stopHunt;

    public HuntAgentDO() {
    }

    public int getHuntOrder() {
        return huntOrder;
    }

    public java.lang.String getName() {
        return name;
    }

    public boolean isStopHunt() {
        return stopHunt;
    }

    public void setHuntOrder(int arg0) {
        this.huntOrder = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setStopHunt(boolean arg0) {
        this.stopHunt = arg0;
    }
}
