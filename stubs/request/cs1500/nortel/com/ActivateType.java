// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class ActivateType implements java.io.Serializable {

    protected java.lang.String directoryNumber;

    protected java.lang.String forwardToDN;

    public ActivateType() {
    }

    /**
     * Each addNew method only records its element name with a null child in children, and no
     * getter reads the set fields back, unlike a generated type.
     */
    public void addNewActivateCFB() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateCFB", null));
    }

    public void addNewActivateCFD() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateCFD", null));
    }

    public void addNewActivateCFW() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateCFW", null));
    }

    public void addNewActivateSCA() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateSCA", null));
    }

    public void addNewActivateSCF() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateSCF", null));
    }

    public void addNewActivateSCR() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateSCR", null));
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    public void setForwardToDN(java.lang.String arg0) {
        this.forwardToDN = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
