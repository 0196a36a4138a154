package strata.avs;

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
 * This is the tool panel that will hold all UI objects associated with the
 * Automated Voice Service CCM function.
 */

public class AVSToolPanel extends FrameworkPanel implements StatusBarAccess {

	/**
	 * Static fields initialize in textual order. LOADING_TEXT and LEAF_NODE_ICON at the bottom
	 * read this field, so it must stay above them.
	 */
	private static final Class thisClass = AVSToolPanel.class;

	NMSService nmsService;
	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode mmConf;
	private DefaultMutableTreeNode presetConf;
	private DefaultMutableTreeNode nwSpeedCall;
	private DefaultMutableTreeNode cfrd;
	
	private JTreeExplorer explorer;
	private SgToolBar toolbar = new SgToolBar();
	String item;
	private JTree trAVS; // the jtree object that will hold everything in this panel
	 // --- standard tools buttons
    private AbstractAction newAction; 
    private AbstractAction editAction; 
    private AbstractAction copyAction;
    private AbstractAction delAction;
    private AbstractAction verAction;

    private JButton btnNewAction;
    private JButton btnEditAction;
    private JButton btnCopyAction;
    private JButton btnDelAction;
    private JButton btnVerAction;
    
    /**
     * Maps node to label, but lookups use containsValue on the label. Any node whose label equals
     * the root's counts as having no data.
     */
    private Hashtable noData = new Hashtable();

	// reference to the tree selection listener, used to unregister the listener if needed
	private AVSTreeSelectionListener treeSelectionListener;

	public void init() {
	    super.init();
		// Initialize the tree componets
		buildTreeNodes();
		buildTreeGUI();
		DefaultTreeModel model = new DefaultTreeModel(root);
		// define the action objects needed for the tree
		buildActions();
		toolbar.addSeparator();
         toolbar.setEnabled( false );
	    explorer = new AVSTreeExplorer(model, null, null, toolbar);
		explorer.setOKButtonVisible(false);
		explorer.setCancelButtonVisible(false);

		explorer.setMinimumSize(new Dimension(250, 310));
		explorer.setMultiSelection(false);

		trAVS = explorer.getTree(); // get a ref to the tree object

		treeSelectionListener= new AVSTreeSelectionListener();

		trAVS.getSelectionModel().addTreeSelectionListener(treeSelectionListener);
		// The root is hidden, so only the permitted category nodes are visible.
		trAVS.setRootVisible(false);
		DefaultTreeCellRenderer renderer= new DefaultTreeCellRenderer();
		renderer.setLeafIcon(Util.getIcon(LEAF_NODE_ICON));

		trAVS.setCellRenderer(renderer);

		add(explorer);
		setPreferredSize(new Dimension(640, 300));
	}

	public void setViewOnly(){
	    super.setViewOnly();
		//remove buttons from toolbar
		toolbar.remove(btnNewAction);
		toolbar.remove(btnCopyAction);
		toolbar.remove(btnDelAction);
		toolbar.remove(btnVerAction);
	}

/**
 * Creates the toolbar actions; only the edit action exists in view-only mode.
 */
private void buildActions(){
    // In view-only mode only the edit action and button exist. destroy() applies the same check.
    if (!isViewOnly()) {
    // AVSAbstractAction always reports disabled and does nothing, so these buttons never act.
    newAction = new AVSAbstractAction();
    register("newAction", newAction); // Use this for method found in GCHelper
    btnNewAction = toolbar.add(newAction);

    copyAction = new AVSAbstractAction();
    register("copyAction", copyAction); // Use this for method found in GCHelper
    btnCopyAction = toolbar.add(copyAction);
    }

    editAction = new AVSAbstractAction();
    register("editAction", editAction); // Use this for method found in GCHelper
    btnEditAction = toolbar.add(editAction);

    if (!isViewOnly()) {
    delAction = new AVSAbstractAction();
    register("delAction", delAction); // Use this for method found in GCHelper
    btnDelAction = toolbar.add(delAction);

    verAction = new AVSAbstractAction();
    register("verAction", verAction); // Use this for method found in GCHelper
    btnVerAction = toolbar.add(verAction);
    }
}

