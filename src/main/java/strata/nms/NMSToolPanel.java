package strata.nms;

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
import strata.common.gui.Explorable;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusBarAccess;
import strata.common.service.StrataClient;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSService;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Util;

/**
 * This class displays a tree with tool buttons corresponding the Entities
 */
public class NMSToolPanel extends FrameworkPanel implements StatusBarAccess {
    NMSService nmsService;

    DefaultMutableTreeNode root, dslams, routers, mediaGateways, switches, configGroup, hosts, coppercom,
    voiceMails, networkElements, cicmHosts, broadbandAdministrativeDevices, voiceFeaturePackages,
    configurationServers, sessionBorderControllers;

    JTreeExplorer explorer;
    SgToolBar tb;
    String item;
    JTree tr;
    private AbstractAction newAction, editAction, copyAction, delAction;
    private JButton btnNewAction, btnEditAction, btnCopyAction, btnDelAction;
    /**
     * Nodes whose selection does not load a card panel.
     */
    private Hashtable doNothing;

    /**
     * Read only when a panel is first created, so panels loaded after setViewOnly open read-only,
     * while panels already loaded keep the mode they were given.
     */
    private boolean viewOnly = false;

    /**
     * Initializes the network management system tree.
     */
    public void init() {

        super.init();

        // Must exist before buildTreeNodes, which puts the root into it.
        doNothing = new Hashtable();

        // Builds all of tree's nodes and their settings
        buildTreeNodes();

        // Adds all nodes to root and roots to tree.
        buildTreeGUI();

        // Built after buildTreeGUI so the model wraps a root that already has its licensed
        // children attached.
        DefaultTreeModel model = new DefaultTreeModel(root);

        tb = new SgToolBar();


        // The actions must exist before they are added to the toolbar below.
        buildActions();

        // Adds actions to the button bar.
        if (!viewOnly) {
            // The buttons are kept so that setViewOnly and destroy can take them off the toolbar
            // again.
            btnNewAction = tb.add(newAction);
            btnCopyAction = tb.add(copyAction);
            btnEditAction = tb.add(editAction);
            btnDelAction = tb.add(delAction);
        }


        tb.addSeparator();

        tb.setEnabled(false);

        // No deck title or icon is passed. The toolbar built above is shared with the explorer.
        explorer = new NMSTreeExplorer(model, null, null, tb);
        explorer.setOKButtonVisible(false);
        explorer.setCancelButtonVisible(false);
        explorer.setMultiSelection(false);
        explorer.setMinimumSize(new Dimension(500, 310));

        tr = explorer.getTree();
        treeSelectionListener = new MyTreeSelectionListener();
        tr.getSelectionModel().addTreeSelectionListener(treeSelectionListener);
        // The root is hidden, so the licensed equipment nodes show as the top level.
        tr.setRootVisible(false);

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Equipment nodes have no children, so each one is drawn with this leaf icon.
        renderer.setLeafIcon(Util.getIcon(ResourceManager.getString(this, "nmsTree.leaf")));
        tr.setCellRenderer(renderer);

        this.add(explorer);
        setPreferredSize(new Dimension(700, 300));
    }

    /**
     * Removes any actions from the panel that would allow the user to create, edit or delete any entity.
     */
    public void setViewOnly() {
        // Must run after init, because it needs the toolbar and the buttons. The edit button
        // stays, and destroy relies on that to know which buttons are still on the toolbar.
        tb.remove(btnNewAction);
        tb.remove(btnCopyAction);
        tb.remove(btnDelAction);
        viewOnly = true;
    }

