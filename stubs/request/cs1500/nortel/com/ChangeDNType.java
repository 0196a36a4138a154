// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class ChangeDNType implements java.io.Serializable {

    protected Object directoryNumber;

    protected Object newDirectoryNumber;

    public ChangeDNType() {
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public void setNewDirectoryNumber(Object arg0) {
        this.newDirectoryNumber = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ChangeDNType)) {
            return false;
        }
        ChangeDNType other = (ChangeDNType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber, newDirectoryNumber}, new Object[] {other.directoryNumber, other.newDirectoryNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber, newDirectoryNumber});
    }
}
