// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class OVFLType implements java.io.Serializable {

    protected java.lang.String overflowDN;

    public OVFLType() {
    }

    public void addNewNormalOverflow() {
    }

    public request.cs1500.nortel.com.OverflowRouteType addNewOverflowRoute() {
        request.cs1500.nortel.com.OverflowRouteType child = new request.cs1500.nortel.com.OverflowRouteType();
        children.add(child);
        return child;
    }

    public void setOverflowDN(java.lang.String arg0) {
        this.overflowDN = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof OVFLType)) {
            return false;
        }
        OVFLType other = (OVFLType) obj;
        return java.util.Arrays.deepEquals(new Object[] {overflowDN}, new Object[] {other.overflowDN});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {overflowDN});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
