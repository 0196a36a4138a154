/*
 * Renders each combo box list entry as a panel holding the entry's text and an "X" delete button.
 * Every render call records the entry's index, and the button's action uses the last recorded
 * index to remove that entry from the combo box and from a SettingsManager, then reopens the
 * popup. The action refuses to delete the only entry or the last one, and the last entry's button
 * is hidden while it is selected.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;

public class ButtonsRenderer<E> extends JPanel implements ListCellRenderer<E>{
    private static final Color EVEN_COLOR = new Color(52,140,251);
    private final RemoveButtonComboBox comboBox;
    private final JLabel label = new DefaultListCellRenderer();
    /**
     * Set from outside this class; -1 means no entry is under the mouse, and the matching entry's
     * button is shown in rollover state.
     */
    public int rolloverIndex = -1;
    /**
     * Overwritten by every render call, so the delete action acts on whichever entry was rendered
     * most recently.
     */
    private int index;
    private SettingsManager settingsManager;

    private final JButton deleteButton = new JButton(new AbstractAction("X") {
        @Override public void actionPerformed(ActionEvent e) {
            int listSize = comboBox.getItemCount();

            // With four items, index 3 (the last) is never deleted; a list of one item is never
            // changed.
            if(listSize > 1 && index + 1 != listSize) {
                settingsManager.removeProperties(comboBox.getItemAt(index).toString());
                comboBox.removeItemAt(index);
                comboBox.showPopup();
            }
        }
    });

    public ButtonsRenderer(RemoveButtonComboBox comboBox) {
        super(new BorderLayout(0, 0));
        this.comboBox = comboBox;
        label.setOpaque(false);

        settingsManager = new SettingsManager();

        setOpaque(true);
        add(label);
        deleteButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        deleteButton.setContentAreaFilled(false);

        add(deleteButton, BorderLayout.EAST);
    }



    @Override public Component getListCellRendererComponent(JList<? extends E> list,E value,int index,boolean isSelected,boolean cellHasFocus) {
        label.setText(Objects.toString(value,""));
        this.index = index;

        // Assumes the list's model is mutable; another model type throws ClassCastException.
        MutableComboBoxModel m = (MutableComboBoxModel)list.getModel();

        // Index -1 is the combo's own display area, which keeps the button state left by the
        // previous render.
        if(index >= 0) {
            setOpaque(true);
            boolean f = index == rolloverIndex;
            deleteButton.setVisible(true);
            deleteButton.getModel().setRollover(f);
            deleteButton.setForeground(f?list.getForeground():Color.WHITE);
        }

        if(isSelected) {
            // The last entry hides its button when selected, matching the action's refusal to
            // delete it.
            if(index + 1 == m.getSize()) {
                deleteButton.setVisible(false);
            }

            setBackground(EVEN_COLOR);
            label.setForeground(Color.WHITE);
        } else {
            setBackground(Color.WHITE);
            label.setForeground(list.getForeground());
        }
        return this;
    }
}
