package strata.c3c.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import strata.common.bo.BOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.log.Log;

/**
 * Generic Adapter implementation of the SessionFrame to be used when the
 * JComponent will be the same for both client or server side.
 */
public class FrameworkAdapter implements SessionFrame {
    /** the underline component to display */
    protected JComponent comp;
    /** name of this component cName */
    protected String compName;
    /**
     * Every window operation below forwards to this proxy when it is set. Without one, setters do
     * nothing and getters return fixed defaults.
     */
    private SessionFrame serverProxy;
    /** collection of menu items selected tos how the proxy openeing a child */
    protected Vector selectedActions;
    /** instance of the I18NManager */
    protected I18NManager imgr;
    /**
     * how many of this type of tool to allow open Cardinality.SINGLE_Instance:
     * allow 1 instance, bring to front if already open
     * Cardinality.REUSABLE_INSTANCE allow multiple instances but bring to front
     * if loading from same external cName
     * Cardinality.MULTIPLE_INSTANCE allow multiple instances regardless
     */
    private int cardinality = 2;
    /**
     * Current security level for this instance: 0:NO_ACCESS, 1:READ_ONLY,
     * 2:READ/WRITE
     */
    private int seclev;
    /** default component to set focus to */
    private Component defaultComponent;
    /** collection of child FrameworkAdapter objects */
    private List childList;
    /** parent pAdapter object */
    private FrameworkAdapter parentAdapter;
    /** Flag to determine whether user access is granted or not */
    private boolean accessGranted;
    /**
     * Re-entry guard for setClosed. A proxy or a child may call back into setClosed while this
     * adapter is still closing, and an adopted tree can lead back here.
     */
    private boolean closing = false;

    /**
     * Constructor for an adapter with an empty component name
     */
    public FrameworkAdapter() {
        // The name is empty, not null, so init still tries a reflective load when no component has
        // been set.
        this("");
    }

    /**
     * Constructor to set components name
     * 
     * @param panelName
     *            String, name of the instance
     */
    public FrameworkAdapter(String panelName) {
        compName = panelName;
    }

    /***
     * Get the security level for the user from StrataSecurityManager
     * 
     * @return integer level, 2:RW, 1:RO, 0:None, -1:Error
     */
    private int getSecurityLevel() {
        // If there is no security map, or it has no entry for compName, the permission is looked
        // up by the concrete class name instead.
        Hashtable tbl = Framework.getStrataSecurityManager().getSecurityMap();
        if (tbl == null || tbl.get(compName) == null) {
            // pick by the java class name
            return (Framework.getStrataSecurityManager().getPermission(
                    getClass().getName()));
        } else {
            return (Framework.getStrataSecurityManager().getPermission(compName));
        }

    }

    /**
     * FrameworkAdapters may define or derive from this method to indicate when
     * the components are finished loading, master details entities are loaded,
     * for example. This method in FramworkAdapter excepts either an instance or
     * a classname of an instance to create and set as the IFrame's JComponent.
     * If the component is a SessionProxyable, it will get this adapter as its
     * proxy and its init() method is called. The component will set its
     * permissions if it is an instance of FrameworkPanel.
     */
    @Override
    public void init() {

        // Adapters marked with BypassSecurityProfile get read/write (2) without asking the
        // security manager.
        if (this instanceof BypassSecurityProfile) {
            seclev = 2;
        } else {
            seclev = getSecurityLevel();
        }
        // Both 0 and -1 deny access. accessGranted stays false, so show() will later throw
        // ProfilePermissionException.
        if (seclev == 0
                || seclev == -1) {
            Log.info("User has no access to this tool: " + getClass().getName());
            Display.message(new SystemMessage("GUI_NO_ACC"));
            getProxy().setVisible(false);
            setClosed(true);
        } else {
            setAccessGranted(true);
            // A component set before init wins. The reflective load only runs when there is none.
            Object obj = getComponent();

            if (obj == null && compName != null) {

                // A failed load is logged and swallowed. obj stays null and the tool opens with no
                // component.
                try {
                    obj = Framework.loadClass(compName);
                } catch (Exception e) {
                    Log.error(e, "error instantiating -> " + compName);
                }

                // Only a JComponent becomes the component, but any loaded object that is
                // SessionProxyable still gets its proxy and init below.
                if (obj instanceof JComponent) {
                    setComponent((JComponent) obj);
                }
            }

            // setProxy comes before init so the component can reach this adapter while it
            // initialises.
            if (obj instanceof SessionProxyable) {
                ((SessionProxyable) obj).setProxy(this);
                ((SessionProxyable) obj).init();
            }

            // The mode is applied after the component's own init. Levels other than 1 and 2 leave
            // the mode unchanged.
            if (seclev == 1) {
                setViewOnly();
            } else if (seclev == 2) {
                setStandard();
            }
        }

    }

