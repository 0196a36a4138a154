// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.config.endpoint;

public class DefaultServerSelectionType implements java.io.Serializable {

    public DefaultServerSelectionType() {
    }

    public static com.nextone.www.ivms.schema.config.endpoint.DefaultServerSelectionType fromValue(java.lang.String arg0) {
        return null;
    }
}
