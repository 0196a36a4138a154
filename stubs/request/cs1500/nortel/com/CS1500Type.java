// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class CS1500Type implements java.io.Serializable {

    protected java.math.BigDecimal version;

    public CS1500Type() {
    }

    public request.cs1500.nortel.com.StationProvisioningRequestType addNewStationProvisioningRequest() {
        request.cs1500.nortel.com.StationProvisioningRequestType child = new request.cs1500.nortel.com.StationProvisioningRequestType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("StationProvisioningRequest", child));
        return child;
    }

    public request.cs1500.nortel.com.UserInfoType addNewUserInfo() {
        request.cs1500.nortel.com.UserInfoType child = new request.cs1500.nortel.com.UserInfoType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("UserInfo", child));
        return child;
    }

    public void setVersion(java.math.BigDecimal arg0) {
        this.version = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
