// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class GatewayLineLocType implements java.io.Serializable {

    protected int gatewayLineNum;

    protected int gatewayNum;

    public GatewayLineLocType() {
    }

    public void setGatewayLineNum(int arg0) {
        this.gatewayLineNum = arg0;
    }

    public void setGatewayNum(int arg0) {
        this.gatewayNum = arg0;
    }
}
