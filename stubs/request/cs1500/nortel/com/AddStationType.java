// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class AddStationType implements java.io.Serializable {

    protected Object billing;

    protected Object directoryNumber;

    protected int eMR;

    protected int rTP;

    public AddStationType() {
    }

    public request.cs1500.nortel.com.EBS addNewEBS() {
        request.cs1500.nortel.com.EBS child = new request.cs1500.nortel.com.EBS();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.EquipmentLocType addNewStationLocation() {
        request.cs1500.nortel.com.EquipmentLocType child = new request.cs1500.nortel.com.EquipmentLocType();
        children.add(child);
        return child;
    }

    public void setBilling(Object arg0) {
        this.billing = arg0;
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public void setEMR(int arg0) {
        this.eMR = arg0;
    }

    public void setRTP(int arg0) {
        this.rTP = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AddStationType)) {
            return false;
        }
        AddStationType other = (AddStationType) obj;
        return java.util.Arrays.deepEquals(new Object[] {billing, directoryNumber, eMR, rTP}, new Object[] {other.billing, other.directoryNumber, other.eMR, other.rTP});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {billing, directoryNumber, eMR, rTP});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
