// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class ICPType implements java.io.Serializable {

    protected request.cs1500.nortel.com.GCONType.Enum genericCondition;

    public ICPType() {
    }

    public void setGenericCondition(request.cs1500.nortel.com.GCONType.Enum arg0) {
        this.genericCondition = arg0;
    }
}
