package strata.common.gui.explorerpanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Lifecycle: start may run once and shutDown once. After shutDown, start is refused.
 */
public abstract class ExplorerControllerPanel extends JPanel {

    private JPanel titlePanel;

    private boolean started;

    private boolean stopped;

    private ExplorerToolAction firstStateAction;


    public ExplorerControllerPanel() {
        this.setLayout(new BorderLayout());
        // The title sits at the top. Content that subclasses add without a constraint goes to the
        // centre.
        add(getTitlePanel(), BorderLayout.NORTH);
    }


    public JPanel getTitlePanel() {
        if (this.titlePanel == null) {
            this.titlePanel = new JPanel(new BorderLayout());
        }
        return titlePanel;
    }


    /**
     * Starts the controller. May only be called once, and not after
     * shutDown.
     */
    public void start() {
        if (isStarted()) { throw new IllegalStateException("Controller already started."); }
        if (isShutDownRequested()) { throw new IllegalStateException("Controller shut down,  cannot start"); }
        started = true;
    }


    /**
     * Shuts the controller down. May only be called once.
     */
    public void shutDown() {
        // Shutting down without ever starting is allowed. A second shutDown throws.
        if (isShutDownRequested()) { throw new IllegalStateException("Controller already shut down."); }
        // detach from first state action
        this.firstStateAction = null;
        stopped = true;
    }


    /**
     * Subclasses may use this method to determine whether or not this
     * controller has been started.
     * 
     * @return True if this controller has been started.
     */
    public boolean isStarted() {
        return started;
    }


    /**
     * Subclasses may use this method to determine whether this controller
     * has been shut down.
     * 
     * @return True if this controller has been shut down.
     */
    public boolean isShutDownRequested() {
        return stopped;
    }


    public void setFirstStateAction(ExplorerToolAction firstStateAction) {
        this.firstStateAction = firstStateAction;
    }


    public ExplorerToolAction getFirstStateAction() {
        return this.firstStateAction;
    }
}
