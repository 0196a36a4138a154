/*
 * Builds the report browser's tree from report group definitions and passes the finished model to
 * a listener. The constructor creates a ROOT node and adds each top-level group that passes the
 * security check as a root-flagged GroupNode. A top-level group is attached only if addSubNodes
 * placed at least one subgroup under it. A subgroup in turn appears only if it holds a visible
 * report or an attached nested subgroup. destroy empties every node and drops the listener.
 */
package strata.report;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import strata.c3c.gui.Framework;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportDefGroup;

/**
 * This class builds the Browser tree model.
 */

public class ReportTreeBuilder {
  private GroupNode child;
  private DefaultMutableTreeNode topRoot;
  String thisParent;
  String thisName;
  Integer thisLevel;
  Integer thisGroupID;
  Integer thisPkCustomer;
  JPanel pnlOne;
  JFrame frameOne;
  TreeBuiltListener notifyClass;

  public ReportTreeBuilder() {
    this(null, null);
  }

  public ReportTreeBuilder(final Collection treeVector, final TreeBuiltListener notifyClass) {
    this.notifyClass = notifyClass;
    topRoot = new DefaultMutableTreeNode("ROOT");
    Iterator iter = treeVector.iterator();
    while (iter.hasNext()) {
      ReportDefGroup defGroup = (ReportDefGroup) iter.next();
      // Add top root groups the user has security to view.
      int result = checkForSecurity(defGroup.getName());
      // Security levels 1 and 2 both make the group visible; any other level hides it.
      if (result == 2 || result == 1) {
        child = new GroupNode(defGroup.getDescription(), defGroup.getName(), null, defGroup.getKey().reportGroupSID);
        child.setRootNode(true);

        int childCount = 0;

        childCount = addSubNodes(child, defGroup);
        if (childCount != 0) {
          topRoot.add(child);
        }
      }
    }


    setTreeModel();
  }

  /**
   * The security key is "Report." followed by a dotted name; for example, group "Sales" gives
   * "Report.Sales".
   */
  private int checkForSecurity(final String repDGrpName) {
    StringBuffer strB = new StringBuffer(200);
    strB.append("Report.");
    strB.append(repDGrpName);

    return Framework.getSecurity(strB.toString());

  }


  /**
   * Returns how many subgroups were attached to child, not how many reports. Reports held directly
   * by _defGroup are not added here, only those of its subgroups.
   */
  public int addSubNodes(final GroupNode child, final ReportDefGroup _defGroup) {
    int childCount = 0;
    Iterator iter = _defGroup.getSubGroups().iterator();
    while (iter.hasNext()) { // add sub group
      ReportDefGroup dg = (ReportDefGroup) iter.next();
      int result = checkForSecurity(dg.getName());
      if (result == 2 || result == 1) {
        GroupNode gnode = new GroupNode(dg.getDescription(), dg.getName(), null, dg.getKey().reportGroupSID);
        int tempCCount = 0;
        boolean neverDone = true;

        // Nested subgroups are added first, and their count seeds tempCCount, so a group whose
        // only content is nested groups still shows.
        if (dg.getSubGroups().size() != 0) {
           tempCCount = this.addSubNodes(gnode, dg); // Add nested sub groups.
           neverDone = false;
        }

        Iterator iter1 = dg.getReportDefs().iterator();
           while (iter1.hasNext()) {  // add report
            ReportDef def = (ReportDef) iter1.next();

           // Add reports in folder if user has security to view
           int defSecInt = checkForSecurity(child.getNodeName() + "." + dg.getName() + "." + def.getName());
           // A report's key joins the parent node's name, the subgroup's name and the report's
           // name, e.g. "Report.Sales.Monthly.Revenue". In recursive calls the parent is the
           // enclosing subgroup, not the top-level group.
           if (defSecInt == 2 || defSecInt == 1) {
              ReportTypeNode rnode = new ReportTypeNode(def.getDescription(), def.getName(), def.getKey().reportDefSID, def);
              gnode.add(rnode);
              tempCCount++;

           }
        }

        // A subgroup with no visible reports and no attached nested groups is left out of the
        // tree.
        if (tempCCount != 0) {
          child.add(gnode);
          childCount++;
          if (neverDone)
            addSubNodes(gnode, dg);
        }
      }
    }
    return childCount;
  }

  /**
   * Wraps topRoot in a new model on each call; the model is delivered only if a listener was
   * given.
   */
  public void setTreeModel() {
    DefaultTreeModel model = new DefaultTreeModel(topRoot);
    if (null != notifyClass) {
      notifyClass.setTreeModel(model);
    }
  }

  public void destroy() {
    if (null != topRoot) {
      removeChildren(topRoot);
    }
    notifyClass = null;
  }

  /**
   * Works depth-first, so each descendant's child list is emptied before its parent's.
   */
  private void removeChildren(DefaultMutableTreeNode node) {
    if (null == node) {
      return;
    }
    Enumeration kids = node.children();
    while (kids.hasMoreElements()) {
      removeChildren((DefaultMutableTreeNode) kids.nextElement());
    }
    node.removeAllChildren();
    node = null;
  }

}
