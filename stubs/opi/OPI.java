// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package opi;

public interface OPI {

    void addNode(com.nortelnetworks.ims.opi.Node arg0) throws java.rmi.RemoteException;

    void assignDomainsToNode(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException;

    java.lang.String[] getAllNodeTypeNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ims.opi.Node[] getAllNodes() throws java.rmi.RemoteException;

    java.lang.String getCurrentOPIVersion() throws java.rmi.RemoteException;

    com.nortelnetworks.ims.opi.Node getNode(java.lang.String arg0) throws java.rmi.RemoteException;

    java.lang.String[] getNodeDomains(java.lang.String arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ims.opi.ServicePackage[] getServicePackagesByDomain(java.lang.String arg0) throws java.rmi.RemoteException;

    void modifyNode(java.lang.String arg0, com.nortelnetworks.ims.opi.Node arg1) throws java.rmi.RemoteException;

    void removeNode(java.lang.String arg0) throws java.rmi.RemoteException;
}
