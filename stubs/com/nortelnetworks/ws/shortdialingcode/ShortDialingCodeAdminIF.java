// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.shortdialingcode;

public interface ShortDialingCodeAdminIF {

    void addShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO[] getAllShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO getShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO arg2) throws java.rmi.RemoteException;

    void removeShortDialingCodeFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO arg1) throws java.rmi.RemoteException;
}
