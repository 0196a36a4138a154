package strata.nms;

import strata.c3c.gui.I18NManager;
import strata.common.gui.AbstractViewerPanel;
import strata.common.gui.UpdateInterface;
import strata.util.GCHelper;

public abstract class NMSViewerPanel extends AbstractViewerPanel  implements UpdateInterface, GCHelper {

    /**
     * Registers the given component with the application
     * I18N Manager.
     *
     * @param tag       the tag specified in the I18N file
     * @param component the component being registered with the I18N Manager.
     */
    public Object register(String tag, Object component) {
        // Returns the component so that registration can wrap an assignment.
        I18NManager.register(this, tag, component);
        return component;
    }

    /**
     * Will be used within each entity and component in the Network Management System to
     * decide whether or not to grant access to the component.
     *
     * @param component the component being given access to
     */
    public boolean validateLicense(String component) {
        // Always checks within the "Network" license group, matching the tree's default group.
        return super.validateLicense("Network", component);
    }
}
