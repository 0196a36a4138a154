// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class Config implements java.io.Serializable {

    public Config() {
    }

    public Config(com.nextone.www.ivms.schema.config.endpoint.EndpointConfigType[] arg0, com.nextone.www.ivms.schema.common.endpoint.CredentialsType arg1) {
    }
}
