// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class OverflowRouteType implements java.io.Serializable {

    protected request.cs1500.nortel.com.GCONType.Enum genericCondition;

    protected int route;

    public OverflowRouteType() {
    }

    public void setGenericCondition(request.cs1500.nortel.com.GCONType.Enum arg0) {
        this.genericCondition = arg0;
    }

    public void setRoute(int arg0) {
        this.route = arg0;
    }
}
