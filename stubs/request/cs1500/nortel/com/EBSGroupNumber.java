// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class EBSGroupNumber implements java.io.Serializable {

    public EBSGroupNumber() {
    }

    public static final class Factory {

        private Factory() {
        }

        public static EBSGroupNumber newValue(Object value) {
            EBSGroupNumber number = new EBSGroupNumber();
            number.value = value;
            return number;
        }
    }

    private Object value;

    public String toString() {
        return String.valueOf(value);
    }
}
