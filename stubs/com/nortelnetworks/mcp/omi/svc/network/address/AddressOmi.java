// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.network.address;

/**
 * Unlike an Axis-generated service interface, which extends java.rmi.Remote, this one extends
 * nothing.
 */
public interface AddressOmi {

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult addAddress(com.nortelnetworks.mcp.omi.data.network.AddressData arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult deleteAddress(com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.network.AddressData getAddress(com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult updateAddress(com.nortelnetworks.mcp.omi.data.network.AddressData arg0) throws java.rmi.RemoteException;
}
