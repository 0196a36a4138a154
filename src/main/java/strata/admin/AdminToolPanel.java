/*
 * Builds an administration tree and hosts it in a tree explorer with a toolbar. Which nodes appear
 * depends on whether the client is a system administrator and on the security levels of two
 * property sheets. Leaf nodes are ExpTreeNode instances that create their panel class by
 * reflection the first time their user object is requested, and wire it to this panel's explorer
 * and status bar. Grouping nodes are recorded in doNothing so that the selection listener skips
 * the busy indicator for them. init must run first, because setViewOnly, destroy and
 * disableTreeActions all use the toolbar, buttons and tree that it creates.
 */
package strata.admin;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Explorable;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusBarAccess;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.schedule.ScheduleBrowser;
import strata.util.GCHelper;
import strata.util.Util;

/**
 * This is the AdminTool panel.
 * It contains the administration tree.
 */
public class AdminToolPanel extends FrameworkPanel implements StatusBarAccess {
	AdminService adService;

	DefaultMutableTreeNode root;
	DefaultMutableTreeNode users;
	DefaultMutableTreeNode coppercom, glenayre;
	DefaultMutableTreeNode configGroup;
	DefaultMutableTreeNode servProviders, messages, customers, profiles, devices, spoolScheduleMgmt, contact, logdev, util, scheduling,
		userManagement, logMonitor, errlogViewer, scheduleBrowser, hotelsAndMotels, hotel, spoolMonitor;
	JTreeExplorer explorer;
	SgToolBar tb;
	Vector custsWithUsers;
	JTree tr;

	private AbstractAction newAction;
	private AbstractAction editAction;
	private AbstractAction copyAction;
	private AbstractAction delAction;
	private JButton btnNewAction;
	private JButton btnEditAction;
	private JButton btnCopyAction;
	private JButton btnDelAction;
	/**
	 * Maps each grouping node to its label. The selection listener checks only the values
	 * (labels), never the keys.
	 */
	private Hashtable doNothing;
	private boolean viewOnly = false;
	private AbstractAction openLogMonitorAction;
	private AbstractAction openSystemSchedulerAction;
	MyTreeSelectionListener treeSelectionListener;

	/**
	 * doNothing must exist before buildTree fills it, and buildActions must run before its actions
	 * are added to the toolbar below.
	 */
	public void init() {
		super.init();
		doNothing = new Hashtable();
		buildTree();
		DefaultTreeModel model = new DefaultTreeModel(root);
		tb = new SgToolBar();
		buildActions();
		if (!viewOnly) {
			btnNewAction = tb.add(newAction);
        }
		if (!viewOnly)
		 	btnCopyAction = tb.add(copyAction);
		if (!viewOnly) {
		    btnEditAction = tb.add(editAction);
		}
		if (!viewOnly) {
			btnDelAction = tb.add(delAction);
        }
		tb.add(new JToolBar.Separator());
        tb.add(openLogMonitorAction);
		if (!viewOnly)
            tb.add(openSystemSchedulerAction);
		// The toolbar starts disabled. The four editing buttons never enable anyway, because
		// MyAbstractAction.isEnabled always returns false.
		tb.setEnabled(false);
		explorer = new AdminTreeExplorer(model, null, null, tb);
		explorer.setOKButtonVisible(false);
		explorer.setCancelButtonVisible(false);
		explorer.setMultiSelection(false);
		tr = explorer.getTree();
		treeSelectionListener = new MyTreeSelectionListener();
		tr.getSelectionModel().addTreeSelectionListener(treeSelectionListener);
		// The root is hidden, so the nodes buildTree attached to it show as top-level entries.
		tr.setRootVisible(false);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(Util.getIcon(ResourceManager.getString(this, "adminTree.leaf")));
		tr.setCellRenderer(renderer);
		add(explorer);
	}

