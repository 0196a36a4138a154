/*
 * Pairs one station action with the swap action that owns it and a future value. That value is
 * stored as a terminal ID for ISDNKSET station models and as an OE for any other model. The link
 * finds its place by its index in the swap action's list, and moving it hands that index to the
 * swap action. Only the station action and the two future fields are mapped to XML.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement @XmlAccessorType(XmlAccessType.NONE)
public class SwapActionLink implements Serializable {

    static final long serialVersionUID = 2071934354401187677L;

    @XmlElement(nillable=true)
    public StationAction action;
    public SwapAction swapAction;

    @XmlElement(nillable=true)
    public String futureOE;
    @XmlElement(nillable=true)
    public String futureTerminalID;

    public SwapActionLink() {
    }

    public SwapActionLink(StationAction action, SwapAction swapAction, String futureOE) {
        this.action = action;
        this.swapAction = swapAction;

        // action must be non-null here. A station model code of ISDNKSET stores the argument in
        // futureTerminalID and leaves futureOE null, and any other code stores it in futureOE.
        if (action.getStationModelCode().equals("ISDNKSET"))
            setFutureTerminalID(futureOE);
        else
            setFutureOE(futureOE);
    }

    public StationAction getStationAction() {
        return this.action;
    }

    public SwapAction getSwapAction() {
        return this.swapAction;
    }

    public void setStationAction(StationAction action) {
        this.action = action;
    }

    public void setFutureOE(String futureOE) {
        this.futureOE = futureOE;
    }

    public void setFutureTerminalID(String futureTerminalID) {
        this.futureTerminalID = futureTerminalID;
    }

    public String getFutureOE() {
        return this.futureOE;
    }

    public String getFutureTerminalID() {
        // Falls back to futureOE when the terminal ID is null or empty, so a non-ISDNKSET link
        // reports its OE here too.
        if (futureTerminalID == null || futureTerminalID.equals(""))
            return getFutureOE();
        else
            return this.futureTerminalID;
    }

    public int getLinkIndex() {
        LinkedList list = swapAction.getSwapList();
        // indexOf matches with equals and gives -1 when this link is not in the swap list.
        return list.indexOf(this);
    }

    public void moveLink(int rowsToMove) {
        int currentIndex = getLinkIndex();
        // The current index is looked up first because swapAction.moveLink takes a position rather
        // than the link object.
        swapAction.moveLink(currentIndex, rowsToMove);
    }
}
