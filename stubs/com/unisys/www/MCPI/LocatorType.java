// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class LocatorType implements java.io.Serializable {

    protected java.lang.String application;

    protected java.lang.String host;

    public LocatorType() {
    }

    public java.lang.String getApplication() {
        return application;
    }

    public java.lang.String getHost() {
        return host;
    }

    public void setApplication(java.lang.String arg0) {
        this.application = arg0;
    }

    public void setHost(java.lang.String arg0) {
        this.host = arg0;
    }
}