	/**
	 * Undoes the view-only parts of init. The scheduler button is found by matching its action,
	 * because init kept no reference to that button.
	 */
	public void setViewOnly() {
		super.setViewOnly();
		viewOnly = true;
		java.awt.Component[] comps = tb.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JButton && ((JButton) comps[i]).getAction() == openSystemSchedulerAction) {
				tb.remove(comps[i]);
			}
		}
		// The button fields keep their references after removal, so disableTreeActions and the
		// getters still reach them.
		tb.remove(btnNewAction);
		tb.remove(btnCopyAction);
		tb.remove(btnEditAction);
		tb.remove(btnDelAction);
	}

	/**
	 * Each action is registered under its tag. The tags for the four editing actions match the
	 * fields they fill.
	 */
	private void buildActions() {
		newAction = new MyAbstractAction();
		register("newAction", newAction);
		copyAction = new MyAbstractAction();
		register("copyAction", copyAction);
		editAction = new MyAbstractAction();
		register("editAction", editAction);
		delAction = new MyAbstractAction();
		register("delAction", delAction);
		openLogMonitorAction = new OpenLogMonitorAction();
		register("openLogMonitorAction", openLogMonitorAction);
		openSystemSchedulerAction = new OpenSystemSchedulerAction();
		register("openSystemSchedulerAction", openSystemSchedulerAction);
	}

	/**
	 * System administrators get service providers, messages, customers, contact, and user
	 * management holding users and profiles. Other users get only user management holding users.
	 */
	private void buildTree() {
		root = new DefaultMutableTreeNode(ResourceManager.getString(this, "root"));
		doNothing.put(root, ResourceManager.getString(this, "root"));
		servProviders = new ExpTreeNode(ResourceManager.getString(this, "servProv"), "strata.admin.ServiceProviderPanel");
		messages = new ExpTreeNode(ResourceManager.getString(this, "messages"), "strata.admin.MessageBoardPanel");
		customers = new ExpTreeNode(ResourceManager.getString(this, "cust"), "strata.admin.CustomerPanel");
		contact = new ExpTreeNode(ResourceManager.getString(this, "ppl"), "strata.admin.ContactPanel");
		users = new ExpTreeNode(ResourceManager.getString(this, "user"), "strata.admin.UsersPanel");
		userManagement = new DefaultMutableTreeNode(ResourceManager.getString(this, "userMgmt"));
		doNothing.put(userManagement, ResourceManager.getString(this, "userMgmt"));
		hotelsAndMotels = new DefaultMutableTreeNode(ResourceManager.getString(this, "hospitality"));
		doNothing.put(hotelsAndMotels, ResourceManager.getString(this, "hospitality"));
		hotel = new ExpTreeNode(ResourceManager.getString(this, "hotel"), "strata.admin.HotelPanel");
		profiles = new ExpTreeNode(ResourceManager.getString(this, "profiles"), "strata.admin.UserProfilePanel");

		if (StrataClient.isSystemAdministrator()) {
			root.add(servProviders);
			root.add(messages);
			root.add(customers);
			root.add(contact);
			root.add(userManagement);
			userManagement.add(users);
			userManagement.add(profiles);

			// The Hotel/Motels node is shown only when the hotel property sheet
			// has a nonzero security level.
			if (Framework.getSecurity("strata.admin.HotelPropertySheet$Adapter") != 0) {
				root.add(hotelsAndMotels);
				hotelsAndMotels.add(hotel);
            }
		} else {
			root.add(userManagement);
			userManagement.add(users);
		}
		buildDeviceManagementNode();
	}

	/**
	 * The device branch is only ever added for system administrators, and only when the logical
	 * device sheet's security level is nonzero.
	 */
	private void buildDeviceManagementNode() {
		devices = new DefaultMutableTreeNode(ResourceManager.getString(this, "devices"));
		doNothing.put(devices, ResourceManager.getString(this, "devices"));
		logdev = new ExpTreeNode(ResourceManager.getString(this, "logdev"), "strata.admin.UserDevicePanel");

		if (StrataClient.isSystemAdministrator()) {
			// Device nodes are shown only when the logical device property sheet
			// has a nonzero security level.
			boolean allowUserDevices = Framework.getSecurity("strata.admin.LogicalDevicePropertySheet$Adapter") != 0;
			if (allowUserDevices) {
				root.add(devices);
				devices.add(logdev);
			}
		}
	}

	/**
	 * The listener is removed before its reference is dropped. Doing it the other way round would
	 * lose the handle needed for removal.
	 */
	public void destroy() {
		super.destroy();
		btnNewAction = null;
		newAction = null;
		btnCopyAction = null;
		copyAction = null;
		btnEditAction = null;
		editAction = null;
		btnDelAction = null;
		delAction = null;
		openLogMonitorAction = null;
		openSystemSchedulerAction = null;
		tr.getSelectionModel().removeTreeSelectionListener(treeSelectionListener);
		treeSelectionListener = null;
		root.removeAllChildren();
		root = null;
		users = null;
		coppercom = null;
		glenayre = null;
		configGroup = null;
		// getUserObjectIfPresent reads the customers panel without creating it. Calling
		// getUserObject here would instantiate a panel only to destroy it.
		if (customers != null) {
			Object userObject = null;
			if (customers instanceof ExpTreeNode) {
				ExpTreeNode custNode = (ExpTreeNode) customers;
				userObject = custNode.getUserObjectIfPresent();
			} else {
				userObject = customers.getUserObject();
			}
			if (userObject != null) {
				if (userObject instanceof GCHelper) {
					((GCHelper) userObject).destroy();
				}
			}
		}
		servProviders = null;
		customers = null;
		profiles = null;
		devices = null;
		spoolScheduleMgmt = null;
		contact = null;
		logdev = null;
		util = null;
		scheduling = null;
		userManagement = null;
		logMonitor = null;
		errlogViewer = null;
		scheduleBrowser = null;
		hotelsAndMotels = null;
		hotel = null;
		spoolMonitor = null;
	}

	/**
	 * Throws if called after destroy, which sets all four buttons to null.
	 */
	public void disableTreeActions() {
		btnNewAction.setEnabled(false);
		btnCopyAction.setEnabled(false);
		btnEditAction.setEnabled(false);
		btnDelAction.setEnabled(false);
	}

	/**
	 * The label lives in nodeVal, not in the user object. The user object slot holds the panel
	 * instance once it has been created, and stays null until then.
	 */
	public class ExpTreeNode extends DefaultMutableTreeNode implements Explorable {
		private String nodeVal;
		private String clas;

		public ExpTreeNode(String nodeValue, String className) {
			nodeVal = nodeValue;
			clas = className;
		}

		/**
		 * This is the text the default renderer shows. The selection listener also compares it
		 * against doNothing's labels.
		 */
		public String toString() {
			return nodeVal;
		}

		/**
		 * Nodes built this way leave nodeVal and clas null, so toString returns null.
		 */
		public ExpTreeNode(Object userObject) {
			super(userObject);
		}

		public void exploreDone() {
		}

		public String getTitle() {
			return toString();
		}

		/**
		 * Lets callers test for an instance without getUserObject's side effect of creating one.
		 */
		public boolean isUserObjectInstantiated() {
			return super.getUserObject() != null;
		}

		public Object getUserObjectIfPresent() {
			return super.getUserObject();
		}

		/**
		 * An existing panel is refreshed on every call: status bar target, list contents and
		 * explorer. The finally block clears the status bar on every path, which removes the
		 * "Loading" text set by the selection listener.
		 */
		public Object getUserObject() {
			Object obj = super.getUserObject();
			if (obj != null) {
				try {
					if (obj instanceof AdminViewerPanel) {
						AdminViewerPanel ap = (AdminViewerPanel) obj;
						ap.setStatusBarToAccess(AdminToolPanel.this);
						ap.updateList();
						ap.setExplorer(AdminToolPanel.this.explorer);
					}
					return obj;
				} finally {
					AdminToolPanel.this.clearStatusBar();
				}
			} else {
				try {
					// Lazily instantiate the panel class for this node
					obj = Class.forName(clas).newInstance();
					setUserObject(obj);
					if (obj instanceof AdminViewerPanel) {
						AdminViewerPanel ap = (AdminViewerPanel) obj;
						ap.setExplorer(AdminToolPanel.this.explorer);
						ap.setStatusBarToAccess(AdminToolPanel.this);
						ap.setViewOnly(AdminToolPanel.this.viewOnly);
					}

					// Tool windows open in the view manager instead of the explorer pane
					if (obj instanceof strata.schedule.ScheduleBrowser) {
						AdminToolPanel.this.explorer.clearMainComponent();
						setUserObject(null);
						ScheduleBrowser tool = (ScheduleBrowser) obj;
						(Framework.getViewManager()).add(tool);
						tool = null;
						obj = null;
					}
					else if (obj instanceof SpoolMonitor) {
						AdminToolPanel.this.explorer.clearMainComponent();
						setUserObject(null);
						SpoolMonitor sm = (SpoolMonitor) obj;
						(Framework.getViewManager()).add(sm);
						sm = null;
						obj = null;
					}
				} catch (Exception ex) {
					Log.error(ex, "C3CE00002-General Exception caught");
				} finally {
					AdminToolPanel.this.clearStatusBar();
				}

				return obj;
			}
		}
	}

	class MyTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			Object o = e.getPath().getLastPathComponent();
			// The match is on label text. A leaf whose label equalled a grouping label would be
			// treated as a grouping node. An empty selection, such as after deselection, takes the
			// clearing branch.
			if ((!doNothing.containsValue(o.toString())) && (!tr.isSelectionEmpty())) {
				setStatusText("Loading . . .");
				setWindowBusy(true);
			} else {
				clearStatusBar();
				setWindowBusy(false);
			}
		}
	}

	/**
	 * Because isEnabled is overridden, buttons built from these actions read as disabled whatever
	 * setEnabled is called with.
	 */
	class MyAbstractAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
		}

		public boolean enabled() {
			return false;
		}

		public boolean isEnabled() {
			return false;
		}
	}

	/**
	 * Loads the log monitor by reflection, adds it to the view manager and raises it. Any failure
	 * is logged, and the status bar is cleared in either case.
	 */
	class OpenLogMonitorAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Object o = null;
			try {
				o = Class.forName("strata.admin.LogMonitorTool").newInstance();
				LogMonitorTool tool = (LogMonitorTool) o;
				(Framework.getViewManager()).add(tool);
				tool.toFront();
			} catch (Exception ex) {
				Log.error(ex, "C3CE00002-General Exception caught");
			} finally {
				o = null;
				AdminToolPanel.this.clearStatusBar();
			}
		}
	}

	class OpenSystemSchedulerAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Object o = null;
			try {
				o = Class.forName("strata.schedule.ScheduleBrowser").newInstance();
			} catch (Exception ex) {
				Log.error(ex, "C3CE00002-General Exception caught");
			}
			ScheduleBrowser browser = (ScheduleBrowser) o;
			// o stays null when reflection failed, and the null check then skips adding a window.
			if (browser != null)
				(Framework.getViewManager()).add(browser);
			browser = null;
			o = null;
			AdminToolPanel.this.clearStatusBar();
		}
	}

	/**
	 * Write to the "Status Bar" (an area, on a particular window that can advise you of the progress of an operation
	 * like database call) and mark the window busy.
	 */
	public void writeToStatusBar(String text) {
		// The text and the busy state are set together. wipeStatusBar clears the text but does not
		// reset the busy state.
		setStatusText(text);
		setWindowBusy(true);
	}

	/**
	 * These three methods serve the viewer panels, which receive this object through
	 * setStatusBarToAccess.
	 */
	public void wipeStatusBar() {
		clearStatusBar();
	}

	public void setParentWindowBusy(boolean busy) {
		setWindowBusy(busy);
	}

	private static class AdminTreeExplorer extends JTreeExplorer {
		public AdminTreeExplorer(DefaultTreeModel model, String deckTitle,
				Icon icon,
				JToolBar tbar) {
			super(model, deckTitle, icon, tbar);
		}

		/**
		 * Children are destroyed before their parent, so the recursion reaches every descendant
		 * even when the parent itself returns early.
		 */
		protected void destroyNode(DefaultMutableTreeNode node) {
			Enumeration children = node.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
				destroyNode(child);
			}
			Object userObject = null;
			if (node instanceof ExpTreeNode) {
				// If the object has not been created, then
				// there is no point in creating it just to
				// destroy it
				if (((ExpTreeNode) node).isUserObjectInstantiated()) {
					ExpTreeNode expTreeNode = (ExpTreeNode) node;
					userObject = expTreeNode.getUserObjectIfPresent();
				} else {
					// An uninstantiated node has nothing to destroy. Its children have already
					// been handled by the loop above.
					return;
				}
			} else {
				// Grouping nodes hold their label String, which is not a GCHelper, so nothing is
				// destroyed for them.
				userObject = node.getUserObject();
			}
			if (userObject != null) {
				if (userObject instanceof GCHelper) {
					((GCHelper) userObject).destroy();
				}
			}
		}

	}

	public JButton getBtnNewAction() {
		return btnNewAction;
	}

	public JButton getBtnCopyAction() {
		return btnCopyAction;
	}

	public JButton getBtnDelAction() {
		return btnDelAction;
	}

	public SgToolBar getTb() {
		return tb;
	}

}
