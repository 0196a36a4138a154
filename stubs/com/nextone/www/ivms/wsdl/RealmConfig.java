// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.wsdl;

public interface RealmConfig {

    com.nextone.www.ivms.schema.config.realm.Reply getRealmConfig(com.nextone.www.ivms.schema.config.realm.GetConfig arg0) throws java.rmi.RemoteException;
}
