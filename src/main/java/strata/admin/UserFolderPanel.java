/*
 * Shows the edited user's folder access as a tree table: a folder-name tree column beside a
 * Boolean column telling whether the user may open each folder. The tree comes from the
 * UserFolderManager cache, keyed by the user's customer and service-provider IDs. The model writes
 * check-box edits straight into the User. Toolbar actions expand or collapse every row and grant
 * or deny access to the selected folder, its descendants or the whole tree. A right-click menu
 * grants or denies for the row under the cursor. Changes to the customer, user type or service
 * provider rebuild and fully expand the tree.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.User;
import strata.common.gui.SgToolBar;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.resource.ResourceManager;
import strata.common.service.userFolder.UserFolderManager;
import strata.util.Nonserializing;

public class UserFolderPanel extends FrameworkPanel 
    implements PropertyChangeListener , Nonserializing {

	/**
	 * Source of the edited user. getUser reads through it on every call, so the tab follows
	 * whatever user the sheet holds at the moment.
	 */
	private UserPropertySheet parent;
    private JTreeTable userFolderTreeTable;
    private UserFolderModel userFolderModel;
    private JPanel pnlTreeTable;
    private SgToolBar folderAccessToolBar;
    private CtxMouseListener ctxListener; 
    private ListSelectionListener folderTreeSelectionListener;
    /**
     * Kept as fields so that setViewOnly and FolderTreeSelectionListener can switch these toolbar
     * actions on and off after construction.
     */
    private AbstractAction expansionAction, contractionAction ;
    private AbstractAction nodeGrantAction, nodeDenyAction;
    
    /**
     * The toolbar is built first, so nodeGrantAction and nodeDenyAction exist before the tree
     * table attaches the selection listener that enables them. Both must exist before setViewOnly
     * runs.
     */
    public UserFolderPanel(UserPropertySheet parent) {
        this.parent = parent;
        JPanel toolBarPanel = new JPanel(new BorderLayout());
        toolBarPanel.add(getFolderAccessToolBar(), BorderLayout.EAST);
        add(toolBarPanel, BorderLayout.NORTH);
        add(getUserFolderTreeTablePanel(), BorderLayout.CENTER);
    }

    /**
     *User currently being edited by this tab
     */
    private User getUser() {
        // May be null. getRootUserFolderNode falls back to an empty node in that case.
        return parent.getUser();
    }

    /**
     * tool bar of the user folder tab
     */
    private SgToolBar getFolderAccessToolBar() {
        // Lazy getter: only the first call builds the toolbar and creates and registers its
        // actions, so the action fields are set once.
        if (folderAccessToolBar != null) {
            return folderAccessToolBar;
        }
        folderAccessToolBar = new SgToolBar();
    
        //expand all rows of the folder tree
        expansionAction = new FolderExpansionAction(true);
        register("expansionAction", expansionAction);
    
        //collapse all rows of the folder tree
        contractionAction = new FolderExpansionAction(false);
        register("contractionAction", contractionAction);

        //grant access to all and all descendants of parent node that is selected
        nodeGrantAction = new FolderAccessAction(true);
        register("nodeGrantAction", nodeGrantAction);

        //deny access
        nodeDenyAction = new FolderAccessAction(false);
        register("nodeDenyAction", nodeDenyAction);

        //grant access to all
        FolderAccessToggleAction nodeCheckAllAction = new FolderAccessToggleAction(true);
        register("nodeCheckAllAction", nodeCheckAllAction);

        //deny access to all
        FolderAccessToggleAction nodeUnCheckAllAction = new FolderAccessToggleAction(false);
        register("nodeUnCheckAllAction", nodeUnCheckAllAction);

        // The two whole-tree toggles are local and never disabled here. Only the
        // selection-dependent grant and deny actions are switched off below and in setViewOnly.
        folderAccessToolBar.add(nodeUnCheckAllAction);
        folderAccessToolBar.add(nodeCheckAllAction);
        folderAccessToolBar.add(nodeGrantAction);
        folderAccessToolBar.add(nodeDenyAction);
        folderAccessToolBar.add(contractionAction);
        folderAccessToolBar.add(expansionAction);

        //by default disabled because nothing is selected
        nodeGrantAction.setEnabled(false);
        nodeDenyAction.setEnabled(false);
        
        return folderAccessToolBar;
    }
    
    @Override
    public void setViewOnly(){
    	super.setViewOnly();
    	folderAccessToolBar.setEnabled(false);
    	userFolderTreeTable.setEnabled(false);
      	nodeDenyAction.setEnabled(false);
      	nodeGrantAction.setEnabled(false);
    	folderAccessToolBar.setVisible(false);
        userFolderTreeTable.removeMouseListener(ctxListener);
    }
    
    /**
     * the tree table panel in the user folder tab
     */
    private JPanel getUserFolderTreeTablePanel() {
        // Built once; the tree table is wrapped in a scroll pane and then a panel by JTreeTable's
        // static helpers.
        if (pnlTreeTable == null) {
            JScrollPane scroller = JTreeTable.createTableScrollPane(getUserFolderTreeTable());
            pnlTreeTable = JTreeTable.createPanel(scroller);
        }
        return pnlTreeTable;
    }

    /**
     * the tree table in the user folder tab
     */
    private JTreeTable getUserFolderTreeTable() {
        // Built once. The root is hidden and root handles are shown, so the top-level folders look
        // like separate roots with their own expand handles. The context menu gets its own grant
        // and deny instances, which never pass through FolderTreeSelectionListener, so they stay
        // enabled.
        if (userFolderTreeTable == null) {
            userFolderTreeTable = new JTreeTable(getUserFolderModel());
            TreeCellRenderer myRenderer = new DefaultTreeCellRenderer() {
	            /** 
	             * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	             */
	            public Component getTreeCellRendererComponent(
	                JTree tree,
	                Object value,
	                boolean selected,
	                boolean expanded,
	                boolean leaf,
	                int row,
	                boolean hasFocus) {
	
	                Component comp =                
	                    super.getTreeCellRendererComponent(
	                        tree,
	                        value,
	                        selected,
	                        expanded,
	                        leaf,
	                        row,
	                        hasFocus);
	                // Overrides the icon chosen by the superclass, so leaves and expanded folders
	                // all show the closed-folder icon.
	                setIcon(UIManager.getIcon("Tree.closedIcon"));
	                return comp;
	            }
            };

            userFolderTreeTable.getTree().setShowsRootHandles(true);
            userFolderTreeTable.getTree().setCellRenderer(myRenderer);
            userFolderTreeTable.getTree().setRootVisible(false);
            
            //grant access to all and all descendants of parent node that is selected
            FolderAccessAction grantAllChildAccess = new FolderAccessAction(true);        
            register("allChildAccess", grantAllChildAccess);

            //deny access to all and all descendants of parent node that is selected
            FolderAccessAction denyAllChildAccess = new FolderAccessAction(false);
            register("denyChildAccess", denyAllChildAccess);
            
            // The listener holds this panel only weakly and does nothing once the panel is gone.
            ctxListener = new CtxMouseListener(this);
            ctxListener.addAction(grantAllChildAccess);
            ctxListener.addAction(denyAllChildAccess);
            
            userFolderTreeTable.addMouseListener(ctxListener);
            //register selection listener
            folderTreeSelectionListener = new FolderTreeSelectionListener();
            // The listener watches the table's row selection model, not the JTree's, so grant and
            // deny follow table row selection.
            userFolderTreeTable.getSelectionModel().addListSelectionListener(folderTreeSelectionListener);
        }
        return userFolderTreeTable;
    }

    /**
     * user folder tree table model
     */
    private UserFolderModel getUserFolderModel() {
        // Created once with the root and user of that moment. Later user or root changes reach it
        // only through updateUserFolderTableModel.
        if (userFolderModel == null) {
            userFolderModel = new UserFolderModel(getRootUserFolderNode(), getUser());
        }
        return userFolderModel;
    }

    /**
     * the tree root for current customer
     */
    private UserFolderNode getRootUserFolderNode() {
        // With no user, or when the cache has no tree for the IDs, an empty UserFolderNode stands
        // in, so callers never get null.
        if (getUser() == null) {
            return new UserFolderNode();
        } else {
            Integer pkCustomer = getUser().getPkCustomer();
            Integer pkServProvider = getUser().getServProvID();

            //get the root user folder node from cache
            UserFolderNode folderRoot = UserFolderManager.getManager().getUserFolderTreeRoot(pkCustomer, pkServProvider);
            if (folderRoot == null) {
                folderRoot = new UserFolderNode();
            }
            return folderRoot;
        }
    }

    /**
     * updates table model in user folder tab
     * 
     */
    public void updateUserFolderTableModel() {
        // Refetches the root, points the model at the current user, reloads the tree model and
        // then tells the table its data changed. The row loop re-reads getRowCount each pass, so
        // rows revealed by an expansion are expanded too. Example: A (children a1, a2) and B give
        // 2 rows. Expanding row 0 makes A, a1, a2, B, and the loop goes on to i=3.
        TreeNode rootNode = getRootUserFolderNode();
        getUserFolderModel().setUserReference(getUser());
        getUserFolderModel().setRoot(rootNode);
        getUserFolderModel().reload();
        ((AbstractTableModel) userFolderTreeTable.getModel()).fireTableDataChanged();
        for (int i = 0; i < userFolderTreeTable.getTree().getRowCount(); i++) {
            userFolderTreeTable.getTree().expandRow(i);
        }
        // A zero-size rectangle at the origin scrolls the view back to the top-left.
        getUserFolderTreeTable().scrollRectToVisible(new Rectangle(0, 0, 0, 0));
    }
    
    /**
     * Only these three property names trigger a rebuild; every other property change is ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        //if any of these properties have changed, make sure the 
        //user folder tab list them correctly
        if (evt.getPropertyName().equals("user.pkCustomer")
            || evt.getPropertyName().equals("user.userType")
            || evt.getPropertyName().equals("user.serviceProviderID")) {
               updateUserFolderTableModel();
        }
    }

    /**
     * Method setFolderAndDecendantsAccessible.
     * This method is called to grant or revoke access to the
     * given node and all folders under it
     * 
     * @param accessible true if all children should be accessible
     */
    private void setFolderAndDecendantsAccessible(UserFolderNode node, boolean accessible) {
    	
    	//set the current folder if not root node
    	if(!node.isRoot()){
	        // The root gets no grant or revoke; only its descendants do.
	        if (accessible) {
	            getUser().grantFolderAccess(node.getFolderSID());
	        } else {
	            getUser().revokeFolderAccess(node.getFolderSID());
	        }
    	}
        
        //apply to each child and recurse into its descendants
        Enumeration childEnum = node.children();
        // Each child is set here. A non-leaf child is then passed to the recursive call, which
        // sets it once more before handling its own children. Example: for A with leaf a1 and a2
        // holding x, the order is A, a1, a2, then a2 again and x.
        while (childEnum.hasMoreElements()) {
            UserFolderNode childNode = (UserFolderNode) childEnum.nextElement();
            if (accessible) {
                getUser().grantFolderAccess(childNode.getFolderSID());
            } else {
                getUser().revokeFolderAccess(childNode.getFolderSID());
            }
            if (!childNode.isLeaf()){
            	setFolderAndDecendantsAccessible(childNode, accessible);
            }
        }
        // Runs at the end of every call, so once for the starting node and once more for each
        // non-leaf descendant visited.
        updateUserFolderTableModel();
    }

    /**
     * Class UserFolderModel
     */
    private static class UserFolderModel extends TreeTableModel {
        /**
         * Column 0 is the folder tree and column 1 the accessible flag. Names come from
         * ResourceManager under "folder" and "accessible", and cTypes must list types in the same
         * order.
         */
        private String[] cNames = { ResourceManager.getString(this,"folder"), ResourceManager.getString(this,"accessible")};
        protected Class[] cTypes = { TreeTableModel.class, Boolean.class };
        /**
         * Weak, so the model does not keep the user alive. getUser returns null once the user is
         * gone or if null was passed in.
         */
        private WeakReference userRef;
        
        /**
         * Constructor.
         */
        public UserFolderModel(Object root, User user) {
            super(root);
            userRef = new WeakReference(user);
        }
        
        /**
         *User currently being edited by this tab
         */
        private User getUser() {
            return (User) userRef.get();
        }
        
        public void setRoot(TreeNode root) {
            super.setRoot(root);
        }
        
        /**
         *We will keep the weak reference updated
         */
        public void setUserReference(User user) {
            userRef = null;
            // Called by updateUserFolderTableModel before setRoot, so the accessible column reads
            // the current user's rights.
            userRef = new WeakReference(user);
        }

        public Object getChild(Object parent, int index) {
            // Requires parent to be a MutableTreeNode.
            return ((MutableTreeNode) parent).getChildAt(index);
        }

        public int getChildCount(Object parent) {
            // A String parent counts as a leaf. Any other parent must be a UserFolderNode.
            if (parent instanceof String) {
                return 0;
            }
            UserFolderNode folderNode = (UserFolderNode) parent;
            return folderNode.getChildCount();
        }

        public int getColumnCount() {
            return cNames.length;
        }

        public String getColumnName(Object node, int column) {
            return cNames[column];
        }

        public String getColumnName(int column) {
            return cNames[column];
        }
        
        public Class getColumnClass(int column) {
            return cTypes[column];
        }

        public boolean isCellEditable() {
            return true;
        }

        /**
         * Reports every cell as editable. setValueAt ignores the column and stores the value as
         * the accessible flag for the node's folder SID.
         */
        public boolean isCellEditable(Object node, int column) {
            return true;
        }

        public Object getValueAt(Object node, int column) {
            UserFolderNode folderNode = (UserFolderNode) node;
            User user = getUser();

            // Column 0 gives the node name and column 1 asks the user whether the folder SID is
            // accessible. Any other index yields null.
            switch (column) {
                case 0 :
                    return folderNode.getNodeName();
                case 1 :
                    return new Boolean(user.isFolderAccessible(folderNode.getFolderSID()));
            }
            return null;
        }

        public void setValueAt(Object val, Object node, int col) {
            UserFolderNode folderNode = (UserFolderNode) node;
            getUser().setFolderAccessible(folderNode.getFolderSID(), ((Boolean) val).booleanValue());
        }
        
        public void refresh() {
            // Reloads from the current root, so the view picks up node changes made in place.
            super.reload((TreeNode) getRoot());
        }
    }

    /**
     * class used to set access to a folder
     */
    private class FolderAccessAction extends AbstractAction {
        private boolean grantAccess;

        public FolderAccessAction(boolean grantAccess) {
            this.grantAccess = grantAccess;
        }

        /** 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
        	// Works on the last component of the tree's selection path. The toolbar copies are
        	// enabled only while a table row is selected, and the popup selects the clicked row
        	// before showing.
        	JTree tr= getUserFolderTreeTable().getTree();
        	if(tr.getSelectionPath().getLastPathComponent()!=null){
		            UserFolderNode selectedNode = null;
		            selectedNode = (UserFolderNode) tr.getSelectionPath().getLastPathComponent();
		            setFolderAndDecendantsAccessible(selectedNode, grantAccess);
        	}
        }
    }
    
    /**
     * class to toggle all nodes
     */
    private class FolderAccessToggleAction extends AbstractAction {
        private boolean grantAccess;

        public FolderAccessToggleAction(boolean grantAccess) {
            this.grantAccess = grantAccess;
        }

        /** 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // Fetches the root fresh from the cache rather than the model, then grants or revokes
            // every folder below it. The hidden root itself is skipped.
            UserFolderNode root = getRootUserFolderNode();            
            root.preorderEnumeration();
            setFolderAndDecendantsAccessible(root,grantAccess);
        }
    }    

    /**
     *  This class implemented a simple JTree listener needed for doing right mouseclicks and popping up 
     * menus with actions
     */
    private static class CtxMouseListener extends MouseAdapter {

        /**
         * Actions shown in each popup, in the order they were added.
         */
        private List actionList;
        private WeakReference panelRef;
                
        private CtxMouseListener(UserFolderPanel panel) {
            panelRef = new WeakReference(panel);
            actionList = new ArrayList();
        }
        
        private UserFolderPanel getPanel() {
            return (UserFolderPanel) panelRef.get();
        }

        public void addAction(AbstractAction action) {
            actionList.add(action);
        }

        public void mousePressed(MouseEvent event) {
            // Both press and release are checked because platforms differ in which of the two
            // events is the popup trigger.
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }

        public void mouseReleased(MouseEvent event) {
            if (event.isPopupTrigger()) {
                popupMenu(event.getX(), event.getY(), event);
            }
        }

    	/**
    	 * this method pops up a menu where the user clicked the mouse
    	 * with actions registered for the user folder panel
    	 */
        public void popupMenu(int x, int y, MouseEvent e) {
            // A fresh menu is built on every trigger. When the point lies over no row,
            // getRowForLocation returns -1 and no menu appears. Otherwise the row is selected
            // first, so the grant or deny action, which reads the tree selection, acts on the
            // clicked folder.
            JPopupMenu popup = new JPopupMenu();
            Point point = e.getPoint();
            int row = 0;
            Iterator it = actionList.iterator();
            while (it.hasNext()) {
                AbstractAction action = (AbstractAction) it.next();
                popup.add(action);
            }
            UserFolderPanel panel = getPanel();
            if (panel == null) {
                return;
            }
            //set the jtree selection row
            JTree tr= panel.getUserFolderTreeTable().getTree();
            //get row for event point
            row = tr.getRowForLocation(point.x, point.y);
            //if jtree not empty and the mouse over a row
                if (row != -1) {
                //set the row selection on popup
                tr.setSelectionRow(row);
                popup.show(panel.getUserFolderTreeTable(), x, y);
             }
         }
    }
    
    private class FolderExpansionAction extends AbstractAction {
        private boolean expansion;
        
         public FolderExpansionAction(boolean expansion){
            this.expansion=expansion;
         }

        /** 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent ev) {        
            JTreeTable treeTable= getUserFolderTreeTable();
        
             // Expansion re-reads getRowCount each pass, so newly shown children are expanded as
             // well, down to the deepest level.
             if (expansion==true){
                for (int i=0;i<treeTable.getTree().getRowCount();i++){
                    treeTable.getTree().expandRow(i);
                }
             }

             else{
                // Collapsing row i removes its children from the row list, so later rows move up.
                // Example: rows A, a1, a2, B become A, B after row 0 collapses, then i=1 collapses
                // B. The loop therefore collapses each visible top-level row.
                for (int i=0;i<treeTable.getTree().getRowCount();i++){
                    treeTable.getTree().collapseRow(i);
                }
             }
        }
    }
    
    private class FolderTreeSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // Both toolbar actions are enabled exactly while the table has at least one selected
            // row.
            nodeGrantAction.setEnabled(!lsm.isSelectionEmpty());
            nodeDenyAction.setEnabled(!lsm.isSelectionEmpty());
        }
    }    
}
