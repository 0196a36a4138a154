// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.wsdl;

public interface EndpointConfig {

    com.nextone.www.ivms.schema.config.endpoint.Reply editEndpointConfig(com.nextone.www.ivms.schema.config.endpoint.EditConfig arg0) throws java.rmi.RemoteException;

    com.nextone.www.ivms.schema.config.endpoint.Reply getEndpointConfig(com.nextone.www.ivms.schema.config.endpoint.GetConfig arg0) throws java.rmi.RemoteException;
}
