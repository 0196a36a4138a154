// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

public interface CallScreeningAdminIF {

    com.nortelnetworks.ws.callscreening.CallTypeStatusDO getAdminProvisionedCallTypeBasedData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setAdminProvisionedCallTypeBasedData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.callscreening.CallTypeStatusDO arg1) throws java.rmi.RemoteException;
}
