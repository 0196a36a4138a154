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
import strata.c3c.gui.ProfilePermissionException;
import strata.common.bo.SwapAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.gui.explorerpanel.ExplorerPanel;
import strata.common.gui.navigableEditor.NavigatorEvent;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.ModelChangeEvent;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

/**
 * Explorer state that shows an order's swap actions in a tree table and offers add, edit and
 * discard through a toolbar and a context menu.
 */
public class OrderEditorSwapState extends OrderEditorState implements SwapCollectionTreeTableParent {
	private SwapCollectionTreeTablePanel swapActionTreeTablePanel;

	private JToolBar swapToolBar;

	private List actionList;

	private AbstractAction addSwapAction, editSwapAction, discardSwapAction;

	private SwapAction currSelSwapAction;

	private SwapSelectionListener swapSelListener;

	private SwapTreeTableCtxMenuListener ctxMenuListener;

	private static final String ADD_SWAP_MSG = ResourceManager.getString(OrderEditorSwapState.class, "addSwapMsg");

	private static final String NEW_SWAP_DESCRIPTION = ResourceManager.getString(OrderEditorSwapState.class,
			"defaultSwapDescription");

	private int cntOfNewSwap;

	public OrderEditorSwapState(ExplorerPanel panel, OrderEditorPanel orderEditorPanel) {
		super(panel, orderEditorPanel);
	}

	/* ### STATE CHANGE METHODS ##### */

	public void enter() {
		super.enter();
		// The order listener added here is removed in exit, so enter and exit must stay paired.
		this.getOrder().addModelChangeListener(this);
		// Actions are offered only once the order has a customer and a non-empty description.
		// propertyChange applies the same test again.
		if ((this.getOrder().getPkCustomer() != null) && (this.getOrder().getDescription() != null)
				&& (!this.getOrder().getDescription().equals(""))) {
			if (this.isOrderEditorViewOnly())
				this.setViewOnly();
			else
				this.setToolBarActionPermissions();
		}
		else {
			this.disableAllToolBarActions();
		}

		// Note: This is needed to determine if we should disable the
		// 'add swap' action
		fireModelUpdated();
		// The counter is recomputed on every enter, so new swap numbers continue after those
		// already in the order.
		this.determineNewSwapCount();
	}

	public void exit() {
		super.exit();
		this.getOrder().removeModelChangeListener(this);
	}

	public void destroy() {
		super.destroy();
		if (this.swapToolBar != null) {
			this.swapToolBar.removeAll();
			this.swapToolBar = null;
		}
		if (this.swapActionTreeTablePanel != null) {
			this.swapActionTreeTablePanel.removeTreeTableListSelectionListener(this.swapSelListener);
			this.swapSelListener = null;
			this.swapActionTreeTablePanel.removeMouseListener(this.ctxMenuListener);
			this.ctxMenuListener = null;
		}
	}

	/**
	 * Sets cntOfNewSwap to one more than the highest number found as the third space-separated
	 * word of any description starting with the default swap description. For example, numbers 0
	 * and 3 give 4. With no match, maxCnt stays -1 and numbering starts at 0.
	 */
	private void determineNewSwapCount() {
		int maxCnt = -1;
		for (Iterator iter = this.getOrder().getSwapActions().iterator(); iter.hasNext();) {
			SwapAction swapAction = (SwapAction)iter.next();
			// If the description isn't null and starts with the default swap description
			if ((swapAction.getDescription() != null)
					&& (swapAction.getDescription().startsWith(NEW_SWAP_DESCRIPTION))) {
				String description = swapAction.getDescription();
				// Separate by spaces
				String[] descrParts = StringUtil.split(description, " ");
				// Descriptions with fewer than three words, or with a non-numeric third word, do
				// not affect the count.
				if (descrParts.length > 2) {
					try {
						// The third part may be a number count
						int cnt = Integer.parseInt(descrParts[2]);
						if (cnt > maxCnt) {
							maxCnt = cnt;
						}
					} catch (NumberFormatException nfe) {
						// Ignore and continue
					}
				}
			}
		}
		this.cntOfNewSwap = maxCnt + 1;
	}

	// Don't care...
	public void addSwapActions(List swapActions) {
	}

