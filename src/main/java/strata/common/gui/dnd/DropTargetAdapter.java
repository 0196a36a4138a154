package strata.common.gui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;

/**
 * The DropTargetAdapter class is an helper class intended to facilitate the
 * manipuliation of <code>DropTarget</code> and <code>DropTargetListener</code>
 * classes. Instead to extend these classes and implement the listener
 * itself, a Bean needs just to implement the DropComponent interface as in the
 * following example.<br><br>
 * <pre><code>
      int actions = DnDConstants.ACTION_COPY_OR_MOVE;
      DropTargetAdapter dta = new DropTargetAdapter(this, actions, flavors, localFlavors);
      DropTarget dt = new DropTarget(someComponent, actions, dta);
   </code></pre>
*/

public class DropTargetAdapter implements DropTargetListener {

    // Defaults

  protected boolean acceptAnyFlavor = false;
  protected boolean acceptAnyAction = false;
  protected boolean confirmDropFlavors = false;

    // DataFlavor stuff: current, selected, acceptable, local
  
  protected DataFlavor selectedDataFlavor;
  protected DataFlavor[] currentDataFlavors;
  protected DataFlavor[] acceptableDropFlavors;
  protected DataFlavor[] preferredLocalFlavors;
  
  protected int acceptableDropActions = DnDConstants.ACTION_COPY_OR_MOVE;

  protected DropComponent dropComponent;
  
  /**
   * Builds the DropTargetAdapter.
   * @param dropComponent the component receiving the drop
   * @param acceptableDropActions the acceptable drop actions
   * @param acceptableDropFlavors the acceptable drop data flavors
   * @param preferredLocalFlavors the flavors preferred for local transfers
   */
  
  public DropTargetAdapter(DropComponent dropComponent, 
			   int acceptableDropActions, 
			   DataFlavor[] acceptableDropFlavors,
			   DataFlavor[] preferredLocalFlavors) {
    this.dropComponent = dropComponent;
    this.acceptableDropFlavors = acceptableDropFlavors;
    this.acceptableDropActions = acceptableDropActions;
    this.preferredLocalFlavors = preferredLocalFlavors;
  }
  
  /*
   * True if any flavor is accepted or the drag offers one of the
   * acceptable drop flavors.
   */
  
  private boolean isDragFlavorSupported(DropTargetDragEvent e) {
    if (acceptAnyFlavor)
      return true;
    // With no acceptable flavors set, every drag is refused unless acceptAnyFlavor is on.
    if (acceptableDropFlavors == null)
      return false;
    for (int i = 0; i < acceptableDropFlavors.length; i++) {
      if (e.isDataFlavorSupported(acceptableDropFlavors[i])) {
	return true;
      }
    }
    return false;
  }
  
  /*
   * Find a suitable flavor for the drop event: a potential match is where
   * the drop flavor is in acceptableDropFlavors and the flavor exists in the
   * drag event. Note that acceptableDropFlavors is a list in preference
   * rank, so this finds the "best" match. There may be >1 match (parameter
   * flavor). If we find a match where the charset can be matched, then
   * choose that one. Otherwise, choose the last supported flavor regardless
   * of charset.
   */
  
  private DataFlavor chooseDropFlavor(DropTargetDropEvent e) {
    
    DataFlavor[] flavors = e.getCurrentDataFlavors();
    
    /*
     * First look for a preferred local match.
     */
    
    if (e.isLocalTransfer()) {
      // For local transfers, the first supported preferred local flavor is returned with no
      // charset check, ahead of every acceptable flavor.
      for (int i = 0; i < preferredLocalFlavors.length; i++) {
	if (e.isDataFlavorSupported(preferredLocalFlavors[i])) {
	  return preferredLocalFlavors[i];
	}
      }
    }
    
    /*
     * Then look for a match on acceptable drop flavors and charset.
     */
    
    DataFlavor chosen = null;
    // Acceptable flavors are tried in array order, with the highest preference first. A supported
    // flavor with no charset wins at once. One with a charset wins only if some offered flavor has
    // the same charset; otherwise the loop goes on. For example, if A (charset X) and B (charset
    // Y) are both supported and only Y is offered, B is returned. If no charset matches, the last
    // supported flavor is returned. If none is supported, the result is null.
    for (int i = 0; i < acceptableDropFlavors.length; i++) {
      if (e.isDataFlavorSupported(acceptableDropFlavors[i])) {
	chosen = acceptableDropFlavors[i];
	String ccs = chosen.getParameter("charset");
	if (ccs == null) {
	  return chosen;
	}
	if (this.checkCharSet(flavors, ccs)) {
	  return chosen;
	}
      }
    }
    
    return chosen;
    
  }
  
  // look through all the data flavors, check for any which match on 
  // charset and if one is found then return true

  boolean checkCharSet(final DataFlavor[] flavors, final String charset) {
    // Offered flavors without a charset parameter never match, and the comparison is an exact,
    // case-sensitive String.equals.
    for (int i = 0; i < flavors.length; i++) {
      String cs = flavors[i].getParameter("charset");
      if (cs != null) {
	if (charset.equals(cs)) {
	  return true;
	}
      }
    }
    return false;
  }

  
  private boolean isDragOk(DropTargetDragEvent e) {
    if (!dropComponent.isDragOk(e))
      return false;
    if (!isDragFlavorSupported(e))
      return false;
    
    int da = e.getDropAction();

    // acceptAnyAction skips only the action test. The component's own veto and the flavor check
    // above still apply.
    if (acceptAnyAction)
      return true;
    
    if ((da & acceptableDropActions) == 0)
      return false;
    
    return true;
  }
  
