/*
 * Builds a non-floating rollover tool bar whose buttons stay in step with their Actions. Each
 * added Action, or group of Actions, gets a button plus a property-change listener. For single
 * actions that listener copies enabled, name and icon changes onto the button; for a group it
 * makes the dropdown recheck its enabled state. add(Action) and add(Action, int) both go through
 * processAction, while add(ActionGroup) builds a JDropdownButton instead. A lazily created
 * Hashtable maps button to listener and listener to action, so that remove and removeAll can
 * detach the listeners after the buttons leave the bar.
 */
package strata.common.gui;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import strata.common.Config;

public class SgToolBar extends JToolBar {

    /**
     * Holds two kinds of entries in one table: button to its listener, and listener to its action.
     * It stays null until the first add and is set back to null by removeAll.
     */
    private Hashtable listenerRegistry = null;
    /**
     * Selects the button kind for add(Action, int); getButton treats any value other than TOGGLE
     * as NORMAL and returns a plain JButton.
     */
    public final static int NORMAL = 0;
    public final static int TOGGLE = 1;

    public SgToolBar() {
        this(HORIZONTAL);
    }

    public SgToolBar(int orient) {
        super(orient);
        // Turns on rollover painting of button borders in look and feels that read this client
        // property.
        putClientProperty("JToolBar.isRollover", new Boolean(true));
        setFloatable(false);
    }

    public JDropdownButton add(ActionGroup actionGroup) {
        if (actionGroup == null)
            return null;

        // When toolBar.useText is false, which is the default, the label stays empty and the
        // button shows only its group icon.
        boolean useText = Config.getBoolean("toolBar.useText", false);
        String text = "";
        if (useText)
            text = actionGroup.getGroupName();

        JDropdownButton b = new JDropdownButton(text, actionGroup.getGroupIcon());
        // Rollover is switched on explicitly only under the look and feel named Metal, compared
        // without regard to case.
        if (UIManager.getLookAndFeel().getName().equalsIgnoreCase("METAL"))
            b.setRolloverEnabled(true);

        String tooltip = actionGroup.getToolTipText();
        // With no tooltip the button text is used instead; when useText is off that is the empty
        // string, which is still non-null and so is set.
        if (tooltip == null || tooltip.equals(""))
            tooltip = text;
        if (tooltip != null)
            b.setToolTipText(tooltip);

        // The dropdown starts enabled if at least one action in the group is enabled; an empty
        // group leaves it disabled.
        boolean enabled = false;
        Iterator i = actionGroup.iterator();
        while (i.hasNext()) {
            if (((Action)i.next()).isEnabled()) {
                enabled = true;
                break;
            }
        }
        b.setEnabled(enabled);

        b.addActionGroup(actionGroup);
        add(b);

        // One listener is shared by every action in the group, so an enabled change on any of them
        // makes the dropdown recompute its state.
        PropertyChangeListener actionPropertyChangeListener = new ActionGroupChangedListener(b);
        if (listenerRegistry == null)
            listenerRegistry = new Hashtable();

        if (actionPropertyChangeListener != null) {
            listenerRegistry.put(b, actionPropertyChangeListener);
            Iterator i1 = actionGroup.iterator();
            while(i1.hasNext()) {
                Action a = (Action)i1.next();
                listenerRegistry.put(actionPropertyChangeListener, a);
                a.addPropertyChangeListener(actionPropertyChangeListener);
            }
        }

        return b;
    }

    // Creates the button for an action, including mnemonic support in the tooltip
    public AbstractButton processAction(Action a, int buttonType) {
        // Reads the action values "TOOLBARNAME", "SmallIcon", "MNEMONIC", "TOOLTIPTEXT" and
        // "Name"; the first is used only when toolBar.useText is true.
        boolean useText = Config.getBoolean("toolBar.useText", false);
        String text = "";
        if (useText)
            text = (String)a.getValue("TOOLBARNAME");
        AbstractButton b = getButton(buttonType);
        b.setText(text);
        b.setIcon((Icon)a.getValue("SmallIcon"));

        String mnemonic = (String)a.getValue("MNEMONIC");
        String tooltip;

        // A mnemonic turns the tooltip into two HTML lines. For example, tooltip "Save" with
        // mnemonic "S" gives <html>Save<br>Keyboard Shortcut: 'S'</html>.
        if (mnemonic != null) {
            StringBuffer buf = new StringBuffer();
            buf.append("<html>");
            buf.append(a.getValue("TOOLTIPTEXT"));
            buf.append("<br>");
            buf.append("Keyboard Shortcut: '");
            buf.append(mnemonic);
            buf.append("'</html>");
            tooltip = buf.toString();
        } else {
            tooltip = (String)a.getValue("TOOLTIPTEXT");
        }
        // Without a mnemonic or a tooltip, the action's Name becomes the tooltip.
        if (tooltip == null || tooltip.equals(""))
            tooltip = (String)a.getValue("Name");
        if (tooltip != null)
            b.setToolTipText(tooltip);
        if (mnemonic != null)
            b.setMnemonic(mnemonic.charAt(0));
        b.setHorizontalTextPosition(SwingConstants.RIGHT);
        b.setVerticalTextPosition(SwingConstants.CENTER);
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setEnabled(a.isEnabled());
        b.addActionListener(a);
        // Toggle buttons replace the 2-pixel margin set above with 3 pixels top and bottom and
        // none at the sides.
        if (b instanceof JToggleButton) {
            b.setMargin(new Insets(3, 0, 3, 0));
        }
        add(b);

        // The listener holds a strong reference to the button. The registry entries below let
        // remove() clear that reference and unregister the listener from the action.
        PropertyChangeListener actionPropertyChangeListener = new ActionChangedListener(b);
        if (listenerRegistry == null)
            listenerRegistry = new Hashtable();  // lazy initialization

        if (actionPropertyChangeListener != null) {
            //
            // listener registry is used to help cleanup references when the toolbar is
            // removed
            //
            listenerRegistry.put(b, actionPropertyChangeListener);
            listenerRegistry.put(actionPropertyChangeListener, a);
            a.addPropertyChangeListener(actionPropertyChangeListener);
        }

        return b;
    }

