/*
 * Serves as the tree-table model of an order's changes. The root wraps the Order, and getValueAt
 * reads each node's user object to fill four columns: tree, old value, new value and a Boolean
 * undo flag. Only column 0 and the undo column are editable, and setValueAt writes a ticked box
 * back to the attribute's undo flag, which the editor panel's checkUndoAction later reads.
 * updateModel matches the root's children to the order's station and swap actions by position,
 * reusing, replacing, removing or appending nodes.
 */
package strata.sa.order;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import strata.c3c.gui.Framework;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.service.resource.ResourceManager;
import strata.sa.AuthCodeAttribute;
import strata.sa.FeatureChangeAttribute;
import strata.sa.SimpleAuthCodeAttribute;
import strata.sa.SimpleStationAttribute;
import strata.sa.SwapChangeAttribute;

public class OrderSummaryModel extends TreeTableModel {

    /**
     * Index of the Boolean entry in cTypes; column 0 holds the tree, columns 1 and 2 hold the old
     * and new values.
     */
    private static final int UNDO_COLUMN = 3;

    public OrderSummaryModel(Order order) {
        super(new OrderSummaryTreeNode(order));
        cNames = new String[] {
                ResourceManager.getString(this, "tableCol1") + " ",
                ResourceManager.getString(this, "tableCol2"),
                ResourceManager.getString(this, "tableCol3"), ResourceManager.getString(this, "tableCol4")};
        // The Boolean type of the undo column matches the Boolean renderer and checkbox editor
        // that the editor panel registers.
        cTypes = new Class[] {TreeTableModel.class, String.class, String.class, Boolean.class};
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        // The undo column is editable on every row, but setValueAt drops edits on rows whose user
        // object has no undo flag it handles.
        if (column == 0 || column == UNDO_COLUMN) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object getValueAt(Object obj, int column) {
        // Dispatches on the node's user object. A null node, or a user object of a type not listed
        // here, yields null.
        if (obj != null) {
            Object node = ((OrderSummaryTreeNode) obj).getUserObject();

            if (node instanceof StationAction) {
                return "";
            } else if (node instanceof FeatureChangeAttribute) {
                FeatureAction fa = ((FeatureChangeAttribute) node).getFeatureAction();

                switch (column) {
                case UNDO_COLUMN :
                    // Unprocessed actions show their undo flag. A processed one breaks out of the
                    // switch and reaches the final return, so its undo cell is null rather than
                    // "".
                    if (!fa.isProcessed()) {
                        return (new Boolean(((FeatureChangeAttribute) node).getUndo()));
                    }
                    break;
                default :
                    return "";
                }
            } else if (node instanceof FeaturePropertyMember) {
                switch (column) {
                case 1 :
                    FeaturePropertyMember fpm = (FeaturePropertyMember) node;
                    FeatureMember fm = fpm.getFeatureMember();
                    FeatureAction fa = fm.getAction();
                    // The old value is the same-named property on the action's original feature
                    // member. If there is no original or no name matches, it is "".
                    FeatureMember ofm = fa.getOriginalFeatureMember();
                    if (ofm != null) {
                        Iterator it = ofm.getProperties().iterator();
                        while (it.hasNext()) {
                            FeaturePropertyMember ofpm = (FeaturePropertyMember) it.next();
                            if (ofpm.getName().equals(fpm.getName())) {
                                return (ofpm.getValue());
                            }
                        }
                    }
                    return "";
                case 2 :
                    return ((FeaturePropertyMember) node).getValue();
                default :
                    return "";
                }
            } else if (node instanceof SwapChangeAttribute) {
                switch (column) {
                case UNDO_COLUMN :
                    SwapAction sa = ((SwapChangeAttribute) node).getSwapAction();
                    // As with features, a processed swap leaves the undo cell null.
                    if (!sa.isProcessed()) {
                        return (new Boolean(((SwapChangeAttribute) node).getUndo()));
                    }
                    break;
                default :
                    return "";
                }
            } else if (node instanceof SwapActionLink) {
                return "";
            } else if (node instanceof SimpleStationAttribute) {
                switch (column) {
                case 1 :
                    return ((SimpleStationAttribute) node).getOldValue();
                case 2 :
                    return ((SimpleStationAttribute) node).getNewValue();
                case UNDO_COLUMN :
                    StationAction sa = ((SimpleStationAttribute) node).getStationAction();
                    // A processed station action falls out of the switch to return "", unlike the
                    // feature and swap rows, which yield null.
                    if (!sa.isProcessed()) {
                        return (new Boolean(((SimpleStationAttribute) node).getUndo()));
                    }
                }
                return "";
            } else if (node instanceof AuthCodeAttribute) {
                // Link rows carry no values of their own and show only the undo flag.
                switch (column) {
                case 1 :
                    return "";
                case 2 :
                    return "";
                case UNDO_COLUMN :
                    AuthCodeAction aa = ((AuthCodeAttribute) node).getAuthCodeAction();
                    // A processed action falls out of the switch to return "", so no checkbox
                    // value is given.
                    if (!aa.isProcessed()) {
                        return (new Boolean(((AuthCodeAttribute) node).getUndo()));
                    }
                }
                return "";
            } else if (node instanceof SimpleAuthCodeAttribute) {
                switch (column) {
                case 1 :
                    return ((SimpleAuthCodeAttribute) node).getOldValue();
                case 2 :
                    return ((SimpleAuthCodeAttribute) node).getNewValue();
                case UNDO_COLUMN :
                    AuthCodeAction sa = ((SimpleAuthCodeAttribute) node).getAuthCodeAction();
                    // The same rule as for station attributes: a Boolean only while the action is
                    // unprocessed, otherwise "".
                    if (!sa.isProcessed()) {
                        return (new Boolean(((SimpleAuthCodeAttribute) node).getUndo()));
                    }
                }
                return "";
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, Object node, int column) {
        // Only Boolean values in the undo column are stored, and only for these four attribute
        // types. Every other edit is silently ignored.
        if (node instanceof OrderSummaryTreeNode) {
            Object obj = ((OrderSummaryTreeNode) node).getUserObject();
            if (obj instanceof SimpleStationAttribute) {
                if (column == UNDO_COLUMN) {
                    if (aValue instanceof Boolean) {
                        ((SimpleStationAttribute) obj).setUndo(((Boolean) aValue).booleanValue());
                    }
                }
            } else if (obj instanceof FeatureChangeAttribute) {
                if (column == UNDO_COLUMN) {
                    if (aValue instanceof Boolean) {
                        ((FeatureChangeAttribute) obj).setUndo(((Boolean) aValue).booleanValue());
                    }
                }
            } else if (obj instanceof SwapChangeAttribute) {
                if (column == UNDO_COLUMN) {
                    if (aValue instanceof Boolean) {
                        ((SwapChangeAttribute) obj).setUndo(((Boolean) aValue).booleanValue());
                    }
                }
            } else if (obj instanceof SimpleAuthCodeAttribute) {
                if (column == UNDO_COLUMN) {
                    if (aValue instanceof Boolean) {
                        ((SimpleAuthCodeAttribute) obj).setUndo(((Boolean) aValue).booleanValue());
                    }
                }
            }

        }
    }

    /**
     * Wraps updateModel2 in a Runnable passed to Framework.invokeSwingSafe. The order is copied
     * into a final local so the anonymous class can capture it.
     */
    public void updateModel(Order order) {
        final Order newOrder = order;
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                updateModel2(newOrder);
            }
        };
        Framework.invokeSwingSafe(myRunnable);
    }

    /**
     * Walks the root's old children and the new list (station actions, then swap actions) in step.
     * While both sides have an entry, the child at index i gets the new action. Extra old children
     * are removed and extra new actions are appended. For example, 3 old children and 2 new
     * actions keep two nodes and remove the third, while 1 old and 3 new keep one and append two.
     */
    private void updateModel2(Order order) {
        final Order newOrder = order;
        OrderSummaryTreeNode rootNode = (OrderSummaryTreeNode) getRoot();
        Enumeration oldNodes = rootNode.getKids();
        Vector newObjs = new Vector();
        newObjs.addAll(newOrder.getStationActions());
        newObjs.addAll(newOrder.getSwapActions());
        Iterator newList = newObjs.iterator();
        int i = 0;
        // Runs until both sides are used up, because the two lists may differ in length.
        while ((newList != null && newList.hasNext()) || (oldNodes != null && oldNodes.hasMoreElements())) {
            OrderSummaryTreeNode tmpNode = null;
            if (oldNodes != null && oldNodes.hasMoreElements()) {
                tmpNode = (OrderSummaryTreeNode) oldNodes.nextElement();
            }
            StationAction oldStAction = null;
            SwapAction oldSwapAction = null;
            StationAction newStAction = null;
            SwapAction newSwapAction = null;
            // old and new lists may differ in length
            Object obj = (tmpNode != null) ? tmpNode.getUserObject() : null;
            if (obj instanceof StationAction) {
                oldStAction = (StationAction) tmpNode.getUserObject();
            } else if (obj instanceof SwapAction) {
                oldSwapAction = (SwapAction) tmpNode.getUserObject();
            }
            obj = (newList != null && newList.hasNext()) ? newList.next() : null;
            if (obj instanceof StationAction) {
                newStAction = (StationAction) obj;
            } else if (obj instanceof SwapAction) {
                newSwapAction = (SwapAction) obj;
            }
            OrderSummaryTreeNode newNode = null;
            if (oldStAction != null && newStAction != null) {
                // Uses index i rather than tmpNode, and i counts only the nodes kept so far, so it
                // skips the children removed earlier in this pass.
                newNode = (OrderSummaryTreeNode) rootNode.getChildAt(i);
                newNode.setUserObject(newStAction);
                nodeChanged(newNode);
            } else if (newSwapAction != null && oldSwapAction != null) {
                newNode = (OrderSummaryTreeNode) rootNode.getChildAt(i);
                newNode.setUserObject(newSwapAction);
                nodeChanged(newNode);
            } else if (oldStAction != null && newSwapAction != null) {
                newNode = (OrderSummaryTreeNode) rootNode.getChildAt(i);
                newNode.setUserObject(newSwapAction);
                nodeChanged(newNode);
            } else if (oldSwapAction != null && newStAction != null) {
                newNode = (OrderSummaryTreeNode) rootNode.getChildAt(i);
                newNode.setUserObject(newStAction);
                nodeChanged(newNode);
            } else if (newStAction == null && newSwapAction == null) {
                // With no new action left, the old node is removed and continue skips i++, so
                // later reused children keep matching index i.
                removeNodeFromParent(tmpNode);
                continue;
            } else if (oldSwapAction == null && oldStAction == null) {
                // Reached when there is a new action but the old side gave no station or swap
                // action, either because the old children ran out or because the child held
                // another type. The new node is appended after all current children.
                if (newStAction != null) {
                    newNode = new OrderSummaryTreeNode(newStAction);
                } else if (newSwapAction != null) {
                    newNode = new OrderSummaryTreeNode(newSwapAction);
                }
                insertNodeInto(newNode, rootNode, rootNode.getChildCount());
            }
            i++;
        }

    }

}
