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

    public boolean equals(Object obj) {
        if (!(obj instanceof LocatorType)) {
            return false;
        }
        LocatorType other = (LocatorType) obj;
        return java.util.Arrays.deepEquals(new Object[] {application, host}, new Object[] {other.application, other.host});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {application, host});
    }
}
