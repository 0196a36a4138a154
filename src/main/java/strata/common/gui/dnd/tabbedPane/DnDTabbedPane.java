package strata.common.gui.dnd.tabbedPane;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane that can be used while dragging: holding a drag over a tab's title selects that
 * tab, so the drop can be made on a component of the tab. Nothing can be dropped on the titles
 * themselves, and the tabs keep their order.
 */
public class DnDTabbedPane extends JTabbedPane {
  public DnDTabbedPane() {
    super();
    new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new TabSwitcher(), true);
  }

  private class TabSwitcher implements DropTargetListener {
    public void dragEnter(DropTargetDragEvent e) {
      select(e);
    }
    public void dragOver(DropTargetDragEvent e) {
      select(e);
    }
    public void dropActionChanged(DropTargetDragEvent e) {
    }
    public void dragExit(DropTargetEvent e) {
    }
    public void drop(DropTargetDropEvent e) {
      e.rejectDrop();
    }
    private void select(DropTargetDragEvent e) {
      int index = indexAtLocation(e.getLocation().x, e.getLocation().y);
      if (index >= 0 && index != getSelectedIndex() && isEnabledAt(index))
        setSelectedIndex(index);
      e.rejectDrag();
    }
  }
}
