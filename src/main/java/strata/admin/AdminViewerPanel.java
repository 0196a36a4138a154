/*
 * Base class for admin panels shown in the admin tree. It registers the log monitor and system
 * scheduler actions for localization, builds the ordered list of toolbar and menu actions, and
 * enables new, copy, edit and delete according to view-only mode, the function permission and
 * administrator status. AdminToolPanel sets the explorer, the status bar target and view-only mode
 * on each instance it creates, and calls updateList each time the panel is shown.
 */
package strata.admin;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JToolBar;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.gui.AbstractViewerPanel;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.schedule.ScheduleBrowser;
import strata.util.GCHelper;

public abstract class AdminViewerPanel extends AbstractViewerPanel implements UpdateInterface, GCHelper {

	/**
	 * The field initializer runs before the constructor body, so the register call on this action
	 * sees a non-null value.
	 */
	OpenLogMonitorAction openLogMonitorAction = new OpenLogMonitorAction();

	OpenSystemSchedulerAction openSystemSchedulerAction;

	public AdminViewerPanel() {
		super();
		register("openLogMonitorAction", openLogMonitorAction);
		openSystemSchedulerAction = new OpenSystemSchedulerAction();
		register("openSystemSchedulerAction", openSystemSchedulerAction);
		separator = new JToolBar.Separator();
	}

	/**
	 * Returns its argument, so a call can wrap an expression that builds an action.
	 */
	public Object register(String tag, Object o) {
		I18NManager.register(this, tag, o);
		return o;
	}
	
	/**
	 * New depends on permission and admin status only. Copy and delete also need status, and edit
	 * depends on status alone. Example: allowed, not admin, status true gives new off, delete on,
	 * edit on, and copy left unchanged, because the copy branch needs admin and there is no else.
	 */
	public void setActionPermissions(boolean status) {
        String pkFunction = vpi.getFunctionString();

        // Adding new entries is allowed only to system administrators.
        if (isAllowed(pkFunction) && StrataClient.isSystemAdministrator()) {
            if (getNewAction() != null) {
                getNewAction().setEnabled(true);
            }
        }
        else {
            if (getNewAction() != null) {
                getNewAction().setEnabled(false);
            }
        }
		if (isAllowed(pkFunction) && status) {
			if (getCopyAction() != null && StrataClient.isSystemAdministrator()) {
				getCopyAction().setEnabled(true);
            }
			if (getDeleteAction() != null) {
				getDeleteAction().setEnabled(true);
            }
        } else {
			if (getCopyAction() != null) {
				getCopyAction().setEnabled(false);
            }
			if (getDeleteAction() != null) {
				getDeleteAction().setEnabled(false);
            }
        }
		if (status)
		{
			if (getEditAction() != null) {
				getEditAction().setEnabled(true);
            }
		} else if (getEditAction() != null) {
			getEditAction().setEnabled(false);
        }
	}
	
	
	public void destroy() {
		super.destroy();
		openLogMonitorAction = null;
		openSystemSchedulerAction = null;
	}

	public OpenLogMonitorAction getOpenLogMonitorAction() {
		return openLogMonitorAction;
	}

	public OpenSystemSchedulerAction getOpenSystemSchedulerAction() {
		return openSystemSchedulerAction;
	}

	public boolean validateLicense(String component) {
		return super.validateLicense("Admin", component);
	}

	/**
	 * Creates the log monitor by reflection, shows it through the view manager and brings it to
	 * the front, then clears the status bar.
	 */
	class OpenLogMonitorAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Object o = null;
			try {
				o = Class.forName("strata.admin.LogMonitorTool").newInstance();
				LogMonitorTool lmt = (LogMonitorTool) o;
				(Framework.getViewManager()).add(lmt);
				lmt.toFront();
			} catch (Exception ex) {
			}
			o = null;
			clearStatusBar();
		}
	}

	/**
	 * Creates a schedule browser by reflection and hands it to the view manager. A failed creation
	 * is logged before that call.
	 */
	class OpenSystemSchedulerAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Object o = null;
			try {
				o = Class.forName("strata.schedule.ScheduleBrowser").newInstance();
			} catch (Exception ex) {
				Log.error(ex, "C3CE00002-General Exception caught");
			}
			ScheduleBrowser browser = (ScheduleBrowser) o;
			(Framework.getViewManager()).add(browser);
			browser = null;
			o = null;
			clearStatusBar();
		}
	}

	/**
	 * Creates new action instances on every call and replaces the fields. The list order is new,
	 * copy, edit, delete, separator, log monitor, scheduler. In view-only mode only edit, the
	 * separator and the two tool actions remain. Copy, edit and delete start disabled until
	 * setActionPermissions runs.
	 */
	public Vector getAbstractActionsList() {
		Vector v = new Vector();
		if (!isViewOnly()) {
			// Register new Action
			newAction = new NewAction();
			register("newAbstractAction", newAction);
			v.addElement(newAction);
			// Applies the same rule setActionPermissions uses for new: the function must be
			// allowed and the user must be a system administrator.
			if (!isAllowed(getFunctionString()) || !StrataClient.isSystemAdministrator()) {
				newAction.setEnabled(false);
			}
		}

		if (!isViewOnly()) {
			// Register Copy Action
			copyAction = new CopyAction();
			register("copyAbstractAction", copyAction);
			v.addElement(copyAction);
			copyAction.setEnabled(false);
		}

		// Register Edit Action
		editAction = new EditAction();
		register("editAbstractAction", editAction);
		editAction.setEnabled(false);
		v.addElement(editAction);

		if (!isViewOnly()) {
			// Register delete Action
			deleteAction = new DeleteAction();
			register("deleteAbstractAction", deleteAction);
			deleteAction.setEnabled(false);
			v.addElement(deleteAction);
		}

		//  Add the separator between the "Delete Entry" and "Open Log Monitor"
		// options on the fly
		v.addElement(getSeparator());

		// "Open Log Monitor" menu item
		register("openLogMonitorAction", getOpenLogMonitorAction());
		v.addElement(getOpenLogMonitorAction());

		// "Open System Scheduler" menu item

		v.addElement(getOpenSystemSchedulerAction());
		register("openSystemSchedulerAction", getOpenSystemSchedulerAction());
		return v;
	}

	/**
	 * Creates a NewAction on demand. Unlike getAbstractActionsList, this path does not register
	 * it, and it runs even in view-only mode when setActionPermissions asks for it.
	 */
	public AbstractAction getNewAction() {
		if (newAction != null) {
			return newAction;
		} else {
			newAction = new NewAction();
			return newAction;
		}
	}

}
