// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.data.config;

public class CallSignalingDSCPDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected int sipUnistimDscp;

    public CallSignalingDSCPDO() {
    }

    public int getSipUnistimDscp() {
        return sipUnistimDscp;
    }
}
