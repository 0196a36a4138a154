// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DACTMADNType implements java.io.Serializable {

    protected Object directoryNumber;

    public DACTMADNType() {
    }

    public void addNewDeactivateSCA() {
    }

    public void addNewDeactivateSCF() {
    }

    public void addNewDeactivateSCR() {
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
        if (!(obj instanceof DACTMADNType)) {
            return false;
        }
        DACTMADNType other = (DACTMADNType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber}, new Object[] {other.directoryNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
