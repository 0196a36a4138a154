// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class ActivateType implements java.io.Serializable {

    protected Object directoryNumber;

    protected java.lang.String forwardToDN;

    public ActivateType() {
    }

    public void addNewActivateCFB() {
    }

    public void addNewActivateCFD() {
    }

    public void addNewActivateCFW() {
    }

    public void addNewActivateSCA() {
    }

    public void addNewActivateSCF() {
    }

    public void addNewActivateSCR() {
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public void setForwardToDN(java.lang.String arg0) {
        this.forwardToDN = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ActivateType)) {
            return false;
        }
        ActivateType other = (ActivateType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber, forwardToDN}, new Object[] {other.directoryNumber, other.forwardToDN});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber, forwardToDN});
    }
}