    //
    // This can be used to generate toggle buttons in addition to normal
    // ones.
    //
    public AbstractButton add(Action a, int buttonType) {
        return processAction(a, buttonType);
    }

    //
    // override to return a button instead of component, so callers can set
    // further properties on it without casting.
    //
    public JButton add(Action a) {
        // The cast holds because NORMAL makes getButton return a JButton.
        return (JButton)processAction(a, NORMAL);
    }

    private AbstractButton getButton( int type) {
       if (type == TOGGLE)
           return new JToggleButton();
       else
           return new JButton();
    }

    //
    // Removing a component does not remove the action listener watchers,
    // so we do it here.
    //
    public void remove(Component comp) {
        // Only JButtons get listener cleanup; any other component is just taken off the bar.
        // Cleanup drops both registry entries, detaches the action from the button's action
        // listeners, clears the listener's button reference and then unregisters the listener from
        // the action.
        if (comp == null)
            return;

        super.remove(comp);

        if (comp instanceof JButton) {
            // this is a toolbar item.
            JButton item = (JButton)comp;

            if (listenerRegistry != null) {
                //
                // walk through all the listeners and remove them
                //
                ActionChangedListener p = (ActionChangedListener)listenerRegistry.remove(item);
                Action a = p == null ? null : (Action)listenerRegistry.remove(p);

                item.removeActionListener(a);

                // to facilitate garbage collection
                if (p != null)
                    ((SgToolBar.ActionChangedListener)p).setTarget(null);  // clear hard ref
                if (a != null)
                    a.removePropertyChangeListener(p);
            }
        }
    }

    /**
     * Reacts only to "enabled" changes, asking the dropdown to recheck its state against the whole
     * group.
     */
    private class ActionGroupChangedListener implements PropertyChangeListener {
        private JDropdownButton button;

        ActionGroupChangedListener(JDropdownButton b) {
            setTarget(b);
        }
        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if (propertyName.equals("enabled")) {
                button.checkEnabled();
                button.repaint();
            }
        }

        public void setTarget(JDropdownButton b) {
            button = b;
        }
    }

    private class ActionChangedListener implements PropertyChangeListener {
        private AbstractButton button;

        ActionChangedListener(AbstractButton b) {
            setTarget(b);
        }

        /**
         * A "Name" change sets the button text even when toolBar.useText left the label empty. A
         * "SmallIcon" change also invalidates the button so that layout picks up the new icon's
         * size.
         */
        public void propertyChange(PropertyChangeEvent e) {
           String propertyName = e.getPropertyName();
           if(e.getPropertyName().equals("Name")) {
               String text = (String)e.getNewValue();
               button.setText(text);
               button.repaint();
           }
           else if (propertyName.equals("enabled")) {
               Boolean enabledState = (Boolean)e.getNewValue();
               button.setEnabled(enabledState.booleanValue());
               button.repaint();
           }
           else if(e.getPropertyName().equals("SmallIcon")) {
               Icon icon = (Icon)e.getNewValue();
               button.setIcon(icon);
               button.invalidate();
               button.repaint();
           }
        }

        public void setTarget(AbstractButton b) {
            button = b;
        }
    }

    /**
     * Components are taken off the bar first. Each registered button is then passed to remove(),
     * which finds it already gone from the bar and only cleans up its listeners.
     */
    public void removeAll() {
        super.removeAll();

        if (listenerRegistry == null)
            return;

        //
        // go through all the registered components and remove their listeners.
        //
        Object object;

        // Only the button keys are Components; listener keys are skipped here, and their entries
        // are dropped by remove() or by the clear below.
        for (Enumeration keys = listenerRegistry.keys(); keys.hasMoreElements();) {
            object = keys.nextElement();
            if (object instanceof Component)
                remove((Component)object);
        }

        listenerRegistry.clear();
        listenerRegistry = null;
    }
}
