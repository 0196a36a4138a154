/*
 * Base for modal dialogs, owned by the application's main frame, that edit a
 * CompositePropertyContainer through a property table that the subclass supplies. isSaved reports
 * the protected saved flag, which starts false. setViewOnly pushes read-only mode into that table
 * and disables the OK button.
 */
package strata.common.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.util.CompositePropertyContainer;

public abstract class AbstractCompositePropContainerDialog extends FrameworkDialog {

	protected CompositePropertyContainer cpContainer;
	protected boolean saved = false;
	protected boolean viewOnly = false;
	
	public AbstractCompositePropContainerDialog(CompositePropertyContainer cpContainer) {
		super(Framework.getC3C().getMainFrame(), true);
		this.cpContainer = cpContainer;
	}
	
	public boolean isSaved() {
		return saved;
	}
	
	public CompositePropertyContainer getContainer() {
		return cpContainer;
	}
	
	public void setContainer(CompositePropertyContainer cpContainer) {
		this.cpContainer = cpContainer;
	}
	
	public void setDialogLocation() {
		int w = getWidth();
		int h = getHeight();
		Dimension prefSize = getPreferredSize();
		// Before the dialog is packed or shown its size may still be zero, so the preferred size
		// is used instead to centre it on the screen.
		if(w == 0) {
			w = prefSize.width;
		}
		if(h == 0) {
			h = prefSize.height;
		}
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (screen.width - w) / 2;
		int y = (screen.height - h) / 2;
		setLocation(x, y);
	}
	
	protected abstract PropertyTable getPropertyTable();
	
	public void setViewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
		if(getPropertyTable() != null) {
			getPropertyTable().setViewOnly(viewOnly);
		}
		getOKButton().setEnabled(!viewOnly);
	}
}
