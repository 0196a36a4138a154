// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public interface MobExtnFeatureXLAAdminIF {

    void addMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO[] getAllMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO getMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg1, com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO arg2) throws java.rmi.RemoteException;

    void removeMobExtnFeatureXLA(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO arg1) throws java.rmi.RemoteException;
}
