// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DNH implements java.io.Serializable {

    protected java.lang.String dN;

    protected int dNHHuntGroup;

    public DNH() {
    }

    /**
     * Adds a null entry, returns nothing; XMLBeans addNew returns the new child.
     */
    public void addNewFRST() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("FRST", null));
    }

    public void addNewOVFL() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("OVFL", null));
    }

    public void setDN(java.lang.String arg0) {
        this.dN = arg0;
    }

    public void setDNHHuntGroup(int arg0) {
        this.dNHHuntGroup = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
