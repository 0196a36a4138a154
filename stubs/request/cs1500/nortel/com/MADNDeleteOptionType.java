// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class MADNDeleteOptionType implements java.io.Serializable {

    protected java.lang.String directoryNumber;

    public MADNDeleteOptionType() {
    }

    public void addLineOption(Object arg0) {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("LineOption", arg0));
    }

    /**
     * CFB, CFD and CFW add null entries and return nothing; XMLBeans addNew methods create and
     * return the child.
     */
    public void addNewCFB() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("CFB", null));
    }

    public void addNewCFD() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("CFD", null));
    }

    public void addNewCFW() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("CFW", null));
    }

    public request.cs1500.nortel.com.DNH addNewDNH() {
        request.cs1500.nortel.com.DNH child = new request.cs1500.nortel.com.DNH();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DNH", child));
        return child;
    }

    /**
     * MD, SCA, SCF and SCR likewise store only a null entry with no return value.
     */
    public void addNewMD() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("MD", null));
    }

    public void addNewSCA() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCA", null));
    }

    public void addNewSCF() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCF", null));
    }

    public void addNewSCR() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCR", null));
    }

    public request.cs1500.nortel.com.MADNEquipmentLocType addNewStationLocation() {
        request.cs1500.nortel.com.MADNEquipmentLocType child = new request.cs1500.nortel.com.MADNEquipmentLocType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("StationLocation", child));
        return child;
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
