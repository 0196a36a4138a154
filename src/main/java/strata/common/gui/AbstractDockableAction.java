/*
 * Base for Swing actions that carry an identifier, a tooltip and an icon name, with each subclass
 * naming the FrameworkAdapter tool it belongs to.
 */
package strata.common.gui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import strata.c3c.gui.FrameworkAdapter;
import strata.util.Util;

public abstract class AbstractDockableAction extends AbstractAction {
	
	private String actionIdentifier;
	private String tooltipText;
	private String iconName;

	public AbstractDockableAction(String actionIdentifier, String toolTipText, String iconName) {
		this.actionIdentifier = actionIdentifier;
		this.tooltipText = toolTipText;
		this.iconName = iconName;
	}
	
	public String getActionIdentifier() {
		return actionIdentifier;
	}
	
	public String getTooltipText() {
		return tooltipText;
	}
	
	/**
	 * The icon is looked up by name through Util.getIcon on every call instead of being stored.
	 */
	public Icon getIcon() {
		return Util.getIcon(iconName);
	}
	
	public abstract FrameworkAdapter getTool();
	
}
