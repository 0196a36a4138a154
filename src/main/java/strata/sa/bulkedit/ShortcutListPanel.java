/*
 * Lets the user pick a shortcut from a table and opens the wizard step configured for it. A
 * background worker fetches the shortcuts from StationAdminManager and fills the two-column table.
 * A selection listener enables Next only while a row is selected. On Next, the selected shortcut's
 * name is looked up in Config as a step class name. That class is built by reflection with the
 * bulk-edit wizard, handed the shortcut, and turned into the next panel.
 */
package strata.sa.bulkedit;

import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.sa.shortcut.Shortcut;
import strata.util.OldSwingWorker;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * User interface for selecting shortcut.
 */
public class ShortcutListPanel extends BulkWizardPanel {

    private final static Class thisClass = ShortcutListPanel.class;

    private final static String selectShortcut = I18NManager.getString(thisClass, "selectShortcut");

    private SgTable tblShortcuts;

    public ShortcutListPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    /**
     * Initialize the panel.
     */
    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(5);
        tblLayout.rowSpacing(6);

        JPanel pnlCenter = new JPanel(tblLayout);

        // Shortcut table
        tblShortcuts = new SgTable();
        // The worker's construct fetches the data and its finished adds the rows, so the table can
        // still be empty when the panel first appears.
        new LoadInitData().start();

        // Column order matches the rows built in LoadInitData: the Shortcut object first, then its
        // description.
        tblShortcuts.setColumnNames(getColumnNames());
        tblShortcuts.setColumnWidths(new int[] {0, 300});
        tblShortcuts.setMultiSelection(true);
        // Keeps Next disabled whenever nothing is selected, so nextOrFinish can rely on a selected
        // row; an empty selection also brings back the prompt in the status bar.
        tblShortcuts.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent lse) {
                    ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
                    if (lsm.isSelectionEmpty()) {
                        getJWizard().getNextButton().setEnabled(false);
                        setStatusBarText(shortcutMessage);
                    } else {
                        getJWizard().getNextButton().setEnabled(true);
                        clearStatusBar();
                    }
                }
            }
        );

        JScrollPane scrPane = SgTable.createTableScrollPane(tblShortcuts);
        scrPane.setPreferredSize(new Dimension (350, 200));
        scrPane.setBackground(this.getBackground());
        JLabel jl = new JLabel(selectShortcut);
        pnlCenter.add(jl, "0 0 lwWhH");
        pnlCenter.add(scrPane, "0 1 lwWhH");

        this.add(pnlCenter, "North");

        // Nothing is selected yet, so the status bar starts with the prompt.
        setStatusBarText(shortcutMessage);
    }

    private String[] getColumnNames() {
        String[] colNames = {
            I18NManager.getString(thisClass, "columnHeading.shortcut"),
            I18NManager.getString(thisClass, "columnHeading.description")
        };
        return colNames;
    }

    private ShortcutList getShortcutList() {
        return (ShortcutList) getStep();
    }

    /**
     * Only "next" leads anywhere; any other value returns null.
     */
    protected WizardPanel nextOrFinish(String what) {
        if (what.equals("next")) {
            ShortcutList thisStep = getShortcutList();

            // get selected Row
            int row = tblShortcuts.getSelectedRow();
            Vector selRow = tblShortcuts.getRowData(row);

            // get the shortcut of the selected row
            Shortcut shortcut = (Shortcut)selRow.get(0);
            String shortcutName = shortcut.getName();

            // the step class to use is configured under the shortcut name
            String stepClassStr = Config.getProperty(shortcutName);

            try {

                // The configured value must name a class with a public constructor taking a
                // Wizard, and the class must be both a BulkEditStep and a ShortcutStep. A missing
                // property or any reflection or cast failure is caught below, logged, and gives
                // null.
                Class stepClass = Class.forName(stepClassStr);
                Constructor stepConst = stepClass.getConstructor(new Class[] {Wizard.class});
                // The new step is bound to the same bulk-edit wizard as this step.
                BulkEditStep nextStep = (BulkEditStep)stepConst.newInstance(new Object[] { thisStep.getBulkEditWizard() });

                ((ShortcutStep)nextStep).setShortcut(shortcut);

                return getJWizard().createPanel(nextStep);

            } catch (Exception e) {
                Log.error(e);
            }
        }

        return null;
    }

    private class LoadInitData extends OldSwingWorker {

        Vector shortcutVectors;
        boolean loadFailed;

        /**
         * Builds one row per shortcut as [Shortcut, description]. If fetching fails partway, the
         * rows built so far are kept and loadFailed is set.
         */
        public Object construct() {
            try {
                shortcutVectors = new Vector();
                List shortcutList = StationAdminManager.instance().getShortcutList();
                for (int i=0; i<shortcutList.size(); i++) {
                    Vector inner = new Vector();
                    Shortcut shortcut = (Shortcut)shortcutList.get(i);
                    inner.add(shortcut);
                    inner.add(shortcut.getDescription());
                    shortcutVectors.add(inner);
                }

            } catch (Exception e) {
                loadFailed = true;
                Log.error(e);
            }
            return shortcutVectors;
        }

        /**
         * Adds the rows to the table, then shows the GUI_INIT system message if loading failed or
         * adding a row threw.
         */
        public void finished() {
            try {
                for (int i = 0; i < shortcutVectors.size(); ++i) {
                    Vector data = (Vector)shortcutVectors.get(i);
                    tblShortcuts.addItem(data);
                }
                if (loadFailed) {
                    Display.message(new SystemMessage("GUI_INIT"));
                }
            } catch (Exception e) {
                Display.message(new SystemMessage("GUI_INIT"));
                Log.error(e);
            }
        }
    }

    /**
     * Static, so it is set when the class initializes, before any constructor runs init(); it must
     * stay below thisClass, whose value it reads.
     */
    private static final String shortcutMessage =
        I18NManager.getString(thisClass, "shortcutMessage");
}
