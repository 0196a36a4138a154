// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class EBSDelete implements java.io.Serializable {

    protected request.cs1500.nortel.com.EBSGroupNumber eBSGroup;

    public EBSDelete() {
    }

    public void setEBSGroup(request.cs1500.nortel.com.EBSGroupNumber arg0) {
        this.eBSGroup = arg0;
    }
}
