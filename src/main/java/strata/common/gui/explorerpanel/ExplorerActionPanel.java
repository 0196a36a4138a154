/*
 * Builds a vertical, scrollable column of toggle buttons, one per Action in the given list, each
 * with a label under it and all in one ButtonGroup so only one stays selected. The container, the
 * group and the action-to-button map are made lazily on first access, which init triggers from the
 * constructor, so they exist before any colour setter or start runs. Buttons start disabled; start
 * enables them all, runs the first state action with a synthetic event and marks its button
 * selected. shutDown clears the map and destroys every action.
 */
package strata.common.gui.explorerpanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ExplorerActionPanel extends ExplorerControllerPanel {

    /**
     * The list of actions appears in each Explorer state.
     * 
     */
    private List toolActions;

    /**
     * Holds, per action, a button, its label and a 10-pixel spacer.
     */
    private JPanel toolActionContainerPanel;

    /**
     * Makes the buttons mutually exclusive.
     */
    private ButtonGroup btnGrp;

    /**
     * Keys are the actions themselves, so an action listed twice keeps only its last button in the
     * map while both buttons are still shown.
     */
    private Map actionToBtnMap;

    /**
     * Items are cast to Action when buttons are built and to ExplorerToolAction in shutDown.
     */
    public ExplorerActionPanel(List toolActions) {
        this.toolActions = toolActions;
        init();
    }


    public void init() {
        // Vertical scrolling only, so a long list of actions scrolls rather than widening the
        // panel.
        add(new JScrollPane(getToolActionContainerPanel(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
    }


    /**
     * Change the action panel background
     * 
     * @param color
     */
    public void setActionPanelBackground(Color color) {
        // Direct children include buttons, labels and spacers.
        this.getToolActionContainerPanel().setBackground(color);
        Component[] c = this.getToolActionContainerPanel().getComponents();
        for (int i = 0; i < c.length; i++) {
            c[i].setBackground(color);
        }
        this.toolActionContainerPanel.setBackground(color);

        // Iterate through the buttons
        Iterator i = this.actionToBtnMap.values().iterator();
        while (i.hasNext()) {
            ActionButton actionBtn = (ActionButton) i.next();
            actionBtn.setDefaultBtnColor(color);
        }

    }


    /**
     * Change the text color of the action panel and its components.
     * 
     * @param color
     */
    public void setActionPanelTextColor(Color color) {
        // Only the container and its direct children change; the scroll pane and title panel keep
        // their colours.
        this.getToolActionContainerPanel().setForeground(color);

        Component[] c = this.getToolActionContainerPanel().getComponents();
        for (int i = 0; i < c.length; i++) {
            c[i].setForeground(color);
        }
    }


    /**
     * Used on mouse enter for unselected buttons; while unset, hovering changes only the border.
     */
    public void setBtnHowerColor(Color color) {
        // Iterate through the buttons
        Iterator i = this.actionToBtnMap.values().iterator();
        while (i.hasNext()) {
            ActionButton actionBtn = (ActionButton) i.next();
            actionBtn.setHoverColor(color);
        }
    }


    /**
     * Applied by each button's item listener when it becomes selected.
     */
    public void setBtnSelectedColor(Color color) {
        // Iterate through the buttons
        Iterator i = this.actionToBtnMap.values().iterator();
        while (i.hasNext()) {
            ActionButton actionBtn = (ActionButton) i.next();
            actionBtn.setSelectedColor(color);
        }
    }

    
    @Override
    public void start() {
        // Throws IllegalStateException if already started or shut down, before any button changes.
        super.start();
        Iterator i = actionToBtnMap.values().iterator();
        while (i.hasNext()) {
            AbstractButton btn = (AbstractButton) i.next();
            btn.setEnabled(true);
        }
        // setFirstStateAction must have been called beforehand; the synthetic event carries this
        // panel as its source.
        getFirstStateAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Init Event"));
        // The first action must also be in toolActions for a button to be found. Selecting through
        // the group deselects any other button and fires the item listener, which sets the lowered
        // border and selected colour.
        JToggleButton btn = (JToggleButton) actionToBtnMap.get(getFirstStateAction());
        btnGrp.setSelected(btn.getModel(), true);
        btn.setSelected(true);
        // The item listener sets the lowered border but does not turn border painting on, so it is
        // done here.
        btn.setBorderPainted(true);
    }


    @Override
    public void shutDown() {
        // Detaches the first state action and throws if called twice.
        super.shutDown();
        // The buttons stay in the panel and group; colour setters called afterwards reach no
        // button.
        actionToBtnMap.clear();
        Iterator i = toolActions.iterator();
        while (i.hasNext()) {
            // Every entry must be an ExplorerToolAction here, a narrower type than the Action cast
            // used when building.
            ExplorerToolAction action = (ExplorerToolAction) i.next();
            action.destroy();
            action = null;
        }
    }

    private JPanel getToolActionContainerPanel() {
        if (toolActionContainerPanel == null) {
            createToolActionContainerPanel();
        }
        return toolActionContainerPanel;
    }


    private void createToolActionContainerPanel() {
        toolActionContainerPanel = new JPanel();
        Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        toolActionContainerPanel.setBorder(border);
        toolActionContainerPanel.setLayout(new BoxLayout(toolActionContainerPanel, BoxLayout.Y_AXIS));
        // Built only while the panel is null, so buttons reflect toolActions at first access and
        // later list changes are not shown.
        btnGrp = new ButtonGroup();
        actionToBtnMap = new HashMap();
        Iterator i = toolActions.iterator();
        while (i.hasNext()) {
            Action action = (Action) i.next();
            JToggleButton btn = createButton(action);
            // Disabled until start, so no action can be triggered before the controller runs.
            btn.setEnabled(false);
            btnGrp.add(btn);
            actionToBtnMap.put(action, btn);

            // A missing TOOLBARNAME gives an empty label: null becomes "", while "Pan" stays
            // "Pan".
            String lblText = (String) action.getValue("TOOLBARNAME");
            lblText = lblText == null ? "" : "" + lblText + "";
            JLabel lbl = new JLabel(lblText, SwingConstants.CENTER);

            Font font = new Font("Helvetica", Font.BOLD, 10);
            lbl.setFont(font);
            lbl.setAlignmentX(Component.CENTER_ALIGNMENT);

            toolActionContainerPanel.add(btn);
            toolActionContainerPanel.add(lbl);
            toolActionContainerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        }
    }


    /**
     * Create a button from an action
     */
    private static ActionButton createButton(Action action) {
        // The tooltip falls back to the action's NAME when TOOLTIPTEXT is null or empty.
        Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
        String tooltip = (String) action.getValue("TOOLTIPTEXT");

        if (tooltip == null || tooltip.equals("")) tooltip = (String) action.getValue(Action.NAME);
        // The action's enabled flag is passed as the initial selected state, not as the enabled
        // state.
        ActionButton btn = new ActionButton(icon, action.isEnabled());

        btn.setToolTipText(tooltip);
        btn.setFocusPainted(false);
        btn.setHorizontalTextPosition(SwingConstants.CENTER);
        btn.setVerticalTextPosition(SwingConstants.BOTTOM);

        // The action itself is the listener, so a click invokes its actionPerformed directly.
        btn.addActionListener(action);

        if (icon != null) {
            int gap = 10;
            // Both sides use the icon width plus 10, e.g. a 24x16 icon gives a 34x34 button;
            // without an icon the layout's own size is kept.
            Dimension d = new Dimension(icon.getIconWidth() + gap, icon.getIconWidth() + gap);
            btn.setMaximumSize(d);
            btn.setPreferredSize(d);
        }
        return btn;
    }

    /**
     * Toggle button that changes its border and background on hover and selection.
     */
    private static class ActionButton extends JToggleButton {

        private Color defaultBtnColor;
        private Color hoverColor;
        private Color selectedColor;


        public ActionButton(Icon icon, boolean selected) {
            super(icon, selected);
            setBorderPainted(false);
            // The background at construction becomes the default that unhovered, unselected
            // buttons return to.
            setDefaultBtnColor(getBackground());

            // Allow background color to be set
            setOpaque(true);

            // Add listeners for hovering and selection
            this.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent ev) {
                    // Hover effects skip a selected button so its lowered border and selected
                    // colour stay.
                    if (!ActionButton.this.isSelected()) {
                        ActionButton.this.setBorder(BorderFactory.createRaisedBevelBorder());
                        ActionButton.this.setBorderPainted(true);
                        if (hoverColor != null) {
                            ActionButton.this.setBackground(hoverColor);
                        }
                    }
                }


                public void mouseExited(MouseEvent ev) {
                    if (!ActionButton.this.isSelected()) {
                        // With a null default the hover colour remains, but the border is still
                        // hidden.
                        if (defaultBtnColor != null) {
                            ActionButton.this.setBackground(defaultBtnColor);
                            ActionButton.this.repaint();
                        }
                        ActionButton.this.setBorderPainted(false);
                    }
                }
            });

            this.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ev) {
                    // Deselection, including by another button in the group taking selection,
                    // hides the border and restores the default colour.
                    if (ev.getStateChange() == ItemEvent.DESELECTED) {
                        ActionButton.this.setBorderPainted(false);
                        ActionButton.this.setBackground(defaultBtnColor);
                    } else if (ev.getStateChange() == ItemEvent.SELECTED) {
                        ActionButton.this.setBorder(BorderFactory.createLoweredBevelBorder());
                        ActionButton.this.setBackground(selectedColor);
                    }
                }
            });

            this.setAlignmentX(Component.CENTER_ALIGNMENT);
        }


        /**
         * Fixed 5-pixel insets on each side, whatever border is set.
         */
        public Insets getInsets() {
            return new Insets(5, 5, 5, 5);
        }


        public void setHoverColor(Color color) {
            this.hoverColor = color;
        }


        public void setSelectedColor(Color color) {
            this.selectedColor = color;
        }


        /**
         * The panel overwrites this whenever its background colour changes.
         */
        public void setDefaultBtnColor(Color color) {
            this.defaultBtnColor = color;
        }
    }
}