	/**
	 * Re-checks the customer and description test on each property change. The check runs through
	 * Framework.invokeSwingSafe because it touches Swing actions.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		Runnable propChangeUpdater = new Runnable() {
			public void run() {
				if ((OrderEditorSwapState.this.getOrder().getPkCustomer() != null)
						&& (OrderEditorSwapState.this.getOrder().getDescription() != null)
						&& (!OrderEditorSwapState.this.getOrder().getDescription().equals(""))) {
					//enable by permissions
					OrderEditorSwapState.this.setToolBarActionPermissions();
				}
				else {
					//disable all tool bar actions
					OrderEditorSwapState.this.disableAllToolBarActions();
				}
			}
		};
		Framework.invokeSwingSafe(propChangeUpdater);
	}

	/**
	 * Listen for children who's models have been changed...
	 */
	public void modelChange(ModelChangeEvent ev) {
		// Only these change names refresh the tree. Any other model change is ignored here.
		if ((ev.getChangeName().equals("order.removeLinkFromSwap"))
				|| (ev.getChangeName().equals("order.swap.linkMoved"))
				|| (ev.getChangeName().equals("order.addSwapAction"))
				|| (ev.getChangeName().equals("order.removeSwapAction"))
				|| (ev.getChangeName().equals("order.swap.addStation"))
				|| (ev.getChangeName().equals("order.swap.removeStation"))) {
			fireModelUpdated();
		}
	}

	/**
	 * Reloads the tree from the order's swaps. Add is enabled only when some station is still
	 * available for a swap and the editor is not view only. addSwapAction must already exist,
	 * which means getActionList has run.
	 */
	public void fireModelUpdated() {
		Runnable updater = new Runnable() {
			public void run() {
				OrderEditorSwapState.this.getSwapActionTreeTablePanel().updateSwapModel(
						OrderEditorSwapState.this.getOrder().getSwapActions());
				// If there aren't any stations to create a swap with...then
				// disable
				if (OrderEditorSwapState.this.getOrder().getStationActionsAvailableForSwap().size() == 0) {
					OrderEditorSwapState.this.addSwapAction.setEnabled(false);
				} else {
					if (!OrderEditorSwapState.this.isOrderEditorViewOnly()) {
						OrderEditorSwapState.this.addSwapAction.setEnabled(true);
					} else {
						OrderEditorSwapState.this.addSwapAction.setEnabled(false);
					}
				}
			}
		};
		Framework.invokeSwingSafe(updater);
	}

	private void disableAllToolBarActions() {
		for (Iterator iter = this.getActionList().iterator(); iter.hasNext();) {
			AbstractAction action = (AbstractAction)iter.next();
			action.setEnabled(false);
		}
	}

	/**
	 * Add and discard are always off in view-only mode. Edit stays available whenever a swap node
	 * is selected, so the swap can still be opened.
	 */
	protected void setViewOnly() {
		this.addSwapAction.setEnabled(false);
		this.discardSwapAction.setEnabled(false);
		if (this.getSwapActionTreeTablePanel().getSelectedSwapTreeNode() != null) {
			this.editSwapAction.setEnabled(true);
		}
		else {
			this.editSwapAction.setEnabled(false);
		}
	}

	private void setToolBarActionPermissions() {
	}

	public JComponent getExplorerPanelView() {
		return this.getSwapActionTreeTablePanel();
	}

	/**
	 * Built lazily on first request. destroy nulls it, so a later call builds a new toolbar.
	 */
	public JToolBar getToolBar() {
		if (this.swapToolBar == null) {
			this.createToolBar();
		}
		return this.swapToolBar;
	}

	private void createToolBar() {
		this.swapToolBar = new SgToolBar();
		for (Iterator iter = this.getActionList().iterator(); iter.hasNext();) {
			this.swapToolBar.add((AbstractAction)iter.next());
		}
	}

	/**
	 * Creating the panel also attaches the selection and context-menu listeners that destroy later
	 * removes.
	 */
	private SwapCollectionTreeTablePanel getSwapActionTreeTablePanel() {
		if (this.swapActionTreeTablePanel == null) {
			this.createSwapActionTreeTablePanel();
		}
		return this.swapActionTreeTablePanel;
	}

	private void createSwapActionTreeTablePanel() {
		this.swapActionTreeTablePanel = new SwapCollectionTreeTablePanel(this, this.getOrder().getSwapActions());
		this.swapSelListener = new SwapSelectionListener();
		this.swapActionTreeTablePanel.addTreeTableListSelectionListener(this.swapSelListener);
		this.ctxMenuListener = new SwapTreeTableCtxMenuListener();
		this.swapActionTreeTablePanel.addMouseListener(this.ctxMenuListener);
	}

	public void setCurrSelSwapAction(SwapAction swapAction) {
		this.currSelSwapAction = swapAction;
	}

	public SwapAction getCurrSelSwapAction() {
		return this.currSelSwapAction;
	}

