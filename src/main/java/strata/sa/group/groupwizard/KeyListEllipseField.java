/*
 * Lets the user pick a space-separated list of key numbers as the field's text. launchBrowser
 * scans the station action given to setStationAction for DN, MLH and DLH feature actions whose key
 * has no ACD member, sorts them, and opens a modal dialog with two tables. Items move in place
 * between the available list and the chosen list. Both table models wrap those same lists, so each
 * move is followed by a resort and a data-changed event. On OK the chosen key numbers are written
 * with setText; Cancel leaves the text as it was.
 */
package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureAction;
import strata.common.bo.StationAction;
import strata.common.gui.PropTypeEllipseField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/**
 * Ellipse field for selecting a list of available keys.
 */
public class KeyListEllipseField extends PropTypeEllipseField {
    /**
     * Source of the candidate keys; it must be set through setStationAction before launchBrowser,
     * whose task reads it without a null check.
     */
    private StationAction stnAction;

    public KeyListEllipseField() {
        super(4, "KEYLIST_TYPE");
    }

    public void setStationAction(StationAction stnAction) {
        this.stnAction = stnAction;
    }

    /**
     * Builds the candidate list with Worker.post, which runs the task off the event thread and
     * blocks this call until it returns, while Swing keeps dispatching events. If the task throws,
     * the error is logged and no dialog appears.
     */
    public void launchBrowser() {
        List keyList = null;
        try {
            keyList = (List) Worker.post(new Task() {
                public Object run() {
                    List availKeyList = new ArrayList();
                    // Each matching feature action yields its own item, so a key carrying two of
                    // the three codes appears twice.
                    for (Iterator i = stnAction.getFeatureActions().iterator(); i.hasNext();) {
                        FeatureAction ftAction = (FeatureAction)i.next();
                        // Is the feature action DN, MLH, or DLH?
                        if (ftAction.getFeatureCode().equals("DN") || ftAction.getFeatureCode().equals("MLH") || ftAction.getFeatureCode().equals("DLH")) {
                            KeyListItem item = new KeyListItem();
                            item.keyNumber = ftAction.getParentKey();
                            item.featureCode = ftAction.getFeatureCode();
                            // Now determine if the same key has a secondary members of ACD
                            if (stnAction.findFeatureMember(item.keyNumber, "ACD") == null) {
                                availKeyList.add(item);
                            }
                        }
                    }

                    // Sort the list
                    Collections.sort(availKeyList, new KeyItemComparator());

                    return availKeyList;
                }

            });
        } catch (Exception exp) {
            Log.error(exp);
            return;
        }

        // keyList is set here because the failure path has already returned; the dialog is modal,
        // so show does not return until OK or Cancel disposes it.
        KeyListSelectDialog dlg = new KeyListSelectDialog(keyList);
        dlg.show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Private utility class that represents a key available for being part
     * of a key list.
     */
    private static class KeyListItem {
        /**
         * Items have no equals override, so list remove matches the exact instance; the same
         * objects therefore move back and forth between the two lists.
         */
        public int keyNumber;
        String featureCode;
    }

    /**
     * Private dialog class that prompts the user for the list of keys.
     */
    private class KeyListSelectDialog extends FrameworkDialog {
        /**
         * Both lists belong to the dialog and are shared by reference with the two KeyListModel
         * instances; availKeyListItems is the sorted list from launchBrowser, and usedKeyListItems
         * starts empty.
         */
        private List availKeyListItems;
        private List usedKeyListItems;

        public KeyListSelectDialog(List availKeyListItems) {
            super(Framework.getC3C().getMainFrame(), true);
            this.availKeyListItems = availKeyListItems;
            this.usedKeyListItems = new ArrayList();
            // init must run after both lists are assigned, because the table models built inside
            // it capture them.
            init();
        }

        public void init() {
            setResizable(false);
            I18NManager.register(this, "frame", this);

            JPanel pnlMain = new JPanel(new BorderLayout());
            pnlMain.add(getKeyListTransferPanel(), BorderLayout.NORTH);
            pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

            getContentPane().add(pnlMain, BorderLayout.NORTH);
            getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

            ButtonActionListener listener = new ButtonActionListener();
            getOKButton().addActionListener(listener);
            getCancelButton().addActionListener(listener);
            // OK stays disabled until refreshTables sees at least one chosen key.
            getOKButton().setEnabled(false);

            pack();
            setDialogLocation();
        }

        /**
         * Registers the two buttons under their resource keys before the inherited panel is built.
         */
        protected JPanel getButtonsPanel() {
            register(getOKButton(), "btnOK");
            register(getCancelButton(), "btnCancel");
            return super.getButtonsPanel();
        }

        private JPanel getKeyListTransferPanel() {
            KeyListSelectionPanel pnl = new KeyListSelectionPanel();
            pnl.setLabelForUnusedTable(ResourceManager.getString(this, "availKeys"));
            pnl.setLabelForChosenTable(ResourceManager.getString(this, "selectedKeys"));
            // initialize wires one KeyListModel to each of the dialog's two lists.
            pnl.initialize();
            return pnl;
        }

        ///////////////////////////////////////////////////////////////////////
        // Inner Classes
        ///////////////////////////////////////////////////////////////////////

        private class ButtonActionListener implements ActionListener {
            public void actionPerformed(ActionEvent ev) {
                if (ev.getSource() == getOKButton()) {
                    // Writes each chosen key number followed by a space, in the chooser's sort
                    // order; keys 3 and 12 give "12 3 ", trailing space included.
                    StringBuffer buffer = new StringBuffer(10);
                    for (Iterator i = usedKeyListItems.iterator(); i.hasNext();) {
                        KeyListItem item = (KeyListItem)i.next();
                        buffer.append(item.keyNumber).append(" ");
                    }
                    KeyListEllipseField.this.setText(buffer.toString());
                    dispose();
                } else if (ev.getSource() == getCancelButton()) {
                    dispose();
                }
            }

        }

        private class KeyListSelectionPanel extends TwoListSelectionPanel {
            private KeyListModel tblMdlUnused;
            private KeyListModel tblMdlUsed;

            /**
             * Copies the selected items out before moving any, since removing from
             * availKeyListItems shifts the rows that later indices point at. Moved items are
             * appended to the chosen list, which is then resorted; the available list keeps its
             * order because removal preserves it.
             */
            protected void processUnusedTableSelected(int[] rows) {
                ArrayList transferItems = new ArrayList();
                for (int i = 0; i < rows.length; i++) {
                    KeyListItem item = (KeyListItem) tblUnused.getModel().getValueAt(rows[i], 0);
                    transferItems.add(item);
                }

                for (int i = 0; i < transferItems.size(); i++) {
                    KeyListItem item = (KeyListItem) transferItems.get(i);
                    usedKeyListItems.add(item);
                    availKeyListItems.remove(item);
                }

                // Re-sort the chosen list after adding items
                Collections.sort(usedKeyListItems, new KeyItemComparator());

                refreshTables();
            }

            /**
             * Mirror of processUnusedTableSelected: it collects the items first, then moves them
             * back and resorts the available list.
             */
            protected void processChosenTableSelected(int[] rows) {
                ArrayList transferItems = new ArrayList();
                for (int i = 0; i < rows.length; i++) {
                    KeyListItem item = (KeyListItem) tblChosen.getModel().getValueAt(rows[i], 0);
                    transferItems.add(item);
                }

                for (int i = 0; i < transferItems.size(); i++) {
                    KeyListItem item = (KeyListItem) transferItems.get(i);
                    usedKeyListItems.remove(item);
                    availKeyListItems.add(item);
                }

                // Re-sort the list after adding to it
                Collections.sort(availKeyListItems, new KeyItemComparator());

                refreshTables();
            }

            public void initialize() {
                initializeUnusedTable();
                initializeChosenTable();
            }

            protected void initializeUnusedTable() {
                // Column 0 holds the KeyListItem itself with width 0, and the process methods read
                // it back from there; columns 1 and 2 show the key number and the feature code.
                String[] lblCustSws = {"Item", ResourceManager.getString(this, "keyNumber"), ResourceManager.getString(this, "dnFeature")};
                tblUnused.setColumnNames(lblCustSws);
                tblUnused.setColumnWidths(new int[] {0, 50, 50});
                tblMdlUnused = new KeyListModel(availKeyListItems);
                tblUnused.setModel(tblMdlUnused);
            }

            protected void initializeChosenTable() {
                String[] lblCustSws = {"Item", ResourceManager.getString(this, "keyNumber"), ResourceManager.getString(this, "dnFeature")};
                tblChosen.setColumnNames(lblCustSws);
                tblChosen.setColumnWidths(new int[] {0, 50, 50});
                tblMdlUsed = new KeyListModel(usedKeyListItems);
                tblChosen.setModel(tblMdlUsed);
            }

            /**
             * Both models read the live lists, so one data-changed event on each is enough to
             * redraw; the OK button tracks whether anything is chosen.
             */
            private void refreshTables() {
                tblMdlUnused.fireTableDataChanged();
                tblMdlUsed.fireTableDataChanged();
                if (usedKeyListItems.size() > 0) {
                    KeyListSelectDialog.this.getOKButton().setEnabled(true);
                } else {
                    KeyListSelectDialog.this.getOKButton().setEnabled(false);
                }
            }
        }

    }

    /**
     * The table model for the possible key lists that may be chosen.
     */
    private static class KeyListModel extends SgAbstractTableModel {
        private List keyList;

        public KeyListModel (List keyList) {
            this.keyList = keyList;
        }

        public int getRowCount() {
            return keyList.size();
        }

        /**
         * Column 1 turns the key number into text, so 7 becomes "7"; columns past 2 yield null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            KeyListItem item = (KeyListItem) keyList.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return item;
                case 1:
                    return "" + item.keyNumber;
                case 2:
                    return item.featureCode;
                default:
                    return null;
            }
        }
    }

    /**
     * Comparator used for sorting the key list.
     */
    private class KeyItemComparator implements Comparator {
        /**
         * Orders by the decimal text of the key numbers, so 12 sorts before 3. Equal numbers
         * compare as 0 and keep their relative order, because Collections.sort is stable.
         */
        public int compare(Object o1, Object o2) {
            KeyListItem item1 = (KeyListItem)o1;
            KeyListItem item2 = (KeyListItem)o2;

            return (item1.keyNumber + "").compareTo(item2.keyNumber + "");
        }
    }

}
