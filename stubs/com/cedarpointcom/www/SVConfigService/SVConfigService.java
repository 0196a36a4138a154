// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.www.SVConfigService;

public interface SVConfigService {

    com.cedarpointcom.safariview2.server.oss.config.SVConfigResp execute(java.lang.String arg0, java.lang.String arg1, com.cedarpointcom.safariview2.server.oss.config.SVAttribute[] arg2) throws java.rmi.RemoteException;
}
