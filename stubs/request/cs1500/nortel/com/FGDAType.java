// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class FGDAType implements java.io.Serializable {

    protected int nEXT;

    public FGDAType() {
    }

    public void addNewMD() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("MD", null));
    }

    public void setNEXT(int arg0) {
        this.nEXT = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
