/*
 * Resizes a combo box's popup each time it is about to open. It finds the popup through the
 * combo's UI and its list's JScrollPane, sets the pane's width, and, when popupAbove is set, moves
 * the popup above the combo after it is shown. Other look-and-feels whose popup or list differs
 * are left alone.
 */
package strata.common.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.accessibility.Accessible;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Sizes the popup of a combo box as it opens: at least as wide as the combo box, and, when
 * popupWider is set, wide enough for its longest entry. With popupAbove the popup opens above
 * the combo box instead of below it.
 */
public class BoundsPopupMenuListener implements PopupMenuListener {
    private boolean popupWider;
    private boolean popupAbove;

    public BoundsPopupMenuListener(boolean popupWider, boolean popupAbove) {
        this.popupWider = popupWider;
        this.popupAbove = popupAbove;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        final JComboBox comboBox = (JComboBox)e.getSource();
        // Accessible child 0 of the combo UI is taken as its popup.
        Accessible child = comboBox.getUI().getAccessibleChild(comboBox, 0);
        if (!(child instanceof BasicComboPopup))
            return;
        final BasicComboPopup popup = (BasicComboPopup)child;
        JList list = popup.getList();
        Component c = SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
        if (!(c instanceof JScrollPane))
            return;
        JScrollPane scrollPane = (JScrollPane)c;
        // Only the width changes; the height of the preferred size is kept.
        Dimension size = scrollPane.getPreferredSize();
        int width = comboBox.getSize().width;
        if (popupWider) {
            int listWidth = list.getPreferredSize().width;
            // A scroll bar shows only when there are more items than visible rows. For example,
            // with 12 items, 8 rows, list width 150, a 17-pixel bar and insets 1 and 1, the popup
            // is 169 wide, even on a 120-wide combo.
            if (comboBox.getItemCount() > comboBox.getMaximumRowCount())
                listWidth += scrollPane.getVerticalScrollBar().getPreferredSize().width;
            width = Math.max(width, listWidth + scrollPane.getInsets().left + scrollPane.getInsets().right);
        }
        size.width = width;
        scrollPane.setPreferredSize(size);
        scrollPane.setMaximumSize(size);
        if (popupAbove) {
            // The listener runs before the popup is shown, so the move is deferred; isShowing
            // skips it if the popup closed meanwhile.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The new y is the combo's top minus the popup height, so the popup's bottom
                    // edge meets the combo's top.
                    if (popup.isShowing())
                        popup.setLocation(popup.getLocationOnScreen().x,
                                comboBox.getLocationOnScreen().y - popup.getSize().height);
                }
            });
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
