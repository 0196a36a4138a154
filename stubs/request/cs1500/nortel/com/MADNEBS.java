// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class MADNEBS implements java.io.Serializable {

    protected int eBSGroup;

    public MADNEBS() {
    }

    public void setEBSGroup(int arg0) {
        this.eBSGroup = arg0;
    }
}
