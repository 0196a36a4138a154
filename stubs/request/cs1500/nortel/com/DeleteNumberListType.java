// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DeleteNumberListType implements java.io.Serializable {

    protected Object directoryNumber;

    protected java.lang.String shortDirectoryNumber;

    public DeleteNumberListType() {
    }

    public void addNewSCAList() {
    }

    public void addNewSCFList() {
    }

    public void addNewSCRList() {
    }

    public void setDirectoryNumber(Object arg0) {
        this.directoryNumber = arg0;
    }

    public void setShortDirectoryNumber(java.lang.String arg0) {
        this.shortDirectoryNumber = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DeleteNumberListType)) {
            return false;
        }
        DeleteNumberListType other = (DeleteNumberListType) obj;
        return java.util.Arrays.deepEquals(new Object[] {directoryNumber, shortDirectoryNumber}, new Object[] {other.directoryNumber, other.shortDirectoryNumber});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {directoryNumber, shortDirectoryNumber});
    }
}
