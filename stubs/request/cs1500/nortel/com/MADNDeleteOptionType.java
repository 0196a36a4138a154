// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class MADNDeleteOptionType implements java.io.Serializable {

    protected Object directoryNumber;

    public MADNDeleteOptionType() {
    }

    public void addLineOption(Object arg0) {
    }

    public void addNewCFB() {
    }

    public void addNewCFD() {
    }

    public void addNewCFW() {
    }

    public request.cs1500.nortel.com.DNH addNewDNH() {
        request.cs1500.nortel.com.DNH child = new request.cs1500.nortel.com.DNH();
        children.add(child);
        return child;
    }

    public void addNewMD() {
    }

    public void addNewSCA() {
    }

    public void addNewSCF() {
    }

    public void addNewSCR() {
    }

    public request.cs1500.nortel.com.MADNEquipmentLocType addNewStationLocation() {
        request.cs1500.nortel.com.MADNEquipmentLocType child = new request.cs1500.nortel.com.MADNEquipmentLocType();
        children.add(child);
        return child;
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MADNDeleteOptionType)) {
            return false;
        }
        MADNDeleteOptionType other = (MADNDeleteOptionType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber}, new Object[] {other.directoryNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
