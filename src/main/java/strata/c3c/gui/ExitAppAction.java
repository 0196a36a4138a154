package strata.c3c.gui;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * 
 * Exit Action.
 * 
 */
public class ExitAppAction extends SessionAction {

    /**
     * Constructor.
     * 
     */
    public ExitAppAction() {
        this("", null);
    }

    /**
     * Constructor.
     * 
     * @param name the local name of the action
     * @param icon representing the action
     */
    public ExitAppAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * ActionListener.
     * 
     * @param event occured
     */
    public void actionPerformed(ActionEvent event) {
        // The client shuts down only if closeAllFrames reports that every frame closed. If any
        // window refuses, the application keeps running and only a debug line is logged.
        boolean ok = sws.closeAllFrames();
        if (!ok) {
            Log.debug("C3CD00030-A window decided to cancel the close");
        } else {
            StrataClient.shutdown();
        }
    }
}
