// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class Reply implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.config.endpoint.EndpointConfigType[] data;

    protected com.nextone.www.ivms.schema.common.endpoint.ErrorType error;

    public Reply() {
    }

    public com.nextone.www.ivms.schema.config.endpoint.EndpointConfigType[] getData() {
        return data;
    }

    public com.nextone.www.ivms.schema.common.endpoint.ErrorType getError() {
        return error;
    }
}
