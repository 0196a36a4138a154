// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class OVFLType implements java.io.Serializable {

    protected java.lang.String overflowDN;

    public OVFLType() {
    }

    /**
     * Returns nothing here, while XMLBeans' addNew methods return the new element.
     */
    public void addNewNormalOverflow() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("NormalOverflow", null));
    }

    public request.cs1500.nortel.com.OverflowRouteType addNewOverflowRoute() {
        request.cs1500.nortel.com.OverflowRouteType child = new request.cs1500.nortel.com.OverflowRouteType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("OverflowRoute", child));
        return child;
    }

    public void setOverflowDN(java.lang.String arg0) {
        this.overflowDN = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
