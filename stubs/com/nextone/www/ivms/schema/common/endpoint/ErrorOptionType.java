// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

public class ErrorOptionType implements java.io.Serializable {

    public ErrorOptionType() {
    }

    public static com.nextone.www.ivms.schema.common.endpoint.ErrorOptionType fromString(java.lang.String arg0) {
        return null;
    }
}
