package strata.admin.finder.switchEntity;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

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

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusBarAccess;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSService;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Util;

/**
 * Class: SwitchEntityToolPanel
 * Tool panel showing a tree of switch entity panels.
 * 
 */
public class SwitchEntityToolPanel extends FrameworkPanel implements
		StatusBarAccess {
	
	private static final long serialVersionUID = 7442099741854170660L;

	private static final Class thisClass = SwitchEntityToolPanel.class;

	// GUI vars
	NMSService nmsService;

	private DefaultMutableTreeNode root;

	private DefaultMutableTreeNode mmConf;

	private DefaultMutableTreeNode presetConf;

	private DefaultMutableTreeNode nwSpeedCall;

	private DefaultMutableTreeNode cfrd;

	private JTreeExplorer explorer;

	private SgToolBar toolbar = new SgToolBar();

	String item;

	private JTree trAVS;

	private AbstractAction newAction, editAction, copyAction, delAction, verAction;

	private JButton btnNewAction, btnEditAction, btnCopyAction, btnDelAction,
			btnVerAction;

	private Hashtable noData = new Hashtable();

	private SwitchEntityTreeSelectionListener treeSelectionListener;

	// constructor
	public SwitchEntityToolPanel() {
		super();
	}

	public void init() {
		super.init();
		// Nodes must exist before buildTreeGUI attaches them to the root. The model is built from
		// the root after its children are in place.
		buildTreeNodes();
		buildTreeGUI();
		DefaultTreeModel model = new DefaultTreeModel(root);

		buildActions();

		// Add a separator to the end of the toolbar
		toolbar.addSeparator();
		
		// Start with the toolbar disabled
		toolbar.setEnabled(false);
		explorer = new SwitchEntityTreeExplorer(model, null, null, toolbar);
		explorer.setOKButtonVisible(false);
		explorer.setCancelButtonVisible(false);
		explorer.setMinimumSize(new Dimension(350, 310));
		explorer.setMultiSelection(false);
		trAVS = explorer.getTree();
		treeSelectionListener = new SwitchEntityTreeSelectionListener();
		trAVS.getSelectionModel().addTreeSelectionListener(treeSelectionListener);
		// The root is hidden so the permitted nodes appear as top-level entries.
		trAVS.setRootVisible(false);

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

		renderer.setLeafIcon(Util.getIcon(LEAF_NODE_ICON));
		trAVS.setCellRenderer(renderer);

		add(explorer);
		setPreferredSize(new Dimension(640, 300));
	}

	public void setViewOnly() {
		super.setViewOnly();
		toolbar.remove(btnNewAction);
		toolbar.remove(btnCopyAction);
		toolbar.remove(btnDelAction);
		toolbar.remove(btnVerAction);

	}

	/**
	 * The order of adding sets the toolbar order: new, copy, edit, del, ver. In view-only mode
	 * only edit is created.
	 */
	private void buildActions() {
		// Only create the modifying actions when this panel is not view only
		if (!isViewOnly()) {
			newAction = new AVSAbstractAction();
			register("newAction", newAction);
			btnNewAction = toolbar.add(newAction);

			copyAction = new AVSAbstractAction();
			register("copyAction", copyAction);
			btnCopyAction = toolbar.add(copyAction);
		}
		// We can always open subpanels in 'view only' mode
		editAction = new AVSAbstractAction();
		register("editAction", editAction);
		btnEditAction = toolbar.add(editAction);

		if (!isViewOnly()) {
			delAction = new AVSAbstractAction();
			register("delAction", delAction);
			btnDelAction = toolbar.add(delAction);
			verAction = new AVSAbstractAction();
			register("verAction", verAction);
			btnVerAction = toolbar.add(verAction);
		}

	}

	private void buildTreeNodes() {
		root = new DefaultMutableTreeNode(ResourceManager.getString(thisClass,
				"root"));
		noData.put(root, ResourceManager.getString(thisClass, "root"));
		mmConf = new SwitchEntityTreeNode(ResourceManager.getString(thisClass,
				"mmConf"), "strata.avs.MeetMeConfPanel");
		presetConf = new SwitchEntityTreeNode(ResourceManager.getString(
				thisClass, "presetConf"), "strata.avs.PresetConfPanel");
		nwSpeedCall = new SwitchEntityTreeNode(ResourceManager.getString(
				thisClass, "nwSpeedCall"),
				"strata.avs.NetworkSpeedCallPanel");
		cfrd = new SwitchEntityTreeNode(ResourceManager.getString(thisClass,
				"cfrd"), "strata.avs.CFRDPanel");
	}

	private void buildTreeGUI() {
		// Clears old children so a rebuild does not add nodes twice. Nodes are added in the fixed
		// order below, and each one is shown only when the security level of its property sheet
		// adapter allows it.
		root.removeAllChildren();

		int secLev = -1;

		secLev = getSecurity("strata.avs.MeetMeConfPropertySheet$Adapter");
		addNodePerSecurity(secLev, mmConf);
		secLev = getSecurity("strata.avs.PresetConfPropertySheet$Adapter");
		addNodePerSecurity(secLev, presetConf);
		secLev = getSecurity("strata.avs.NetworkSpeedCallPropertySheet$Adapter");
		addNodePerSecurity(secLev, nwSpeedCall);
		secLev = getSecurity("strata.avs.CallForwardReasonDisplay$Adapter");
		addNodePerSecurity(secLev, cfrd);

	}

	// Only security levels 1 and 2 make a node visible
	private void addNodePerSecurity(int secLevel, DefaultMutableTreeNode toAdd) {
		if ((secLevel == 1) || (secLevel == 2))
			root.add(toAdd);
	}

	/**
	 * Mirrors buildActions: the modifying buttons exist only when the panel is not view only, so
	 * only then are they removed.
	 */
	public void destroy() {
		if (!isViewOnly()) {
			toolbar.remove(btnNewAction);
			btnNewAction = null;
			newAction = null;
			toolbar.remove(btnCopyAction);
			btnCopyAction = null;
			copyAction = null;
			toolbar.remove(btnDelAction);
			btnDelAction = null;
			delAction = null;
			toolbar.remove(btnVerAction);
			btnVerAction = null;
			verAction = null;
		}
		toolbar.remove(btnEditAction);
		btnEditAction = null;
		editAction = null;
		trAVS.getSelectionModel().removeTreeSelectionListener(
				treeSelectionListener);
		treeSelectionListener = null;
	}

	public void disableTreeActions() {
		btnNewAction.setEnabled(false);
		btnCopyAction.setEnabled(false);
		btnEditAction.setEnabled(false);
		btnDelAction.setEnabled(false);
		btnVerAction.setEnabled(false);
	}

	class SwitchEntityTreeNode extends DefaultMutableTreeNode {
		private String nodeVal;

		private String className;

		/**
		 * The user object is left null here; getUserObject creates it from className on first
		 * access.
		 */
		public SwitchEntityTreeNode(String nodeValue, String className) {
			nodeVal = nodeValue;
			this.className = className;
		}

		public SwitchEntityTreeNode(Object userObject) {
			super(userObject);
		}

		/**
		 * The tree displays this label rather than the user object, so the text stays the same
		 * after the panel is created.
		 */
		public String toString() {
			return nodeVal;
		}

		public String getTitle() {
			return nodeVal;
		}

		public boolean isUserObjectInstantiated() {
			return super.getUserObject() != null;
		}

		public Object getUserObjectIfPresent() {
			return super.getUserObject();
		}

		/**
		 * Creates the panel lazily on first access, because until then the node holds only a label
		 * and a class name. The class needs a public no-argument constructor. On failure the error
		 * is logged, null is returned and the user object stays unset, so the next access tries
		 * again. The status bar is cleared on every access, including repeat ones.
		 */
		public Object getUserObject() {
			Object toReturn = super.getUserObject();
			if (toReturn != null) {
				if (toReturn instanceof SwitchEntityToolPanel) {
					SwitchEntityToolPanel panel = (SwitchEntityToolPanel) toReturn;
				}
				clearStatusBar(); // clear in case a panel has just completed
				// loading.
				return toReturn;
			}
			// first call. Create the new instance here via introspection
			try {
				toReturn = Class.forName(className).newInstance();
				setUserObject(toReturn);
				if (toReturn instanceof SwitchEntityToolPanel) {
					SwitchEntityToolPanel ap = (SwitchEntityToolPanel) toReturn;
					clearStatusBar();
				}
			} catch (Exception ee) {
				Log.error(ee, "C3CE00002-General Exception caught");
			}
			return toReturn;
		}

	}

	class SwitchEntityTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// Only the root's label is stored in noData. Selecting the root, or any node whose
			// label equals it, clears the status bar. Any other selection shows the loading text
			// and marks the window busy.
			Object o = e.getPath().getLastPathComponent();
			if (noData.containsValue(o.toString())
					|| trAVS.isSelectionEmpty()) {
				clearStatusBar();
			} else {
				setStatusText(LOADING_TEXT);
			}
			setWindowBusy(!noData.containsValue(o.toString())
					&& !trAVS.isSelectionEmpty());
		}
	}

	class AVSAbstractAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
		}

		/**
		 * Always false, so these actions never fire and the toolbar buttons built from them start
		 * disabled.
		 */
		public boolean isEnabled() {
			return false;
		}
	}

	public void setParentWindowBusy(boolean b) {
		setWindowBusy(b);
	}

	
	private static class SwitchEntityTreeExplorer extends JTreeExplorer {
		
		/**
		 * Class constructor.  
		 */
		public SwitchEntityTreeExplorer(DefaultTreeModel model, String deckTitle, Icon icon, JToolBar tbar) {
			super(model, deckTitle, icon, tbar);
		}
		
		/**
		 * This method destroys all the objects associated with the nodes in a client's
		 * navigation tree.  This method calls itself recursively to make sure that all the children of a node
		 * are destroyed.  If the user object of a node is an instance of GCHelper, the <code>destroy()</code>
		 * method in GCHelper is called.
		 */
		protected void destroyNode(DefaultMutableTreeNode node) {
			// Children are destroyed before their parent. Nodes whose panel was never opened are
			// skipped without creating it, which is why getUserObjectIfPresent is used instead of
			// getUserObject.
			Enumeration children = node.children();
			while (children.hasMoreElements()) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
				destroyNode(child);
			}
			Object userObject = null;
			if (node instanceof SwitchEntityTreeNode) {
				if (!((SwitchEntityTreeNode)node).isUserObjectInstantiated()) {
					return;        //there is no user object so there's nothing to destroy
				}
				SwitchEntityTreeNode expTreeNode = (SwitchEntityTreeNode)node;
				//We must not call the getUserObject() method since we're not interested in instantiating
				//a user object.  We're only interested in destroying the object associated with the node.
				userObject = expTreeNode.getUserObjectIfPresent();
				//No need to check to see if the user object is not null because we also
				//checked isUserObjectInstantiated()
			}
			else {
				userObject = node.getUserObject();
			}
			if (userObject != null && userObject instanceof GCHelper) {
				((GCHelper)userObject).destroy();
			}	
		}
	}

	private static final String LOADING_TEXT = I18NManager.getString(
			thisClass, "loading");
	private static final String LEAF_NODE_ICON = I18NManager.getString(
			thisClass, "avsTree.leaf");
}
