/*
 * Drives the order editor's authorization-code view: a table of the order's auth code actions,
 * plus Add, Edit and Discard actions shared by a toolbar and a right-click popup. enter registers
 * this state as a model-change listener on the order and exit removes it, so the two calls must
 * stay paired. The table panel, toolbar and action list are built lazily on first request and
 * reused after that. Selecting a row records the current auth action, which Edit, Discard and
 * double-click then act on. Editing opens a property sheet chosen by the auth code's switch type.
 */
package strata.sa.order;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.gui.explorerpanel.ExplorerPanel;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderComponents;
import strata.sa.DMS100AuthCodePropertySheet;
import strata.sa.EWSDAuthCodePropertySheet;
import strata.sa.OrderActionTableParent;
import strata.sa.SS5EAuthCodePropertySheet;
import strata.sa.SafariAuthCodePropertySheet;
import strata.sa.authcode.AuthActionTablePanel;
import strata.util.ModelChangeEvent;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

public class OrderEditorAuthState extends OrderEditorState implements OrderActionTableParent {

	/**
	 * Built once by getAuthActionTablePanel, which also attaches the selection listener and both
	 * mouse listeners that destroy later detaches.
	 */
	private AuthActionTablePanel authActionTable;
	private JToolBar authToolBar;

	/**
	 * Holds the Add, Edit and Discard actions in that order; the toolbar and every popup are
	 * filled from this one list, so enabling an action updates both.
	 */
	private List actionList;
	private AbstractAction addAuthAction;
	private AbstractAction editAuthAction;
	private AbstractAction discardAuthAction;

	/**
	 * Set from table selection and cleared after a discard; Edit and Discard read it rather than
	 * the table, so it must track the selected row.
	 */
	private AuthCodeAction currSelAuthAction;

	private static final String ADD_AUTH_MSG = ResourceManager.getString(OrderEditorAuthState.class, "addAuthMsg");
	private static final String NEW_AUTH_DESCRIPTION = ResourceManager.getString(OrderEditorAuthState.class, "defaultAuthDescription");

	private AuthTreeTableCtxMenuListener ctxMenuListener;
	private EditMouseListener editMouseListener;

	public OrderEditorAuthState(ExplorerPanel explorerPanel, OrderEditorPanel orderEditorPanel) {
		super(explorerPanel, orderEditorPanel);
	}

	public void enter() {
		super.enter();
		getOrder().addModelChangeListener(this);

		// An order with no customer key or an empty description cannot take auth actions yet, so
		// all three actions stay disabled until propertyChange sees both filled in.
		if (getOrder().getPkCustomer() == null || getOrder().getDescription() == null || getOrder().getDescription().equals("")) {
			disableAllToolBarActions();
		} else {
			if (isOrderEditorViewOnly()) {
				setViewOnly();
			} else {
				setToolBarActionPermissions();
			}
		}

		// Force the table to update.
		fireModelUpdated();
		determineNewAuthCount();
	}
	public void exit() {
		super.exit();
		getOrder().removeModelChangeListener(this);
	}
	public void destroy() {
		super.destroy();

		if (authToolBar != null) {
			authToolBar.removeAll();
			authToolBar = null;
		}
		if (authActionTable != null) {
			authActionTable.removeMouseListener(ctxMenuListener);
			ctxMenuListener = null;
			authActionTable.removeMouseListener(editMouseListener);
			editMouseListener = null;
		}

	}
	/**
	 * Scans descriptions that begin with the default new-auth text and takes the third
	 * space-separated token as a number, keeping the largest; for a description of three words
	 * ending in 7, descrParts[2] is "7" and maxCnt becomes 7.
	 */
	private void determineNewAuthCount() {
		int maxCnt = -1;
		Iterator i = getOrder().getAuthCodeActions().iterator();
		while (i.hasNext()) {
			AuthCodeAction authAction = (AuthCodeAction) i.next();
			if (authAction.getDescription() != null && authAction.getDescription().startsWith(NEW_AUTH_DESCRIPTION)) {
				String description = authAction.getDescription();
				String[] descrParts = StringUtil.split(description, " ");
				if (descrParts.length > 2) {
					try {
						int cnt = Integer.parseInt(descrParts[2]);
						if (cnt > maxCnt) {
							maxCnt = cnt;
						}
					} catch (NumberFormatException e) {
					}
				}
			}

		}
	}
	/**
	 * Re-runs the customer and description check on each property change, so Add is enabled as
	 * soon as both fields are set.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		Runnable propChangeUpdater = new Runnable() {
			public void run() {
				if (getOrder().getPkCustomer() == null || getOrder().getDescription() == null || getOrder().getDescription().equals("")) {
					disableAllToolBarActions();
				} else {
					setToolBarActionPermissions();
					fireModelUpdated();
				}
			}
		};

		Framework.invokeSwingSafe(propChangeUpdater);
	}
	/**
	 * Only adds and removes of auth actions refresh the table; other change names are ignored.
	 */
	public void modelChange(ModelChangeEvent ev) {
		if (ev.getChangeName().equals("order.addAuthAction") || ev.getChangeName().equals("order.removeAuthAction")) {
			fireModelUpdated();
		}
	}

