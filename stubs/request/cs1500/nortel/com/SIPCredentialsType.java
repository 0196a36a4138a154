// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class SIPCredentialsType implements java.io.Serializable {

    protected java.lang.String sIPPassword;

    protected java.lang.String sIPUserID;

    public SIPCredentialsType() {
    }

    public request.cs1500.nortel.com.GatewayLineLocType addNewGatewayLineLocation() {
        request.cs1500.nortel.com.GatewayLineLocType child = new request.cs1500.nortel.com.GatewayLineLocType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("GatewayLineLocation", child));
        return child;
    }

    public void setSIPPassword(java.lang.String arg0) {
        this.sIPPassword = arg0;
    }

    public void setSIPUserID(java.lang.String arg0) {
        this.sIPUserID = arg0;
    }

    /**
     * Written in call order after both credential fields; XMLBeans places elements by schema
     * order.
     */
    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
