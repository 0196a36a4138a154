/*
 * Shows the array composite container dialog with its delete button hidden. For a persistent
 * container it also shows the status text loaded from resources under deleteMsg.
 */
package strata.common.gui;

import strata.common.bo.Config;
import strata.common.service.resource.ResourceManager;
import strata.util.CompositePropertyContainer;

/**
 * Dialog for a CompositePropertyContainer array table
 * with the delete button hidden.
 */
public class PxHeadArrayCompositePropContainerDialog extends ArrayCompositePropContainerDialog {

	public PxHeadArrayCompositePropContainerDialog(CompositePropertyContainer cpContainer) {
		
		super(cpContainer);
		
		getPanel().getBtnDel().setVisible(false);
		
		String deleteMsg = ResourceManager.getString(this,"deleteMsg");
		if(((Config)cpContainer).isPersistent()){
			setStatusText(deleteMsg);
		}
		
	}

}
