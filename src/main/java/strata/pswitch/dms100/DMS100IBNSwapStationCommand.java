/*
 * Builds a SWAP command that rotates OE codes around all stations in an IBN swap list, and updates
 * the station objects to match. getDoCommand lists the OE codes in list order. getUndoCommand
 * keeps the first code in place and reverses the rest, which turns the rotation back.
 * adjustStations gives each station the OE code and location of the station after it, and gives
 * the last station those of the first. revertStations runs the same rotation over a reversed copy
 * of the list.
 */
package strata.pswitch.dms100;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;

public class DMS100IBNSwapStationCommand extends DMS100SwapStationCommand {
    /**
     * Holds the swap list taken from the action at construction; the two command builders read
     * their station order from it.
     */
    private LinkedList list;
    

    public DMS100IBNSwapStationCommand(SwapAction action) {
        super(action);
        this.action = action;
        this.list = action.getSwapList();
    }

    /**
     * Gets the swap command.
     * @return The commands as a String
     */
    public String getDoCommand() {
        StringBuffer sb = new StringBuffer();
        
        sb.append(" SWAP $ ");
        Iterator i = list.iterator();
        while(i.hasNext()) {
            SwapActionLink sal = (SwapActionLink)i.next();
            StationAction sa = sal.getStationAction();
            sb.append(sa.getOECode() + " ");
        }
        sb.append(" $ LOOP Y");

        return sb.toString();
    }
    
    /**
     * For stations A, B, C the do command lists "A B C" and this one lists "A C B", which moves
     * each OE code back one step.
     */
    protected String getUndoCommand() {
        StringBuffer sb = new StringBuffer();

        sb.append(" SWAP $ ");
        StationAction sa = ((SwapActionLink)list.getFirst()).getStationAction();
        sb.append(sa.getOECode() + " ");
        // Working on a clone keeps removeFirst and reverse from changing the order of the stored
        // list.
        LinkedList rlist = (LinkedList) list.clone();
        rlist.removeFirst();
        Collections.reverse(rlist);
        Iterator i = rlist.iterator();
        while(i.hasNext()) {
            sa = ((SwapActionLink)i.next()).getStationAction();
            sb.append(sa.getOECode() + " ");
        }
        sb.append(" $ LOOP Y");

        return sb.toString();
    }
    
    protected void adjustStations() {
        // Swap OE codes
        StationAction current = null;
        StationAction next = null;
        SwapAction swapAction = (SwapAction) action;
        boolean lastOne = false;
        boolean oneTime = true;
        String firstStationOE = "";
        String firstStationLoc = "";
        // The first station's OE code and location are saved before its first pass replaces them,
        // so the last station receives the original values. With OE codes 1, 2 and 3 on A, B and
        // C, A gets 2, B gets 3 and C gets 1.
        ListIterator i = swapAction.getSwapList().listIterator();
        while(i.hasNext()) {
            current = ((SwapActionLink)i.next()).getStationAction();
            if (oneTime) {
                firstStationOE = current.getOECode();
                firstStationLoc = current.getStationLocation();
                oneTime = false;
            }
            // The lookahead calls next and then previous, so the next pass of the loop still
            // visits that station as current.
            if (i.hasNext()) {
                SwapActionLink sal = (SwapActionLink)i.next();
                next = sal.getStationAction();
                i.previous();
            } else {
                lastOne = true;
            }
            if (!lastOne) {
                current.setOEForSwap(next.getOECode());                
                current.getOEAction().setProcessingState(3);
                current.setStationLocation(next.getStationLocation());
            } else {
                current.setOEForSwap(firstStationOE);                
                current.getOEAction().setProcessingState(3);
                current.setStationLocation(firstStationLoc);                
            }
        }
    }

    /**
     * Rotating over the reversed list undoes adjustStations. After the swap A=2, B=3, C=1, the
     * reversed order is C, B, A: C gets B's 3, B gets A's 2, and A gets C's saved 1, which
     * restores 1, 2, 3.
     */
    protected void revertStations() {
        // Swap OE codes
        StationAction current = null;
        StationAction next = null;
        SwapAction swapAction = (SwapAction) action;
        boolean lastOne = false;
        boolean oneTime = true;
        String firstStationOE = "";
        String firstStationLoc = "";
        // The clone leaves the action's own list in its original order.
        List rlist = (List)swapAction.getSwapList().clone();
        Collections.reverse(rlist);
        ListIterator i = rlist.listIterator();
        while(i.hasNext()) {
            current = ((SwapActionLink)i.next()).getStationAction();
            if (oneTime) {
                firstStationOE = current.getOECode();
                firstStationLoc = current.getStationLocation();
                oneTime = false;
            }
            if (i.hasNext()) {
                SwapActionLink sal = (SwapActionLink)i.next();
                next = sal.getStationAction();
                i.previous();
            } else {
                lastOne = true;
            }
            if (!lastOne) {
                current.setOEForSwap(next.getOECode());                
                current.getOEAction().setProcessingState(3);
                current.setStationLocation(next.getStationLocation());
            } else {
                current.setOEForSwap(firstStationOE);                
                current.getOEAction().setProcessingState(3);
                current.setStationLocation(firstStationLoc);                
            }
        }
    }
    
}
