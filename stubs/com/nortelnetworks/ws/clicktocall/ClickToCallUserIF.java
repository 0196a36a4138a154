// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clicktocall;

public interface ClickToCallUserIF {

    void subscriberClickToCall(com.nortelnetworks.ws.clicktocall.ClickToCallInputDO arg0) throws java.rmi.RemoteException;
}
