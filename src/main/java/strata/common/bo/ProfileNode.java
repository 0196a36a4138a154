/*
 * Swing tree node for one entry of a profile hierarchy, carrying a function key (pkFunction), its
 * parent's key, a security level and name, a title, a display sequence and a level. Trees are
 * built through add, which keeps each parent's children ordered by sequence, and are searched by
 * function key through findNode. Root status comes from an explicit flag, not from having no
 * parent, and the title is the text a JTree shows for the node.
 */
package strata.common.bo;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import strata.common.service.log.Log;

public class ProfileNode extends DefaultMutableTreeNode {

  private boolean root = false;
  private Integer nodeLevel;
  private String title;
  private String securityName;
  private String pkSecLev;
  private String pkFunction;
  private Integer sequence;
  private String parentPKFunction;
  private String shortDescription;

  public ProfileNode() {
  }

  /**
   * Root nodes get empty rather than null keys, so findNode can call equals on the root's key
   * without failing.
   */
  public ProfileNode(boolean root) {
    this();
    setRoot(root);
    if (root) {
      pkFunction = "";
      parentPKFunction = "";
    }
  }

  /**
   * Walks the subtree in preorder, starting with profNode itself, and returns the first node whose
   * pkFunction equals the argument, or null if none does. An exception during the walk is logged
   * and also yields null; this happens, for example, when a node has a null pkFunction or a child
   * is not a ProfileNode.
   */
  public static ProfileNode findNode(ProfileNode profNode, String pkFunction) {
    try {
      Enumeration nodes = profNode.preorderEnumeration();
      while (nodes.hasMoreElements()) {
        ProfileNode node = (ProfileNode) nodes.nextElement();
        if (node.getPkFunction().equals(pkFunction)) {
          return node;
        }
      }
    } catch (Exception exp) {
      Log.error(exp);
    }

    return null;
  }

  public String getPkFunction() {
    return pkFunction;
  }

  public void setPkFunction(String fUNCTION) {
    pkFunction = fUNCTION;
  }

  public String getPkSecLev() {
    return pkSecLev;
  }

  public void setPkSecLev(String secLev) {
    pkSecLev = secLev;
  }

  public String getSecurityName() {
    return securityName;
  }

  public void setSecurityName(String name) {
    securityName = name;
  }

  public Integer getSequence() {
    return sequence;
  }

  public void setSequence(Integer seq) {
    sequence = seq;
  }

  public String getParentPKFunction() {
    return parentPKFunction;
  }

  public void setParentPKFunction(String fUNCTION) {
    parentPKFunction = fUNCTION;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String t) {
    title = t;
  }

  /**
   * The child is attached first, and then the whole child list is re-sorted by sequence, but only
   * when the new child has a non-null parent key. Every child must then have a non-null sequence,
   * because compareTo is called on it. For example, children added with sequences 3, 1, 2 end up
   * ordered 1, 2, 3. Collections.sort is stable, so children with equal sequences keep their
   * insertion order.
   */
  public void add(MutableTreeNode node) {
    super.add(node);
    if (!(node instanceof ProfileNode)) {
      throw new RuntimeException("Profile Node expected got: " + node.getClass().getName());
    }

    ProfileNode child = (ProfileNode) node;
    if (child.getParentPKFunction() != null) {
      Collections.sort(this.children, new Comparator() {
        public int compare(Object nodeA, Object nodeB) {
          ProfileNode pA = (ProfileNode) nodeA;
          ProfileNode pb = (ProfileNode) nodeB;
          return pA.getSequence().compareTo(pb.getSequence());
        }
      });
    }
  }

  public void setRootNode(boolean rootNode) {
    root = rootNode;
  }

  public boolean isRootNode() {
    return isRoot();
  }

  public void setNodeLevel(Integer level) {
    nodeLevel = level;
  }

  public Integer getNodeLevel() {
    return nodeLevel;
  }

  public void setRoot(boolean b) {
    root = b;
  }

  /**
   * Overrides DefaultMutableTreeNode.isRoot, which checks for a missing parent, so root status is
   * whatever setRoot, setRootNode or the constructor last stored; isRootNode reads the same flag.
   */
  public boolean isRoot() {
    return root;
  }

  public String getNodeName() {
    return getTitle();
  }

  /**
   * JTree's default renderer shows toString, so a node's title is its label in the tree.
   */
  public String toString() {
    return getTitle();
  }

  public void setShortDescription(String description) {
    this.shortDescription = description;
  }

  public String getShortDescription() {
    return shortDescription;
  }

}
