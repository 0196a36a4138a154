// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

public class ErrorOptionType implements java.io.Serializable {

    private String value;

    protected ErrorOptionType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    public static ErrorOptionType fromString(java.lang.String arg0) {
        return new ErrorOptionType(String.valueOf(arg0));
    }
}