	/**
	 * Reloads the table from the order's current auth actions and resets Add; addAuthAction is
	 * assigned only by getActionList, which must have run first.
	 */
	public void fireModelUpdated() {
		Runnable r = new Runnable() {
			public void run() {
				BOCollection actions = getOrder().getAuthCodeActions();
				getAuthActionTablePanel().updateTableModel(actions);
				// View-only mode, the customer key and the description are checked here, as in
				// enter, so a later refresh keeps Add disabled while the order is incomplete.
				if (isOrderEditorViewOnly() || getOrder().getPkCustomer() == null || getOrder().getDescription() == null || getOrder().getDescription().equals("")) {
					addAuthAction.setEnabled(false);
				} else {
					addAuthAction.setEnabled(true);
				}
			}
		};

		Framework.invokeSwingSafe(r);
	}
	private void disableAllToolBarActions() {
		Iterator i = getActionList().iterator();
		while (i.hasNext()) {
			AbstractAction action = (AbstractAction) i.next();
			action.setEnabled(false);
		}
	}

	/**
	 * Edit stays available in view-only mode only while a row is selected, so an existing auth can
	 * still be opened.
	 */
	protected void setViewOnly() {
		// Set view only permissions.
		addAuthAction.setEnabled(false);
		discardAuthAction.setEnabled(false);
		if (getAuthActionTablePanel().getTable().getSelectedRow() != -1) {
			editAuthAction.setEnabled(true);
		} else {
			editAuthAction.setEnabled(false);
		}
	}
	private void setToolBarActionPermissions() {
		// TODO Implement
	}
	public JComponent getExplorerPanelView() {
		return getAuthActionTablePanel();
	}

	public JToolBar getToolBar() {
		if (authToolBar == null) {
			createToolBar();
		}
		return authToolBar;
	}
	private void createToolBar() {
		authToolBar = new SgToolBar();
		Iterator i = getActionList().iterator();
		while (i.hasNext()) {
			authToolBar.add((AbstractAction) i.next());
		}
	}
	private AuthActionTablePanel getAuthActionTablePanel() {
		if (authActionTable == null) {
			authActionTable = new AuthActionTablePanel(getOrder(), getOrder().getAuthCodeActions());
			authActionTable.addListSelectionListener(new AuthSelectionListener());
			ctxMenuListener = new AuthTreeTableCtxMenuListener();
			authActionTable.addMouseListener(ctxMenuListener);
			editMouseListener = new EditMouseListener();
			authActionTable.addMouseListener(editMouseListener);
		}
		return authActionTable;
	}

	public void setCurrSelAuthAction(AuthCodeAction authAction) {
		currSelAuthAction = authAction;
	}

	public AuthCodeAction getCurrSelAuthAction() {
		return currSelAuthAction;
	}
	/**
	 * Creates the actions on the first call only; Edit and Discard start disabled because nothing
	 * is selected until the selection listener runs.
	 */
	public List getActionList() {
		if (actionList != null) {
			return actionList;
		}
		actionList = new ArrayList();

		addAuthAction = new AddAuthAction();
		register("addAuthAction", addAuthAction);
		actionList.add(addAuthAction);

		editAuthAction = new EditAuthAction();
		register("editAuthAction", editAuthAction);
		editAuthAction.setEnabled(false);
		actionList.add(editAuthAction);

		discardAuthAction = new DiscardAuthAction();
		register("discardAuthAction", discardAuthAction);
		discardAuthAction.setEnabled(false);
		actionList.add(discardAuthAction);

		return actionList;
	}

	private class AuthSelectionListener implements ListSelectionListener {

