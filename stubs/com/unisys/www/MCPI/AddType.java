// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.unisys.www.MCPI;

public class AddType implements java.io.Serializable {

    protected java.lang.String address;

    protected java.lang.String brand;

    protected java.lang.String channel;

    protected java.lang.Object status;

    public AddType() {
    }

    public void setAddress(java.lang.String arg0) {
        this.address = arg0;
    }

    public void setBrand(java.lang.String arg0) {
        this.brand = arg0;
    }

    public void setChannel(java.lang.String arg0) {
        this.channel = arg0;
    }

    public void setStatus(java.lang.Object arg0) {
        this.status = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AddType)) {
            return false;
        }
        AddType other = (AddType) obj;
        return java.util.Arrays.deepEquals(new Object[] {address, brand, channel, status}, new Object[] {other.address, other.brand, other.channel, other.status});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {address, brand, channel, status});
    }
}