    /**
     * Builds new, copy, edit and delete actions.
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
    }

    /**
     * Builds all of the tree nodes with appropriate names, text and target panels linked in.
     */
    protected void buildTreeNodes() {

        root = new DefaultMutableTreeNode(ResourceManager.getString(this, "root"));
        //Adds itself to the Hashtable to prevent it being painted over with or replaced by a card component.
        doNothing.put(root, ResourceManager.getString(this, "root"));

        dslams = new ExpTreeNode(ResourceManager.getString(this, "dslam"),
                "strata.nms.DSLAMPanel");

        hosts = new ExpTreeNode(ResourceManager.getString(this, "host"),
                "strata.nms.HostPanel");

        switches = new ExpTreeNode(ResourceManager.getString(this, "switch"),
                "strata.nms.SwitchPanel");

        coppercom = new ExpTreeNode(ResourceManager.getString(this, "coppercom"),
                "strata.nms.CopperComPanel");

        voiceMails = new ExpTreeNode(ResourceManager.getString(this, "voiceMail"),
                "strata.nms.VoiceMailPanel");
        routers = new ExpTreeNode(ResourceManager.getString(this, "router"),
                "strata.nms.RouterPanel");

        cicmHosts = new ExpTreeNode(ResourceManager.getString(this, "cicmHosts"),
                "strata.nms.CICMPanel");

        broadbandAdministrativeDevices = new ExpTreeNode(getString("broadbandAdministrativeDevices"),
                "strata.nms.BacPanel");

        voiceFeaturePackages = new ExpTreeNode(getString("voiceFeaturePackages"),
                "strata.nms.VoiceFeaturePackagePanel");

        configurationServers = new ExpTreeNode(getString("configServers"),
                "strata.sipdevice.gui.configServer.ConfigServerPanel");

        sessionBorderControllers = new ExpTreeNode(ResourceManager.getString(this, "sessionBorderControllers"),
                "strata.nms.SessionBorderControllerPanel");

    }

    /**
     * Uses the "Network" license group, the same group NMSViewerPanel.validateLicense checks.
     */
    protected void addItemIfLicensed(DefaultMutableTreeNode node, String licensedComponent) {
        addItemIfLicensed(node, "Network", licensedComponent);
    }

    /**
     * Adds the given node as a child of the root node if the given
     * piece of network equipment is licensed.
     *
     * @param node              the node to possibly be added to the tree
     * @param licenseGroup      the license group of the equipment
     * @param licensedComponent the piece of equipment
     */
    private void addItemIfLicensed(DefaultMutableTreeNode node, String licenseGroup, String licensedComponent) {
        // Non-administrators get no equipment nodes at all, whatever is licensed.
        if (StrataClient.isSystemAdministrator()
                && ClientLicenseManager.getInstance().licenseActive(licenseGroup, licensedComponent)) {
            root.add(node);
        }
    }

    /**
     * Adds all of the tree nodes to respective parent nodes.
     */
    protected void buildTreeGUI() {

        // Children appear in the tree in the order they are added here.
        addItemIfLicensed(coppercom, "CopperCom");
        addItemIfLicensed(cicmHosts, "CICM");
        addItemIfLicensed(broadbandAdministrativeDevices, "BroadbandAdministrativeDevice");
        addItemIfLicensed(dslams, "DSLAM");
        addItemIfLicensed(hosts, "Hosts");
        addItemIfLicensed(routers, "Router");
        addItemIfLicensed(switches, "Switch");
        addItemIfLicensed(voiceMails, "VoiceMailSystem");
        addItemIfLicensed(voiceFeaturePackages, "VoiceFeaturePackage");
        addItemIfLicensed(configurationServers, "SIPDevice", "ConfigurationServer");
        addItemIfLicensed(sessionBorderControllers, "SessionBorderController");

    }


    public void destroy() {
        // In view-only mode setViewOnly has already removed the new, copy and delete buttons, so
        // only the edit button and the listener are released in both cases.
        if (!viewOnly) {
            tb.remove(btnNewAction);
            btnNewAction = null;
            newAction = null;
            tb.remove(btnCopyAction);
            btnCopyAction = null;
            copyAction = null;
            tb.remove(btnDelAction);
            btnDelAction = null;
            delAction = null;
        }
        tb.remove(btnEditAction);
        btnEditAction = null;
        editAction = null;
        tr.getSelectionModel().removeTreeSelectionListener(treeSelectionListener);
        treeSelectionListener = null;
    }

    /**
     * Disables new, copy, edit and delete buttons on the left.
     */
    public void disableTreeActions() {
        btnNewAction.setEnabled(false);
        btnCopyAction.setEnabled(false);
        btnEditAction.setEnabled(false);
        btnDelAction.setEnabled(false);
    }

    /**
     * Gets the panel that needs to be displayed when this side-lines tree node is clicked on.
     */
    public class ExpTreeNode extends DefaultMutableTreeNode implements Explorable {

        private String nodeVal;
        /**
         * Fully qualified panel class name. The class needs a public no-argument constructor
         * because it is created by reflection.
         */
        private String clas;

        public ExpTreeNode(String nodeValue, String className) {
            nodeVal = nodeValue;
            clas = className;
        }

