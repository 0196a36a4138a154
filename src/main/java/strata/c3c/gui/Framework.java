package strata.c3c.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.security.StrataSecurityException;
import strata.security.StrataSecurityManager;
import strata.util.GCHelper;

/**
 * Framework repository of common data and operations.
 */
public class Framework {
    /**
     * The null handler means callers that run before setViewManager get a handler, not null.
     */
    private static SessionViewHandler svh = new NullSessionViewHandler(); //in case the view manager is used before set
    private static SessionWorkspace sws = null;
    private static Session session = null;
    private static C3C c3c = null;
    /**
     * Until a real manager is installed, every permission lookup returns 2, which isStandard reads
     * as full access.
     */
    private static StrataSecurityManager strataSecurityManager = new NullSecurityManager();
    /**
     * Stays null until setSwingThread. Until then, invokeSwingSafe always queues onto the event
     * queue.
     */
    private static Thread swingApplicationThread = null;


    /**
     * Framework constants.
     */
    // Anchor for the layout of widgets of the page.
    public static final int DOWN_AND_OVER = 0;
    public static final int LEFT_EDGE = 1;

    /**
     * Set C3C instance.
     * 
     * @param instance of C3C
     */
    public static void setC3C(C3C instance) {
        c3c = instance;
    }

    /**
     * Get C3C instance.
     * 
     * @return c3c instance
     */
    public static C3C getC3C() {
        return c3c;
    }

    /**
     * @param action, the action to fire
     * @param command, the command to fire
     * @return a <code>Runnable</code> to fire off the action
     */
    public static Runnable getActionTrigger(Action action, String command) {
        // Nothing fires until run() is called. The event source is the Runnable, not the action.
        return new MyRunnable(action, command);
    }

    /**
     * Get session.
     * 
     * @return current session
     */
    public static Session getSession() {
        return session;
    }

    /**
     * Set session.
     * 
     * @param value the session to assign
     */
    public static void setSession(Session value) {
        session = value;
    }

    /**
     * set ViewManager.
     * 
     * @param manager the manager to assign
     */
    public static void setViewManager(SessionViewHandler manager) {
        svh = manager;
    }

    /**
     * get ViewManager.
     * 
     * @return the svh
     */
    public static SessionViewHandler getViewManager() {
        return svh;
    }

    /**
     * Set workspace.
     * 
     * @param workspace the workspace to assign
     */
    public static void setSessionWorkspace(SessionWorkspace workspace) {
        sws = workspace;
    }

    /**
     * get Workspace.
     * 
     * @return the workspace
     */
    public static SessionWorkspace getSessionWorkspace() {
        return sws;
    }

    /**
     * @return the object
     * @param name of the class
     * @throws Exception and subclasses of
     */
    public static Object loadClass(String name) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, Exception {
        Log.debug("C3CD00033-Loading class -> " + name);
        // The class needs an accessible no-argument constructor. Each call creates a new instance.
        return Class.forName(name).newInstance();
    }

    /////////////////////////////////////////////////

    /**
     * Runnable which fires an action with a command.
     */
    static class MyRunnable implements Runnable {

        /** the action to fire */
        private Action action = null;

        /* the command string to pass into the action */
        private String command = null;

        /**
         * Constructor.
         * 
         * @param action, the action to fire
         * @param command, the command to fire
         */
        public MyRunnable(Action action, String command) {
            this.action = action;
            this.command = command;
        }

        /**
         * Implemented run method which actually does the work.
         */
        public void run() {
            // The action must be non-null when run() is called.
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
        }
    }

    /**
     * Set the strata security manager.
     * 
     * @param manager to set
     * @throws StrataSecurityException for strata security
     */
    public static void setStrataSecurityManager(StrataSecurityManager manager)
        throws StrataSecurityException {

        // Installation happens once. Only null or the placeholder can be replaced, and a second
        // real manager is rejected with an exception.
        if (strataSecurityManager == null) {
            strataSecurityManager = manager;
            manager.setInstalled();
        } else if (strataSecurityManager instanceof NullSecurityManager) {
            strataSecurityManager = manager;
            manager.setInstalled();
        } else {
            throw new StrataSecurityException("Already have an installed StrataSecurityManager");
        }

    }

