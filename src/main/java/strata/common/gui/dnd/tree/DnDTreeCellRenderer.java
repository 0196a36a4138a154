package strata.common.gui.dnd.tree;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of the drag and drop trees. The trees show drop feedback through it by changing
 * its selection background (the look and feel's colour where a drop is allowed, red where not)
 * while they select the node under the drag.
 */
public class DnDTreeCellRenderer extends DefaultTreeCellRenderer {
  public DnDTreeCellRenderer() {
    super();
  }
}