        public void destroy() {
        }

        public String toString() {
            return nodeVal;
        }

        /**
         * Nodes built this way have no label, so toString returns null for them.
         */
        public ExpTreeNode(Object userObject) {
            super(userObject);
        }

        public void exploreDone() {
        }

        /**
         * Gets the title of this ExpTreeNode.
         */
        public String getTitle() {
            return toString();
        }

        public boolean isUserObjectInstantiated() {
            // Reads the stored object directly, so this check never triggers the lazy creation in
            // getUserObject.
            return super.getUserObject() != null;
        }

        public Object getUserObjectIfPresent() {
            return super.getUserObject();
        }

        /**
         * Retrieves the specified entity's card panel.
         */
        public Object getUserObject() {
            // Creates the panel on first access and caches it as the user object. Later calls
            // reuse it and refresh its list. If creation fails, the error is logged, null is
            // returned, and the next call tries again.
            Object o = super.getUserObject();
            if (o != null) {
                setStatusText("Loading . . .");
                setWindowBusy(true);

                if (o instanceof NMSViewerPanel) {
                    NMSViewerPanel ap = (NMSViewerPanel) o;
                    // A cached panel is refreshed on every access.
                    ap.updateList();
                    ap.setExplorer(explorer);
                }
            } else {
                try {
                    o = Class.forName(clas).newInstance();
                    setUserObject(o);
                    if (o instanceof NMSViewerPanel) {
                        NMSViewerPanel ap = (NMSViewerPanel) o;
                        ap.setExplorer(explorer);
                        ap.setStatusBarToAccess(NMSToolPanel.this);
                        // View-only mode is passed only when the panel is created.
                        ap.setViewOnly(viewOnly);
                        clearStatusBar();
                    }

                } catch (Exception e) {
                    Log.error(e, "C3CE00002-General Exception caught");
                }
            }
            // Both paths end with the window idle and the status bar cleared, even when creation
            // failed.
            setWindowBusy(false);
            clearStatusBar();
            return o;
        }
    }

    /**
     * Listens to user actions with the tree selector.
     */
    MyTreeSelectionListener treeSelectionListener;

    class MyTreeSelectionListener implements TreeSelectionListener {
        public MyTreeSelectionListener() {
            super();
        }

        public void valueChanged(TreeSelectionEvent e) {
            Object o = (Object) e.getPath().getLastPathComponent();

            // a selected node that loads a card panel shows the busy status
            if (!doNothing.containsValue(o.toString()) && !tr.isSelectionEmpty()) {
                setStatusText("Loading . . .");
                setWindowBusy(true);
            } else {
                clearStatusBar();
                setWindowBusy(false);
            }
        }
    }

    /**
     * isEnabled always returns false and actionPerformed does nothing, so these actions never
     * carry out any work.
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
     * Also marks the window busy. Callers clear that with setParentWindowBusy(false).
     */
    public void writeToStatusBar(String text) {
        setStatusText(text);
        setWindowBusy(true);
    }

    public void setParentWindowBusy(boolean busy) {
        setWindowBusy(busy);
    }

    /**
     * A special tree explorer for use with the NMS
     * tool
     */
    private static class NMSTreeExplorer extends JTreeExplorer {

        public NMSTreeExplorer(DefaultTreeModel model, String deckTitle, Icon icon, JToolBar tbar) {
            super(model, deckTitle, icon, tbar);
        }

        /**
         * Destroys the given node and all of its descendants.
         *
         * @param node the tree node
         */
        protected void destroyNode(DefaultMutableTreeNode node) {

            // Children are destroyed before their parent, depth first. Only user objects that
            // implement GCHelper, such as NMSViewerPanel, get destroy called.
            Enumeration enumeration = node.children();
            while (enumeration.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
                destroyNode(child);
            }

            Object userObject = null;

            // Check to see if the user object was never instantiated
            // if so, don't bother getting it
            if (node instanceof ExpTreeNode) {
                if (!((ExpTreeNode) node).isUserObjectInstantiated()) {
                    return;
                }
                ExpTreeNode expTreeNode = (ExpTreeNode) node;
                userObject = expTreeNode.getUserObjectIfPresent();
            } else {
                userObject = node.getUserObject();
            }

            if (userObject != null && userObject instanceof GCHelper) {
                GCHelper gcableObject = (GCHelper) userObject;
                gcableObject.destroy();
            }
        }

    }

}
