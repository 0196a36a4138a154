/*
 * Panel for moving rows between two multi-select tables: unused entries on the left, chosen
 * entries on the right, and Add, Add All, Remove and Remove All buttons in the middle column.
 * Subclasses supply the data handling. setTableData stores the two maps and asks the subclass to
 * fill each table, and each button press hands the selected rows, or every row index, to the
 * matching abstract process method. Selection listeners keep Add and Remove enabled only while
 * their table has a selection and the panel is not view-only. By default only Add and Remove are
 * shown.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.Util;

public abstract class TwoListSelectionPanel extends JPanel implements GCHelper, ActionListener
{
    /**
     * Class key for ResourceManager lookups of the button texts.
     */
    protected final static Class thisClass = TwoListSelectionPanel.class;

    protected JButton btnAdd, btnAddAll, btnRemove, btnRemoveAll;
    protected SgTable tblUnused, tblChosen;
    protected Map unusedMap, chosenMap;
    private JLabel lblUnused, lblChosen;
    /**
     * Once setViewOnly sets this it stays true; no method clears it.
     */
    private boolean viewOnly = false;

    protected  JScrollPane scrPUnused, scrPChosen;

    /**
     * Backgrounds used by setEnabled, both set at the end of init; the disabled one is taken from
     * a fresh label's background.
     */
    private java.awt.Color enabledColor;
    private java.awt.Color disabledColor;


    public TwoListSelectionPanel()
    {
        init();
    }

    protected void init()
    {
        setLayout(new BorderLayout());

        btnAddAll  = new JButton();
        btnAddAll.setIcon(Util.getIcon("rightDoubleArrow2_16x16.gif"));
        btnAddAll.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        btnAddAll.setText(ResourceManager.getString(thisClass, "btnAddAll.name"));
        btnAddAll.addActionListener(this);

        btnAdd = new JButton();
        btnAdd.setIcon(Util.getIcon("rightArrow2_16x16.gif"));
        btnAdd.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        btnAdd.setText(ResourceManager.getString(thisClass, "btnAdd.name"));
        // Add and Remove start disabled because neither table has a selection yet; the selection
        // listeners enable them later.
        btnAdd.setEnabled(false);
        btnAdd.addActionListener(this);

        btnRemove = new JButton();
        btnRemove.setText(ResourceManager.getString(thisClass, "btnRemove.name"));
        btnRemove.setIcon(Util.getIcon("leftArrow2_16x16.gif"));
        btnRemove.setEnabled(false);
        btnRemove.addActionListener(this);

        btnRemoveAll = new JButton();
        btnRemoveAll.setText(ResourceManager.getString(thisClass, "btnRemoveAll.name"));
        btnRemoveAll.setIcon(Util.getIcon("leftDoubleArrow2_16x16.gif"));
        btnRemoveAll.addActionListener(this);

        tblUnused = new SgTable();
        tblUnused.setMultiSelection(true);

        scrPUnused = SgTable.createTableScrollPane(tblUnused);
        scrPUnused.setPreferredSize(new Dimension(200, 200));


        tblUnused.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent ev) {

                    ListSelectionModel lsm =
                        (ListSelectionModel)ev.getSource();
                    if (lsm.isSelectionEmpty()) {

                        btnAdd.setEnabled(false);
                    } else {

                        // Enables Add only when the panel is editable, so after setViewOnly it
                        // stays off even as the selection changes.
                        btnAdd.setEnabled(!isViewOnly());
                    }
                }
            });


        tblChosen = new SgTable();
        tblChosen.setMultiSelection(true);

        scrPChosen = SgTable.createTableScrollPane(tblChosen);
        scrPChosen.setPreferredSize(new Dimension(200, 200));

        tblChosen.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent ev) {

                    ListSelectionModel lsm =
                        (ListSelectionModel)ev.getSource();
                    if (lsm.isSelectionEmpty()) {
                        btnRemove.setEnabled(false);
                    } else {
                        btnRemove.setEnabled(!isViewOnly());
                    }
                }
            });

        lblUnused = new JLabel();
        lblUnused.setHorizontalAlignment(JLabel.CENTER);

        lblChosen = new JLabel();
        lblChosen.setHorizontalAlignment(JLabel.CENTER);

        // Layout grid: column 0 holds the unused label in row 0 and its table over rows 1 to 8.
        // Column 1 holds the buttons in rows 2 to 5, and column 2 mirrors column 0 for the chosen
        // side.
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        add(lblUnused, gbc);

        gbc.gridy ++;
        // A height of 8 lets the table span the rows used by the buttons, so the button column
        // sits beside it.
        gbc.gridheight = 8;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        add(scrPUnused, gbc);

        gbc.gridx++;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;
        // Half vertical weight on buttons anchored south at the top and north at the bottom puts
        // the spare space above and below the group, so the buttons cluster in the middle. Add and
        // Remove keep this weight too, since it is not reset before them.
        gbc.weighty = 0.5;
        gbc.weightx = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(btnAddAll, gbc);
        gbc.gridy++;
        add(btnAdd, gbc);
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.NORTH;
        add(btnRemove, gbc);
        gbc.gridy++;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTH;
        add(btnRemoveAll, gbc);

        gbc.gridx++;
        gbc.gridy = 0;
        // Reset so the label row takes no vertical space.
        gbc.weighty = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(lblChosen, gbc);
        gbc.gridy++;
        gbc.gridheight = 8;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        add(scrPChosen, gbc);

        // "window" is the look-and-feel key for the background colour of window content.
        enabledColor = (Color) javax.swing.UIManager.get("window");
        disabledColor = (new JLabel()).getBackground();

        // Called last so the starting layout shows only Add and Remove; the All buttons appear
        // once a caller passes true.
        enableAddRemoveAllButtons(false);
    }

    public void disableAddRemoveAllButtons()
    {
        // Removes the four buttons and the unused table's scroll pane, leaving the labels and the
        // chosen table. enableAddRemoveAllButtons can put buttons back, but no method in this
        // class restores the unused pane.
        remove(btnAdd);
        remove(btnRemove);
        remove(btnAddAll);
        remove(btnRemoveAll);
        remove(scrPUnused);
        revalidate();
    }

    public void disableButtons()
    {
        btnAdd.setEnabled(false);
        btnRemove.setEnabled(false);
        btnRemoveAll.setEnabled(false);
        btnAddAll.setEnabled(false);
    }

    public void enableButtons()
    {
        btnRemoveAll.setEnabled(true);
        btnAddAll.setEnabled(true);
    }

    /**
     * Rebuilds the button column from scratch each time; every button is removed first so none is
     * added twice. With false, Add sits at row 2 and Remove at row 3. With true, the order from
     * the top is Add All, Add, Remove, Remove All in rows 2 to 5. The buttons keep their listeners
     * and enabled states across the rebuild.
     */
    public void enableAddRemoveAllButtons(boolean enable)
    {
        if (!enable)
        {
            remove(btnAdd);
            remove(btnRemove);
            remove(btnAddAll);
            remove(btnRemoveAll);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.SOUTH;
            gbc.weighty = 0.5;
            gbc.weightx = 0;
            gbc.insets = new Insets(0, 0, 0, 0);
            add(btnAdd, gbc);
            gbc.gridy++;
            gbc.anchor = GridBagConstraints.NORTH;
            add(btnRemove, gbc);
        }
        else
        {
            remove(btnAdd);
            remove(btnRemove);
            remove(btnAddAll);
            remove(btnRemoveAll);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.SOUTH;
            gbc.weighty = 0.5;
            gbc.weightx = 0;
            gbc.insets = new Insets(0, 0, 0, 0);
            add(btnAddAll, gbc);
            gbc.gridy++;
            // Only the outer buttons carry weight, so the two middle ones stay together.
            gbc.weighty = 0;
            gbc.weightx = 0;
            add(btnAdd, gbc);
            gbc.gridy++;
            add(btnRemove, gbc);
            gbc.gridy++;
            gbc.weighty = 0.5;
            gbc.anchor = GridBagConstraints.NORTH;
            add(btnRemoveAll, gbc);
        }

        revalidate();
    }

    public void actionPerformed(ActionEvent event)
    {
        // Matched by the identity of the source. The Add and Remove paths pass the table's
        // selected row indexes; the All paths pass every index.
        if (event.getSource() == btnAdd)
            processUnusedTableSelected((int[]) tblUnused.getSelectedRows());
        else if (event.getSource() == btnRemove)
            processChosenTableSelected( (int[]) tblChosen.getSelectedRows() );
        else if (event.getSource() == btnAddAll)
            processAllUnusedTable();
        else if (event.getSource() == btnRemoveAll)
            processAllChosenTable();
    }

    protected void processAllUnusedTable()
    {
        // Builds the indexes 0 to n-1, so with 3 rows the subclass receives {0, 1, 2}, the same
        // form as a full selection. An empty table sends an empty array.
        int[] rows = new int[ tblUnused.getRowCount() ];
        for (int i = 0; i < rows.length; i++)
            rows[i] = i;
        processUnusedTableSelected(rows);
    }

    protected void processAllChosenTable()
    {
        int[] rows = new int[ tblChosen.getRowCount() ];
        for (int i = 0; i < rows.length; i++)
            rows[i] = i;
        processChosenTableSelected(rows);
    }


    protected abstract void processUnusedTableSelected(int[] selectedRows);
    protected abstract void processChosenTableSelected(int[] selectedRows);

    protected abstract void initializeUnusedTable();
    protected abstract void initializeChosenTable();


    public void destroy()
    {
        btnAdd.removeActionListener(this);
        btnRemove.removeActionListener(this);
    }

    /**
     * Stores the maps in the protected fields before calling the initializers, unused table first,
     * so both maps are in place when either initializer runs.
     */
    public void setTableData(Map unused, Map chosen)
    {
        unusedMap = unused;
        chosenMap = chosen;
        initializeUnusedTable();
        initializeChosenTable();
    }

    public void setLabelForUnusedTable(String lblUnused)
    {
        this.lblUnused.setText(lblUnused);
    }

    public void setLabelForChosenTable(String lblChosen)
    {
        this.lblChosen.setText(lblChosen);
    }


    /**
     * Disables only Add and Remove; the All buttons keep their state and need disableButtons or
     * setEnableAddAllBtn to turn them off.
     */
    public void setViewOnly()
    {
        viewOnly = true;
        btnAdd.setEnabled(false);
        btnRemove.setEnabled(false);
    }

    public boolean isViewOnly()
    {
        return viewOnly;
    }

    /**
     * Besides disabling both tables, tints them along with their scroll panes and viewports, so an
     * empty area below the rows also shows the disabled colour. The buttons are left to
     * super.setEnabled, which changes only this panel and not its children.
     */
    public void setEnabled(boolean enabled) {
      tblChosen.setEnabled(enabled);
      tblUnused.setEnabled(enabled);
      tblChosen.setBackground(enabled ? enabledColor : disabledColor);
      tblUnused.setBackground(enabled ? enabledColor : disabledColor);
      scrPUnused.setBackground(enabled ? enabledColor : disabledColor);
      scrPUnused.getViewport().setBackground(enabled ? enabledColor : disabledColor);
      scrPChosen.setBackground(enabled ? enabledColor : disabledColor);
      scrPChosen.getViewport().setBackground(enabled ? enabledColor : disabledColor);
      super.setEnabled(enabled);
    }

    public void setEnableAddAllBtn(boolean isEnable)
    {
        btnAddAll.setEnabled(isEnable);
    }

}
