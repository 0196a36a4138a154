// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public class RoutesAction implements java.io.Serializable {

    protected java.lang.String name;

    public RoutesAction() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RoutesAction)) {
            return false;
        }
        RoutesAction other = (RoutesAction) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
