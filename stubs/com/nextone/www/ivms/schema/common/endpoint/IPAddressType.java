// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

public class IPAddressType implements java.io.Serializable {

    private String value;

    protected IPAddressType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    public static IPAddressType fromValue(java.lang.String arg0) {
        return new IPAddressType(String.valueOf(arg0));
    }
}
