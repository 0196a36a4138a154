// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class EBS implements java.io.Serializable {

    protected int eBSGroup;

    public EBS() {
    }

    public void setEBSGroup(int arg0) {
        this.eBSGroup = arg0;
    }
}
