package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import strata.common.gui.StatusBar;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Util;

/**
 * This class is for single C3C Apps which don't use desktop.
 * It wraps another SessionFrame.
 * 
 */
public class ExternalSessionFrameProxy extends JFrame implements SessionFrame {

    /** The cardinality of this view */
    protected int cardinality = 2;


    /** the actual selected actions for menus and toolbars */
    protected Vector selectedActions = new Vector();

    /** Toolbar for this view. */
    protected JToolBar toolBar;

    /** State of the frame */
    private boolean closed = false;

    /** the SessionFrame Client of the View */
    private SessionFrame clientProxy;

    /** Status Bar at the bottom */
    private strata.common.gui.StatusBar statusBar;

    //listeners
    MyWindowListener myWindowListener;

    SessionFrame parentFrame; //if i'm a child view, here's my parent

    /**
     * Constructor.
     * 
     * @param frame the frame to wrap
     */
    public ExternalSessionFrameProxy(SessionFrame frame) {
        // The frameicon resource must resolve to an ImageIcon. A null or other Icon type stops
        // construction here. The String overload of setIconImage below checks for null instead.
        setIconImage(((ImageIcon) Util.getIcon(ResourceManager.getString(this, "frameicon"))).getImage());

        // The frame starts hidden and is shown when the workspace selects it.
        setVisible(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        statusBar = new strata.common.gui.StatusBar();
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(statusBar, "South");

        myWindowListener = new MyWindowListener();
        addWindowListener(myWindowListener);

        //now, add in the view
        if (frame != null) {
            // Both links are set before frame.init(), because init may call back through its
            // proxy. Calling init earlier would let it see a null proxy.
            frame.setProxy(this);
            this.setProxy(frame);
            frame.init(); //init after the proxy has been set
            // The wrapped component is optional. Without it, the frame holds only the status bar,
            // and pack sizes it to that.
            if (frame.getComponent() != null) {
                getContentPane().add(BorderLayout.CENTER, frame.getComponent());
            }
        }
        pack();
    }

    /**
     * Set the Proxy.
     * 
     * @param proxy to assign as client of this view
     */
    public void setProxy(SessionFrame proxy) {
        // The proxy here is the wrapped client frame. Most SessionFrame methods below delegate to
        // it and do nothing, or return null, while it is unset.
        this.clientProxy = proxy;
    }

    /**
     * Get the Proxy.
     * 
     * @return the proxy
     */
    public SessionFrame getProxy() {
        return clientProxy;
    }

/////////////////////////////////////////////////////////
    //from SessionFrame
    /**
     * Set component, so we can get back our JFrame.
     * 
     * @param component the JComponent that was previously passed to the JFrame
     */
    public void setComponent(JComponent component) {
        if (getProxy() != null) {
            getProxy().setComponent(component);
        }
    }

    /**
     * Get component, so we can get back our JFrame.
     * 
     * @return the component that was previously passed to the JFrame
     */
    public JComponent getComponent() {
        if (getProxy() != null) {
            return getProxy().getComponent();
        } else {
            return null;
        }
    }

    /**
     * Initialize the panel. This should be called after instantiation of this
     * class and
     * before this panel is actually accessed. This allows access to methods
     * which require that the proxy
     * be set first.
     */
    public void init() {
        if (getProxy() != null) {
            getProxy().init();
        }
    }

    /**
     * Get the menu items.
     * 
     * @return the menu items.
     */
    public Vector getMenuBarItems() {
        if (getProxy() != null) {
            return getProxy().getMenuBarItems();
        } else {
            return null;
        }
    }

    /**
     * Get the toolbar items.
     * 
     * @return the tool bar items.
     */
    public Vector getToolBarItems() {
        if (getProxy() != null) {
            return getProxy().getToolBarItems();
        } else {
            return null;
        }
    }

    /**
     * Set the selected actions.
     * 
     * @param actions to assign
     */
    public void setSelectedActions(Vector actions) {
        selectedActions = actions;
    }

    /**
     * Get the selected actions which drive the menus and toolbars.
     * 
     * @return the actions
     */
    public Vector getSelectedActions() {
        // Answers from the wrapped client, not from the selectedActions field. Returns null when
        // no client is set.
        if (getProxy() != null) {
            return getProxy().getSelectedActions();
        } else {
            return null;
        }
    }

    /**
     * Create a local toolbar, to serve as a list of actions.
     * 
     * @param objs action items
     * @return JToolBar the created toolbar
     */
    public JToolBar createLocalToolbar(Vector objs) {

        // A null vector returns null and leaves any existing toolbar in place.
        if (objs == null) {
            return null;
        } else {
            Enumeration enumList = objs.elements();
            while (enumList.hasMoreElements()) {
                // The toolbar is created on the first element and then reused, so repeated calls
                // append to the same toolbar. An empty vector adds nothing and returns the current
                // toolbar, which may be null.
                if (toolBar == null) {
                    toolBar = new JToolBar();
                    getContentPane().add(BorderLayout.NORTH, toolBar);
                }

                Object obj = enumList.nextElement();

                // Elements that are neither an Action nor a JComponent are skipped silently.
                if (obj instanceof Action) {
                    toolBar.add((Action) obj);
                } else if (obj instanceof JComponent) {
                    toolBar.add((JComponent) obj);
                } else {
                    //unknown, skip
                }
            }
        }
        return toolBar;
    }

////////////////////////////////////////////////////////////////
    //size and placement
    /**
     * Get the cardinality property.
     * 
     * @return the cardinality of this view
     */
    public int getCardinality() {
        return cardinality;
    }

    /**
     * Set the cardinality property.
     * 
     * @param value the cardinality to assign
     */
    public void setCardinality(int value) {
        cardinality = value;
    }

    /**
     * Set frame title.
     * 
     * @param title string
     */
    public void setTitle(String title) {
        super.setTitle(title);
        repaint();
    }

    /**
     * Set window menu name - only used in single instance frames.
     * 
     * @param name the name of the selected frame.
     */
    public void setWindowMenuName(String name) {
        // The workspace must already be registered with Framework; there is no null check here.
        SessionWorkspace sws = Framework.getSessionWorkspace();
        sws.setWindowMenuName(this, name);
    }

    /**
     * Set the close flag.
     * 
     * @param close boolean flag
     */
    public void setClosed(boolean close) {
        // Closing goes through processWindowEvent, so MyWindowListener and the default close
        // operation run as if the user had closed the window. Passing false only clears the flag.
        closed = close;
        if (close) {
            processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Get the frame state.
     * 
     * @return isClosed state
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Set iconified.
     * 
     * @param iconified flag
     */
    public void setIconified(boolean iconified) {
        // True sets the ICONIFIED state; false restores the NORMAL state.
        setState(iconified ? Frame.ICONIFIED : Frame.NORMAL);
    }

    /**
     * Set iconifiable. Does nothing. This is a JFrame.
     * 
     * @param iconifiable flag
     */
    public void setIconifiable(boolean iconifiable) {
    }

    /**
     * Set maximizable. Does nothing. This is a JFrame.
     * 
     * @param maximizable flag
     */
    public void setMaximizable(boolean maximizable) {
    }

    /**
     * Is this frame iconified?
     * 
     * @return boolean if this frame is iconified
     */
    public boolean isIcon() {
        int state = getState();
        if (state == Frame.ICONIFIED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set selected.
     * 
     * @param selected if current frame is selected
     */
    public void setFrameSelected(boolean selected) {
        setSelected(selected);
    }

    /**
     * Called when the <code>SessionWorkspace</code> selects/deselects a frame.
     * 
     * This method fires window selected.
     * 
     * @param selected is the selected action
     */
    public void setSelected(boolean selected) {

        // Selecting shows the frame and brings it to front. Deselecting does not hide it.
        if (selected) {
            if (!isShowing()) {
                this.setVisible(true);
            }
            this.toFront();
            this.setVisible(true);
        }

        // make sure the workspace has been set
        SessionWorkspace sws = Framework.getSessionWorkspace();
        // Before a workspace is registered, only visibility changes and no selection event is
        // fired. The event is fired for both select and deselect, and it carries the wrapped
        // client, not this proxy.
        if (sws != null) {
            if (selected) {
                sws.setSelectedActionsVisible(true, getSelectedActions());
            } else {
                sws.setSelectedActionsVisible(false, getSelectedActions());
            }
            sws.fireWindowSelected(getProxy());
        }
    }

    /**
     * Called when the <code>SessionWorkspace</code> checks
     * window selection.
     * 
     * @return window selected
     */
    public boolean isSelected() {
        // A stand-alone frame always reports itself as selected.
        return true;
    }

    /**
     * Set window busy shows wait cursor over window, so that the user knows
     * window is busy or not.
     * 
     * @param busy boolean, if window should be marked busy
     */
    public void setWindowBusy(boolean busy) {
        // The final copy lets the anonymous Runnable read the flag. The cursor and glass pane
        // changes are passed to invokeSwingSafe so they happen on the Swing thread. They run at
        // once if the caller is the registered Swing thread and are queued otherwise.
        final boolean isBusy = busy;

        Runnable myRunnable = new Runnable() {
                public void run() {
                    // While busy, the wait cursor is set on both the frame and the visible glass
                    // pane. Unbusy undoes these steps in reverse order and switches the status bar
                    // back to static text.
                    if (isBusy) {
                        ExternalSessionFrameProxy.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        ExternalSessionFrameProxy.this.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        ExternalSessionFrameProxy.this.getGlassPane().setVisible(true);
                        showStatusBar(true);
                    } else {
                        ExternalSessionFrameProxy.this.getGlassPane().setVisible(false);
                        ExternalSessionFrameProxy.this.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        ExternalSessionFrameProxy.this.setCursor(Cursor.getDefaultCursor());
                        showStaticStatusBar(true);
                    }
                }
            };
        Framework.invokeSwingSafe(myRunnable);
    }

    /**
     * Switch the status bar between dynamic text and static text.
     * 
     * @param visible if the dynamic text is to be displayed
     */
    public void showStatusBar(boolean visible) {
        this.statusBar.showStatusBar(visible);
    }

    /**
     * Switch the status bar between dynamic text and static text.
     * 
     * @param visible if the static text is to be displayed
     */
    public void showStaticStatusBar(boolean visible) {
        this.statusBar.showStaticStatusBar(visible);
    }

    /**
     * Set the current status in the status bar.
     * 
     * @param text Message to be used in the status bar -->
     */
    public void setStatusText(String text) {
        this.statusBar.setText(text);
    }

    /**
     * Set the current status in the status bar.
     * 
     * @param section the section number in which the text will appear:
     *            0 for first section, -1 for last section
     * @param text Message to be used in the status bar -->
     */
    public void setStatusText(int section, String text) {
        // This writes the static text of the section, the same as setStaticStatusText(int,
        // String).
        this.statusBar.setStaticText(section, text);
    }

    /**
     * Set the text of the static part of the status bar.
     * 
     * @param text string
     */
    public void setStaticStatusText(String text) {
        this.statusBar.setStaticText(text);
    }

    /**
     * Set the text of the static part of the status bar.
     * 
     * @param section the section number in which the text will appear:
     *            0 for first section, -1 for last section
     * @param text string
     */
    public void setStaticStatusText(int section, String text) {
        this.statusBar.setStaticText(section, text);
    }

    /**
     * Clear status bar by calling the clear methods on AnimationPanel and
     * StatusLabel.
     * See {@link strata.common.gui.StatusBar StatusBar}
     */
    public void clearStatusBar() {
        // Unlike clearOnlyStatusBar, this also resets the busy cursor and glass pane.
        statusBar.clearStatusBar();
        setWindowBusy(false);
    }

    /**
     * Clear only status bar by calling the clear methods on StatusLabel.
     * See {@link strata.common.gui.StatusBar StatusBar}
     */
    public void clearOnlyStatusBar() {
        statusBar.clearStatusBar();
    }

    /**
     * Clear static status bar by calling the clear methods on static status
     * label.
     * See {@link strata.common.gui.StatusBar StatusBar}
     */
    public void clearStaticStatusBar() {
        statusBar.clearStaticStatusBar();
        setWindowBusy(false);
    }

////////////////////////////////////////////////////////////

    /**
     * Remove all possible listeners.
     */
    public void removeListeners() {
        // Can be called repeatedly; after the first call the field is null and nothing is removed.
        if (myWindowListener != null) {
            removeWindowListener(myWindowListener);
        }
        myWindowListener = null;
    }

    /**
     * Dispose.
     */
    public void dispose() {
        // The frame is released first, then its contents and the proxy links are torn down, and
        // the workspace is told last.
        super.dispose();

        removeAllChildComponents(getContentPane());

        //cleanup SessionProxy
        if (getProxy() != null) {
            getProxy().setProxy(null); //release this panel
            // The client's component is emptied and unlinked only if it is SessionProxyable. Other
            // components keep their children.
            Component c = getProxy().getComponent();
            if (c != null &&
                    c instanceof SessionProxyable) {
                ((JComponent) c).removeAll();
                ((SessionProxyable) c).setProxy(null); //release the proxy
            }
            c = null;
            setProxy(null);
        }

        //remove all child Components
        this.removeAll();

        //destroy listeners
        removeListeners();

        //hide frame
        setVisible(false);

        SessionWorkspace sws = Framework.getSessionWorkspace();
        if (sws != null) {
            sws.removeWindow(this);
        }
    }

    /**
     * Cleanup.
     * 
     * @param cont container
     */
    private void removeAllChildComponents(Container cont) {
        // Walks depth first. A GCHelper is destroyed before its own children are removed. Each
        // nested container is emptied after its subtree, and the top container itself is left to
        // the caller.
        Component[] comps = cont.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];

            if (comp instanceof Container) {
                if (comp instanceof GCHelper) {
                    ((GCHelper) comp).destroy();
                }
                removeAllChildComponents((Container) comp);
                ((Container) comp).removeAll();
            }

            comp = null;
        }
        cont = null;
    }

    /**
     * Finalize method in case dispose() is not called.
     * 
     * @throws Throwable from super
     */
    protected void finalize()
            throws Throwable {
        super.finalize();
    }

/////////////////////////////////////////////////////////////

    /**
     * Adapter.
     */
    class MyWindowListener extends WindowAdapter {

        /**
         * Called on windows closing.
         * 
         * @param event WindowEvent.
         */
        public void windowClosing(WindowEvent event) {
            // This listener is only added to this proxy, so the source is this frame and the cast
            // to ExternalSessionFrameProxy holds.
            JFrame window = (JFrame) event.getSource();

            if (window instanceof SessionFrame) {
                SessionFrame target = ((ExternalSessionFrameProxy) window).getProxy();

                // The save prompt appears only for a PropertyEditor client with unsaved changes.
                // Other clients are hidden at once.
                if ((target != null) &&
                        (target instanceof PropertyEditor)
                        && ((PropertyEditor) target).isChanged()) {
                    // The dialog is parented to the client's component, so it centres over the
                    // view.
                    int retval = JOptionPane.showConfirmDialog(target.getComponent(),
                            "Save Changes", "Save Changes Dialog",
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE);

                    if (retval == JOptionPane.YES_OPTION) {
                        try {
                            ((PropertyEditor) target).saveChanges();
                        } catch (SaveFailedException exp) {
                            // A failed save is logged, and the frame stays open.
                            Log.error(exp);
                            return;
                        }
                    } else if (retval == JOptionPane.NO_OPTION) {
                        //dont save, but continue
                    } else if (retval == JOptionPane.CANCEL_OPTION) {
                        // Cancel returns before the hide. Closing the dialog without a choice
                        // matches no branch and falls through to the hide.
                        return;
                    }
                }
                // Hide and dispose the frame.
                ExternalSessionFrameProxy.this.setVisible(false);
                ExternalSessionFrameProxy.this.dispose();
            }
        }
    }

    /**
     * Show Icon on this frame.
     * 
     * @param name resource
     */
    public void setIconImage(String name) {
        // An unknown name or an icon without an image leaves the current icon unchanged.
        ImageIcon icon = (ImageIcon) Util.getIcon(name);
        if (icon != null) {
            Image image = icon.getImage();
            if (image != null) {
                setIconImage(image);
            }
        }
    }

    /**
     * set parent (origin or creating) frame.
     * 
     * @param frame of parent
     */
    public void setParentFrame(SessionFrame frame) {
        this.parentFrame = frame;
    }

    /**
     * get parent (origin of creating) frame.
     * 
     * @return parent frame or null if none
     */
    public SessionFrame getParentFrame() {
        return this.parentFrame;
    }
}
