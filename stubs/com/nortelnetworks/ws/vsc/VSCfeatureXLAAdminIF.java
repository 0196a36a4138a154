// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public interface VSCfeatureXLAAdminIF {

    void addVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.vsc.VSCFeatureXLADO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vsc.VSCFeatureXLADO[] getAllInheritedVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO[] getAllStarcodeServices() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vsc.VSCFeatureXLADO[] getAllVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.vsc.VSCFeatureXLADO getVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.vsc.VSCFeatureXLADO arg2) throws java.rmi.RemoteException;

    void removeVSCFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException;
}
