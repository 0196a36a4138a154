// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class SCR implements java.io.Serializable {

    protected byte sCRListSize;

    public SCR() {
    }

    public void setSCRListSize(byte arg0) {
        this.sCRListSize = arg0;
    }
}
