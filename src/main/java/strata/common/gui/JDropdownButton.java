package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Tool bar button for a group of actions: pressing it drops down a menu with one item per action
 * of its groups. It is enabled while any of those actions is enabled.
 */
public class JDropdownButton extends JButton {
    private Vector actionGroups = new Vector();

    public JDropdownButton(String text, Icon icon) {
        super(text, icon);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showMenu();
            }
        });
    }

    public void addActionGroup(ActionGroup actionGroup) {
        actionGroups.add(actionGroup);
        checkEnabled();
    }

    /**
     * Enables the button when at least one action of its groups is enabled.
     */
    public void checkEnabled() {
        boolean enabled = false;
        for (Iterator g = actionGroups.iterator(); g.hasNext() && !enabled;) {
            for (Iterator i = ((ActionGroup)g.next()).iterator(); i.hasNext();) {
                if (((Action)i.next()).isEnabled()) {
                    enabled = true;
                    break;
                }
            }
        }
        setEnabled(enabled);
    }

    protected void showMenu() {
        JPopupMenu menu = new JPopupMenu();
        for (Iterator g = actionGroups.iterator(); g.hasNext();) {
            if (menu.getComponentCount() > 0)
                menu.addSeparator();
            for (Iterator i = ((ActionGroup)g.next()).iterator(); i.hasNext();)
                menu.add((Action)i.next());
        }
        if (menu.getComponentCount() > 0)
            menu.show(this, 0, getHeight());
    }
}
