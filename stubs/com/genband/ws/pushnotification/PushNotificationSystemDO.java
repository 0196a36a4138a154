// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.pushnotification;

public class PushNotificationSystemDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    // the properties PushNotificationTranslator copies by name from and to PushNotificationSystem
    protected java.lang.String addressAPN;

    protected java.lang.String addressGCM;

    protected java.lang.String pnProxyServer;

    public PushNotificationSystemDO() {
    }

    public java.lang.String getAddressAPN() {
        return addressAPN;
    }

    public void setAddressAPN(java.lang.String arg0) {
        this.addressAPN = arg0;
    }

    public java.lang.String getAddressGCM() {
        return addressGCM;
    }

    public void setAddressGCM(java.lang.String arg0) {
        this.addressGCM = arg0;
    }

    public java.lang.String getPnProxyServer() {
        return pnProxyServer;
    }

    public void setPnProxyServer(java.lang.String arg0) {
        this.pnProxyServer = arg0;
    }
}
