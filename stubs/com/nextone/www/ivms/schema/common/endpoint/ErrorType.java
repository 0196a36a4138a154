// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

public class ErrorType implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.common.endpoint.ErrorInfoType errorInfo;

    protected java.lang.Integer errorNumber;

    public ErrorType() {
    }

    public com.nextone.www.ivms.schema.common.endpoint.ErrorInfoType getErrorInfo() {
        return errorInfo;
    }

    public java.lang.Integer getErrorNumber() {
        return errorNumber;
    }
}
