/*
 * Maps a dot-separated event name onto a path of ActionInfoNodes from a shared root and creates
 * any missing node during a lookup, so add, remove and query calls always get a node.
 * getAllActionInfos gathers the entries registered under each prefix of a name.
 * removeSessionRegistrations walks the whole tree and drops the entries made under one session.
 */
package strata.common.service.event;

import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import strata.util.StringUtil;

/**
 * The class ActionInfoTree is a package-level class to the EventService.
 * It arranges registered actions in a tree of ActionInfoNodes, keyed by the
 * parts of a dot-separated event name.
 *
 */
class ActionInfoTree {

  ActionInfoNode root = ActionInfoNode.getRoot();

  public ActionInfoNode getRoot() { return root; }

  public ActionInfoNode getNode(String name) {
    String[] parts = StringUtil.split(name, ".");
    ActionInfoNode node = root;
    for (int i = 0; i < parts.length; i++) {
      ActionInfoNode nextNode = node.getNode(parts[i]);
      // Lookups build nodes as a side effect, so even a query for a name nobody registered grows
      // the tree.
      if (nextNode == null) nextNode = node.newNode(parts[i]);
      node = nextNode;
    }
    return node;
  }

  public void add(String name, ActionInfo actionInfo) {
    ActionInfoNode node = getNode(name);
    node.add(actionInfo);
  }

  public void remove(String name, ObjID id) {
    ActionInfoNode node = getNode(name);
    node.remove(id);
  }

  public void removeAll(String name) {
    ActionInfoNode node = getNode(name);
    node.removeAll();
  }

  public ActionInfo[] getActionInfos(String name) {
    return getNode(name).getActionInfos();
  }

  public ActionInfo[] getAllActionInfos(String name) {
    ArrayList list = new ArrayList();
    String[] pieces = StringUtil.split(name, ".");
    String partialName = "";
    for (int i = 0; i < pieces.length; i++) {
      // partialName starts with a dot: for "a.b" the lookups are ".a" and then ".a.b", each
      // resolved again through getNode.
      partialName = partialName + "." + pieces[i];
      ActionInfo[] actionInfos = getActionInfos(partialName);
      for (int j = 0; j < actionInfos.length; j++) {
        list.add(actionInfos[j]);
      }
    }
    return (ActionInfo[]) list.toArray(new ActionInfo[list.size()]);
  }

  public String[] getActiveNames() { return root.getActiveNames(); }

  // remove all action registrations for the given sessionID
  private void removeSessionRegistrations(ActionInfoNode node, Long sessionID) {
    // Recurses depth-first into the children before filtering this node's own entries.
    Iterator i = node.childNodes.values().iterator();
    while (i.hasNext()) {
      ActionInfoNode child = (ActionInfoNode)i.next();
      removeSessionRegistrations(child, sessionID);
    }
    i = node.actionInfos.iterator();
    while (i.hasNext()) {
      ActionInfo info = (ActionInfo)i.next();
      // Objects.equals compares Long values, so a null session id matches only entries with a null
      // id. Removing through the iterator avoids a ConcurrentModificationException.
      if (Objects.equals(info.sessionID, sessionID)) i.remove();
    }
  }
  public void removeSessionRegistrations(Long sessionID) {
    removeSessionRegistrations(root, sessionID);
  }

} // end ActionInfoTree