	private void buildTreeNodes() {
		root = new DefaultMutableTreeNode(ResourceManager.getString(thisClass, "root"));
		noData.put(root, ResourceManager.getString(thisClass, "root"));

		// and we put nodes based on fixed names
		mmConf = new AVSTreeNode(ResourceManager.getString(thisClass, "mmConf"), "strata.avs.MeetMeConfPanel");
		presetConf = new AVSTreeNode(ResourceManager.getString(thisClass, "presetConf"), "strata.avs.PresetConfPanel");
		nwSpeedCall = new AVSTreeNode(ResourceManager.getString(thisClass, "nwSpeedCall"), "strata.avs.NetworkSpeedCallPanel");
		cfrd = new AVSTreeNode(ResourceManager.getString(thisClass, "cfrd"), "strata.avs.CFRDPanel");
		
	}

	private void buildTreeGUI() {
		// Cleared first so rebuilding never adds a node twice.
		root.removeAllChildren();

		// each node is added only if the security level of its property sheet allows it
		int secLev = -1;
		// Each node is gated on the security of its property sheet's Adapter inner class, named by
		// string.
		secLev = getSecurity("strata.avs.MeetMeConfPropertySheet$Adapter");
		addNodePerSecurity(secLev, mmConf);
		secLev = getSecurity("strata.avs.PresetConfPropertySheet$Adapter");
		addNodePerSecurity(secLev, presetConf);
		secLev = getSecurity("strata.avs.NetworkSpeedCallPropertySheet$Adapter");
		addNodePerSecurity(secLev, nwSpeedCall);
		secLev = getSecurity("strata.avs.CallForwardReasonDisplay$Adapter");
		addNodePerSecurity(secLev, cfrd);
		
	}

