// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class DefaultServerSelectionType implements java.io.Serializable {

    private String value;

    protected DefaultServerSelectionType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    public static DefaultServerSelectionType fromValue(java.lang.String arg0) {
        return new DefaultServerSelectionType(String.valueOf(arg0));
    }
}
