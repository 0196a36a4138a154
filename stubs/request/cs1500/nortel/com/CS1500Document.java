// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class CS1500Document implements java.io.Serializable {

    protected request.cs1500.nortel.com.CS1500Type cS1500;

    public CS1500Document() {
    }

    public request.cs1500.nortel.com.CS1500Type addNewCS1500() {
        this.cS1500 = new request.cs1500.nortel.com.CS1500Type();
        return cS1500;
    }

    public request.cs1500.nortel.com.CS1500Type getCS1500() {
        return cS1500;
    }

    public static final class Factory {

        private Factory() {
        }

        public static CS1500Document newInstance() {
            return new CS1500Document();
        }
    }

    /**
     * Shares child entries and their objects with the source, unlike the deep copy XMLBeans copy()
     * makes.
     */
    public CS1500Document copy() {
        CS1500Document copy = new CS1500Document();
        if (cS1500 != null) {
            copy.cS1500 = new request.cs1500.nortel.com.CS1500Type();
            copy.cS1500.version = cS1500.version;
            copy.cS1500.children.addAll(cS1500.children);
        }
        return copy;
    }

    public String toString() {
        return XmlText.write("CS1500", cS1500);
    }
}
