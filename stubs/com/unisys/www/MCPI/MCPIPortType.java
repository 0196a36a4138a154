// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public interface MCPIPortType {

    java.lang.Object addMailbox(com.unisys.www.MCPI.AddMailboxRequest arg0) throws java.rmi.RemoteException;

    java.lang.Object ceaseMailbox(com.unisys.www.MCPI.CeaseMailboxRequest arg0) throws java.rmi.RemoteException;

    java.lang.Object queryMailbox(com.unisys.www.MCPI.QueryMailboxRequest arg0) throws java.rmi.RemoteException;

    java.lang.Object updateMailbox(com.unisys.www.MCPI.UpdateMailboxRequest arg0) throws java.rmi.RemoteException;
}
