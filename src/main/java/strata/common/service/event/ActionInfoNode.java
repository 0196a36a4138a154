/*
 * Holds one level of a name tree. Each node keeps its registered ActionInfo entries, a table of
 * child nodes keyed by one name part, and its dotted path from the root. Children are created on
 * demand through newNode, and getActiveNames walks the subtree to list every path that holds at
 * least one entry.
 */
package strata.common.service.event;

import java.rmi.server.ObjID;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The class ActionInfoNode is a package-level class to the EventService.
 * It is one node in a tree of registered actions, keyed by the parts of a
 * dot-separated event name.
 *
 */
class ActionInfoNode {

  String nodeName;
  String fullNodeName;
  Hashtable childNodes = new Hashtable();
  Vector actionInfos = new Vector(); // of ActionInfo's.

  private ActionInfoNode(String parentName, String nodeName) {
    this.nodeName = nodeName;
    // Only the root passes a null parent, so a child of the root takes just its own part as full
    // name, e.g. "a", and that child's child becomes "a.b".
    if (parentName == null) fullNodeName = nodeName;
    else fullNodeName = parentName + "." + nodeName;
  }

  public ActionInfoNode newNode(String name) {
    ActionInfoNode node = new ActionInfoNode(fullNodeName, name);
    // Replaces any existing child with the same name, which drops that child's subtree and
    // entries.
    childNodes.put(name, node);
    return node;
  }

  public static ActionInfoNode getRoot() { return new ActionInfoNode(null, null); }

  public ActionInfoNode getNode(String name) {
    return (ActionInfoNode) childNodes.get(name);
  }

  public void add(ActionInfo actionInfo) {
    actionInfos.addElement(actionInfo);
  }

  public void remove(ObjID id) {
    for (int i = 0; i < actionInfos.size(); i++) {
      ActionInfo actionInfo = (ActionInfo) actionInfos.elementAt(i);
      if (actionInfo.getID().equals(id)) {
        // Removes only the first entry with this id; returning at once avoids stepping through a
        // vector that has just shrunk.
        actionInfos.removeElement(actionInfo);
        actionInfo = null;
        return;
      }
    }
  }

  public void removeAll() {
    synchronized (this) {
      // Swapping in a new vector leaves any array already returned by getActionInfos unaffected.
      actionInfos = new Vector();
    }
  }

  public ActionInfo[] getActionInfos() {
    ActionInfo[] infos = new ActionInfo[actionInfos.size()];
    actionInfos.copyInto(infos);
    return infos;
  }

  public int getActionInfoCount() {
    return actionInfos.size();
  }

  public String[] getActiveNames() {
    Vector names = new Vector();
    if (getActionInfoCount() > 0) names.addElement(fullNodeName);
    Enumeration iterator = childNodes.keys();
    while (iterator.hasMoreElements()) {
      ActionInfoNode childNode = getNode((String)iterator.nextElement());
      String[] childNames = childNode.getActiveNames();
      for (int i = 0; i < childNames.length; i++) names.addElement(childNames[i]);
    }
    String[] allNames = new String[names.size()];
    names.copyInto(allNames);
    return allNames;

  }

} // end ActionInfoNode