	/**
	 * @param secLevel
	 * @param toAdd
	 */
	private void addNodePerSecurity(int secLevel, DefaultMutableTreeNode toAdd){
		// Only levels 1 and 2 show the node. Any other value, including -1, hides it.
		if ((secLevel == 1) || 
			(secLevel == 2)){
			root.add(toAdd);
		}
	}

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
    // Unregisters the same listener instance that init() added.
    trAVS.getSelectionModel().removeTreeSelectionListener(
                    treeSelectionListener);
    treeSelectionListener = null;
	 }


	public void disableTreeActions(){
    btnNewAction.setEnabled(false) ;
    btnCopyAction.setEnabled(false) ;
    btnEditAction.setEnabled(false) ;
    btnDelAction.setEnabled(false) ;
    btnVerAction.setEnabled(false) ;
	}

    /**
	* AVSTreeNode class provides lazy instantion for the property sheets
	*/
    class AVSTreeNode extends DefaultMutableTreeNode {

        private String nodeVal;

	private String className;

	/**
	 * No user object is set, so the panel named by className is created on the first
	 * getUserObject() call.
	 */
	public AVSTreeNode(String nodeValue, String className){
		nodeVal = nodeValue;
		this.className = className;
	}

	/**
	 * With this constructor, nodeVal and className stay null, so toString() returns null. Lazy
	 * creation works only with a user object already supplied.
	 */
	public AVSTreeNode(Object userObject)
	{
	   super(userObject);
	}

	public String toString(){
		return (nodeVal);
	}

	public String getTitle() {
		return (nodeVal);
	}

	/** determines if the object has been instantiated yet
	*/
	public boolean isUserObjectInstantiated(){
		// Reads through super so the check never triggers creation.
		return super.getUserObject() != null;
	}	

	/** does not cause an instantiation,
	* returns null if the object was not created yet
	*/
	public Object getUserObjectIfPresent() {
		return super.getUserObject();
	}

	    /**
	     * this is where the lazy instantiation happens
	     */
    public Object getUserObject() {

        // Each fetch of an existing viewer panel refreshes its list and reattaches the explorer.
        // The status bar set to loading by the selection listener is cleared on every fetch.
        Object toReturn = super.getUserObject();
        if (toReturn != null) {
            if (toReturn instanceof AVSViewerPanel) {

                AVSViewerPanel ap = (AVSViewerPanel)toReturn;
                // On Fetch we'll tell it to update it's list
                ap.updateList();
                // and we'll set it's explorer
				ap.setExplorer(explorer);

            } 
			
			AVSToolPanel.this.clearStatusBar();
            return toReturn;
        }

        try {

            // create the panel from its class name
            toReturn = Class.forName(className).newInstance();
            setUserObject(toReturn);
            if (toReturn instanceof AVSViewerPanel) {
                AVSViewerPanel ap = (AVSViewerPanel)toReturn;
				ap.setExplorer(explorer);
				ap.setStatusBarToAccess(AVSToolPanel.this);
                // The view-only state is passed on before the panel is first shown.
                ap.setViewOnly( AVSToolPanel.this.isViewOnly() );
                AVSToolPanel.this.clearStatusBar();

            }

        } catch (Exception ee) {
            Log.error(ee, "C3CE00002-General Exception caught");
        }
        return toReturn;
    }

    } //  end inner class AVSTreeNode

	 /** A selection listener for the tree.
	  */
  class AVSTreeSelectionListener
      implements TreeSelectionListener {
    /** Method to capture the tree selection
     *  and show the loading status while a node is being loaded
     */
    public void valueChanged(TreeSelectionEvent e) {

      Object o =  e.getPath().getLastPathComponent();
      
			// A node whose label matches a stored no-data label, or an emptied selection, shows no
			// loading text. Any other node shows loading until its panel is fetched.
			if(noData.containsValue(o.toString()) || AVSToolPanel.this.trAVS.isSelectionEmpty()) {
				AVSToolPanel.this.clearStatusBar();
				AVSToolPanel.this.setWindowBusy(false);
				
			} else {
				AVSToolPanel.this.setStatusText(AVSToolPanel.LOADING_TEXT);
				AVSToolPanel.this.setWindowBusy(true);
      }
    }
  } // end inner class AVSTreeSelectionListener 

	/**
     * Empty action
     */
    class AVSAbstractAction extends AbstractAction {
        
        public void actionPerformed(ActionEvent e) {
            // Do nothing
        }
        
        public boolean isEnabled() {
            return false;
        }
    } // -- End Inner Class definition --
    
    public void setParentWindowBusy(boolean b) {
        setWindowBusy(b);
    }

  /**
	 * AVSTreeExplorer is an implementation of JTreeExplorer that
	 * makes a call to the AVSTreeNode getUserObjectIfPresent()
	 */
	private static class AVSTreeExplorer extends JTreeExplorer {
		
		public AVSTreeExplorer(DefaultTreeModel model, String deckTitle, Icon icon, JToolBar tbar){
			super(model, deckTitle, icon, tbar);
		}

		/**
		 * Children are destroyed before their parent. An AVSTreeNode whose panel was never created
		 * is skipped, because getUserObject() would create it just to destroy it.
		 */
		protected void destroyNode(DefaultMutableTreeNode node) {
			Enumeration children = node.children();
			while(children.hasMoreElements()){
				DefaultMutableTreeNode child =
					(DefaultMutableTreeNode)children.nextElement();	
				destroyNode(child);
			}

			Object userObject = null;

			// If this node is loaded, destroy it's user object
			if (node instanceof AVSTreeNode) {
				// possible that we have an unloaded one
				if(!((AVSTreeNode)node).isUserObjectInstantiated()){
					return;
				}
				AVSTreeNode expTreeNode = (AVSTreeNode)node;
				userObject = expTreeNode.getUserObjectIfPresent();
			} else {
				userObject = node.getUserObject();
			}
		
			if (userObject != null && userObject instanceof GCHelper) {
				((GCHelper)userObject).destroy();  // lets the object release its listeners and resources
			}
		}

	}

	// Constants
	private static final String LOADING_TEXT = I18NManager.getString(AVSToolPanel.thisClass, 
		"loading");

	private static final String LEAF_NODE_ICON = 
		I18NManager.getString(AVSToolPanel.thisClass, "avsTree.leaf");
}
