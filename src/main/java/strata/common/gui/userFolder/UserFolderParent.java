package strata.common.gui.userFolder;

import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * All property editors requiring the user to browse for a user folder before
 * selecting a object should implement this interface. The methods of the
 * UserFolderParent implement the 'callback' features of the browser.
 *
 */
public interface UserFolderParent {
    

	/* Information changes to nodes/folders */
    
    public boolean browserUsedForSelection();
    
    /**
     * The object to move is passed as a String, not as the object itself.
     */
    public void moveObjectsToFolder(String selectedObject, DefaultMutableTreeNode nodeToMoveTo);
    
    public Date getLookupDate();
    
    /**
     * @param rowData The RowDataStore to set.
     */
    public void setRowDataStore(RowDataStore rowData);

    public void setCurrentGUIEventTrigger(boolean isCurrentEvent);

    public boolean isCurrentGUIEventTrigger();

    public void setTreeModel(DefaultTreeModel model);

    public void interruptObjectLoading();

    public void setBrowserBusy(boolean busyFlag);
    
	/**
	 * @return true if the window is busy
	 */
	public boolean isWindowBusy();

    /**
     * Takes the SID as an int, so a node's Integer folder SID must be non-null when unboxed. The
     * root's SID is -1.
     */
    public void showObjectsForNode(int sId);

    public void performFolderChanges();
    
	public void performObjectMovedChanges(final String oldFolderName, final String newFolderName);
}
