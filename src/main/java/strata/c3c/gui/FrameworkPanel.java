/*
 * Base Swing panel that puts a screen's content inside a FrameworkAdapter, held in proxy. Most
 * window-level calls (title, status bars, icon, busy state, menus, children, visibility) are
 * passed on to that adapter and do nothing while proxy is null. setResizable, setMaximizable,
 * setIconifiable and setCardinality are the exceptions: they dereference it directly. The panel
 * also handles I18N registration, client event registration through EventRegistry, per-field
 * security checks through Framework, and running a Job through the "Job" service while a
 * StatusPane dialog shows progress. Teardown goes through destroy, which closes child windows,
 * empties the component tree and detaches the adapter from its parent adapter.
 */
package strata.c3c.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EvaluateDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.job.JobService;
import strata.common.service.resource.ResourceManager;
import strata.security.Security;
import strata.util.GCHelper;
import strata.util.Job;
import strata.util.JobID;
import strata.util.Nonserializing;

public class FrameworkPanel extends JPanel implements SessionProxyable, GCHelper, Security, UpdateableFrameworkComponent, Nonserializing {

    // The adapter (e.g. a SessionFrame) that contains this panel.
    protected FrameworkAdapter proxy;
    /**
     * Component that gets focus on the first paint; null means no focus request is made.
     */
    private Component defaultComponent;
    /**
     * One-shot flag, so the focus request in paint happens only on the first call and later
     * repaints leave focus alone.
     */
    private boolean paintCalled = false;
    /**
     * Set by setViewOnly and cleared by both setStandard and setAdministrator, so this class
     * tracks only view-only versus editable.
     */
    public boolean viewOnlyFlag;

    /**
     * These match the JOptionPane option values; YES_OPTION and OK_OPTION are both 0, so a
     * returned 0 cannot tell them apart.
     */
    public static final Integer YES_OPTION = new Integer(0);
    public static final Integer NO_OPTION = new Integer(1);
    public static final Integer CANCEL_OPTION = new Integer(2);
    public static final Integer OK_OPTION = new Integer(0);
    public static final Integer CLOSED_OPTION =
        new Integer(JOptionPane.CLOSED_OPTION);
    /**
     * Returned by confirmDialog when the pane's value is not an Integer, including null.
     */
    public static final Integer UNKNOWN_VALUE = new Integer(999);

    public FrameworkPanel() {
        // BorderLayout lets subclasses add content with border constraints such as CENTER.
        super(new BorderLayout());
    }

    @Override
    public void init() {
        // setIconImage ignores the call without a proxy, so the icon only takes effect if setProxy
        // ran before init.
        setIconImage(ResourceManager.getString(this, "frameicon"));
    }

    /**
     * Guards destroy so teardown runs once; it is set before any work, so a second call returns at
     * once.
     */
    protected boolean disposing = false;
    public boolean isDisposing() {
        return disposing;
    }

