// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class DeleteStationType implements java.io.Serializable {

    protected java.lang.String directoryNumber;

    public DeleteStationType() {
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }
}
