// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package opi;

/**
 * Each operation here hands its name, return type and arguments to LoopbackStore.call rather than
 * sending a SOAP request to the endpoint as a generated Axis stub does; the endpoint URL given to
 * the constructor is stored but never contacted by this class.
 */
public class OPISoapBindingStub extends org.apache.axis.client.Stub implements OPI {

    public OPISoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addNode(com.nortelnetworks.ims.opi.Node arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addNode", void.class, new Object[] {arg0});
    }

    public void assignDomainsToNode(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "assignDomainsToNode", void.class, new Object[] {arg0, arg1});
    }

    public java.lang.String[] getAllNodeTypeNames() throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllNodeTypeNames", java.lang.String[].class, new Object[] {});
    }

    public com.nortelnetworks.ims.opi.Node[] getAllNodes() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.opi.Node[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllNodes", com.nortelnetworks.ims.opi.Node[].class, new Object[] {});
    }

    public java.lang.String getCurrentOPIVersion() throws java.rmi.RemoteException {
        return (java.lang.String) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCurrentOPIVersion", java.lang.String.class, new Object[] {});
    }

    public com.nortelnetworks.ims.opi.Node getNode(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.opi.Node) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getNode", com.nortelnetworks.ims.opi.Node.class, new Object[] {arg0});
    }

    public java.lang.String[] getNodeDomains(java.lang.String arg0) throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getNodeDomains", java.lang.String[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ims.opi.ServicePackage[] getServicePackagesByDomain(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.opi.ServicePackage[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getServicePackagesByDomain", com.nortelnetworks.ims.opi.ServicePackage[].class, new Object[] {arg0});
    }

    public void modifyNode(java.lang.String arg0, com.nortelnetworks.ims.opi.Node arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyNode", void.class, new Object[] {arg0, arg1});
    }

    public void removeNode(java.lang.String arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeNode", void.class, new Object[] {arg0});
    }
}
