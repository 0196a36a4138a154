/*
 * An untyped list that also carries a name, an icon and tooltip text; these three fields start
 * null and are set and read independently of the list's contents.
 */
package strata.common.gui;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * Extends the raw ArrayList, so any object can be added and callers must cast elements they read
 * back.
 */
public class ActionGroup extends ArrayList {
    private String groupName;
    private Icon groupIcon;
    private String toolTipText;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    public Icon getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(Icon icon) {
        groupIcon = icon;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String text) {
        toolTipText = text;
    }
}
