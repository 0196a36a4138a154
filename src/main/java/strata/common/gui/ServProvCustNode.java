package strata.common.gui;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import strata.util.IndentedStringBuffer;

/****
 * This is a single node(branch) in a Server ID tree.  A Server Id tree is a collection of
 * customers and servproviders(or other server ids) nodes.  This node can have
 * both a ServProv and customer or NEITHER.  This concrete class is
 * meant to be used to branch servproviders and customers(or another server ids).
 */
public class ServProvCustNode  extends DefaultMutableTreeNode implements Comparable{


  /**
   * The user object is null, so getNodeName returns "".
   */
  public ServProvCustNode() {
    this(null);
  }

  public ServProvCustNode(String nodeName) {
    super(nodeName);
  }

  /**
   * setRoot(true) also renames the node to "ROOT".
   */
  public ServProvCustNode(boolean root) {
    this();
    this.setRoot(root);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Enumeration children() {
    if (children != null) {
      // Children are re-sorted on each enumeration, so a name changed after add still ends up in
      // order. Any child that is not a ServProvCustNode throws ClassCastException.
      children.sort(Comparator.comparing(c -> (ServProvCustNode) c));
    }
    return super.children();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void add(MutableTreeNode node) {
    // The sort runs after the add, so child indices shift and the new node lands by name.
    super.add(node);
    if (children != null) {
      children.sort(Comparator.comparing(c -> (ServProvCustNode) c));
    }
  }

  public Integer getPkCustomer() {
    return pkCustomer;
  }

  public Integer getPkservProv() {
    return pkServProv;
  }
  public Integer getPkSwitch() {
    return pkSwitch;
  }
  public String getNodeName() {
    return getUserObject() == null ? "" : getUserObject().toString();
  }
  public void setNodeName(String nodeName) {
    super.setUserObject(nodeName);
  }

  /**
   * Only the flag is set here; unlike setRoot, the name is left unchanged.
   */
  public void setRootNode(boolean b) {
    root= b;
  }

  public boolean isRootNode() {
    return isRoot();
  }

  public int compareTo(Object obj){
    if ( obj instanceof ServProvCustNode ) {
      ServProvCustNode node = (ServProvCustNode)obj;
      // The reversed call negated gives ascending order by name: with "A" against "B",
      // "B".compareTo("A") is 1, times -1 is -1. Non-nodes compare as equal.
      return (node.getNodeName().compareTo(getNodeName())*-1);
    }
    return 0;
  }

  public void setEnabled ( boolean visibleState) {

    this.visible = visibleState;

  }

  public boolean isEnabled () {

    return visible;

  }

  /**
   * We override DefaultMutableTreeNode version of toString() to return the UserObject.
   * This must be kept if you want the UserObject to be automatically used by the JTree Widget
   */
  @Override
  public String  toString()
  {
    return  this.getNodeName() == null ? "" : this.getNodeName();
  }



  /**
   * This depends only on both keys being set, not on the child count.
   */
  public boolean isLeaf() {
    //we have to have both a ServProv and Customer Id;
    return ((pkCustomer != null) && (pkServProv != null)) ? true : false;
  }


  public void setPKCustomer(Integer pkCustomer) {
    this.pkCustomer = pkCustomer;
  }

  public void setPKServProv(Integer pkServProv) {
    this.pkServProv = pkServProv;
  }

  public void setPKSwitch(Integer pk) {
    this.pkSwitch = pk;
  }

  public void setRoot(boolean root) {
    this.root = root;
    if ( this.root ) {
      this.setNodeName("ROOT");
    }
  }


  /**
   * Overrides the parent-based check; only the flag decides.
   */
  public boolean isRoot() {
    return root;
  }

  public boolean isPoolingEnabled() {
    return this.poolingEnabled;
  }
  public void setPoolingEnabled(boolean poolingEnabled) {
    this.poolingEnabled = poolingEnabled;
  }

  public String dumpStructure() {
    IndentedStringBuffer buf = new IndentedStringBuffer(100000);
    appendStructure(buf);
    return buf.toString();
  }

  public void appendStructure(IndentedStringBuffer buf) {

    // Depth-first, one indent per level. Every child must be a ServProvCustNode.
    buf.append("Node [").append(this.getNodeName()).append("]").newLine();
    buf.indent();
    if (getChildCount() != 0){
      for ( int i=0; i < getChildCount(); i++){
        ServProvCustNode child = (ServProvCustNode)this.getChildAt(i);
        child.appendStructure(buf);
      }
    }
    buf.outdent();
  }

  private boolean root = false;
  private Integer pkCustomer;
  private Integer pkServProv;
  private Integer pkSwitch;
  private boolean visible = true;
  private boolean poolingEnabled;
}
