// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.dtg;

public interface DTGAdminIF {

    com.nortelnetworks.ws.dtg.DirectToGatewayDO getUserDTGWPrefixData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeUserDTGWPrefixData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setUserDTGWPrefixData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.dtg.DirectToGatewayDO arg1) throws java.rmi.RemoteException;
}
