// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class MD implements java.io.Serializable {

    protected int intValue;

    public MD() {
    }

    public void setIntValue(int arg0) {
        this.intValue = arg0;
    }

    public static final class Factory {

        private Factory() {
        }

        public static MD newInstance() {
            return new MD();
        }
    }

    public String toString() {
        return String.valueOf(intValue);
    }
}
