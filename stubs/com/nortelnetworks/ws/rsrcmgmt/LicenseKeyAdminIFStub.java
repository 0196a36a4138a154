// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.rsrcmgmt;

public class LicenseKeyAdminIFStub extends org.apache.axis.client.Stub implements LicenseKeyAdminIF {

    /**
     * Only stores endpoint and service; a generated Axis stub constructor also registers
     * serializers for its data classes.
     */
    public LicenseKeyAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.rsrcmgmt.LicenseKeyDO[] getAllLicenseKeys() throws java.rmi.RemoteException {
        // Goes to LoopbackStore, not a SOAP request, and skips the generated null-cachedEndpoint
        // check.
        return (com.nortelnetworks.ws.rsrcmgmt.LicenseKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllLicenseKeys", com.nortelnetworks.ws.rsrcmgmt.LicenseKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.rsrcmgmt.DomainResourceDO[] getDomainResources(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.rsrcmgmt.DomainResourceDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainResources", com.nortelnetworks.ws.rsrcmgmt.DomainResourceDO[].class, new Object[] {arg0});
    }

    public void getLicenseKey(com.nortelnetworks.ws.common.LicenseKeyCodeDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLicenseKey", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setDomainResources(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.rsrcmgmt.ResourceDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainResources", void.class, new Object[] {arg0, arg1});
    }
}
