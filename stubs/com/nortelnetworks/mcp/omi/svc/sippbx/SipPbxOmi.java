// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.sippbx;

/**
 * Unlike an Axis-generated service interface, which extends java.rmi.Remote, this one extends
 * nothing.
 */
public interface SipPbxOmi {

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult addPbxRoute(com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult addPbxSessMgrAssoc(com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg0, com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocData arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult addSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult deletePbxRoute(com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult deletePbxSessMgrAssoc(com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult deleteSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.HeaderMappingNaturalKey[] getHeaderMapsKeys() throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.MimeTypeNaturalKey[] getMimeTypes() throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.PRIToSIPMappingNaturalKey[] getPRIToSIPCCMKeys() throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData[] getPbxRoutes(com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey getPbxSessMgrAssocKeyForPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.SIPToPRIMappingNaturalKey[] getSIPToPRICCMKeys() throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData getSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData[] getSipPbxs() throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult updatePbxRoute(com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.mcp.omi.data.base.RuntimeResult updateSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData arg0) throws java.rmi.RemoteException;
}
