// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class MADNAddOptionType implements java.io.Serializable {

    protected Object billingOption;

    protected Object directoryNumber;

    protected int eMR;

    protected int rTP;

    public MADNAddOptionType() {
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

    public request.cs1500.nortel.com.SCA addNewSCA() {
        request.cs1500.nortel.com.SCA child = new request.cs1500.nortel.com.SCA();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.SCF addNewSCF() {
        request.cs1500.nortel.com.SCF child = new request.cs1500.nortel.com.SCF();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.SCR addNewSCR() {
        request.cs1500.nortel.com.SCR child = new request.cs1500.nortel.com.SCR();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.MADNEquipmentLocType addNewStationLocation() {
        request.cs1500.nortel.com.MADNEquipmentLocType child = new request.cs1500.nortel.com.MADNEquipmentLocType();
        children.add(child);
        return child;
    }

    public void setBillingOption(Object arg0) {
        this.billingOption = arg0;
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

    public void xsetMD(request.cs1500.nortel.com.MD arg0) {
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MADNAddOptionType)) {
            return false;
        }
        MADNAddOptionType other = (MADNAddOptionType) obj;
        return java.util.Arrays.deepEquals(new Object[] {billingOption, directoryNumber, eMR, rTP}, new Object[] {other.billingOption, other.directoryNumber, other.eMR, other.rTP});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {billingOption, directoryNumber, eMR, rTP});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