  /**
   * Start the dragging operation: show feedback and accept or reject the
   * drag.
   */
  
  public void dragEnter(DropTargetDragEvent e) {
    if (!isDragOk(e)) {
      if (dropComponent != null)
	dropComponent.dragUnderFeedback(false, e);
      e.rejectDrag();
      return;
    }

    if (dropComponent != null) {
      dropComponent.dragUnderFeedback(true, e);
      e.acceptDrag(e.getDropAction());
    }
  }
  
  /**
   * Update feedback and accept or reject the drag.
   */
  
  public void dragOver(DropTargetDragEvent e) {
    if (!isDragOk(e)) {
      if (dropComponent != null)
	dropComponent.dragUnderFeedback(false, e);
      e.rejectDrag();
      return;
    }

    if (dropComponent != null)
      dropComponent.dragUnderFeedback(true, e);
    e.acceptDrag(e.getDropAction());
  }
  
  /**
   * Update feedback and accept or reject the drag.
   */
  
  public void dropActionChanged(DropTargetDragEvent e) {
    if (!isDragOk(e)) {
      if (dropComponent != null)
	dropComponent.dragUnderFeedback(false, e);
      e.rejectDrag();
      return;
    }

    if (dropComponent != null)
      dropComponent.dragUnderFeedback(true, e);
    e.acceptDrag(e.getDropAction());
  }
  
  /**
   * Stop the dragging operation, undo feedback.
   */
  
  public void dragExit(DropTargetEvent e) {
    if (dropComponent != null)
      dropComponent.undoDragUnderFeedback();
  }
  
  /**
   * Receive the drop, call the complete method, check if DataFlavor is
   * acceptable, and check if action is acceptable.
   */
  
  public void drop(DropTargetDropEvent e) {

    Transferable trans = e.getTransferable();
    // Recorded on each drop but not read within this class.
    currentDataFlavors = e.getCurrentDataFlavors();

    /*
     * Find out which flavour to use for the drop.
     */
    
    DataFlavor chosen = this.chooseDropFlavor(e);

    /* 
     * Do the drop.
     */

    drop(e, chosen, trans);

  }

  /*
   * All the hard work of the drop gets done here.
   */

  public void drop(DropTargetDropEvent e,
		   DataFlavor chosen,
		   Transferable trans) {
    // A drop with no usable flavor is rejected without undoing the drag-under feedback, unlike the
    // action mismatch below.
    if (chosen == null) { // means we just didn't find a match at all
      System.err.println("No flavor match found");
      e.rejectDrop();
      return;
    }
    
    // The drop is checked on the source's actions, not on the user's current drop action.
    int sa = e.getSourceActions();
    if ((sa & acceptableDropActions) == 0) {
      System.err.println("No action match found");
      e.rejectDrop();
      if (dropComponent != null)
	dropComponent.undoDragUnderFeedback();
      return;
    }

    /*
     * Try to get the data. If we fail, then set up the components as if
     * the drop didn't happen.
     */

    Object data;
    try {
      // The drop is accepted before the data is read, so any failure from here on is reported with
      // dropComplete(false) rather than a rejection.
      e.acceptDrop(e.getDropAction());
      data = trans.getTransferData(chosen);
      // Null data is thrown into the same failure path as a read error.
      if (data == null)
	throw new NullPointerException();
    } catch (Exception t) {
      t.printStackTrace();
      e.dropComplete(false);
      if (dropComponent != null)
	dropComponent.undoDragUnderFeedback();
      Runnable except = new Runnable() {
	  public void run() {
	    JOptionPane.showMessageDialog(
					  null,
					  "Couldn't get transfer data");
	  }
	};
      Framework.invokeSwingSafe(except);
      return;
    }

    /*
     * Now call the dropComponent to do what it must to accept this.
     */
    
    if (dropComponent != null)
      dropComponent.add(data, e, chosen);

    /*
     * Now undo the drag under feedback.
     */
    
    if (dropComponent != null)
      dropComponent.undoDragUnderFeedback();    
    // This is reached only if add returns normally. An exception from add skips both the undo and
    // this completion.
    e.dropComplete(true);
    
  }

    // Setters.
    
  public void setAcceptableDropActions(int acceptableDropActions) {
    this.acceptableDropActions = acceptableDropActions;
  }

  public void setPreferredLocalFlavors(DataFlavor[] preferredLocalFlavors) {
    this.preferredLocalFlavors = preferredLocalFlavors;
  }

  public void setAcceptableDropFlavors(DataFlavor[] acceptableDropFlavors) {
    this.acceptableDropFlavors = acceptableDropFlavors;
  }

  public void setConfirmDropFlavors(boolean confirmDropFlavors) {
    this.confirmDropFlavors = confirmDropFlavors;
  }

  public void setAcceptAnyFlavor(boolean acceptAnyFlavor) {
    this.acceptAnyFlavor = acceptAnyFlavor;
  }

  public void setAcceptAnyAction(boolean acceptAnyAction) {
    this.acceptAnyAction = acceptAnyAction;
  }
  
  public void setDropComponent(DropComponent dropComponent) {
    this.dropComponent = dropComponent;
  }
  
}
