/*
 * Lists the SIP device templates of the step's customer and records the user's selection in the
 * step before the wizard moves on. A background worker fills the table, and a selection listener
 * keeps Next and Finish enabled only while a row is selected. On Next or Finish, nextOrFinish
 * builds a map from template SID to name, stores it on the step, and saves the lowest selected
 * row's name as the TEMPLATE_NAME wizard property. It then wraps the step's successor in a new
 * panel.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.OldSwingWorker;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Class Description:
 * Choose which versions of templates to apply to the previosuly selected list of stations
 */
public class ApplySIPDeviceTemplatesPanel extends BulkWizardPanel implements ItemListener {

    /**
     * Owner class for every I18NManager lookup here. It is declared before the static strings that
     * use it, so it is already set when they are initialised.
     */
    private static final Class<ApplySIPDeviceTemplatesPanel> thisClass = ApplySIPDeviceTemplatesPanel.class;
    private static final String selectTemplate = I18NManager.getString(thisClass, "selectTemplate");

    /**
     * initSIPDeviceTemplatesTable assigns a new instance to this field, so the table shown on
     * screen and read by nextOrFinish is the one created there.
     */
    private SgTable tblTemplate;

////////////////////////////////////////////////////////////////
// constructors
////////////////////////////////////////////////////////////////

    public ApplySIPDeviceTemplatesPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

////////////////////////////////////////////////////////////////
// private methods
////////////////////////////////////////////////////////////////

    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(5);
        tblLayout.rowSpacing(6);


        JPanel pnlCenter = new JPanel(tblLayout);

        tblTemplate = new SgTable();
        initSIPDeviceTemplatesTable(pnlCenter);
    }

    /**
     * The order here fixes the column indexes that nextOrFinish reads: 0 SID, 1 name, 2 vendor, 3
     * model, 4 firmware.
     */
    private String[] getColumnNames() {
        String[] colNames = {
                I18NManager.getString(thisClass, "columnHeading.sipDeviceTemplateSID"),
                I18NManager.getString(thisClass, "columnHeading.templateName"),
                I18NManager.getString(thisClass, "columnHeading.vendor"),
                I18NManager.getString(thisClass, "columnHeading.model"),
                I18NManager.getString(thisClass, "columnHeading.firmware")
        };
        return colNames;
    }

////////////////////////////////////////////////////////////////
// protected  methods
////////////////////////////////////////////////////////////////
    public ApplySIPDeviceTemplates getThisStep() {
        return (ApplySIPDeviceTemplates) getStep();
    }

////////////////////////////////////////////////////////////////
// Interface ItemListener
////////////////////////////////////////////////////////////////
    public void itemStateChanged(ItemEvent ie) {
        // Only SELECTED events update the buttons; deselection events are ignored here, and the
        // table's own listener disables the buttons when the selection becomes empty.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            updateButtons();
        }
    }

    public void updateButtons() {
        getNextButton().setEnabled(true);
        getFinishButton().setEnabled(true);
    }

    ////////////////////////////////////////////////////////////////
