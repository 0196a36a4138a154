/*
 * Fault for a switch connection that could not be obtained, always tagged with the EML layer and
 * the NETWORKADMIN role. The constructor composes the message text from the switch, the endpoint
 * and the connection ID. Equality rests on switch ID, connection ID and endpoint, while the hash
 * uses only the first two, so equal messages still hash alike.
 */
package strata.common.service.fault;

/**
 * Fault raised when a connection to a switch could not be obtained.
 *
 * It carries the affiliated switch ID, connection ID and connection end point.
 */
public class SwitchConnFaultMessage extends FaultMessage {

    private String switchID;
    private String connectionID;
    private String connEndPoint;

    /**
     * Multiplier in hashCode. The running value starts at 0, so it does not change the result.
     */
    private static final int HASH_PRIME = 1000003; //used in hash code

    public SwitchConnFaultMessage(short severity, String switchID,
        String connectID, String connEndPoint) {

        super(severity, FaultMessage.EML, FaultMessage.NETWORKADMIN);
        this.switchID = switchID;
        this.connectionID = connectID;
        this.connEndPoint = connEndPoint;

        // Build a readable description of the failed connection.
        StringBuffer bldMsg = new StringBuffer(100);
        bldMsg.append("Failed to obtain connection to " + switchID);
        // Endpoint and ID parts are added only when non-empty. For example, switch "sw1", endpoint
        // "ep1" and an empty ID give "Failed to obtain connection to sw1 at ep1.".
        if(connEndPoint!=null && connEndPoint.length()>0) {
            bldMsg.append(" at " + connEndPoint);
        }
        bldMsg.append(".");
        if(connectID!=null && connectID.length()>0) {
            bldMsg.append("  Connection ID=" + connectID + ".");
        }
        // Assigns the inherited field directly, since the base constructors leave message null.
        super.message = bldMsg.toString();
    }

    public String getSwitchID() {
        return switchID;
    }

    public String getConnectionID() {
        return connectionID;
    }

    public String getConnectionEndPoint() {
        return connEndPoint;
    }

    /**
     * Replaces the base dump, so date, customer and message text do not appear in this string.
     */
    public String toString() {

        StringBuffer buf = new StringBuffer(100);

        buf.append("Message:\n")
           .append("   Switch ID [").append(this.getSwitchID()).append("], ")
           .append("Connection ID [").append(this.getConnectionID()).append("]");

        return buf.toString();
    }

    public boolean equals(Object msg) {
        if(!(msg instanceof SwitchConnFaultMessage))
            return false;
        if(msg == this)
            return true;
        SwitchConnFaultMessage fMsg = (SwitchConnFaultMessage)msg;
        // All three fields must be non-null on the argument. Severity, date and message are not
        // compared, so repeated faults for the same connection match.
        if( fMsg.getSwitchID().equals( this.getSwitchID() ) &&
            fMsg.getConnectionID().equals( this.getConnectionID() ) &&
            fMsg.getConnectionEndPoint().equals( this.getConnectionEndPoint() )  )
        {
            return true;
        }

        return false;
    }


    public int hashCode() {
        int result = 0;
        // Sum of the two ID hashes. Leaving out the endpoint keeps this consistent with equals,
        // and null IDs throw.
        result = HASH_PRIME * result
        + getSwitchID().hashCode()
        + getConnectionID().hashCode();

        return result;
    }
}
