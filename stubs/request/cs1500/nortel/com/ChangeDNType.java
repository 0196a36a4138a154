// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class ChangeDNType implements java.io.Serializable {

    protected java.lang.String directoryNumber;

    protected java.lang.String newDirectoryNumber;

    public ChangeDNType() {
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    public void setNewDirectoryNumber(java.lang.String arg0) {
        this.newDirectoryNumber = arg0;
    }
}
