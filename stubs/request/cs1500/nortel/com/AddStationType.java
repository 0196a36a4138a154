// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class AddStationType implements java.io.Serializable {

    protected Object billing;

    protected java.lang.String directoryNumber;

    protected int eMR;

    protected int rTP;

    public AddStationType() {
    }

    public request.cs1500.nortel.com.EBS addNewEBS() {
        request.cs1500.nortel.com.EBS child = new request.cs1500.nortel.com.EBS();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("EBS", child));
        return child;
    }

    public request.cs1500.nortel.com.EquipmentLocType addNewStationLocation() {
        request.cs1500.nortel.com.EquipmentLocType child = new request.cs1500.nortel.com.EquipmentLocType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("StationLocation", child));
        return child;
    }

    public void setBilling(Object arg0) {
        this.billing = arg0;
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    public void setEMR(int arg0) {
        this.eMR = arg0;
    }

    public void setRTP(int arg0) {
        this.rTP = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
