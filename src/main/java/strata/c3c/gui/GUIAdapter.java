/*
 * Wraps a plain JComponent in a FrameworkAdapter and passes the PropertyEditor calls on to it. The
 * component is cast on each call, so a component that is not a PropertyEditor can be wrapped, but
 * any of those calls then throws ClassCastException.
 */
package strata.c3c.gui;

import javax.swing.JComponent;

public class GUIAdapter
        extends FrameworkAdapter
        implements PropertyEditor {

    private JComponent comp;

    public GUIAdapter(JComponent comp) {
        // compName is filled in from the component's class name before setComponent runs.
        this.compName = comp.getClass().getName();
        this.comp = comp;
        setComponent(comp);
    }
    public GUIAdapter getAdapter(JComponent comp) {
        // Builds a separate adapter for comp; this instance is not used or changed.
        return new GUIAdapter(comp);
    }
    @Override
    public JComponent getComponent() {
        return comp;
    }
    @Override
    public void saveChanges() throws SaveFailedException {
        ((PropertyEditor)comp).saveChanges();
    }
    @Override
    public boolean isChanged() {
        return ((PropertyEditor)comp).isChanged();
    }
    @Override
    public String getChangedItemString() {
        return ((PropertyEditor)comp).getChangedItemString();
    }
    @Override
    public int showConfirmDialog() {
        return ((PropertyEditor)comp).showConfirmDialog();
    }
    @Override
    public void undoChanges() {
        ((PropertyEditor)comp).undoChanges();
    }
}
