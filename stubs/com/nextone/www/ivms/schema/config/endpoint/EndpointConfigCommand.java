// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class EndpointConfigCommand implements java.io.Serializable {

    private String value;

    protected EndpointConfigCommand(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    public static EndpointConfigCommand fromString(java.lang.String arg0) {
        return new EndpointConfigCommand(String.valueOf(arg0));
    }
}
