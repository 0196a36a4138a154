// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class MADNEquipmentLocType implements java.io.Serializable {

    public MADNEquipmentLocType() {
    }

    public request.cs1500.nortel.com.GatewayLineLocType addNewGatewayLineLocation() {
        request.cs1500.nortel.com.GatewayLineLocType child = new request.cs1500.nortel.com.GatewayLineLocType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("GatewayLineLocation", child));
        return child;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
