// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mobextn;

public interface MobExtnSystemFeatureXLAAdminIF {

    void addSystemFeatureXLA(com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO[] getAllMobExtnSystemFeatureXLA() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO getMobExtnSystemFeatureXLA(com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifySystemFeatureXLA(com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg0, com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO arg1) throws java.rmi.RemoteException;

    void removeSystemFeatureXLA(com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO arg0) throws java.rmi.RemoteException;
}
