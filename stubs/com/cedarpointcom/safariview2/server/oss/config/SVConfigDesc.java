// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.cedarpointcom.safariview2.server.oss.config;

public class SVConfigDesc implements java.io.Serializable {

    protected com.cedarpointcom.safariview2.server.oss.config.SVAttribute[] attributes;

    public SVConfigDesc() {
    }

    public SVConfigDesc(com.cedarpointcom.safariview2.server.oss.config.SVAttribute[] attributes) {
        this.attributes = attributes;
    }

    public com.cedarpointcom.safariview2.server.oss.config.SVAttribute[] getAttributes() {
        return attributes;
    }
}
