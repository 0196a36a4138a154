// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class EndpointConfigCommand implements java.io.Serializable {

    public EndpointConfigCommand() {
    }

    public static com.nextone.www.ivms.schema.config.endpoint.EndpointConfigCommand fromString(java.lang.String arg0) {
        return null;
    }
}
