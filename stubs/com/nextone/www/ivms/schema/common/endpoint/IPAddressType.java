// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.endpoint;

public class IPAddressType implements java.io.Serializable {

    public IPAddressType() {
    }

    public static Object fromValue(java.lang.String arg0) {
        return null;
    }
}