// abstract methods
////////////////////////////////////////////////////////////////

    protected WizardPanel nextOrFinish(String what) {

        ApplySIPDeviceTemplates thisStep = getThisStep();

        int templateSIDColumn = 0;
        int templateNameColumn = 1;
        int modelColumn = 3;
        int firmware_column = 4;

        // getSelectedRow() returns the lowest selected index; every selected row is put into the
        // template map. Next and Finish stay disabled while nothing is selected.
        int row = tblTemplate.getSelectedRow();
        int[] selectedRows = tblTemplate.getSelectedRows();


        // get the values
        String sdTemplateName;
        String deviceCode;
        String firmwareVer;

        sdTemplateName = (String) tblTemplate.getValueAt(row, templateNameColumn);
        deviceCode = (String) tblTemplate.getValueAt(row, modelColumn);
        firmwareVer = (String) tblTemplate.getValueAt(row, firmware_column);
        // The SID column holds text, so it is parsed with new Integer(String), which throws
        // NumberFormatException on a non-numeric value.
        Integer sipDeviceTemplateSid = new Integer((String) tblTemplate.getValueAt(row, templateSIDColumn));


        // create the hash map
        HashMap<Integer, String> templateMap = new HashMap<Integer, String>();
        // Keys are the parsed SIDs, so selected rows that share a SID collapse into one entry. For
        // example, rows 2 and 5 with different SIDs give two entries, and row 2's name becomes
        // TEMPLATE_NAME.
        templateMap.put(sipDeviceTemplateSid, sdTemplateName);
        for (int selectedRow : selectedRows) {
            templateMap.put(new Integer((String) tblTemplate.getValueAt(selectedRow, templateSIDColumn)),
                    (String) tblTemplate.getValueAt(selectedRow, templateNameColumn));
        }

        thisStep.setTemplates(templateMap);

        // ApplySIPDeviceTemplatesConflictPanel reads this property to name the template in its
        // summary.
        setProperty("TEMPLATE_NAME", sdTemplateName);

        Step nextStep;
        // Any value other than "next" is treated as finish; the step decides which step follows,
        // and createPanel builds its panel.
        if (what.equals("next")) {
            nextStep = thisStep.next();
        } else {  // otherwise, finish.
            nextStep = thisStep.finish();
        }
        return createPanel(nextStep);
    }

////////////////////////////////////////////////////////////////
// the inner table classes
////////////////////////////////////////////////////////////////

    private class LoadInitData extends OldSwingWorker {

        /**
         * Stays null when the query throws, in which case the error is logged and construct
         * returns null to finished.
         */
        RowDataStore store = null;

        public Object construct() {
            try {
                // Templates are filtered only by the customer key held on the step.
                store = getSIPDeviceService().querySIPDeviceTemplates(getThisStep().getPkCustomer());
            } catch (Exception e) {
                Log.error(e, "C3CE00157-Error getting Init Data for ApplySIPDeviceTemplatesPanel");
            }
            return store;
        }

        public void finished() {
            try {
                // Any exception while reading the result or setting the data store shows a
                // GUI_INIT system message and is logged.
                RowDataStore dataStore = (RowDataStore) get();
                tblTemplate.setDataStore(dataStore, 2);
            } catch (Exception e) {
                Display.message(new SystemMessage("GUI_INIT"));
                Log.error(e, "C3CE00158-Error Initializing ApplySIPDeviceTemplatesPanel");
            }
        }
    }
////////////////////////////////////////////////////////////////
// properties
////////////////////////////////////////////////////////////////

    private static final String templateMessage = I18NManager.getString(thisClass, "templateMessage");

////////////////////////////////////////////////////////////////
// Table related Stuff - Start
////////////////////////////////////////////////////////////////

    private void initSIPDeviceTemplatesTable(JPanel pnlCenter) {

        // The worker is started before the columns, widths and listener are set up, and it fills
        // the table with the loaded rows when it finishes.
        tblTemplate = new SgTable();
        (new LoadInitData()).start();

        tblTemplate.setColumnNames(getColumnNames());
        tblTemplate.setColumnWidths(new int[]{100, 250, 100, 100, 100});
        // Multiple selection lets several templates go into the map built in nextOrFinish.
        tblTemplate.setMultiSelection(true);
        tblTemplate.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
                // Next and Finish follow the selection: both are disabled when no row is selected
                // and enabled otherwise, so nextOrFinish normally runs with at least one selected
                // row.
                if (lsm.isSelectionEmpty()) {
                    getNextButton().setEnabled(false);
                    getFinishButton().setEnabled(false);
                } else {
                    getNextButton().setEnabled(true);
                    getFinishButton().setEnabled(true);
                }
            }
        });

        JScrollPane scrPane = SgTable.createTableScrollPane(tblTemplate);
        scrPane.setPreferredSize(new Dimension(700, 130));
        scrPane.setBackground(getBackground());
        JLabel jl = new JLabel(selectTemplate);

        // table
        pnlCenter.add(jl, "0 0 2 lwWhH");
        pnlCenter.add(scrPane, "0 1 2 lwWhH");

        add(pnlCenter, BorderLayout.NORTH);

        enableButtons();
        setStatusBarText(templateMessage);
    }

////////////////////////////////////////////////////////////////
// Table related Stuff - End
////////////////////////////////////////////////////////////////
}