    /**
     * Get strata security manager.
     * 
     * @return the security manager
     */
    public static StrataSecurityManager getStrataSecurityManager() {
        return strataSecurityManager;
    }

    /**
     * @param cont container
     */
    public static void removeAllChildComponents(Container cont) {
        // Same depth-first teardown as in ExternalSessionFrameProxy. GCHelper destroy runs before
        // each subtree is emptied.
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
     * Find the base URL for the helpfiles. Can be used to set the help.
     * 
     * @return the help file url, or null if it cannot be built
     */
    public static URL getHelpURL() {
        try {
            return new URL(StrataClient.getWebCodeBase() + "/docs");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * NullSecurityManager is used until a real
     * implementation of StrataSecurityManager is installed.
     */
    static class NullSecurityManager extends strata.security.StrataSecurityManager {


        /**
         * Constructor a null security manager.
         */
        public NullSecurityManager() {
            // The cast selects the User overload of the super constructor.
            super((User) null);
        }

        /**
         * Returns Standard as a permission.
         * 
         * @param str a string key
         * @return the standard permission
         */
        public int getPermission(String str) {
            return 2;
        }
    }

    ///////////////////////////////////////////////////
    //Permission Checking

    /**
     * Pass Check
     * 
     * @param className class name
     * @return permission
     */
    public static int getSecurity(String className) {
        return getStrataSecurityManager().getPermission(className);
    }

    /**
     * Check functional permission.
     * 
     * @param pkFunction primary key
     * @return permission boolean
     */
    public static boolean checkFunctionPermission(String pkFunction) {
        return getStrataSecurityManager().checkFunctionPermission(pkFunction);
    }

    /**
     * Read Only?
     *
     * @param pkFunction primary key 
     * @return read access?
     */
    public static boolean isViewOnly(String pkFunction) {
        // Permission codes used here are 0 for no access, 1 for view only and 2 for standard. Any
        // other value makes isNoAccess, isViewOnly and isStandard all false.
        if (getStrataSecurityManager().getPermission(pkFunction) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No Access?
     *
     * @param pkFunction primary key
     * @return permission boolean
     */
    public static boolean isNoAccess(String pkFunction) {
        if (getStrataSecurityManager().getPermission(pkFunction) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Permission access allowed for read write access?
     * 
     * @param pkFunction primary key
     * @return system security allowed
     */
    public static boolean isStandard(String pkFunction) {
        if (getStrataSecurityManager().getPermission(pkFunction) == 2) {
            return true;
        } else {
            return false;
        }
    }

    // Markers to identify the Swing Event Thread Swing Thread

    /** thread group of the thread that initialized this class */
    private static final ThreadGroup _applicationThreadGroup = Thread.currentThread().getThreadGroup();

    /**
     * Register the swing thread so that we can use invokeSwingSafe.
     * 
     * @param swingThread thread
     */
    public static void setSwingThread(Thread swingThread) {
        swingApplicationThread = swingThread;
    }

    /**
     * Runs code within a Swing event thread. If the current code is already being run in the
     * Swing event thread, then the code is run directly. If code is not within a Swing
     * event thread, then an event will be created in the Swing Event thread
     * with that code.
     * 
     * @param code to run
     */
    public static void invokeSwingSafe(Runnable code) {

        // This compares against the registered thread, not the event dispatch thread. If no thread
        // is registered, the code is queued even when the caller is already on the event thread,
        // so it runs later, in submission order.
        if (Thread.currentThread() == swingApplicationThread) {
            // we're in.
            code.run();
        } else {
            SwingUtilities.invokeLater(code);
        }
    }

    /**
     * Check whether the given thread is the registered swing thread.
     * 
     * @param thread to check
     * @return true or false
     */
    public static boolean isSwingApplicationThread(Thread thread) {
        return (thread == swingApplicationThread);
    }
}
