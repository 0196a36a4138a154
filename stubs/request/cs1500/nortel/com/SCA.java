// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class SCA implements java.io.Serializable {

    protected byte sCAListSize;

    public SCA() {
    }

    public void setSCAListSize(byte arg0) {
        this.sCAListSize = arg0;
    }
}
