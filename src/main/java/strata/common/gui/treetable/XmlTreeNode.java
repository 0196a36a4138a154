package strata.common.gui.treetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tree node for one element of an XML document; its children are the element's child elements.
 * It shows the element's tag name. A DefaultMutableTreeNode, as JTreeExplorer.destroy walks its
 * model's nodes as such.
 */
public class XmlTreeNode extends DefaultMutableTreeNode {
  private Element element;
  private XmlTreeNode parent;
  private List children;

  public XmlTreeNode( Element element) {
    this( element, null);
  }
  protected XmlTreeNode( Element element, XmlTreeNode parent) {
    this.element = element;
    this.parent = parent;
  }

  public Element getElement() {
    return element;
  }

  /**
   * The text directly inside the element, trimmed; empty when it has none.
   */
  public String getText() {
    StringBuffer text = new StringBuffer();
    NodeList nodes = element.getChildNodes();
    for( int i = 0; i < nodes.getLength(); i++) {
      Node n = nodes.item( i);
      if( n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
        text.append( n.getNodeValue());
    }
    return text.toString().trim();
  }

  private List childList() {
    if( children == null) {
      children = new ArrayList();
      NodeList nodes = element.getChildNodes();
      for( int i = 0; i < nodes.getLength(); i++) {
        if( nodes.item( i) instanceof Element)
          children.add( new XmlTreeNode( (Element)nodes.item( i), this));
      }
    }
    return children;
  }

  public TreeNode getChildAt( int childIndex) {
    return (TreeNode)childList().get( childIndex);
  }
  public int getChildCount() {
    return childList().size();
  }
  public TreeNode getParent() {
    return parent;
  }
  public int getIndex( TreeNode node) {
    return childList().indexOf( node);
  }
  public boolean getAllowsChildren() {
    return true;
  }
  public boolean isLeaf() {
    return getChildCount() == 0;
  }
  public Enumeration children( ) {
    return Collections.enumeration( childList());
  }
  public String toString() {
    return element.getTagName();
  }
} // End of XmlTreeNode
