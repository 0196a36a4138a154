package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import strata.admin.AdminViewerPanel;
import strata.common.Config;
import strata.util.GCHelper;

/**
 * <p>A custom component that contains a JTree on the left hand side. The tree
 * manages itself instead of leaving that job to be handled by the user of this
 * component. The tree can hold any type of user objects. If any object held by
 * any node is a component, a rendering panel is displayed on the right hand
 * side. The panels rendered on the right hand side keep a reference to each
 * component so that if the user comes back to the same component, there is no
 * need to recreate it. Its like a deck of cards. The majority of the work is
 * done for you. All you have to do is provide the right user objects. <p>In
 * addition, the user can optionally add a short cut toolbar to the top of this
 * panel that will always show. Adding buttons that will add nodes, delete nodes
 * etc will always be a good feature. </p>
 */
public class JTreeExplorer
       extends JPanel
       implements TreeSelectionListener, GCHelper {

   /**
    * Replaced whenever a new model is passed to setTreeModel; the OK listener walks this field
    * rather than tree.getModel().
    */
   protected JTree tree;

   protected JLabel title;

   protected JPanel content;

   protected DefaultTreeModel model;

   private JPanel left;

   private Icon icon;

   private String deckTitle = "";

   private JButton okButton = new JButton("OK");

   private JButton cancelButton = new JButton("Cancel");

   private JToolBar toolBar;

   private Component component;

   /**
    * False only when the constructor receives a null deckTitle; the title label is then never
    * added to the right panel, by any method.
    */
   private boolean SHOWTITLE = true;

   private JTabbedPane tabPane;

   private JScrollPane tempTree;

   /**
    * Default width of the left side. Only the five-argument constructor changes it, after the
    * layout is already built.
    */
   private int leftSize = 220;

   private JSplitPane splitPane = null;

   private Vector listOfActions = null;

   private Vector actionSupport = new Vector();

   // Action Listener for this component
   ExplorerActionListener explorerActionListener;
   SimpleActionListener simpleActionListener;

   // acting as the last mutated from component reference
   // can get nullified
   Component lastComponent;

   /**
    * <p>Used for creating this component with the initial model empty.</p>
    * @param tree Initial tree.
    * @param deckTitle The main title of this split pane.
    * @param icon Image for component pane.
    * @param tbar Toolbar to add. We support adding a null toolbar. It will not
    * be added if its null.
    */
   public JTreeExplorer(JTree tree, String deckTitle, Icon icon, 
                        JToolBar tbar) {

      // A null model here keeps whatever model the custom tree already has, because setModel is
      // only called for a non-null model.
      this(null, deckTitle, icon, tbar, null, tree);
   }

   /**
    * <p>Used for creating this component with the initial model empty.</p>
    * @param model Initial model.
    * @param deckTitle The main title of this split pane.
    * @param icon Image for component pane.
    * @param tbar Toolbar to add. We support adding a null toolbar. It will not
    * be added if its null.
    */
   public JTreeExplorer(DefaultTreeModel model, String deckTitle, Icon icon, 
                        JToolBar tbar) {

      this(model, deckTitle, icon, tbar, null, null);
   }

   /**
    * <p>Used for creating this component with the initial model empty.</p>
    * @param model Initial model.
    * @param deckTitle The main title of this split pane.
    * @param icon Image for component pane.
    * @param tbar Toolbar to add. We support adding a null toolbar. It will not
    * be added if its null.
    * @param lftSz A specify of the the width of the left side panel.
    */
   public JTreeExplorer(DefaultTreeModel model, String deckTitle, Icon icon, 
                        JToolBar tbar, int lftSz) {

      this(model, deckTitle, icon, tbar, null, null);
      // The chained constructor has already built the split pane at the default 220 width.
      // Changing the field alone has no effect, so the new width is pushed through
      // setLeftPreferredSize, which needs splitPane to exist.
      this.leftSize = lftSz;
      this.setLeftPreferredSize(new Dimension(lftSz, 310));
   }

   /**
    * <p>Used for creating this component with an initial model and a custom
    * component added. This allows the use to add a custom component other than
    * a tree. The custom component will go to the OTHER tab.</p>
    * @param model Initial model.
    * @param deckTitle The main title of this split pane.
    * @param icon Image for component pane.
    * @param tbar Toolbar to add. We support adding a null toolbar. It will not
    * be added if its null.
    * @param comp A other component to add.
    * @param customTree A tree that is externally created to this class.
    */
   public JTreeExplorer(DefaultTreeModel model, String deckTitle, Icon icon, 
                         JToolBar tBar, Component comp, JTree customTree) {

      this(model, deckTitle, icon, tBar, comp, customTree, true);
   }

   /**
    * <p>Used for creating this component with an initial model and a custom
    * component added. This allows the use to add a custom component other than
    * a tree. If what the user wants to show is only the custom component,
    * set showTree to be false.</p>
    * @param model Initial model.
    * @param deckTitle The main title of this split pane.
    * @param icon Image for component pane.
    * @param tbar Toolbar to add. We support adding a null toolbar. It will not
    * be added if its null.
    * @param comp A other component to add.
    * @param customTree A tree that is externally created to this class.
    * @param showTree Whether to show the JTree or not.
    */
   public JTreeExplorer(DefaultTreeModel model, String deckTitle, Icon icon, 
                         JToolBar tBar, Component comp, JTree customTree, 
                         boolean showTree) {

      this.component = comp;
      this.model = model;
      // Same result as assigning tBar directly: a null toolbar is simply never added.
      if (tBar != null) {
         toolBar = tBar;
      } else {
         toolBar = null;
      }

      setLayout(new BorderLayout());
      setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));

      if (toolBar != null) {
         add(toolBar, BorderLayout.NORTH);
         // Kept non-floatable so the bar stays in the NORTH slot, where setToolBar expects to find
         // it and remove it.
         toolBar.setFloatable(false);
      }

      JPanel southPanel = new JPanel();
      southPanel.setLayout(new BorderLayout());
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());
      JPanel buttonSubPanel = new JPanel();
      // One row with two equal cells, so OK and Cancel get the same width. The 4 pixel right inset
      // on OK is the gap between them.
      buttonSubPanel.setLayout(new GridLayout(1, 2));

      // Add the buttons to the panel
      buttonSubPanel.add(this.buttonPanel(this.okButton, 4));
      buttonSubPanel.add(this.buttonPanel(this.cancelButton, 0));
      buttonPanel.add(buttonSubPanel, BorderLayout.EAST);
      southPanel.add(buttonPanel, BorderLayout.SOUTH);

      add(southPanel, BorderLayout.SOUTH);

      // Created the custom tree or not
      if (customTree == null) {
         // With a null model the tree starts without a model; destroy checks for this before
         // walking nodes.
         this.tree = new JTree(model);
      } else {
         this.tree = customTree;
         if (model != null) {
            this.tree.setModel(model);
         }
      }
      tree.setShowsRootHandles(true);
      tree.setRootVisible(true);

      // Add a listener for changes
      tree.addTreeSelectionListener(this);

      // A null title becomes "" and also hides the title bar for the life of this explorer.
      if (deckTitle == null) {
         deckTitle = "";
         SHOWTITLE = false;
      }

      // Only stores the icon. The label built below takes the icon directly, so a later setIcon
      // does not change the label.
      setIcon(icon); // maybe null

      if (icon == null) {
         title = new JLabel(deckTitle);
      } else {
         title = new JLabel(deckTitle, icon, JLabel.LEFT);
      }
      title.setFont(new Font(this.getFont().getName(), 
                    Font.PLAIN, 16));
      // BorderLayout NORTH stretches the label to full width, so only the 30 pixel height matters
      // here.
      title.setPreferredSize(new Dimension(30, 30));
      title.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
      title.setBackground(java.awt.Color.gray);
      title.setForeground(java.awt.Color.white);
      title.setOpaque(true);
      this.setTitle(deckTitle);
      
      // Right hand panel to contain the title at the top and main component
      // below
      this.content = new JPanel();
      this.content.setLayout(new BorderLayout());
      if (SHOWTITLE) {
         this.content.add(title, BorderLayout.NORTH);
      }

      this.left = new JPanel(new BorderLayout());
      JScrollPane scroll = null;
      boolean useLeft = false;
      // Without a custom component the tree's scroll pane goes straight into the split pane. The
      // left panel stays empty, and tabPane and tempTree stay null.
      if (this.component == null) {
         scroll = new JScrollPane(tree);
      } else {
         useLeft = true;

         // This is the custom component for the left that will be showed
         // together with the tree
         this.tempTree = new JScrollPane(tree);
         this.tabPane = new JTabbedPane();

         // Show the tree and tree will be shown first
         if (showTree) {

            // Show the custom component first
            if (Config.getBoolean(
                "stationBrowser.finderTabFirst", false)) {
               this.tabPane.add(this.component);
               this.tabPane.add(this.tempTree);
            } else {
               this.tabPane.add(this.tempTree);
               this.tabPane.add(this.component);
            }

            this.left.add(this.tabPane, BorderLayout.CENTER);

         // Show the custom component only
         } else {
            // The tree is still built and still listens for selection, but it is not shown. It is
            // reachable through getDefaultTabComponent.
            this.left.add(this.component, BorderLayout.CENTER);
         }
      }

      // Which panel to use for the scroll
      if (!useLeft) {
         scroll.setPreferredSize(new Dimension(this.leftSize, 310));
         // The minimum width equals leftSize here, so the divider cannot squeeze the tree below
         // that width. The tabbed layout below allows 10 pixels.
         scroll.setMinimumSize(new Dimension(this.leftSize, 10));
         left.setPreferredSize(new Dimension(this.leftSize, 310));
         left.setMinimumSize(new Dimension(this.leftSize, 10));
         this.content.setPreferredSize(new Dimension(380, 310));
         this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll,
                                    this.content);
      } else {
         left.setPreferredSize(new Dimension(this.leftSize, 310));
         left.setMinimumSize(new Dimension(10, 10));
         this.content.setPreferredSize(new Dimension(350, 310));
         this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.left,
                                    this.content);
      }

      add(this.splitPane, BorderLayout.CENTER);

      // OK notifies the Explorable leaves before firing to the listeners. Cancel only fires. Both
      // go to the same listeners in actionSupport.
      explorerActionListener = new ExplorerActionListener();
      okButton.addActionListener(explorerActionListener);
      simpleActionListener = new SimpleActionListener();
      cancelButton.addActionListener(simpleActionListener);
   }

   /**
    * <p>Build a JPanel with just a single JButton in it. This allows the
    * user to align the button to the right or left or center.</p>
    * @param button Button to add. Normally this JButton will have been created
    * elsewhere and added an ActionListener to it.
    * @param rightInset Right most inset pixel size.
    * @return The JPanel with the button in it.
    */
   private JPanel buttonPanel(JButton button, int rightInset) {

      JPanel panel = new JPanel();
      panel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, rightInset));
      panel.setLayout(new BorderLayout());
      panel.add("Center", button);
      return panel;
   }

   /**
    * <p>Remove this panel's listeners to free memory.</p>
    */
   public void destroy() {

      // First destroy all GCHelpers in the Model
      if (tree.getModel() != null) {
         // The root must be a non-null DefaultMutableTreeNode, and so must every node below it.
         this.destroyNode((DefaultMutableTreeNode)
                          tree.getModel().getRoot());
      }
      tree.removeTreeSelectionListener(this);

      okButton.removeActionListener(explorerActionListener);
      explorerActionListener = null;
      cancelButton.removeActionListener(simpleActionListener);
      simpleActionListener = null;

      // The status bar is detached before the panel is destroyed, the same step taken whenever the
      // right panel is switched.
      if (this.lastComponent != null && this.lastComponent instanceof
                                        AdminViewerPanel) {
         ((AdminViewerPanel)this.lastComponent).setStatusBarToAccess(null);
         ((AdminViewerPanel)this.lastComponent).destroy();
         this.lastComponent = null;
      }

      if (this.component != null && this.component instanceof GCHelper) {
         ((GCHelper)this.component).destroy();
      }
      this.component = null;
      // After this, content is null, so valueChanged, setMainComponent and clearMainComponent must
      // not run on this explorer again.
      this.content = null;
   }

   /**
    * <p>Recursively destroys the GCHelper user objects of a node and its
    * children.</p>
    * @param node DefaultMutableTreeNode
    */
   protected void destroyNode(DefaultMutableTreeNode node) {

      // Children are destroyed before their parent, depth first, so a parent's destroy runs after
      // everything below it.
      Enumeration e = node.children();
      while (e.hasMoreElements() ) {
         DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
         destroyNode(n);
      }

      // Remove listeners from Node
      Object obj = node.getUserObject();
      if (obj != null && obj instanceof GCHelper) {
         ((GCHelper)obj).destroy();
      }
   }

   //*************************************************************************
   //**                        TreeSelectionListener                       ***
   //*************************************************************************

   /**
    * <p>Shows the component of the newly selected node.</p>
    * @param event TreeSelectionEvent
    */
   public void valueChanged(TreeSelectionEvent event) {

      // Null when the selection is cleared. The right panel then keeps what it showed.
      Object obj = tree.getLastSelectedPathComponent();
      if (obj == null) {
         return;
      }

      // Every node in the tree must be a DefaultMutableTreeNode, or this cast fails.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
      Object userObject = node.getUserObject();

      // Check if this node has a toolbar
      if (userObject instanceof NodeParent) {
         // Only NodeParent nodes replace the toolbar. Selecting any other node keeps the toolbar
         // from the previous NodeParent.
         NodeParent n = (NodeParent)userObject;
         this.setToolBar(n.getAbstractActionsList());
      }

      // if the user object is a Component, show it. If not, dont do anything
      // and show blank.
      if (userObject instanceof Component) {
         // The outgoing AdminViewerPanel releases the status bar before a different panel takes
         // over.
         if (this.lastComponent != null && this.lastComponent
                          instanceof AdminViewerPanel) {
            ((AdminViewerPanel)this.lastComponent).setStatusBarToAccess(null);
         }
         // The title label is shared and was removed with everything else, so it is added back
         // first.
         this.content.removeAll();
         // Overwrites any text given to setTitle. getTitle still returns the setTitle value.
         title.setText(userObject.toString());
         if (SHOWTITLE) {
            this.content.add(title, BorderLayout.NORTH);
         }
         // Remembered so the next switch, or destroy, can release its status bar.
         this.lastComponent = (Component)userObject;
         this.content.add(new JScrollPane((Component)userObject), 
                          BorderLayout.CENTER);
      }

      // The content panel's children changed, so layout has to be redone before the new panel
      // shows.
      revalidate();
      repaint();
   }

   /**
    * <p>Customize left preferred width.</p>
    * @param d Dimension whose width is used.
    */
   public void setLeftPreferredSize(Dimension d) {

      // The left component is either the tree's scroll pane or the left panel, depending on
      // whether a custom component was given. The height is always 310.
      JComponent leftComp = (JComponent)splitPane.getLeftComponent();
      leftComp.setPreferredSize(new Dimension(d.width, 310));
      // A negative location makes the split pane recompute the divider from the children's
      // preferred sizes, so the new width takes effect.
      splitPane.setDividerLocation(-1);
   }

   /**
    * <p>Returns the JTree component.</p>
    * @return JTree.
    */
   public JTree getTree() {

      return tree;
   }

   /**
    * <p>Returns the scroll pane holding the tree in the tabbed pane on the
    * left.</p>
    * @return Component.
    */
   public Component getDefaultTabComponent() {

      // Null unless a custom component was passed to the constructor.
      return this.tempTree;
   }

   /**
    * <p>Returns the tab Pane.</p>
    * @return Tab Pane.
    */
   public JTabbedPane getTabPane() {

      return this.tabPane;
   }

   /**
    * <p>Returns the icon associated with this component.</p>
    * @return Icon.
    */
   public Icon getIcon() {

      return icon;
   }

   /**
    * <p>Set the icon for this component.</p>
    * @param icon Icon.
    */
   public void setIcon(Icon icon) {

      this.icon = icon;
   }

   /**
    * <p>Returns the toolbar associated with this component. It may be null.
    * </p>
    * @return JToolBar.
    */
   public JToolBar getToolBar() {

      return toolBar;
   }

   /**
    * <p>Set the toolbar of this component. Set to null if not required.</p>
    * @param tb JToolBar.
    */
   public void setToolBar(JToolBar tb) {

      // BorderLayout NORTH holds one component, so the old bar is taken out before the new one is
      // added.
      if (toolBar != null) {
         remove(toolBar);
      }
      toolBar = tb;
      if (tb != null) {
         add(toolBar, BorderLayout.NORTH);
         toolBar.setFloatable(false);
         toolBar.revalidate();
         toolBar.repaint();
      }
   }

   /**
    * <p>Get the actions of every button on this toolbar.</p>
    * @return A Vector of Action objects.
    */
   public Vector getActions() {

      return listOfActions;
   }

   /**
    * <p>Set the toolbar of this component from a list of actions and
    * separators.</p>
    * @param actions Vector of actions.
    */
   public void setToolBar(Vector actions) {

      // The same Vector is kept and returned by getActions. Every element must be an
      // AbstractAction or a JSeparator, or the cast below throws.
      listOfActions = actions;

      SgToolBar jtb = new SgToolBar();
      for (int count = 0; count < actions.size(); count++) {
         Object object = actions.elementAt(count);
         if (object instanceof AbstractAction) {
            AbstractAction aa = (AbstractAction)object;
            jtb.add(aa);
         } else {
            JSeparator js = (JSeparator)object;
            jtb.add(js);
         }
      }

      if (jtb != null) {
         if (toolBar != null) {
            remove(toolBar);
         }
         toolBar = new SgToolBar();
         toolBar = jtb;

         add(toolBar, BorderLayout.NORTH);
         toolBar.setFloatable(false);
         toolBar.revalidate();
         toolBar.repaint();
      }
   }

   /**
    * <p>Addition for re-setting the tree model.</p>
    * @param model Model.
    */
   public void setTreeModel(DefaultTreeModel model) {

      // The old model's user objects are not destroyed here. The selection listener stays on the
      // tree.
      this.model = model;
      this.tree.setModel(this.model);
      tree.revalidate();
      tree.repaint();
   }

   /**
    * <p>Set the main component on the right hand side. This may be needed by
    * programmers quite often. This method will simply ignore the nodes and
    * just use the component the user gives here. To undo this action, clear
    * the main component using clearMainComponent().</p>
    * @param comp Component to show.
    */
   public void setMainComponent(Component comp) {

      if (this.lastComponent != null && this.lastComponent
            instanceof AdminViewerPanel) {
          ((AdminViewerPanel)this.lastComponent).setStatusBarToAccess(null);
      }
      
      this.content.removeAll();
      // comp must not be null, because its toString becomes the title. lastComponent is not
      // updated here.
      title.setText(comp.toString());
      if (SHOWTITLE) {
         this.content.add(title, BorderLayout.NORTH);
      }
      this.content.add(new JPanel().add(comp));

      revalidate();
      repaint();
   }

   /**
    * <p>Clears the main component in case setMainComponent() is being used and
    * a clean up is needed.</p>
    */
   public void clearMainComponent() {

      this.content.removeAll();
      // Needs a toolbar. It empties the bar's buttons but leaves the bar in the layout.
      this.toolBar.removeAll();
      if (this.lastComponent != null && this.lastComponent
             instanceof AdminViewerPanel) {
          ((AdminViewerPanel)this.lastComponent).setStatusBarToAccess(null);
      }
      if (this.component != null && this.component instanceof GCHelper) {
          ((GCHelper)this.component).destroy();
      }
      this.component = null;
   }

   /**
    * <p>Return the title for this pane shown to the right when exploring.</p>
    * @return Title.
    */
   public String getTitle() {

      return deckTitle;
   }

   /**
    * <p>Set the title for the deck pane.</p>
    * @param deckTitle Title.
    */
   public void setTitle(String deckTitle) {

      this.deckTitle = deckTitle;
      title.setText(deckTitle);
   }

   /**
    * <p>Set if the title should be visible or not.</p>
    * @param isVisible Should it be visible.
    */
   public void setTitleVisible(boolean isVisible) {

      title.setVisible(isVisible);
   }

   /**
    * <p>Is the title expected to be visible at the top.</p>
    * @return Visible or not.
    */
   public boolean isTitleVisible() {

      return title.isVisible();
   }

   /**
    * <p>Set whether the OK button will be visible or not.</p>
    * @param isVisible Whether visible or not.
    */
   public void setOKButtonVisible(boolean isVisible) {

      okButton.setVisible(isVisible);
   }

   /**
    * <p>Returns the OK Button.</p>
    * @return JButton.
    */
   public JButton getOKButton() {

      return okButton;
   }

   /**
    * <p>Set whether the CANCEL button will be visible or not.</p>
    * @param isVisible Whether visible or not.
    */
   public void setCancelButtonVisible(boolean isVisible) {

      cancelButton.setVisible(isVisible);
   }

   /**
    * <p>Returns the Cancel Button.</p>
    * @return JButton.
    */
   public JButton getCancelButton() {

      return cancelButton;
   }

   /**
    * <p>Add an ActionListener that will receive an ActionEvent whenever
    * the explorer has completed running and needs to shutdown. If a change was
    * made to one of the objects on the left panel, they need to exploreDone()
    * called. That process will actually be done for the user. </p>
    * @param listener Action Listener to add.
    */
   public void addActionListener(ActionListener listener) {

      actionSupport.addElement(listener);
   }

   /**
    * <p>Fire the event to the Action Listeners.</p>
    * @param event Event to send to listener.
    */
   protected void fireActionEvent(ActionEvent event) {

      Vector listeners;
      // Listeners are copied under the lock, so adding a listener during dispatch does not affect
      // the pass already running.
      synchronized (this) {
         listeners = (Vector) actionSupport.clone();
      }

      Enumeration iterator = listeners.elements();

      while (iterator.hasMoreElements()) {
         ActionListener listener = (ActionListener)iterator.nextElement();
         listener.actionPerformed(event);
      }
   }

   /**
    * <p>Set whether this component should be multi selection or single
    * selection.</p>
    * @param multi Multi or single.
    */
   public void setMultiSelection(boolean multi) {

      if (!multi) {
         this.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.
                 SINGLE_TREE_SELECTION);
      } else {
         this.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.
                 DISCONTIGUOUS_TREE_SELECTION);
      }
   }

   //*************************************************************************
   //**                       Private Listener Classes                     ***
   //*************************************************************************

   /**
    *  Listens to the OKButton
    */   
   private class ExplorerActionListener
           implements ActionListener {

      /**
       * <p>Invoked when an action occurs.</p>
       * @param event ActionEvent.
       */
      public void actionPerformed(ActionEvent event) {

         /* Before finishing send a notice to the Explorable classes telling
            them to update themselves. */

         /* Go through the nodes */
         TreeNode root = (TreeNode)model.getRoot();
         // Uses the model field, so the tree must have been given a model. The event source is
         // this listener, while Cancel uses the explorer itself, which lets a listener tell the
         // two buttons apart.
         notify(root);
         fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                         ""));
      }

      /**
       * <p>Walk through the tree notifying the interested classes that the
       * explorer has finished its work and it needs them to make any changes
       * that are needed on this object.</p>
       *
       * @param node TreeNode.
       */
      private void notify(TreeNode node) {

         // Only leaves that are themselves Explorable get exploreDone. Inner nodes are never
         // notified, and user objects are not checked.
         if (node.isLeaf()) {
            if (node instanceof Explorable) {
               ((Explorable)node).exploreDone();
            }
         } else {

            Enumeration children = node.children();
            while (children.hasMoreElements()) {
               TreeNode n = (TreeNode)children.nextElement();
               notify(n);
            }
         }
      }
   }

   /**
    *  Listens to the CancelButton
    */   
   private class SimpleActionListener
           implements ActionListener {

      /**
       * <p>Invoked when an action occurs.</p>
       * @param event ActionEvent.
       */
      public void actionPerformed(ActionEvent event) {

         fireActionEvent(new ActionEvent(JTreeExplorer.this, 
           ActionEvent.ACTION_PERFORMED, ""));
      }
   }

    //*************************************************************************
    //**                      Invisible Action Class                         **
    //*************************************************************************

    /**
     * <p>Inner class of an action that does nothing.</p>
     */
    class myAction
            extends AbstractAction {

       /**
        * <p>Constructor that passes the name to the super class.</p>
        * @param name String.
        */
       public myAction(String name) {
          // The action does nothing when triggered; it only carries a name.
          super(name);
       }

       /**
        * <p>Called if the action is called.</p>
        * @param ae ActionEvent.
        */
       public void actionPerformed(ActionEvent ae) {
       }
    }
}
