// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.sippbx;

public class SipPbxOmiStub extends org.apache.axis.client.Stub implements SipPbxOmi {

    /**
     * Unlike a WSDL2Java-generated constructor, this registers no serializers or type mappings for
     * the data and key classes on the service; it only stores the endpoint and the service, using
     * a plain Service when null is passed, as the generated one does.
     */
    public SipPbxOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike a WSDL2Java-generated method, none of these checks for a null cachedEndpoint before
     * working, where the generated code throws NoEndPointException, and none builds an Axis Call;
     * each passes its operation name, result class and arguments in declared order to
     * LoopbackStore.call.
     */
    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult addPbxRoute(com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPbxRoute", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult addPbxSessMgrAssoc(com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg0, com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocData arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "addPbxSessMgrAssoc", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult addSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSipPbx", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult deletePbxRoute(com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "deletePbxRoute", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult deletePbxSessMgrAssoc(com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "deletePbxSessMgrAssoc", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult deleteSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "deleteSipPbx", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.HeaderMappingNaturalKey[] getHeaderMapsKeys() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.HeaderMappingNaturalKey[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getHeaderMapsKeys", com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.HeaderMappingNaturalKey[].class, new Object[] {});
    }

    public com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.MimeTypeNaturalKey[] getMimeTypes() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.MimeTypeNaturalKey[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMimeTypes", com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.MimeTypeNaturalKey[].class, new Object[] {});
    }

    public com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.PRIToSIPMappingNaturalKey[] getPRIToSIPCCMKeys() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.PRIToSIPMappingNaturalKey[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPRIToSIPCCMKeys", com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.PRIToSIPMappingNaturalKey[].class, new Object[] {});
    }

    public com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData[] getPbxRoutes(com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPbxRoutes", com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData[].class, new Object[] {arg0});
    }

    /**
     * The result is only cast here, whereas generated stubs fall back to JavaUtils.convert when
     * the cast fails, so a returned value of another type ends in ClassCastException.
     */
    public com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey getPbxSessMgrAssocKeyForPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPbxSessMgrAssocKeyForPbx", com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.SIPToPRIMappingNaturalKey[] getSIPToPRICCMKeys() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.SIPToPRIMappingNaturalKey[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSIPToPRICCMKeys", com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.SIPToPRIMappingNaturalKey[].class, new Object[] {});
    }

    public com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData getSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSipPbx", com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData[] getSipPbxs() throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSipPbxs", com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData[].class, new Object[] {});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult updatePbxRoute(com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "updatePbxRoute", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }

    public com.nortelnetworks.mcp.omi.data.base.RuntimeResult updateSipPbx(com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.base.RuntimeResult) com.nortelnetworks.ws.common.LoopbackStore.call(this, "updateSipPbx", com.nortelnetworks.mcp.omi.data.base.RuntimeResult.class, new Object[] {arg0});
    }
}
