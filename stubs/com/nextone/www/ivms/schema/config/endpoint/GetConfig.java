// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class GetConfig implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.common.endpoint.CredentialsType credential;

    protected com.nextone.www.ivms.schema.config.endpoint.EndpointFilterType[] endpointFilter;

    public GetConfig() {
    }

    public void setCredential(com.nextone.www.ivms.schema.common.endpoint.CredentialsType arg0) {
        this.credential = arg0;
    }

    public void setEndpointFilter(com.nextone.www.ivms.schema.config.endpoint.EndpointFilterType[] arg0) {
        this.endpointFilter = arg0;
    }
}
