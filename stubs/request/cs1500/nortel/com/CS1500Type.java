// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class CS1500Type implements java.io.Serializable {

    protected java.math.BigDecimal version;

    public CS1500Type() {
    }

    public request.cs1500.nortel.com.StationProvisioningRequestType addNewStationProvisioningRequest() {
        request.cs1500.nortel.com.StationProvisioningRequestType child = new request.cs1500.nortel.com.StationProvisioningRequestType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.UserInfoType addNewUserInfo() {
        request.cs1500.nortel.com.UserInfoType child = new request.cs1500.nortel.com.UserInfoType();
        children.add(child);
        return child;
    }

    public void setVersion(java.math.BigDecimal arg0) {
        this.version = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CS1500Type)) {
            return false;
        }
        CS1500Type other = (CS1500Type) obj;
        return java.util.Arrays.deepEquals(new Object[] {version}, new Object[] {other.version});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {version});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
