// Stand-in for the vendor's generated XML schema type; members written from this project's callers.
package response.cs1500.nortel.com;

public class ServiceRequestType {

    private ServiceRequestResponse.Enum serviceRequestResponse;

    public ServiceRequestResponse.Enum getServiceRequestResponse() {
        return serviceRequestResponse;
    }

    void setServiceRequestResponse(ServiceRequestResponse.Enum serviceRequestResponse) {
        this.serviceRequestResponse = serviceRequestResponse;
    }

    public static final class ServiceRequestResponse {

        public static final Enum PASS = new Enum("PASS");

        public static final Enum FAIL = new Enum("FAIL");

        private ServiceRequestResponse() {
        }

        public static final class Enum {

            private final String value;

            private Enum(String value) {
                this.value = value;
            }

            public static Enum forString(String value) {
                // Matches case-insensitively here; XMLBeans' forString needs the exact string and
                // gives null otherwise.
                return PASS.value.equalsIgnoreCase(value) ? PASS : FAIL.value.equalsIgnoreCase(value) ? FAIL : null;
            }

            public String toString() {
                return value;
            }
        }
    }
}
