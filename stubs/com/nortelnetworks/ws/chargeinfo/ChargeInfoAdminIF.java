// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.chargeinfo;

public interface ChargeInfoAdminIF {

    com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO getUserChargeInfo(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeUserChargeInfo(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setUserChargeInfo(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO arg1) throws java.rmi.RemoteException;
}
