/*
 * Shows the outcome of applying SIP device templates as read-only text, built once from the
 * conflict step that the panel wraps. The constructor calls init, and init calls getInfo, so the
 * step must already hold its not-added map and its station actions when the panel is created. Back
 * is kept disabled. Next and Finish ask the step for its following step and wrap that step in a
 * new panel. back returns whatever panel setPreviousPanel stored.
 */
package strata.sa.bulkedit;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

public class ApplySIPDeviceTemplatesConflictPanel extends BulkWizardPanel {

    /**
     * Owner class passed to I18NManager, so the "info" and "moreInfo" keys are looked up against
     * this panel.
     */
    private static final Class thisClass = ApplySIPDeviceTemplatesConflictPanel.class;

    private WizardPanel prevPanel;

////////////////////////////////////////////////////////////////
// constructors
////////////////////////////////////////////////////////////////

    public ApplySIPDeviceTemplatesConflictPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

////////////////////////////////////////////////////////////////
// private methods
////////////////////////////////////////////////////////////////

    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(3);
        tblLayout.rowSpacing(5);
        JPanel pnlCenter = new JPanel(tblLayout);

        // info
        JTextArea txaInfo = new JTextArea(getInfo());
        txaInfo.setEditable(false);
        txaInfo.setBackground(getBackground());
        txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        txaInfo.setColumns(40);
        pnlCenter.add(txaInfo, "0 0 lwWhH");

        add(pnlCenter, BorderLayout.NORTH);

        clearStatusBar();
    }

    private ApplySIPDeviceTemplatesConflict getApplyTemplatesConflict() {
        return (ApplySIPDeviceTemplatesConflict) getStep();
    }

    /**
     * Returns the panel stored by setPreviousPanel, or null if that method was never called.
     */
    public WizardPanel back() {
        return prevPanel;
    }

    /**
     * Any value other than "next" is treated as finish, and both paths pass the step's result to
     * createPanel.
     */
    protected WizardPanel nextOrFinish(String what) throws WizardException {
        if (what.equals("next")) {
            return createPanel(getStep().next());
        } else {
            return createPanel(getStep().finish());
        }
    }

    /**
     * There is nothing to choose on this page, so Next and Finish stay enabled. Back stays
     * disabled, since the templates were already applied.
     */
    protected void enableButtons() {
        getBackButton().setEnabled(false);
        getNextButton().setEnabled(true);
        getFinishButton().setEnabled(true);
    }

    private String getInfo() {
        StringBuilder buffer = new StringBuilder(100);
        Map tempConflictsMap = getApplyTemplatesConflict().getTemplatesNotAddedMap();
        // The total counts every station action, while the not-applied count is the number of
        // distinct keys in the map. For example, 8 actions and 3 keys give 5 of 8 applied and 3 of
        // 8 not applied.
        int totalStnCnt = getApplyTemplatesConflict().getStationActions().size();
        StationAction stAction = (StationAction) getApplyTemplatesConflict().getStationActions().get(0);
        Station station = stAction.getTargetStation();
        Integer countOfNotApplied = new Integer(tempConflictsMap.size());
        int appliedCnt = totalStnCnt - countOfNotApplied.intValue();
        String templateName = (String) getProperty("TEMPLATE_NAME");
        // The five arguments fill the "info" message in this order: the template name from the
        // TEMPLATE_NAME wizard property, the applied count, the total, the not-applied count, and
        // the total again.
        buffer.append(I18NManager.getString(thisClass, "info", new Object[]{
                templateName,
                new Integer(appliedCnt),
                new Integer(totalStnCnt),
                countOfNotApplied,
                new Integer(totalStnCnt)
        }) + "\n\n");
        StringBuilder stationSidsNotAssigned = new StringBuilder();
        // Each map key is cast to Station and resolved to its target station through its station
        // action. Every entry begins with " \n", so the SID and description list placed into
        // "moreInfo" starts on a new line.
        for (Iterator i = tempConflictsMap.keySet().iterator(); i.hasNext();) {
            Station template = (Station) i.next();
            Station sta = template.getStationAction().getTargetStation();
            stationSidsNotAssigned.append(" \n").append(sta.getStationSID()).append("  ").append(sta.getDescription());
        }
        buffer.append(I18NManager.getString(thisClass, "moreInfo", new Object[]{
                stationSidsNotAssigned}) + "\n");
        return buffer.toString();
    }

////////////////////////////////////////////////////////////////
// Interface implementation
////////////////////////////////////////////////////////////////
    public void setPreviousPanel(WizardPanel previous) {
        this.prevPanel = previous;
    }
}
