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

    public boolean equals(Object obj) {
        if (!(obj instanceof GetConfig)) {
            return false;
        }
        GetConfig other = (GetConfig) obj;
        return java.util.Arrays.deepEquals(new Object[] {credential, endpointFilter}, new Object[] {other.credential, other.endpointFilter});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {credential, endpointFilter});
    }
}
