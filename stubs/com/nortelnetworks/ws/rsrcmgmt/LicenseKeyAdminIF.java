// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.rsrcmgmt;

public interface LicenseKeyAdminIF {

    com.nortelnetworks.ws.rsrcmgmt.LicenseKeyDO[] getAllLicenseKeys() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.rsrcmgmt.DomainResourceDO[] getDomainResources(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void getLicenseKey(com.nortelnetworks.ws.common.LicenseKeyCodeDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setDomainResources(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.rsrcmgmt.ResourceDO[] arg1) throws java.rmi.RemoteException;
}
