// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class DeviceType implements java.io.Serializable {

    private String value;

    protected DeviceType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    public static DeviceType fromValue(java.lang.String arg0) {
        return new DeviceType(String.valueOf(arg0));
    }

    public String getValue() {
        return value;
    }
}
