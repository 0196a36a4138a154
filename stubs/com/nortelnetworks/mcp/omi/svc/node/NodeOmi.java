// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.node;

/**
 * Unlike an Axis-generated service interface, which extends java.rmi.Remote, this one extends
 * nothing.
 */
public interface NodeOmi {

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult addNode(com.nortelnetworks.mcp.omi.data.network.NodeData arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult deleteNode(com.nortelnetworks.mcp.omi.data.network.NodeNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.network.NodeData[] getNodeList() throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult updateNode(com.nortelnetworks.mcp.omi.data.network.NodeData arg0, com.nortelnetworks.mcp.omi.data.network.NodeNaturalKey arg1) throws java.rmi.RemoteException;
}