    public boolean isAccessGranted() {
        return accessGranted;
    }

    public void setAccessGranted(boolean val) {
        accessGranted = val;
    }

    /**
     * Give focus to the default component, if one is set.
     */
    public void setDefaultFocus() {

        if (defaultComponent != null) {
            defaultComponent.requestFocus();
        }

    }

    /**
     * Called to set the default component to get focus
     * 
     * @param _comp
     *            Component
     */
    public void setDefaultComponent(Component _comp) {
        defaultComponent = _comp;
    }

    /**
     * If the component is a FrameworkPanel, then set it to read only
     */
    public void setViewOnly() {
        if (getComponent() != null && getComponent() instanceof FrameworkPanel) {
            ((FrameworkPanel) getComponent()).setViewOnly();
        }
    }

    /**
     * If the component is a FrameworkPanel, then set it to read/write
     * mode
     */
    public void setStandard() {
        if (getComponent() != null && getComponent() instanceof FrameworkPanel) {
            ((FrameworkPanel) getComponent()).setStandard();
        }
    }

    /**
     * Return the list of menu items to add to the menu bar
     * 
     * @return Vector of MenuInfo objects
     */
    @Override
    public Vector getMenuBarItems() {
        // Returns null here; subclasses supply the items, so callers must handle null.
        return null;
    }

    /**
     * Return the list of menu items to add to the tool bar
     * 
     * @return Vector of MenuInfo objects
     */
    @Override
    public Vector getToolBarItems() {
        return null;
    }

    /**
     * @return Vector
     */
    @Override
    public Vector getSelectedActions() {
        return selectedActions;
    }

    /**
     * Set the selected state of the frame through the proxy
     * 
     * @param selected
     */
    @Override
    public void setFrameSelected(boolean selected) {
        if (getProxy() != null) {
            getProxy().setFrameSelected(selected);
        }

    }

    /**
     * Call the nested proxy
     * 
     * @param icon
     */
    @Override
    public void setIconImage(String icon) {
        if (getProxy() != null) {
            getProxy().setIconImage(icon);
        }
    }

    /**
     * Call the nested Proxy
     * 
     * @param isBusy
     *            boolean
     */
    @Override
    public void setWindowBusy(boolean isBusy) {
        if (isBusy) {
            if (getProxy() != null) {
                getProxy().setWindowBusy(true);
            }
        } else {
            // revert the cursor on non busy click
            if (getProxy() != null) {
                getProxy().setWindowBusy(false);
            }
        }

    }

    /**
     * Set whether to show the status bar of not
     * 
     * @param visible
     *            boolean
     */
    @Override
    public void showStatusBar(boolean visible) {
        if (getProxy() != null) {
            getProxy().showStatusBar(visible);
        }
    }

    /**
     * Set whether to show the status bar of not
     * 
     * @param visible
     *            boolean
     */
    @Override
    public void showStaticStatusBar(boolean visible) {
        if (getProxy() != null) {
            getProxy().showStaticStatusBar(visible);
        }
    }

    /**
     * Set text for the dynamic portion of the status bar
     * 
     * @param text
     *            String
     */
    @Override
    public void setStatusText(String text) {
        if (getProxy() != null) {
            getProxy().setStatusText(text);
        }
    }

    /**
     * Proxyable component may set the text on its status bar. NOOP if not
     * Proxyable
     * 
     * @param text
     *            the string to use
     */
    @Override
    public void setStaticStatusText(String text) {
        if (getProxy() != null) {
            getProxy().setStaticStatusText(text);
        }
    }

    /**
     * Proxyable component may set the text on its status bar. NOOP if not
     * Proxyable
     * 
     * @param text
     *            the string to use
     * @param section
     *            the section of the status bar to change 0 - dynamic, 1 -
     *            saveStatus, 2 - time, 3 busy
     */
    @Override
    public void setStaticStatusText(int section, String text) {
        if (getProxy() != null) {
            getProxy().setStaticStatusText(section, text);
        }
    }

