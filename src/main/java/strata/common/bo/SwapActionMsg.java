/*
 * A system message tied to a swap action, which can also carry the station SID of the swap's
 * second station action. Every constructor installs a SwapActionMsgBOKey, either itself or through
 * a chained constructor, and getKey relies on that cast. The constructors that take only a code
 * pass an empty message text to the superclass. Along with it they pass either a null parameter
 * collection or a string argument array.
 */
package strata.common.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This system message is for swap actions only.
 *
 */
@XmlRootElement @XmlAccessorType(XmlAccessType.NONE)
public class SwapActionMsg extends SystemMessage {

    static final long serialVersionUID = -1649827019809702090L;

    /**
     * No constructor assigns this, so it stays 0 unless it is set directly.
     */
    public int swapActionSID;

    /**
     * This field, if set, stores the station SID of the second
     * station action in a swap action.
     */
    public int stationSID;

    /**
     * Chains to the key constructor with a fresh key whose SID is 0.
     */
    public SwapActionMsg() {
        this(new SwapActionMsgBOKey());
    }

    public SwapActionMsg(SwapActionMsgBOKey key) {
        setBOKey(key);
    }

    /**
     * Copies the given system message through the superclass, then replaces its key with a fresh
     * SwapActionMsgBOKey whose SID is 0.
     */
    public SwapActionMsg(SystemMessage sm) {
        super(sm);
        setBOKey(new SwapActionMsgBOKey());
    }

    public SwapActionMsg(String systemMessageCode) {
        // The cast to BOCollection is needed because a bare null would match both the collection
        // and the String[] three-argument constructors.
        this("", systemMessageCode, (BOCollection)null);
    }

    public SwapActionMsg(String systemMessageCode, int stationSID) {
        // Same cast as above, so that the collection overload is chosen; the station SID is set
        // after chaining.
        this("", systemMessageCode, (BOCollection) null);
        this.stationSID = stationSID;
    }

    public SwapActionMsg(String systemMessageCode,
                         String[] st_Args, int stationSID) {
        this("",systemMessageCode,st_Args);
        this.stationSID = stationSID;
    }

    public SwapActionMsg(String systemMessageCode, String[] st_Args) {
        this("", systemMessageCode, st_Args);
    }

    /**
     * Construct a swap action message using BO
     * Code, and parameters
    */
    public SwapActionMsg(String st_Message,
                         String systemMessageCode,
                         BOCollection systemMessageParameters) {

        super(st_Message,systemMessageCode,systemMessageParameters);
        setBOKey(new SwapActionMsgBOKey());

    }

    /**
     * Construct a swap action message using BO
     * Code, and parameters
    */
    public SwapActionMsg(String st_Message,
                         String systemMessageCode,
                         String[] st_Args) {

        super(st_Message,systemMessageCode,st_Args);
        setBOKey(new SwapActionMsgBOKey());

    }

    /**
     * Construct a swap action message using BO
     * Code, and parameters
    */
    public SwapActionMsg(String st_Message,
                         String systemMessageCode,
                         String st_Args[],
                         int stationSID) {

        super(st_Message,systemMessageCode,st_Args);
        setBOKey(new SwapActionMsgBOKey());
        this.stationSID = stationSID;

    }

    /**
     * The cast holds because every constructor installs a SwapActionMsgBOKey.
     */
    public SwapActionMsgBOKey getKey() {
        return (SwapActionMsgBOKey) getBOKey();
    }

    public int getStationSID() {
        return this.stationSID;
    }

    /**
     * Builds a tab-indented, multi-line dump with the message SID from the key, the swap action
     * SID, the inherited relayedMessage field and the station SID.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\t SwapActionMsgSID -> "+getKey().swapActionMsgSID+"\n");
        sb.append("\t\t swapActionSID -> "+this.swapActionSID+"\n");
        sb.append("\t\t relayedMessage -> "+this.relayedMessage+"\n");
        sb.append("\t\t stationSID -> "+this.stationSID+"\n");
        return sb.toString();
    }
}
