/*
 * Marks a GUI component as busy while a background task runs, by overriding OldSwingWorker's
 * workStarted and workFinished hooks. On start, the component is set busy and shown the status
 * text. On finish, the busy state is dropped and, unless that is turned off, the status bar is
 * cleared. The component is held only through a weak reference, so if it has been garbage
 * collected both hooks do nothing.
 */
package strata.util;

import java.lang.ref.WeakReference;

import strata.c3c.gui.UpdateableFrameworkComponent;

/**
 * This subclass of OldSwingWorker gives a cleaner way to set the appropriate
 * UpdateableFrameworkComponent cursors and status bar messages.
 */
public abstract class BusySwingWorker extends OldSwingWorker {

    /**
     * Weak, so a running worker does not keep its window alive.
     */
    private WeakReference updateableCompRef;
    private String statusText;
    private boolean clearOnFinish = true;

    public BusySwingWorker(UpdateableFrameworkComponent component) {
        updateableCompRef = new WeakReference(component);
    }

    public BusySwingWorker(UpdateableFrameworkComponent component, String statusText) {
        this(component);
        this.statusText = statusText;
    }

    /**
     * Pass false to leave the status text showing after the work ends; the default is true.
     */
    public void setClearStatusBarOnFinish(boolean val) {
        clearOnFinish = val;
    }

    /**
     * Returns null once the component has been collected, so each caller checks before use.
     */
    protected UpdateableFrameworkComponent getUpdateableComponent() {
        return (UpdateableFrameworkComponent) updateableCompRef.get();
    }

    private String getStatusText() {
        // A missing text becomes an empty string, so the start hook sets a blank status rather
        // than passing null.
        if (statusText == null) {
            statusText = "";
        }
        return statusText;
    }

    @Override
    public void workStarted() {
        UpdateableFrameworkComponent component = getUpdateableComponent();
        if (component != null) {
            component.setWindowBusy(true);
            component.setStatusText(getStatusText());
        }
    }

    @Override
    public void workFinished() {
        UpdateableFrameworkComponent component = getUpdateableComponent();
        if (component != null) {
            component.setWindowBusy(false);
            if (clearOnFinish) {
                component.clearStatusBar();
            }
        }

    }
}
