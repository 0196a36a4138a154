// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package service.ws.btams.unisys.com;

public interface OLMPortType {

    java.lang.Object getInbox(service.ws.btams.unisys.com.types.GetInboxRequest arg0) throws java.rmi.RemoteException;

    java.lang.Object updateMessage(service.ws.btams.unisys.com.types.UpdateMessageRequest arg0) throws java.rmi.RemoteException;
}
