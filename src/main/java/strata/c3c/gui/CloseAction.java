package strata.c3c.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Closes the currently active object within a session.
 */
public class CloseAction extends SessionAction implements ActionDef {
    private Object originalName;

    /**
     * Construct an empty action.
     */
    public CloseAction() {
        this("", null);
    }

    /**
     * Construct an action.
     *
     * @param name the name to give this action, the name is displayed on any
     * components (such as buttons or menuitems) that are associated with this action
     * @param icon the icon to give this action, the icon is displayed on any
     * components (such as buttons or menuitems) that are associated with this action
     *
     */
    public CloseAction(String name, Icon icon) {
        super(name, icon);

        setEnabled(false);
        this.originalName = name;

        try {
            EventRegistry er = EventRegistry.getEventRegistry();
            er.registerLocalAction("SessionWorkspace.windowSelected", this, new TrueEvaluate());
        } catch (Exception e) {
            Log.error(e,"C3CE00252-Couldn\'t register for events");
        }
    }

    /**
     * Updates the state of this action.
     * Enables this action if there is a currently active window. Otherwise the action disables itself.
     */
    public void updateProperties() {
        Runnable r = new Runnable() {
            public void run() {
                SessionFrame activeWindow = Framework.getSessionWorkspace().getActiveWindow();
                if (activeWindow == null) {
                    // disable our buttons
                    setEnabled(false);
                }
                else {
                    setEnabled(true);
                }
            }
        };
        Framework.invokeSwingSafe(r);
    }

    /**
     * Invoked when an action occurs.
     * Closes the currently active window.
     * @param e the real event for this action.
     * @see Action
     */
    public void actionPerformed(ActionEvent e) {
        Framework.getSessionWorkspace().closeActiveWindow();
    }

    /**
     * Updates the state of this action.
     * @param eventId the callback event identifier.
     * @param paramSet the event parameters.
     * @see Action
     */
    public void doAction(String eventId, ParamSet paramSet) {
        updateProperties();
    }

   /**
    * Stores the value and remembers the first non-empty name given to this action.
    *
    * @param key
    * @param newValue
    */
    public void putValue(String key, Object newValue) {
        super.putValue(key, newValue);

        if (Action.NAME.equals(key)) {
            if ((this.originalName == null) || (this.originalName.equals(""))) {
                this.originalName = newValue;
            }
        }
    }
}
