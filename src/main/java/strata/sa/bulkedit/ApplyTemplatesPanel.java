/*
 * Lets the user pick one or more template stations for the bulk edit and hands them to the
 * ApplyTemplates step. A background worker loads the templates from the StationAdmin service for
 * the step's customer and switch type, in the session locale. A selection listener enables Next
 * and Finish only while rows are selected. On Next or Finish, each selected row's SID and version
 * are resolved into a Station and the list is passed to the step. If the result is a conflict
 * panel, this panel becomes that panel's previous panel, so Back returns here.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.StationUtil;
import strata.util.OldSwingWorker;
import strata.util.Util;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class ApplyTemplatesPanel extends BulkWizardPanel {

    /**
     * Owner class for I18NManager lookups. It is declared first because the static strings below
     * are initialised from it in textual order.
     */
    private static final Class thisClass = ApplyTemplatesPanel.class;
    private static final String selectTemplate = I18NManager.getString(thisClass, "selectTemplate");

    private SgTable tblTemplate;
////////////////////////////////////////////////////////////////
// constructors
////////////////////////////////////////////////////////////////

    public ApplyTemplatesPanel(JWizard _jwizard, Step _step) {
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

        // The worker is started before the columns are configured, and it fills the table when it
        // finishes.
        tblTemplate = new SgTable();
        (new LoadInitData()).start();

        tblTemplate.setColumnNames(getColumnNames());
        // Zero widths for the SID and version columns leave only the description visible, while
        // each row's data still carries the first two values for nextOrFinish.
        tblTemplate.setColumnWidths(new int[]{0, 0, 300});
        tblTemplate.setMultiSelection(true);
        tblTemplate.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
                // Next and Finish follow the selection and are enabled only while at least one row
                // is selected.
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
        scrPane.setPreferredSize(new Dimension(300, 130));
        scrPane.setBackground(getBackground());
        JLabel jl = new JLabel(selectTemplate);
        pnlCenter.add(jl, "0 0 2 lwWhH");
        pnlCenter.add(scrPane, "0 1 2 lwWhH");

        // info icon and text
        JLabel lblInfo = new JLabel(Util.getIcon(infoIconStr));
        pnlCenter.add(lblInfo, "0 2 lwhH");
        JTextArea txaInfo = new JTextArea(info);
        txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txaInfo.setEditable(false);
        txaInfo.setBackground(getBackground());
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        txaInfo.setColumns(txtAreaWidth);
        pnlCenter.add(txaInfo, "1 2 lwWhH");

        // lists more info
        JTextArea txaMoreInfo = new JTextArea();
        txaMoreInfo.append(moreInfo);
        txaMoreInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txaMoreInfo.setEditable(false);
        txaMoreInfo.setBackground(getBackground());
        txaMoreInfo.setWrapStyleWord(true);
        txaMoreInfo.setLineWrap(true);
        txaMoreInfo.setColumns(txtAreaWidth);
        pnlCenter.add(txaMoreInfo, "1 3 lwWhH");


        add(pnlCenter, BorderLayout.NORTH);
        setStatusBarText(templateMessage);
    }

    private String[] getColumnNames() {
     	String[] colNames = {
                             I18NManager.getString(thisClass, "columnHeading.stationSID"),
                             I18NManager.getString(thisClass, "columnHeading.stationVersion"),
                             I18NManager.getString(thisClass, "columnHeading.description")
                            };
        return colNames;
    }

    private ApplyTemplates getApplyTemplates () {
        return (ApplyTemplates) getStep();
    }

    protected WizardPanel nextOrFinish(String what) {
        ApplyTemplates thisStep = getApplyTemplates();
        // Selected rows are read through getRowData. Index 0 holds the SID and index 1 the
        // version, both as text parsed with Integer.parseInt, which throws NumberFormatException
        // on non-numeric text.
        int[] rows = tblTemplate.getSelectedRows();
        List templateList = new ArrayList();
        for (int j = 0; j < rows.length; j ++){
            Vector selRow = tblTemplate.getRowData(rows[j]);
            String sid = (String) selRow.get(0);
            String version = (String) selRow.get(1);
            // Resolves the SID and version to a specific Station version used as the template; for
            // example, SID "42" and version "3" call getStationVersion(42, 3).
            Station template = StationUtil.getStationVersion(Integer.parseInt(sid), Integer.parseInt(version));
            templateList.add(template);
        }
        // With no rows selected the list is empty but not null, so ApplyTemplates still validates
        // the order and goes to the completion step.
        thisStep.setTemplates(templateList);

        Step nextStep;
        if (what.equals("next")) {
            nextStep = thisStep.next();
        } else {  // otherwise, finish.
            nextStep = thisStep.finish();
        }
        WizardPanel toReturn = createPanel(nextStep);
        // Only a conflict panel is linked back to this panel, and the inherited nextEnabled flag
        // is set to true before the link is made.
        if (toReturn instanceof ApplyTemplatesConflictPanel) {
            nextEnabled = true;
            ((ApplyTemplatesConflictPanel) toReturn).setPreviousPanel(this);
        }
        return toReturn;
    }

////////////////////////////////////////////////////////////////
// the inner classes
////////////////////////////////////////////////////////////////
    private class LoadInitData extends OldSwingWorker {

        RowDataStore store = null;
        public Object construct() {
            try {
                // Only the customer key, the switch type code, the session locale and a false flag
                // are passed; every other filter is null.
                store = getSaService().queryTemplates(null,
                                                      getApplyTemplates().getPkCustomer(),
                                                      null,
                                                      null,
                                                      getApplyTemplates().getSwitchTypeCode(),
                                                      null,
                                                      StrataClient.getSession().getLocale().toString(),
                                                      false);
            } catch (Exception e) {
                // On failure store stays null, so construct returns null to finished.
                Log.error(e, "C3CE00157-Error getting Init Data for ApplyTemplatesPanel");
            }
            return store;
        }

        public void finished() {
            try {
                RowDataStore dataStore = (RowDataStore) get();
                // Any exception while reading the result or setting the data store shows a
                // GUI_INIT message and is logged.
                tblTemplate.setDataStore(dataStore, 3);
            }
            catch (Exception e) {
                Display.message(new SystemMessage("GUI_INIT"));
                Log.error( e, "C3CE00158-Error Initializing ApplyTemplatesPanel");
            }
        }
    }
////////////////////////////////////////////////////////////////
// properties
////////////////////////////////////////////////////////////////
    private static final String info = I18NManager.getString(thisClass, "info");
    /**
     * These static strings are initialised when the class loads, before any constructor runs init,
     * so init can use them.
     */
    private static final String infoIconStr  = I18NManager.getString(thisClass, "infoIconStr");
    private static final String moreInfo  = I18NManager.getString(thisClass, "moreInfo");
    private static final int txtAreaWidth = 55;
    private static final String templateMessage = I18NManager.getString(thisClass, "templateMessage");

////////////////////////////////////////////////////////////////
// Services
////////////////////////////////////////////////////////////////
    private StationAdminService getSaService(){
        // Returns null when the lookup throws, after showing a NO_SVR_COM message and logging the
        // error; the caller's catch then deals with the failed query.
        StationAdminService saService = null;
        try{
            saService = (StationAdminService) StrataClient.getService ("StationAdmin");
        } catch (Exception e) {
            Display.message(new SystemMessage("NO_SVR_COM"));
            Log.error( e, "C3CE00161-Error getting StationAdminService from StrataClient");
        }
        return saService;
    }

}
