/*
 * Lets the user edit a composite property container in a dialog and write the saved result back
 * into the surrounding structures. launchDialog clones the held container and builds the dialog
 * through a foxtrot Worker task. It picks an array dialog or a single-container dialog, shows it,
 * and reads the saved flag. On save it adopts the dialog's container, updates the optional parent
 * container, refreshes the optional parent table and notifies the optional update interface. The
 * setters supply these collaborators and should be called before launchDialog.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.util.CloneUtil;
import strata.util.CompositePropertyContainer;

public class CompositePropContainerEllipseButton extends JEllipseButton {
	private CompositePropertyContainer cpContainer;
	private CompositePropertyContainer parCpContainer;
	private PropertyTable tblParProp;
	private UpdateInterface uInterface;
	private boolean launchingBrowser = false;
	private boolean saved = false;
	private boolean viewOnly = false;
	
	/**
	 * Opens an editor dialog on a clone of the container and applies the result if it was saved.
	 */
	public void launchDialog() {
		// Re-entry guard: a second trigger while a launch is still running returns at once; the
		// finally block clears the flag.
		if (launchingBrowser) {
			return;
		}
		try {
			AbstractCompositePropContainerDialog dialog = null;
			try {
				launchingBrowser = true;
				
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The dialog edits a clone, so a cancelled dialog leaves cpContainer untouched;
				// the edited copy is adopted only when the dialog reports it was saved.
				final CompositePropertyContainer cloneCont = (CompositePropertyContainer) CloneUtil.clone(cpContainer);
				// Worker.post runs the task off the event thread while still pumping events, and
				// hands back the task's return value, the dialog.
				Object result = Worker.post(new Task() {
					public Object run() {
						if (isArray()) { // Edit a array of composite property containers.
							return ArrayCompositePropContainerDialog.getArrayCompositePropContainerDialog(cloneCont);
						} else {   // Edit a single composite property container
							return new CompositePropertyContainerDialog(cloneCont);
						}
					}
					// && binds tighter than ||, so this is true for a Config that is itself an
					// array or whose parent config exists and is an array.
					private boolean isArray() {
						if (cpContainer instanceof Config
						&&	(((Config) cpContainer).isArray() || ((Config) cpContainer).getParentConfig() != null 
						&& ((Config) cpContainer).getParentConfig().isArray())) {
							return true;
						}
						return false;
					}
				});
				dialog = (AbstractCompositePropContainerDialog) result;
				dialog.setViewOnly(viewOnly);
				dialog.show();
				saved = dialog.isSaved();
				
				if (saved) {
					cpContainer = dialog.getContainer(); 
					if (parCpContainer != null) {
						if (parCpContainer instanceof Config 
						&&	dialog.getContainer() instanceof Config) { 
							// For Config parents, the edited config's parent, or its root when it
							// has no parent, supplies the children swapped into the existing
							// parent.
							Config newParCpContainer = ((Config) dialog.getContainer()).getParentConfig();
							if (newParCpContainer == null) {
								newParCpContainer = ((Config) dialog.getContainer()).getConfigRoot();
							}
							((Config) parCpContainer).swapChildConfigs(newParCpContainer);
						} else {
							// cpContainer already holds the edited container here, so the child to
							// replace is looked up by the edited container's name.
							parCpContainer.replaceChildPropertyConainer(parCpContainer.getChildPropertyContainer(cpContainer.getName()), dialog.getContainer());
						}
						if (parCpContainer instanceof BO) {
						}
					}
					if (tblParProp != null) {
						// Any active cell edit is ended before refresh reloads the table's rows.
						if (tblParProp.isEditing()) {
							tblParProp.stopAllCellEditing();
						}
						tblParProp.refresh();
					}
					if (uInterface != null) {
						uInterface.updateList();
					}
				}
			} catch (Exception exp) {
				// If the exception comes before isSaved is read, saved keeps its value from the
				// previous launch.
				Display.message(new SystemMessage("LAUNCH_DIA_ERR"));
				Log.error(exp, "Error starting New Station Dialog");
			}
		} finally {
			launchingBrowser = false;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	/**
	 * Reflects only the most recent launchDialog call; false before any launch.
	 */
	public boolean isSaved() {
		return saved;
	}
	public void setUpdateInterface(UpdateInterface uInterface) {
		this.uInterface = uInterface;
	}
	public void setPropertyContainer(CompositePropertyContainer container) {
		cpContainer = container;
	}
	public void setParentPropertyContainer(CompositePropertyContainer parent) {
		parCpContainer = parent;
	}
	public void setParentPropertyTable(PropertyTable propTable) {
		tblParProp = propTable;
	}
	public CompositePropertyContainer getPropertyContainer() {
		return cpContainer;
	}
	public void setViewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
	}
}