    /**
     * Set the text of the given status bar section through the proxy
     */
    public void setStatusText(int section, String text) {
        // Unlike the single-argument setStatusText, this forwards to the proxy's
        // setStaticStatusText for the given section.
        if (getProxy() != null) {
            getProxy().setStaticStatusText(section, text);
        }
    }

    /**
     * Reset the status bar to ready
     */
    @Override
    public void clearStatusBar() {
        if (getProxy() != null) {
            getProxy().clearStatusBar();
        }
    }

    /**
     * Reset the status bar to ready
     */
    @Override
    public void clearOnlyStatusBar() {
        if (getProxy() != null) {
            getProxy().clearOnlyStatusBar();
        }
    }

    /**
     * Reset the status bar to ready
     */
    @Override
    public void clearStaticStatusBar() {
        if (getProxy() != null) {
            getProxy().clearStaticStatusBar();
        }
    }

    /**
     * @return boolean
     */
    @Override
    public boolean isSelected() {
        // With no proxy the adapter reports itself as selected.
        if (getProxy() != null) {
            return getProxy().isSelected();
        } else {
            return true;
        }
    }

    /**
     * @return String
     */
    @Override
    public String getTitle() {
        if (getProxy() != null) {
            return getProxy().getTitle();
        } else {
            return "";
        }

    }

    /**
     * Set title in frame
     * 
     * @param title
     *            String
     */
    @Override
    public void setTitle(String title) {
        if (getProxy() != null) {
            getProxy().setTitle(title);
        }
    }

    /**
     * Set the cName of the menu item in the Window group used by some of the
     * plugable desktops
     * 
     * @param name
     *            String
     */
    @Override
    public void setWindowMenuName(String name) {
        if (getProxy() != null) {
            getProxy().setWindowMenuName(name);
        }
    }

    /**
     * Set the cardinality of the concrete instance
     * 
     * @param value
     *            int
     * @see Cardinality
     */
    @Override
    public void setCardinality(int value) {
        cardinality = value;
    }

    /**
     * Return the cardinality of the concrete instance
     * 
     * @return int
     * @see Cardinality
     */
    @Override
    public int getCardinality() {
        return cardinality;
    }

    /**
     * Bring this object to the front
     */
    @Override
    public void toFront() {
        if (getProxy() != null) {
            getProxy().toFront();
        }
    }

    /**
     * Overload method that will work for both MDI and SDI desktops
     * 
     * @param where
     *            the where to put the Component
     * @param component
     *            the Component to add to the desktop
     * @return Component
     */
    @Override
    public Component add(String where, Component component) {
        // Returns the component whether or not a proxy was there to add it.
        if (getProxy() != null) {
            getProxy().add(where, component);
        }
        return component;
    }

    /**
     * Overload method that will work for both MDI and SDI desktops
     * 
     * @param component
     *            Component
     * @return Component
     */
    @Override
    public Component add(Component component, int where) {
        if (getProxy() != null) {
            getProxy().add(component, where);
        }
        return component;
    }

    /**
     * Registers an object under the given key with the I18NManager.
     * 
     * @param key
     *            String
     * @param o
     *            Object
     * @return Object
     */
    public Object register(String key, Object o) {
        // Returns o so a component can be created, registered and assigned in one expression.
        I18NManager.register(this, key, o);
        return o;
    }

    /**
     * Create a menu item from MenuInfo object
     * 
     * @param key
     *            a message bundle to use as root(can be null)
     * @param o
     *            Object
     * @return MenuInfo (for convenience of adding more stuff to it)
     */
    public MenuInfo buildMenuItem(String key, Object o) {
        return (MenuItemFactory.buildMenuItem(this, key, o));
    }

    /**
     * Called to ask the proxy to create a local tool bar for the
     * Component
     * 
     * @return JToolBar
     * @param v
     *            Vector
     */
    @Override
    public JToolBar createLocalToolbar(Vector v) {
        if (getProxy() != null) {
            return getProxy().createLocalToolbar(v);
        } else {
            return null;
        }
    }

