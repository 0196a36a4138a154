/*
 * Tree node for one report group. The description passed to the constructor becomes the node's
 * user object, so it is the text a default tree renderer shows. The name, customer key and group
 * ID are kept alongside for lookups. The root flag starts false and changes only through
 * setRootNode.
 */
package strata.report;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * GroupNode class holds the GroupSID.
 */

public class GroupNode extends DefaultMutableTreeNode {

  private Integer pkCustomer;
  private Integer groupID;
  private String nodeName;
  private boolean rootNode = false;
  private String nodeDescription;

  public GroupNode() {
    this(null);
  }

  /**
   * Uses the same string as both description and name, with no customer key or group ID.
   */
  public GroupNode(String nodeName) {
    this(nodeName, nodeName, null, null);
  }

  public GroupNode(final String nodeDescription, final String nodeName, final Integer pkCustomer, final Integer groupID) {
    super(nodeDescription);
    this.nodeDescription = nodeDescription;
    this.nodeName = nodeName;
    this.pkCustomer = pkCustomer;
    this.groupID = groupID;
  }

  public Integer getPkCustomer() {
    return this.pkCustomer;
  }

  public Integer getGroupID() {
    return this.groupID;
  }

  public String getDescription() {
    return nodeDescription;
  }

  public String getNodeName() {
    return nodeName;
  }

  public void setNodeName(final String nodeName) {
    this.nodeName = nodeName;
  }

  public void setRootNode(final boolean b) {
    rootNode = b;
  }

  public boolean isRootNode() {
    return rootNode;
  }
}