	/**
	 * Built once and cached. This is the only place the three action fields are created, so code
	 * that touches them depends on this call having run. The list order sets the button order in
	 * both the toolbar and the popup.
	 */
	public List getActionList() {
		if (this.actionList != null)
			return this.actionList;
		this.actionList = new ArrayList();
		// ADD ###################
		this.addSwapAction = new AddSwapAction();
		this.register("addSwapAction", this.addSwapAction);
		this.actionList.add(this.addSwapAction);
		// EDIT ###################
		this.editSwapAction = new EditSwapAction();
		this.register("editSwapAction", this.editSwapAction);
		// Edit and discard start disabled until the selection listener finds a selected swap.
		this.editSwapAction.setEnabled(false);
		this.actionList.add(this.editSwapAction);
		// DISCARD #####################
		this.discardSwapAction = new DiscardSwapAction();
		this.register("discardSwapAction", this.discardSwapAction);
		this.discardSwapAction.setEnabled(false);
		this.actionList.add(this.discardSwapAction);
		return this.actionList;
	}

	/**
	 * Returns the default description plus the current counter, then advances the counter. For
	 * example, counter 4 yields the default description followed by " 4", and the next call uses
	 * 5.
	 */
	private String createNewSwapDescription() {
		String swapDescr = NEW_SWAP_DESCRIPTION + " " + this.cntOfNewSwap;
		this.cntOfNewSwap++;
		return swapDescr;
	}

	/***************************************************************************
	 * AddSwapAction. Inner class performing the Swap Add
	 **************************************************************************/
	public class AddSwapAction extends AbstractAction {
		/**
		 * The swap is added to the order and the tree refreshed before its editor opens. The
		 * editor is then registered as a child and announced to the navigable editors. The finally
		 * block resets the cursor and the status text even after a permission failure.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// Set the Window busy (hour-glass the cursor) this is reset at
				// the end of the method execution
				OrderEditorSwapState.this.setWindowBusy(true);
				OrderEditorSwapState.this.setStatusText(ADD_SWAP_MSG);
				SwapAction swapAction = new SwapAction();
				swapAction.setDescription(OrderEditorSwapState.this.createNewSwapDescription());
				OrderEditorSwapState.this.getOrderEditorPanel().getOrder().add(swapAction);
				// Trigger a refresh
				OrderEditorSwapState.this.fireModelUpdated();
				// Create a navigable swap editor panel
				SwapEditor editor = new SwapEditor(swapAction);
				// Display the window
				editor.show();
				// Add it as a child of the order editor.
				OrderEditorSwapState.this.getOrderEditorPanel().addChild(editor);
				// Notify its parent controller a child was added
				OrderEditorSwapState.this.getOrderEditorPanel().notifyNavigableEditors(NavigatorEvent.createObjAddEvent(swapAction));
				// Show the palette and bring the swap editor to front
				NavigableSwapEditorController controller = (NavigableSwapEditorController)editor.getComponent();
				// The palette is pointed at the new editor's current panel before it is shown and
				// brought to front.
				SwapStnsPalette.getInstance().setSwapEditorPanel(controller.getCurrentSwapEditorPanel());
				SwapStnsPalette.getInstance().showPalette(true);
				controller.getCurrentSwapEditorPanel().getProxy().toFront();
			} catch (ProfilePermissionException pExp) {
				Log.error(pExp);
			} finally {
				// Clear the status bar to remove any message and reset the
				// cursor to default
				OrderEditorSwapState.this.setWindowBusy(false);
				OrderEditorSwapState.this.clearStatusBar();
			}
		}
	}

	/***************************************************************************
	 * EditSwapAction. Inner class opening the swap editor window.
	 **************************************************************************/
	private class EditSwapAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) {
			this.openSwapEditor();
		}