    /**
     * Pass the closed state to the proxy and, when closing, close all child
     * adapters as well.
     * 
     * @param close
     *            boolean
     */
    @Override
    public void setClosed(boolean close) {

        // A nested call during a close returns at once, which ends recursion through cycles in the
        // child tree.
        if (closing) {
            return;
        }
        closing = true;
        if (getProxy() != null) {
            // The proxy receives the flag whether it is true or false, but children are closed
            // only when it is true.
            getProxy().setClosed(close);
        }
        // Children are copied first so the loop does not run over the live list, which closing
        // children may change.
        ArrayList list = new ArrayList();
        Iterator it = getChildList().iterator();

        while (it.hasNext()) {
            FrameworkAdapter fa = (FrameworkAdapter) it.next();
            list.add(fa);
        }
        // recursive entry here to close all children
        if (close && list != null && list.size() > 0) {

            Iterator lit = list.iterator();

            while (lit.hasNext()) {
                FrameworkAdapter adp = (FrameworkAdapter) lit.next();
                adp.setClosed(true);
                // This removes from the copy only. Entries in childList are not removed by this
                // loop.
                lit.remove();
            }
        }
        // Cleared only on normal return, so later close requests are handled again.
        closing = false;
    }

    /**
     * Return whether the concrete tool is closed
     * 
     * @return boolean
     */
    @Override
    public boolean isClosed() {
        if (getProxy() != null) {
            return getProxy().isClosed();
        } else {
            // Without a proxy the adapter never reports itself closed.
            return false;
        }
    }

    /**
     * Set the desktop tool size
     * 
     * @param x
     *            int
     * @param y
     *            int
     */
    @Override
    public void setSize(int x, int y) {
        if (getProxy() != null) {
            getProxy().setSize(x, y);
        }
    }

    /**
     * Return the size of the frame
     * 
     * @return Dimension
     */
    @Override
    public Dimension getSize() {
        if (getProxy() != null) {
            return getProxy().getSize();
        } else {
            // Returns null without a proxy, so callers must null-check the size.
            return null;
        }
    }

    /**
     * Set the desktop tool size, location and bounds
     * 
     * @param x
     *            int
     * @param y
     *            int
     * @param w
     *            int
     * @param h
     *            int
     */

    @Override
    public void setBounds(int x, int y, int w, int h) {
        if (getProxy() != null) {
            getProxy().setBounds(x, y, w, h);
        }
    }

    /**
     * Set the desktop tool location
     * 
     * @param x
     *            int
     * @param y
     *            int
     */
    @Override
    public void setLocation(int x, int y) {
        if (getProxy() != null) {
            getProxy().setLocation(x, y);
        }
    }

    @Override
    public Point getLocation() {
        if (getProxy() != null) {
            return getProxy().getLocation();
        } else {
            // Without a proxy a fixed location of (1, 1) is returned, not null.
            return new Point(1, 1);
        }
    }

    /**
     * Set the window visible
     * 
     * @param visible
     *            boolean
     */
    public void setVisimakeble(boolean visible) {
        if (getProxy() != null) {
            getProxy().setVisible(visible);
        }
    }

    /**
     * Packs the window exactly around its components
     */
    @Override
    public void pack() {
        if (getProxy() != null) {
            getProxy().pack();
        }
    }

    /**
     * Sets whether or not the window may be resized
     * 
     * @param resizable
     *            boolean
     */
    @Override
    public void setResizable(boolean resizable) {
        if (getProxy() != null) {
            getProxy().setResizable(resizable);
        }
    }

    /**
     * Terminates the window
     */
    @Override
    public void dispose() {
        if (getProxy() != null) {
            getProxy().dispose();
        }
    }

    @Override
    public void setIconified(boolean iconified) {
        if (getProxy() != null) {
            getProxy().setIconified(iconified);
        }
    }

    @Override
    public void setIconifiable(boolean iconifiable) {
        if (getProxy() != null) {
            getProxy().setIconifiable(iconifiable);
        }

    }

    @Override
    public void setMaximizable(boolean maximizable) {
        if (getProxy() != null) {
            getProxy().setMaximizable(maximizable);
        }
    }

    /**
     * Return the window iconified state (MDI).
     * 
     * @return boolean
     */
    @Override
    public boolean isIcon() {
        boolean returnVal = false;
        if (getProxy() != null) {
            returnVal = getProxy().isIcon();
        }
        return (returnVal);
    }

