// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

/**
 * No setters here, so every getter returns null; the generated class is filled from the service's
 * reply through setters.
 */
public class ErrorInfoType implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] badAttribute;

    protected com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] badElement;

    protected com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] errElement;

    protected com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] noopElement;

    protected com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] okElement;

    public ErrorInfoType() {
    }

    public com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] getBadAttribute() {
        return badAttribute;
    }

    public com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] getBadElement() {
        return badElement;
    }

    public com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] getErrElement() {
        return errElement;
    }

    public com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] getNoopElement() {
        return noopElement;
    }

    public com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo[] getOkElement() {
        return okElement;
    }
}