    @Override
    public void destroy() {
        if (!disposing) {
            disposing = true;
            // Copies the child adapters into a new list first, because closing a child removes it
            // from its parent adapter, and this keeps that from changing the collection being
            // walked.
            ArrayList list = new ArrayList();
            if (this.getChildList() != null && this.getChildList().size() > 0) {
                Iterator i = this.getChildList().iterator();
                while (i.hasNext()) {
                    Object obj = i.next();
                    list.add(obj);
                }
            }
            Collection c = list;
            if (c != null) {
                Iterator iter = c.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    if (obj != null) {
                        // Children may be panels or SessionFrames; any other entry is dropped from
                        // the copy without being closed.
                        if (obj instanceof FrameworkPanel) {
                            ((FrameworkPanel) obj).setClosed(true);
                        } else if (obj instanceof SessionFrame) {
                            ((SessionFrame) obj).setClosed(true);
                        }
                    }
                    // Only empties the local copy; the adapter's own child list is left to the
                    // closed children.
                    iter.remove();
                }
            }
            // Order matters: children are closed first, then this panel's Swing tree is torn down,
            // then its adapter is detached from its parent.
            removeAllChildComponents(this);
            if (getParentOfAdapter() != null) {
                this.getParentOfAdapter().removeChild(getProxy());
            }
        }
    }

    /**
     * Looks up an I18N string for this panel.
     */
    public String getString(String name) {
        return ResourceManager.getString(this, name);
    }

    /**
     * Recursively destroys and removes all child containers (helps garbage collection).
     */
    private void removeAllChildComponents(Container cont) {
        // Works depth-first: a container that is a GCHelper gets destroy before its own children
        // are visited, and it is emptied with removeAll afterwards. Leaf components that are not
        // containers are left alone.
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

    public void setDefaultComponent(Component _comp) {
        defaultComponent = _comp;
    }

    public void setViewOnly() {
        viewOnlyFlag = true;
    }

    public boolean isViewOnly() {
        return viewOnlyFlag;
    }

    public void setStandard() {
        viewOnlyFlag = false;
    }

    /**
     * Throws RuntimeException when called from any thread other than the event dispatch thread.
     */
    public void assertSwingThread() {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("Call not made on Swing thread.");
        }
    }

    public void setAdministrator() {
        viewOnlyFlag = false;
    }

    /**
     * Sets the adapter object (e.g. SessionFrame) that contains this panel.
     */
    @Override
    public void setProxy(FrameworkAdapter f) {
        proxy = f;
    }

    /**
     * Returns the adapter object (e.g. SessionFrame) that contains this panel.
     */
    @Override
    public FrameworkAdapter getProxy() {
        return proxy;
    }

    /** Registers the string with I18NManager for the current Panel
     */
    public Object register(String tag, Object o) {
        // Returns o unchanged, so the call can wrap a constructor inline, as in add((JButton)
        // register("ok", new JButton())).
        I18NManager.register(this, tag, o);
        return o;
    }

    /**
     * Registers an action with the EventRegistry to get notified
     * whenever the named client event occurs.
     */
    public ObjID registerForClientEvent(String eventName, ActionDef action) {
		// Uses TrueEvaluate.TRUE as the condition when the caller supplies none.
		return registerForClientEvent(eventName, action, TrueEvaluate.TRUE);
	}
	// Keeps references to registered actions and evaluators.
	private ArrayList eventObjectHolder = new ArrayList();
    public ObjID registerForClientEvent(String eventName, ActionDef action, EvaluateDef eval) {
		// Keeps the action and evaluator referenced from this panel for its lifetime;
		// unregisterForClientEvent does not take them out of this list.
		eventObjectHolder.add(action);
		eventObjectHolder.add(eval);
    	// The returned ObjID, together with the same event name, is what unregisterForClientEvent
    	// needs.
    	return EventRegistry.getEventRegistry().registerClientAction(eventName, action, eval);
    }

    public void unregisterForClientEvent(String eventName, ObjID id) {
    	EventRegistry.getEventRegistry().unregisterClientAction(eventName, id);
    }

   public MenuInfo buildMenuItem(String tag, Object o) {
        return MenuItemFactory.buildMenuItem(this, tag, o);
    }

    /**
     * Returns null when no adapter is set, so callers must check before adding the toolbar.
     */
    public JToolBar createLocalToolbar(Vector v) {
        if (getProxy() != null) {
            return getProxy().createLocalToolbar(v);
        } else {
            return null;
        }
    }

    /**
     * Passes an empty parameter array for messages that have no placeholders.
     */
    public static void displayMessage(String systemMessageCode) {
        Display.message(systemMessageCode, new String[] {});
    }

    public static void displayMessage(String systemMessageCode,
                                      String[] parms) {
        Display.message(systemMessageCode, parms);
    }
    public static void displayMessage(SystemMessage message) {
        Display.message(message);
    }

    /**
     * Shows the StatusPane dialog before the remote call, then uses foxtrot's Worker.post to run
     * jobService.execute on a worker thread while the calling Swing thread keeps dispatching
     * events. The dialog therefore stays live, but the method still returns only after execute
     * finishes. On any failure the stack trace is printed, the dialog is disposed and the error is
     * rethrown as a ServiceException that carries only the message.
     */
    public JobID executeJob(final Job job, String jobName, boolean closePanelOnSuccess, boolean closeStatusPaneOnSuccess)
        throws ServiceException
    {
      final JobService jobService = (JobService) StrataClient.getService("Job");
      final StatusPane pane = new StatusPane(closeStatusPaneOnSuccess);
      final SystemMessage message = new SystemMessage("", "GEN_JOB_PROCESSING", new String[] {jobName});
      // The dialog title is the GEN_JOB_PROCESSING message with jobName as its only parameter.
      final JDialog d = pane.createDialog(this, message.getMessage());
      d.setVisible(true);

      try {
        JobID jobID = (JobID) Worker.post(new Task() {
            @Override
            public Object run() throws Exception {
                return jobService.execute(job, new RemoteStatusListener(pane));
            }
        });
        // The listener needs the JobID, so it can only be attached after execute returns;
        // closePanelOnSuccess is handed to it here.
        pane.setListener(getStatusPaneListener(jobID, this, closePanelOnSuccess, pane));
        return jobID;
      } catch (Exception e) {
        e.printStackTrace();
        d.dispose();
        throw new ServiceException(e.getMessage());
      }
    }

    /**
     * Subclasses can override this to supply their own listener; the default builds a
     * JobStatusPaneListener for this panel.
     */
    protected StatusPaneListener getStatusPaneListener(JobID jobID,
        FrameworkPanel pnlFrmWrk, boolean closeOnSuccess, StatusPane pane)
    {
      return new JobStatusPaneListener(jobID, this, closeOnSuccess, pane);
    }

    public JLabel createJLabel(String tag) {
        JLabel label = new JLabel();
        this.register(tag, label);
        return label;
    }
    /**
     * setLabelFor ties the label to labelFor, so the label's mnemonic moves focus to that
     * component.
     */
    public JLabel createJLabel(String tag, Component labelFor) {
        JLabel label = new JLabel();
        label.setLabelFor(labelFor);
        this.register(tag, label);
        return label;
    }
    public JButton createJButton(String tag) {
        JButton button = new JButton();
        this.register(tag, button);
        return button;
    }

    // The following methods delegate to the proxy.
    public void setResizable(boolean value) {
        // Unlike most delegates here, this one and the next three have no null check and throw
        // NullPointerException if called before setProxy.
        getProxy().setResizable(value);
    }

    public void setMaximizable(boolean value) {
        getProxy().setMaximizable(value);
    }

    public void setIconifiable(boolean value) {
        getProxy().setIconifiable(value);
    }

    public void setCardinality(int value) {
        getProxy().setCardinality(value);
    }

    public void setIconImage(String icon) {
        if (getProxy() != null) {
            getProxy().setIconImage(icon);
        }
    }

    @Override
    public void setWindowBusy(boolean isBusy) {
        if (isBusy && getProxy() != null) {
            getProxy().setWindowBusy(true);
        } else if (!isBusy && getProxy() != null) {
            getProxy().setWindowBusy(false);
        }
    }

    @Override
    public void showStatusBar(boolean b) {
        if (getProxy() != null) {
            getProxy().showStatusBar(b);
        }
    }
    @Override
    public void showStaticStatusBar(boolean b) {
        if (getProxy() != null) {
            getProxy().showStaticStatusBar(b);
        }
    }
    @Override
    public void setStatusText(String str) {
        if (getProxy() != null) {
            getProxy().setStatusText(str);
        }
    }
    @Override
    public void setStaticStatusText(String str) {
        if (getProxy() != null) {
            getProxy().setStaticStatusText(str);
        }
    }
    /**
     * The section form goes to the adapter's setStaticStatusText, so sectioned text lands in the
     * static bar.
     */
    @Override
    public void setStatusText(int section, String str) {
        if (getProxy() != null) {
            getProxy().setStaticStatusText(section, str);
        }
    }

    @Override
    public void clearStatusBar() {
        if (getProxy() != null) {
            getProxy().clearStatusBar();
        }
    }

    @Override
    public void clearOnlyStatusBar() {
        if (getProxy() != null) {
            // Calls the same adapter method as clearStatusBar.
            getProxy().clearStatusBar();
        }
    }
    @Override
    public void clearStaticStatusBar() {
        if (getProxy() != null) {
            getProxy().clearStaticStatusBar();
        }
    }

    public void setJMenuBar(JMenuBar menubar) {
        if (getProxy() != null) {
            getProxy().setJMenuBar(menubar);
        }
    }

    @Override
    public void setTitle(String title) {
        if (getProxy() != null) {
            getProxy().setTitle(title);
        }
    }

    public String getTitle() {
        if (getProxy() != null) {
            return getProxy().getTitle();
        } else {
            // Returns an empty title rather than null when there is no adapter.
            return "";
        }
    }

    @Override
    public void setClosed(final boolean b) {
            // Even setClosed(false) first removes the adapter from its parent adapter, and then
            // passes b on. Nothing happens if there is no adapter.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (getProxy() != null) {
                        if (getParentOfAdapter() != null) {
                            getParentOfAdapter().removeChild(getProxy());
                        }
                        getProxy().setClosed(b);
                    }
                }
            };
            // The work is handed to Framework.invokeSwingSafe rather than run on the calling
            // thread.
            Framework.invokeSwingSafe(r);
    }

    /**
     * Requests focus for the default component on the first paint.
     */
    @Override
    public void paint(Graphics g) {
        if (!paintCalled) {
            if (defaultComponent != null) {
                defaultComponent.requestFocus();
            }
            paintCalled = true;
        }
        // Painting always goes ahead; the focus request above only adds a side effect on the first
        // call.
        super.paint(g);
    }

    public void addChild(FrameworkAdapter childAdapter) {
        if (getProxy() != null) {
            getProxy().addChild(childAdapter);
        }
    }
    public void addChild(FrameworkPanel childPanel) {
        // Both panels need an adapter; if either is missing the call does nothing.
        if (getProxy() != null && childPanel.getProxy() != null) {
            getProxy().addChild(childPanel.getProxy());
        }
    }

    public void removeChild(FrameworkAdapter childAdapter) {
        if (getProxy() != null) {
            getProxy().removeChild(childAdapter);
        }
    }
    public void removeChild(FrameworkPanel childPanel) {
        if (getProxy() != null && childPanel.getProxy() != null) {
            getProxy().removeChild(childPanel.getProxy());
        }
    }
    public List getChildList() {
        if (getProxy() != null) {
            return getProxy().getChildList();
        } else {
            // Null without an adapter; destroy checks for this before walking children.
            return null;
        }
    }
    public void childRemoved(FrameworkAdapter childAdapter) {
        // Hook for subclasses; does nothing here.
    }

    public static int getSecurity(String className) {
        return Framework.getSecurity(className);
    }

    public static int getSecurity(Class clazz) {
        return Framework.getSecurity(clazz.getName());
    }

    public void setParentOfAdapter(FrameworkAdapter parent) {
        if (getProxy() != null) {
            getProxy().setParentOfAdapter(parent);
        }
    }
    public FrameworkAdapter getParentOfAdapter() {
        if (getProxy() != null) {
            return getProxy().getParentOfAdapter();
        } else {
            return null;
        }
    }

    public void setFrameSelected(boolean show) {
        if (getProxy() != null) {
            getProxy().setFrameSelected(show);
        }
    }

    public void pack() {
        if (getProxy() != null) {
            getProxy().pack();
        }
    }

    public void setEnabledRecursive(Component c, boolean value) {
        // Every component except JLabels is enabled or disabled, but a JLabel's own children are
        // still visited, since it is a Container.
        if (!(c instanceof JLabel)) {
            c.setEnabled(value);
        }
        if (c instanceof Container) {
            Component[] kids = ((Container) c).getComponents();
            for (int i = 0; i < kids.length; i++) {
                setEnabledRecursive(kids[i], value);
            }
        }
    }

    public Integer confirmDialog(String msg) {
        JOptionPane pane = new JOptionPane(
                msg,
                JOptionPane.WARNING_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        // msg serves as both the dialog's body and its title.
        JDialog jd = pane.createDialog(
                this,
                msg);
        // A dialog from JOptionPane.createDialog is modal, so this blocks until it closes.
        // pane.getValue then holds OK_OPTION (0) or CANCEL_OPTION (2) as an Integer, and any other
        // value maps to UNKNOWN_VALUE (999).
        jd.setVisible(true);
        Object retVal = pane.getValue();
        if (retVal instanceof Integer) {
            return (Integer) retVal;
        } else {
            return UNKNOWN_VALUE;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The adapter window is shown or hidden first, then the panel's own visibility is set.
        if (getProxy() != null) {
            getProxy().setVisible(visible);
        }
        super.setVisible(visible);
    }

    public boolean isSelected() {
        if (getProxy() != null) {
            return getProxy().isSelected();
        } else {
            return false;
        }
    }

    public boolean handleIsFieldEditable(String field, JComponent comp) {
        // The key is this object's runtime class name plus "." plus field, so a subclass's rules
        // apply. For field "name" in a subclass Foo the key is Foo's full name + ".name".
        // No-access or view-only disables comp and returns false. Standard enables it. Otherwise
        // comp's enabled state is left as it was and true is returned.
        if (Framework.isNoAccess(this.getClass().getName() + "." + field) ||
                Framework.isViewOnly(this.getClass().getName() + "." + field)) {
            comp.setEnabled(false);
            return false;
        }
        if (Framework.isStandard(this.getClass().getName() + "." + field)) {
            comp.setEnabled(true);
        }
        return true;
    }

    public void setJobClosureObject(boolean success, Object closure) {
        // NoOp method
    }
}
