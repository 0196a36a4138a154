package strata.common.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box whose popup rows carry a delete button (drawn by ButtonsRenderer). A press on a
 * row's button removes that item. While the button is being pressed, getLoadBranding() is false,
 * so listeners can tell the selection changes caused by the removal from a choice of the user.
 */
public class RemoveButtonComboBox<E> extends JComboBox<E> {
    private boolean loadBranding = true;
    private transient MouseAdapter handler;
    private transient JList<?> popupList;

    public RemoveButtonComboBox(ComboBoxModel<E> model) {
        super(model);
    }

    /**
     * False from the press on a delete button until the removal is done.
     */
    public boolean getLoadBranding() {
        return loadBranding;
    }

    @Override public void updateUI() {
        if (popupList != null && handler != null) {
            popupList.removeMouseListener(handler);
            popupList.removeMouseMotionListener(handler);
        }
        super.updateUI();
        setRenderer(new ButtonsRenderer<E>(this));
        Accessible a = getUI().getAccessibleChild(this, 0);
        if (a instanceof ComboPopup) {
            popupList = ((ComboPopup)a).getList();
            handler = new CellButtonsMouseListener();
            popupList.addMouseListener(handler);
            popupList.addMouseMotionListener(handler);
        }
    }

    private ButtonsRenderer<?> buttonsRenderer() {
        ListCellRenderer<?> r = getRenderer();
        return r instanceof ButtonsRenderer ? (ButtonsRenderer<?>)r : null;
    }

    /**
     * The delete button under the point of the popup list, or null.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private AbstractButton buttonAt(JList list, Point pt) {
        int index = list.locationToIndex(pt);
        if (index < 0)
            return null;
        Rectangle cell = list.getCellBounds(index, index);
        if (cell == null || !cell.contains(pt))
            return null;
        ListCellRenderer r = list.getCellRenderer();
        Component c = r.getListCellRendererComponent(list, list.getModel().getElementAt(index), index, false, false);
        c.setBounds(cell);
        c.doLayout();
        Component hit = SwingUtilities.getDeepestComponentAt(c, pt.x - cell.x, pt.y - cell.y);
        return hit instanceof AbstractButton && hit.isVisible() ? (AbstractButton)hit : null;
    }

    private class CellButtonsMouseListener extends MouseAdapter {
        private AbstractButton pressed;

        @Override public void mouseMoved(MouseEvent e) {
            ButtonsRenderer<?> r = buttonsRenderer();
            JList<?> list = (JList<?>)e.getComponent();
            int index = list.locationToIndex(e.getPoint());
            if (r != null && r.rolloverIndex != index) {
                r.rolloverIndex = index;
                list.repaint();
            }
        }
        @Override public void mouseExited(MouseEvent e) {
            ButtonsRenderer<?> r = buttonsRenderer();
            if (r != null) {
                r.rolloverIndex = -1;
                e.getComponent().repaint();
            }
        }
        @Override public void mousePressed(MouseEvent e) {
            pressed = buttonAt((JList<?>)e.getComponent(), e.getPoint());
            if (pressed != null)
                loadBranding = false;
        }
        /**
         * Runs after the popup's own release handling, which may already have selected the row.
         */
        @Override public void mouseReleased(MouseEvent e) {
            if (pressed == null)
                return;
            try {
                // renders the row again, so the button acts on that row's index
                if (pressed == buttonAt((JList<?>)e.getComponent(), e.getPoint()))
                    pressed.doClick();
            } finally {
                pressed = null;
                loadBranding = true;
            }
        }
    }
}
