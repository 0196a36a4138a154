package strata.common.service.sa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.Action;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.GroupAction;
import strata.common.bo.StationAction;
import strata.util.IDFactory;
import strata.util.IndentedStringBuffer;
import strata.util.StructureAppender;

/**
 * This class is the container for a list of Action objects. The Action objects
 * reference BO objects and are used to indicate what should be done with those
 * BO objects in the future.
 *
 * @see Action
 * @see ActionRequest
 */
public class OrderComponents
    implements Serializable {

    static final long serialVersionUID = 7991540528175148055L;

    /**
     * One shared instance: anything added through it is seen by every holder of this reference.
     */
    public final static OrderComponents NULL_ORDER_COMPONENTS = new OrderComponents();

    private List actions;
    private Integer oid;

    /**
     * When you create a new orderComponent it will initally be empty.
     */
    public OrderComponents() {
        actions = new ArrayList();
    }

    public void add(Action action) {
        actions.add(action);
    }

    public void add(Collection moreActions) {
        actions.addAll(moreActions);
    }

    /**
     * Removes only the first action equal to the argument.
     */
    public void remove(Action action) {
        actions.remove(action);
    }

    /**
     * Get a newly allocated list containing just the station actions.
     *
     * @see StationAction
     */
    public List getStationActions() {
        ArrayList stationActions = new ArrayList();
        Iterator i = actions.iterator();
        while (i.hasNext()) {
            Action action = (Action) i.next();
            if (action instanceof StationAction) {
                stationActions.add(action);
            }
        }
        return stationActions;
    }

    /**
     * Get a newly allocated list containing just the group actions.
     *
     * @see GroupAction
     */
    public List getGroupActions() {

        ArrayList groupActions = new ArrayList();
        Iterator i = actions.iterator();
        while (i.hasNext()) {
            Action action = (Action) i.next();
            if (action instanceof GroupAction) {
                groupActions.add(action);
            }
        }
        return groupActions;
    }

    /**
     * Get a newly allocated list containing just the authorization code actions.
     *
     * @see AuthCodeAction
     */
    public List getAuthActions() {
        ArrayList authActions = new ArrayList();
        Iterator i = actions.iterator();
        while (i.hasNext()) {
            Action action = (Action) i.next();
            if (action instanceof AuthCodeAction) {
                authActions.add(action);
            }
        }
        return authActions;
    }

    /**
     * Returns the backing list of actions, not a copy.
     */
    public List getActions() {
        return actions;
    }

    /**
     * Each section indents once inside the outer indent. The two final outdents return the buffer
     * to the level it had on entry.
     */
    public void appendStructure(IndentedStringBuffer buffer) {

        buffer.append("Order Components").newLine().newLine();
        buffer.indent();

        buffer.append("Station Actions").newLine();
        buffer.indent();
        Iterator i = getStationActions().iterator();
        while (i.hasNext()) {
            StationAction stationAction = (StationAction) i.next();
            stationAction.appendStructure(buffer);
        }
        buffer.outdent();

        buffer.newLine();

        buffer.append("Group Actions").newLine();
        buffer.indent();
        Iterator i1 = getGroupActions().iterator();
        while (i1.hasNext()) {
            GroupAction groupAction = (GroupAction) i1.next();
            groupAction.appendStructure(buffer);
        }
        buffer.outdent();
        buffer.outdent();
    }

    public String dumpStructure() {
        // The large initial capacity avoids repeated growth while dumping big orders.
        IndentedStringBuffer buf = new IndentedStringBuffer(100000);
        appendStructure(buf);
        return buf.toString();
    }

    /**
     * Allocated on first call and then fixed, so cross-references made from this object stay
     * consistent.
     */
    public Integer getOID() {

        if (oid != null) return oid;

        oid = IDFactory.createID();
        return oid;
    }

    /**
     * Writes "title->OID", or "title->null" when there is no appender, so links between dumped
     * structures can be followed.
     */
    public void appendCrossReference(String title, StructureAppender appender, IndentedStringBuffer buffer) {
        buffer.append(title).append("->");
        if (appender == null) {
            buffer.append("null");
        }
        else {
            buffer.append(appender.getOID());
        }
        buffer.newLine();
    }

    public boolean isEmpty() {
        return actions.isEmpty();
    }
}
