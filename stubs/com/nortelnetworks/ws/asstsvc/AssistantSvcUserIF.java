// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.asstsvc;

public interface AssistantSvcUserIF {

    com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[] getAllAssistantsForUser() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[] getPrimaryAssistants() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO[] getSecondaryAssistants() throws java.rmi.RemoteException;
}