		/**
		 * Must run on the Swing thread. If an editor for the selected swap is already open, it is
		 * brought to front instead of opening a second one. The early return still passes through
		 * finally, so the busy cursor is reset.
		 */
		public void openSwapEditor() {
			OldSwingWorker.assertOnSwingThread();
			try {
				// Set the Window busy (hour-glass the cursor) this is reset at
				// the end of the method execution
				OrderEditorSwapState.this.setWindowBusy(true);
				SwapAction swapAction = OrderEditorSwapState.this.getCurrSelSwapAction();
				if (OrderEditorSwapState.this.toFrontExistingEditor(swapAction)) {
					return;
				}
				SwapEditor swapEditor = new SwapEditor(OrderEditorSwapState.this.getCurrSelSwapAction());
				// Display the SwapEditor window.
				swapEditor.show();
				// Add the SwapEditor as a child to the OrderEditorPanel
				OrderEditorSwapState.this.getOrderEditorPanel().addChild(swapEditor);
			} catch (ProfilePermissionException pExp) {
				Log.error(pExp);
			} finally {
				OrderEditorSwapState.this.setWindowBusy(false);
			}
		}
	}

	/***************************************************************************
	 * DiscardSwapAction. Inner class performing the Swap Discard
	 **************************************************************************/
	private class DiscardSwapAction extends AbstractAction {
		public void actionPerformed(ActionEvent event) {
			// With no swap selected, a message is shown and the order is left unchanged.
			if (OrderEditorSwapState.this.getCurrSelSwapAction() == null) {
				Display.message(new SystemMessage("TODO No Swap Selected"));
				return;
			}
			// Are you sure you want to discard the selected Swap?
			int val = JOptionPane.showConfirmDialog(OrderEditorSwapState.this.getOrderEditorPanel(),
					"Are you sure you wish to discard the selected Swap", "", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			// Any answer other than Yes, including closing the dialog, keeps the swap.
			if (val == JOptionPane.YES_OPTION) {
				// The selection is cleared after removal so edit and discard cannot act on the
				// removed swap.
				SwapAction swapAction = OrderEditorSwapState.this.getCurrSelSwapAction();
				// Remove it from the collection of swaps
				OrderEditorSwapState.this.getOrderEditorPanel().getOrder().remove(swapAction);
				// Clear the current selected swap
				OrderEditorSwapState.this.setCurrSelSwapAction(null);
				// Notify its parent controller a child was removed
				OrderEditorSwapState.this.getOrderEditorPanel().notifyNavigableEditors(
						NavigatorEvent.createObjRemEvent(swapAction));
				// Since its removed, don't allow anyone to call it to the
				// front...
				OrderEditorSwapState.this.getOrderEditorPanel().getProxy().setClosed(swapAction.getBOKey(), false);
			}
		}
	}

	/***************************************************************************
	 * SwapSelectionListener. Inner class that enables change of permissions
	 * based on editor selection events.
	 **************************************************************************/
	private class SwapSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent ev) {
			// Get the selection from the list
			ListSelectionModel lsm = (ListSelectionModel)ev.getSource();

			// A processed order disables all three actions, whatever is selected. This check takes
			// precedence over the selection.
			if (OrderEditorSwapState.this.getOrder().isProcessed()) {
				//all is disabled
				OrderEditorSwapState.this.addSwapAction.setEnabled(false);
				OrderEditorSwapState.this.editSwapAction.setEnabled(false);
				OrderEditorSwapState.this.discardSwapAction.setEnabled(false);
			}
			else if (lsm.isSelectionEmpty()) {
				// Since nothing is selected disable all but the add
				OrderEditorSwapState.this.editSwapAction.setEnabled(false);
				OrderEditorSwapState.this.discardSwapAction.setEnabled(false);
			}
			else {
				// A selected node that does not hold a SwapAction leaves the current swap and the
				// action states as they were.
				SwapTreeNode node = OrderEditorSwapState.this.getSwapActionTreeTablePanel().getSelectedSwapTreeNode();
				Object obj = node.getUserObject();
				SwapAction swap;

				if (obj instanceof SwapAction) {
					swap = (SwapAction)obj;

					// Set the current selected swap
					OrderEditorSwapState.this.setCurrSelSwapAction(swap);
					// Swap is selected so this implies that action can be run to
					// view it
					OrderEditorSwapState.this.editSwapAction.setEnabled(true);
					// Swap is selected, can discard it
					OrderEditorSwapState.this.discardSwapAction.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Did the model change? Then fire an update.
	 */
	public void modelChanged(Object obj) {
		// The superclass handles the change first, then the tree and the add action are refreshed.
		super.modelChanged(obj);
		fireModelUpdated();
	}

	/***************************************************************************
	 * SwapTreeTableCtxMenuListener. Inner class showing the context menu in
	 * the tree table.
	 **************************************************************************/
	private class SwapTreeTableCtxMenuListener extends MouseAdapter {
		public SwapTreeTableCtxMenuListener() {
		}

		/**
		 * The popup trigger is tested on both press and release because platforms differ on which
		 * of the two events carries it.
		 */
		public void mousePressed(MouseEvent event) {
			if (event.isPopupTrigger()) {
				this.doPopup(event.getX(), event.getY());
			}
		}

		public void mouseReleased(MouseEvent event) {
			if (event.isPopupTrigger()) {
				this.doPopup(event.getX(), event.getY());
			}
		}

		/**
		 * A new popup is built each time from the shared actions, so its enabled states always
		 * match the toolbar.
		 */
		public void doPopup(int x, int y) {
			JPopupMenu popup = new JPopupMenu();
			List actions = OrderEditorSwapState.this.getActionList();
			for (int i = 0; i < actions.size(); ++i) {
				popup.add((Action)actions.get(i));
			}
			popup.show(OrderEditorSwapState.this.getSwapActionTreeTablePanel(), x, y);
		}
	}

}