    /**
     * Set the server side proxy that contains the JInternalFrame
     * 
     * @param proxy
     *            SessionFrame
     */
    @Override
    public void setProxy(SessionFrame proxy) {
        serverProxy = proxy;
        if (proxy != null) {
            // The proxy is registered with the I18NManager under "frame". Passing null clears
            // serverProxy but does not undo an earlier registration.
            register("frame", proxy);
        }
    }

    /**
     * Get the proxy set by the server
     * 
     * @return Proxy for this FC
     */
    @Override
    public SessionFrame getProxy() {
        return (serverProxy);
    }

    /**
     * Set the JComponent a FrameworkAdapter derived class excepts, which may
     * also be specified on the command line and loaded reflectively.
     * 
     * @param component
     *            JComponent
     */
    @Override
    public void setComponent(JComponent component) {
        comp = component;
        // The component gets this adapter as its proxy, not the server proxy, so its calls pass
        // through the null checks here.
        if (component != null && component instanceof SessionProxyable) {
            ((SessionProxyable) component).setProxy(this);
        }
    }

    /**
     * Get the JComponent this Framework Adapter created
     * 
     * @return JComponent
     */
    @Override
    public JComponent getComponent() {
        return (comp);
    }

    /**
     * Whether this supports MDI, default is to support it.
     * 
     * @return boolean
     */
    public boolean isMDISupported() {
        return (true);
    }

    /**
     * Set the given menu bar as the one to appear in this window MDI.
     * 
     * @param menubar
     *            JMenuBar
     */
    @Override
    public void setJMenuBar(JMenuBar menubar) {
        if (getProxy() != null) {
            getProxy().setJMenuBar(menubar);
        }
    }

    /**
     * Reference to pAdapter frame
     * 
     * @param parentFrame
     *            SessionFrame
     */
    @Override
    public void setParentFrame(SessionFrame parentFrame) {
        if (getProxy() != null) {
            getProxy().setParentFrame(parentFrame);
        }

    }

    /**
     * Return the pAdapter frame
     * 
     * @return SessionFrame
     */
    @Override
    public SessionFrame getParentFrame() {
        if (getProxy() != null) {
            return getProxy().getParentFrame();
        } else {
            return null;
        }

    }

    /**
     * Return the synchronized list of child adapters, created on first use
     * 
     * @return List
     */
    public List getChildList() {

        if (childList == null) {
            // Created lazily on first use. Single add and remove calls are synchronized on the
            // list.
            childList = Collections.synchronizedList(new ArrayList());
        }

        return (childList);
    }

    /**
     * Add a child to this Desktop Component
     * 
     * @param childAdapter
     *            FrameworkAdapter
     */
    public void addChild(FrameworkAdapter childAdapter) {
        // The parent link is set only for a non-null child.
        getChildList().add(childAdapter);
        if (childAdapter != null) {
            childAdapter.setParentOfAdapter(this);
        }

    }

    /**
     * Remove the given adapter from the list
     * 
     * @param childAdapter
     *            FrameworkAdapter
     */
    public void removeChild(FrameworkAdapter childAdapter) {
        // Any exception is swallowed. With a null child, the list removal and panel notice run
        // first and setParentOfAdapter then fails silently.
        try {

            getChildList().remove(childAdapter);
            if (getComponent() instanceof FrameworkPanel) {
                ((FrameworkPanel) getComponent()).childRemoved(childAdapter);
            }
            childAdapter.setParentOfAdapter(null);
        } catch (Exception e) {
        }
    }

    /**
     * set the pAdapter for the framework adapter. the master class will just
     * setClosed(true) for each of the children when closed.
     * 
     * @param parentAdapter
     *            FrameworkAdapter
     */
    public void setParentOfAdapter(FrameworkAdapter parentAdapter) {

        this.parentAdapter = parentAdapter;

    }

    /**
     * Return the parent adapter
     * 
     * @return FrameworkAdapter
     */
    public FrameworkAdapter getParentOfAdapter() {
        return (parentAdapter);

    }

