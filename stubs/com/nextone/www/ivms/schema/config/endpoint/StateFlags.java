// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class StateFlags implements java.io.Serializable {

    public StateFlags() {
    }

    public StateFlags(com.nextone.www.ivms.schema.config.endpoint.StateFlagsNames arg0, boolean arg1) {
    }
}
