// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class ACTMADNType implements java.io.Serializable {

    protected Object directoryNumber;

    protected java.lang.String forwardToDN;

    public ACTMADNType() {
    }

    public void addNewActivateCFB() {
    }

    public void addNewActivateCFD() {
    }

    public void addNewActivateCFW() {
    }

    public void addNewActivateSCA() {
    }

    public void addNewActivateSCF() {
    }

    public void addNewActivateSCR() {
    }

    public request.cs1500.nortel.com.MADNEquipmentLocType addNewStationLocation() {
        request.cs1500.nortel.com.MADNEquipmentLocType child = new request.cs1500.nortel.com.MADNEquipmentLocType();
        children.add(child);
        return child;
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public void setForwardToDN(java.lang.String arg0) {
        this.forwardToDN = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ACTMADNType)) {
            return false;
        }
        ACTMADNType other = (ACTMADNType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber, forwardToDN}, new Object[] {other.directoryNumber, other.forwardToDN});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber, forwardToDN});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