		/**
		 * getMinSelectionIndex gives -1 for an empty selection, so the current auth action keeps
		 * its last value; the row index is used directly into the order's collection, so table
		 * order must match it.
		 */
		public void valueChanged(ListSelectionEvent ev) {
			ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
			int sel = lsm.getMinSelectionIndex();
			if (sel >= 0) {
				setCurrSelAuthAction((AuthCodeAction) getOrder().authCodeActions.get(sel));
			}

			// A processed order disables all three actions whatever is selected.
			if (getOrder() != null && getOrder().isProcessed()) {
				addAuthAction.setEnabled(false);
				editAuthAction.setEnabled(false);
				discardAuthAction.setEnabled(false);
			} else {
				if (lsm.isSelectionEmpty()) {
					editAuthAction.setEnabled(false);
					discardAuthAction.setEnabled(false);
				} else {
					if (isOrderEditorViewOnly()) {
						setViewOnly();
					} else if (lsm.isSelectionEmpty() == false) {

						addAuthAction.setEnabled(true);
						editAuthAction.setEnabled(true);
						discardAuthAction.setEnabled(true);
					}
				}
			}
		}
	}
	public void modelChanged(Object obj) {
		super.modelChanged(obj);
		fireModelUpdated();
	}
	private class AuthTreeTableCtxMenuListener extends MouseAdapter {
		public AuthTreeTableCtxMenuListener() {
			super();
		}
		/**
		 * Popup triggers are checked on both press and release because Swing platforms differ on
		 * which of the two events reports isPopupTrigger.
		 */
		public void mousePressed(MouseEvent event) {
			if (event.isPopupTrigger()) {
				doPopup(event.getX(), event.getY());
			}
		}
		public void mouseReleased(MouseEvent event) {
			if (event.isPopupTrigger()) {
				doPopup(event.getX(), event.getY());
			}
		}
		/**
		 * A new popup is built on each trigger from the shared actions, so its items show the same
		 * enabled state as the toolbar.
		 */
		public void doPopup(int x, int y) {
			JPopupMenu popup = new JPopupMenu();
			List v = getActionList();
			for (int i = 0; i < v.size(); i++) {
				Action a = (Action) v.get(i);
				popup.add(a);
			}
			popup.show(getAuthActionTablePanel(), x, y);
		}
	}

	public class AddAuthAction extends AbstractAction {

		/**
		 * The finally block clears the busy state and status text even if building or showing the
		 * editor throws.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				setWindowBusy(true);
				setStatusText(ADD_AUTH_MSG);

				AuthEditorPropertySheet editor = new AuthEditorPropertySheet(getOrder());
				editor.setVisible(true);

			} finally {
				setWindowBusy(false);
				clearStatusBar();
			}
		}
	}

	private class EditAuthAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			openAuthEditor();
		}

		/**
		 * Runs on the Swing thread only and reads the current selection instead of the event,
		 * matching the outer openAuthEditor.
		 */
		public void openAuthEditor() {
			OldSwingWorker.assertOnSwingThread();
			try {
				setWindowBusy(true);
				AuthCodeAction authAction = getCurrSelAuthAction();

				startPropertySheet(authAction);

			} finally {
				setWindowBusy(false);
			}
		}
	}

	/**
	 * Used by the double-click listener; asserts it is on the Swing thread, since it opens a
	 * dialog and toggles the busy state.
	 */
	public void openAuthEditor() {
		OldSwingWorker.assertOnSwingThread();
		try {
			setWindowBusy(true);
			AuthCodeAction authAction = getCurrSelAuthAction();

			startPropertySheet(authAction);

		} finally {
			setWindowBusy(false);
		}
	}
	/**
	 * Picks the sheet from the switch type: "5ESS" and "DMS100" sheets also get the auth code
	 * length, "EWSD" and "SAFARI" do not, and any other type opens nothing.
	 */
	private void startPropertySheet(AuthCodeAction action) {
		PropertySheet ps = null;
		if (action.getAuthCode().switchType.equals("5ESS")) {
			ps = new SS5EAuthCodePropertySheet(action, getOrder(), action.getAuthCode().authCode.length());
		} else if (action.getAuthCode().switchType.equals("DMS100")) {
			ps = new DMS100AuthCodePropertySheet(action, getOrder(), action.getAuthCode().authCode.length());
		} else if (action.getAuthCode().switchType.equals("EWSD")) {
			ps = new EWSDAuthCodePropertySheet(action, getOrder());
		} else if (action.getAuthCode().switchType.equals("SAFARI")) {
			ps = new SafariAuthCodePropertySheet(action, getOrder());
		}
		if (ps != null) {
			ps.setVisible(true);
		}
	}
	private class DiscardAuthAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			if (getCurrSelAuthAction() == null) {
				Display.message(new SystemMessage("TODO No Auth Selected"));
				return;
			}
			// Removes the action only after a Yes answer; No or closing the dialog leaves the
			// order and the selection unchanged.
			int val = JOptionPane.showConfirmDialog(getOrderEditorPanel(), "Are you sure you wish to discard the selected Auth", "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (val == JOptionPane.YES_OPTION) {
				AuthCodeAction authAction = getCurrSelAuthAction();
				// After this removal, modelChange refreshes the table when the order reports
				// order.removeAuthAction.
				getOrderEditorPanel().getOrder().remove(authAction);
				setCurrSelAuthAction(null);
			}
		}
	}

	private class EditMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent event) {
			// A double-click opens the editor only when a current auth action has already been set
			// by selection.
			if (event.getClickCount() == 2 && getCurrSelAuthAction() != null) {
				openAuthEditor();
			}
		}
	}

	public void addOrderComponents(OrderComponents orderComponents) {
		// noop	
	}
}
