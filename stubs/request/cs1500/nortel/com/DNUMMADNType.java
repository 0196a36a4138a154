// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DNUMMADNType implements java.io.Serializable {

    protected java.lang.String directoryNumber;

    protected java.lang.String shortDirectoryNumber;

    public DNUMMADNType() {
    }

    /**
     * Appends a null SCAList entry and returns nothing; XMLBeans addNew methods create and return
     * the child element.
     */
    public void addNewSCAList() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCAList", null));
    }

    public void addNewSCFList() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCFList", null));
    }

    public void addNewSCRList() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCRList", null));
    }

    public request.cs1500.nortel.com.MADNEquipmentLocType addNewStationLocation() {
        request.cs1500.nortel.com.MADNEquipmentLocType child = new request.cs1500.nortel.com.MADNEquipmentLocType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("StationLocation", child));
        return child;
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    public void setShortDirectoryNumber(java.lang.String arg0) {
        this.shortDirectoryNumber = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
