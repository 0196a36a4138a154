// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class SCF implements java.io.Serializable {

    protected byte sCFListSize;

    protected java.lang.Object splashRinging;

    public SCF() {
    }

    public void setSCFListSize(byte arg0) {
        this.sCFListSize = arg0;
    }

    public void setSplashRinging(java.lang.Object arg0) {
        this.splashRinging = arg0;
    }
}
