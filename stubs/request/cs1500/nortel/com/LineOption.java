// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class LineOption implements java.io.Serializable {

    public LineOption() {
    }

    public static final class Enum {

        private final String value;

        private Enum(String value) {
            this.value = value;
        }

        /**
         * Any non-null string makes an Enum; XMLBeans returns null for unlisted strings.
         */
        public static Enum forString(String value) {
            return value == null ? null : new Enum(value);
        }

        public String toString() {
            return value;
        }

        public boolean equals(Object obj) {
            return obj instanceof Enum && value.equals(((Enum) obj).value);
        }

        public int hashCode() {
            return value.hashCode();
        }
    }
}