    /**
     * Use this method to set this component relative to the node that has been
     * passed. Use this method to set relationships WITHOUT affecting the
     * hierarchy of components that exist under this one.
     * 
     * @param node
     *            FrameworkAdapter
     */
    public void adoptTree(FrameworkAdapter node) {
        if (node == this) {
            return; // cant' add this to yourself
        }

        // The node's topmost ancestor is attached, not the node itself. Example: for node C under
        // B under A, adoptTree(C) adds A as a child of this.
        FrameworkAdapter root = node.getRootParentAdapter();

        // Refuses to attach a tree whose root is this adapter, since that would make this its own
        // descendant.
        if (root == this) {
            return; // make sure that this is not in the ancestor list of the
            // node
            // you are adding
        }
        // A node with no parent is its own root.
        if (root == null) {
            root = node;
        }
        // A tree that already holds this adapter is not attached again.
        if (root == getRootParentAdapter()) {
            return;
        }
        addChild(root);
    }

    /**
     * When setting a tree, should be recursive call to set the top level objects
     * to show in the tree Must override to determine how its children are
     * stored
     */
    public void setTreeVisible(boolean val) {
        // Depth first: children are changed before this adapter.
        Iterator it = getChildList().iterator();
        FrameworkAdapter fa;
        while (it.hasNext()) {
            fa = (FrameworkAdapter) it.next();
            fa.setTreeVisible(val);
        }
        setVisible(val);
    }

    /**
     * Return the top-level parent adapter
     * 
     * @return FrameworkAdapter
     */
    public FrameworkAdapter getRootParentAdapter() {
        // Returns null, not this, for an adapter with no parent. Callers substitute the adapter
        // itself.
        FrameworkAdapter root = null;
        FrameworkAdapter parent = null;
        parent = getParentOfAdapter();

        if (parent == null) {
            return (null);
        }
        while (parent != null) {
            root = parent;
            parent = parent.getParentOfAdapter();
        }
        return (root);
    }

    /**
     * Returns null here. Only subclasses that return a key can be found by setClosed(BOKey,
     * boolean).
     */
    public BOKey getBOKey() {
        return null;
    }

    public void setClosed(BOKey boKey, boolean adoptChildren) {
        FrameworkAdapter parent = null;
        // The search covers the whole tree from the root. The root itself is never matched,
        // because only children are checked.
        parent = getRootParentAdapter();
        // if it's a root without parent
        if (parent == null) {
            parent = this;
        }
        FrameworkAdapter adapterToClose = null;
        adapterToClose = findFrameworkAdapter(parent, boKey);
        if (adapterToClose != null) {
            if (adoptChildren) {
                // Moved children get the root as their parent link and are taken out of the closed
                // adapter's child list.
                Iterator it = adapterToClose.getChildList().iterator();

                while (it.hasNext()) {
                    FrameworkAdapter adapter = (FrameworkAdapter) it.next();
                    parent.addChild(adapter);
                    it.remove();
                }
            }
            adapterToClose.setClosed(true);
        }
    }

    /**
     * Pre-order depth-first search. The first child whose key ID equals boKey's is returned.
     */
    private FrameworkAdapter findFrameworkAdapter(FrameworkAdapter parent,
                                                  BOKey boKey) {
        if ((parent.getChildList().size()) == 0) {
            return null;
        }
        FrameworkAdapter child;
        // check each child, then search its subtree
        Iterator it = parent.getChildList().iterator();
        while (it.hasNext()) {
            child = (FrameworkAdapter) it.next();
            if (child.getBOKey() != null) {
                // boKey and each child's key ID must be non-null once a child has a key.
                if (child.getBOKey().getKeyID().equals(boKey.getKeyID())) {
                    return child;
                }
            }
            FrameworkAdapter returnedAdapter = findFrameworkAdapter(child, boKey);
            if (returnedAdapter != null) {
                return returnedAdapter;
            }
        }
        return null;
    }

    public void show() throws ProfilePermissionException {

        // Registration with the view manager happens before the access check, so a denied adapter
        // is still added before the exception.
        Framework.getViewManager().add(this);
        if (isAccessGranted()) {
            setVisible(true);
            toFront();
        } else {
            String msg = "User does not have access to :" + compName;
            throw new ProfilePermissionException(msg);
        }
    }

    public void show(int level) throws ProfilePermissionException {

        // Same as show(), with the level passed through to the view manager.
        Framework.getViewManager().add(this, level);
        if (isAccessGranted()) {
            setVisible(true);
            toFront();
        } else {
            String msg = "User does not have access to :" + compName;
            throw new ProfilePermissionException(msg);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (getProxy() != null) {
            getProxy().setVisible(visible);
        }
    }
}
