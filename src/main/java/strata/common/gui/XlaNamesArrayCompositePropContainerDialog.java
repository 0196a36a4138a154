/*
 * Array container dialog with its delete button hidden, which shows a resource message in the
 * status line when the edited Config is persistent.
 */
package strata.common.gui;

import strata.common.bo.Config;
import strata.common.service.resource.ResourceManager;
import strata.util.CompositePropertyContainer;

public class XlaNamesArrayCompositePropContainerDialog extends
        ArrayCompositePropContainerDialog {

    /**
     * @param cpContainer the container to edit, expected to be a Config
     */
    public XlaNamesArrayCompositePropContainerDialog(CompositePropertyContainer cpContainer) {
        super(cpContainer);
        
        getPanel().getBtnDel().setVisible(false);
        
        String deleteMsg = ResourceManager.getString(this, "deleteMsg");
        // cpContainer must be a Config, or this cast throws ClassCastException.
        if(((Config) cpContainer).isPersistent()) {
            setStatusText(deleteMsg);
        }
    }
}
