// Stand-in for the vendor's generated XML schema type; members written from this project's callers.
package response.cs1500.nortel.com;

public class CS1500OutputMessage {

    private final String cs1500MessageIdentifier;

    private final String cs1500Message;

    CS1500OutputMessage(String cs1500MessageIdentifier, String cs1500Message) {
        this.cs1500MessageIdentifier = cs1500MessageIdentifier;
        this.cs1500Message = cs1500Message;
    }

    public String getCS1500MessageIdentifier() {
        return cs1500MessageIdentifier;
    }

    public String getCS1500Message() {
        return cs1500Message;
    }
}
