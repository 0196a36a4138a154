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

    public boolean equals(Object obj) {
        if (!(obj instanceof Reply)) {
            return false;
        }
        Reply other = (Reply) obj;
        return java.util.Arrays.deepEquals(new Object[] {data, error}, new Object[] {other.data, other.error});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {data, error});
    }
}
