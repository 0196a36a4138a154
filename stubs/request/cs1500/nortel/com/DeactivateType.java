// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DeactivateType implements java.io.Serializable {

    protected java.lang.String directoryNumber;

    public DeactivateType() {
    }

    /**
     * Appends a null entry and returns nothing; XMLBeans addNew returns the created child.
     */
    public void addNewDeactivateSCA() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeactivateSCA", null));
    }

    public void addNewDeactivateSCF() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeactivateSCF", null));
    }

    public void addNewDeactivateSCR() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeactivateSCR", null));
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
