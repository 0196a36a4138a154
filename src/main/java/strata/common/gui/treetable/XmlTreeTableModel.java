package strata.common.gui.treetable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tree table model of an XML document (or element): the tree of its elements, with the tag name
 * in the tree column and the element's own text in the value column. Only a leaf's value can be
 * changed.
 */
public class XmlTreeTableModel extends TreeTableModel {
  public XmlTreeTableModel( Node node) {
    super( new XmlTreeNode( node instanceof Document ? ((Document)node).getDocumentElement() : (Element)node));
    cNames = new String[] { "Name", "Value" };
    cTypes = new Class[] { TreeTableModel.class, String.class };
  }

  public Object getValueAt( Object node, int column) {
    if( node == null) return null;
    return column == 0 ? node.toString() : ((XmlTreeNode)node).getText();
  }

  public void setValueAt( Object aValue, Object node, int column) {
    if( column != 1 || !(node instanceof XmlTreeNode) || !((XmlTreeNode)node).isLeaf()) return;
    ((XmlTreeNode)node).getElement().setTextContent( aValue == null ? "" : aValue.toString());
    nodeChanged( (XmlTreeNode)node);
  }
} // End of XmlTreeTableModel
