package strata.common.gui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * DropComponent is the interface which a bean must implement to interoperate
 * with the <tt>DropTargetAdapter</tt> class.  It declares the methods 
 * required by DropTargetAdapter to do a drop.
 *
 * @see DropTargetAdapter
 */

public interface DropComponent {

  /** Method that the <code>DropTargetAdapter</code> calls to show feedback.
   */
  
  public void dragUnderFeedback(boolean ok, DropTargetDragEvent e);

  /** Return <b>true</b> if the drop is ok for the drag event,
   * <b>false</b> if not ok.
   */
  
  public boolean isDragOk(DropTargetDragEvent e);

  /** Method that the <code>DropTargetAdapter</code> calls to undo drag under
   * feedback.
   */
  
  public void undoDragUnderFeedback();

  /**
   * Callback to add an item.
   *
   * @param t the object being dropped.
   * @param e the <tt>DropTargetDropEvent</tt>.
   * @param chosen the data flavor chosen for the drop.
   */

  public void add(Object t, DropTargetDropEvent e, DataFlavor chosen);

}
