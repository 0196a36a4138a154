/*
 * Panel placed inside a FrameworkPanel that passes status text, busy state, child adapters and
 * selection state on to that parent panel. Its view-only state combines its own flag with the
 * parent's. Jobs run the same way as in FrameworkPanel. destroy only clears the parent reference:
 * after that the null-checked methods do nothing, while getProxy, isSelected and isViewOnly
 * dereference parent and throw NullPointerException.
 */
package strata.c3c.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import strata.common.bo.SystemMessage;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.util.GCHelper;
import strata.util.Job;
import strata.util.JobID;
import strata.util.Nonserializing;

/**
 * A panel nested in a FrameworkPanel that delegates status and
 * child handling to that parent panel.
 */
public class FrameworkSubPanel
    extends JPanel
    implements GCHelper, Nonserializing
{
    /**
     * Set by the constructor and cleared by destroy; it is public, so it can also be replaced
     * directly.
     */
    public FrameworkPanel parent;
    private boolean viewOnly;

    public FrameworkSubPanel(FrameworkPanel parent) {
        this.parent = parent;
        setLayout(new BorderLayout());
    }
    public FrameworkPanel getParentPanel() {
        return parent;
    }
    public FrameworkAdapter getProxy() {
        // Goes through the parent panel, so it returns null when the parent has no adapter and
        // throws after destroy.
        return getParentPanel().getProxy();
    }
    @Override
    public void destroy() {
        // Only drops the parent link; child components are not touched here.
        parent = null;
    }
    public Object register(String tag, Object o) {
        I18NManager.register(this, tag, o);
        return o;
    }
    public MenuInfo buildMenuItem(String tag, Object o) {
        return MenuItemFactory.buildMenuItem(this, tag, o);
    }
    public void setWindowBusy(boolean isBusy) {
        if (parent != null) {
            parent.setWindowBusy(isBusy);
        }
    }
    public void setStatusText(String str) {
        if (parent != null) {
            parent.setStatusText(str);
        }
    }
    public void setStatusText(int section, String str) {
        if (parent != null) {
            parent.setStatusText(section, str);
        }
    }
    public void clearStatusBar() {
        if (parent != null) {
            parent.clearStatusBar();
        }
    }
    public void addChild(FrameworkAdapter childAdapter) {
        if (getParentPanel() != null) {
            getParentPanel().addChild(childAdapter);
        }
    }
    public void removeChild(FrameworkAdapter childAdapter) {
        if (getParentPanel() != null) {
            getParentPanel().removeChild(childAdapter);
        }
    }
    public boolean isSelected() {
        return parent.isSelected();
    }

    public boolean isViewOnly() {
        // View-only if either this panel or its parent is view-only; setEditable clears only this
        // panel's flag, so a view-only parent still wins.
        return viewOnly || parent.isViewOnly();
    }

    public void setViewOnly() {
        viewOnly = true;
    }

    public boolean handleIsFieldEditable(String field, JComponent comp) {
        // Rules are looked up under this subpanel's own class name, not the parent panel's.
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

    public JobID executeJob(final Job job, String jobName, boolean closePanelOnSuccess, boolean closeStatusPaneOnSuccess)
            throws ServiceException
    {
        final JobService jobService = (JobService) StrataClient.getService("Job");
        final StatusPane pane = new StatusPane(closeStatusPaneOnSuccess);
        final SystemMessage message = new SystemMessage("", "GEN_JOB_PROCESSING", new String[] {jobName});
        // Any "A2 Domain" text in the localized message is replaced with "AS Domain" before it
        // becomes the dialog title.
        final JDialog d = pane.createDialog(this, message.getMessage().replace("A2 Domain","AS Domain"));
        d.setVisible(true);

        try {
            // Same blocking-but-responsive flow as FrameworkPanel.executeJob: Worker.post keeps
            // the Swing thread dispatching events while execute runs, and a failure disposes the
            // dialog and rethrows as a ServiceException.
            JobID jobID = (JobID) Worker.post(new Task() {
                @Override
                public Object run() throws Exception {
                    return jobService.execute(job, new RemoteStatusListener(pane));
                }
            });
            pane.setListener(getStatusPaneListener(jobID, this, closePanelOnSuccess, pane));
            return jobID;
        } catch (Exception e) {
            e.printStackTrace();
            d.dispose();
            throw new ServiceException(e.getMessage());
        }
    }

    protected StatusPaneListener getStatusPaneListener(JobID jobID,
        FrameworkSubPanel pnlFrmWrk, boolean closeOnSuccess, StatusPane pane)
    {
      // The listener is built for this subpanel, so closePanelOnSuccess applies to it rather than
      // to the parent panel.
      return new JobStatusPaneListener(jobID, this, closeOnSuccess, pane);
    }
    public void setEditable() {
        viewOnly = false;
    }

     public void setJobClosureObject(boolean success, Object closure) {
      // NoOp method
     }

}
