package strata.sa.bulkedit;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Station;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Panel used to display conflicting data in a new SIPDeviceTemplate
 * It displays information relating to the template and also any conflicts.
 */

public class SIPDeviceModelFirmwareConflictPanel extends BulkWizardPanel {

    private final static Class thisClass = SIPDeviceModelFirmwareConflictPanel.class;

    private WizardPanel prevPanel;

    public SIPDeviceModelFirmwareConflictPanel(JWizard _jwizard, Step _step) {
        super(_jwizard, _step);
        init();
    }

    /* Inialise the panel */
    private void init() {
        TableLayout tblLayout = new TableLayout();
        tblLayout.columnSpacing(3);
        tblLayout.rowSpacing(5);

        JPanel pnlCenter = new JPanel(tblLayout);
        // getInfo reads the step now, while the panel is being built. The conflict map, template
        // and station lists must be set on the step before this panel is created, because later
        // setter calls do not change the text.
        JTextArea txaInfo = new JTextArea(getInfo());
        txaInfo.setEditable(false);
        txaInfo.setBackground(this.getBackground());
        txaInfo.setFont(new Font("SansSerif",Font.PLAIN,12));
        txaInfo.setWrapStyleWord(true);
        txaInfo.setLineWrap(true);
        txaInfo.setColumns(50);
        JScrollPane scrollPane = new JScrollPane(txaInfo,
                                                 ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(700, 350));

        pnlCenter.add(scrollPane, "0 0 lwWhH");
        this.add(pnlCenter, "North");

        enableButtons();
        clearStatusBar();
    }

    /**
     * Get the current step.
     *
     * @return the step.
     */
    private SIPDeviceModelFirmwareConflict getThisStep() {
        return (SIPDeviceModelFirmwareConflict) getStep();
    }

    /**
     * The step's back() returns null and is not used here. Without a previous panel the steps are
     * reset and the wizard restarts at the first step.
     */
    public WizardPanel back() {
        // The user pressed Back. If no Back panel is available, restart the steps
        // and go to the first step. If a back panel is available simply return it.
        if (prevPanel == null) {
            getThisStep().getBulkEditWizard().initializeSteps();
            return createPanel(getThisStep().getBulkEditWizard().getFirstStep());
        } else {
            // Going back to the function list resets the steps, so the next chosen function starts
            // from fresh step state.
            if (prevPanel instanceof FunctionListPanel) {
                getThisStep().getBulkEditWizard().initializeSteps();
            }
             return prevPanel;
        }
    }

    /**
     * Any value other than "next" is treated as finish. Both reach the function-complete step.
     */
    protected WizardPanel nextOrFinish(String what) throws WizardException {

        if (what.equals("next")) {
            return createPanel(getStep().next());
        } else {
            return createPanel(getStep().finish());
        }
    }

    /**
     * Enable Back button and disable Next and Finish buttons
     */
    protected void enableButtons() {
        // Only Back stays usable, because this panel just reports conflicts and has nothing to
        // apply.
        getBackButton().setEnabled(true);
        getNextButton().setEnabled(false);
        getFinishButton().setEnabled(false);
    }

    /**
     * Obtain the relevant information that is available in the step
     * relating to settings changes or conflicts in the SwitchData to
     * be applied to a template
     */
    private String getInfo() {
        // Sections are added in a fixed order: template mismatch, template conflicts, non-SIP
        // stations, then moreInfo. When every list is null or empty, only a newline and the
        // moreInfo text remain.
        StringBuffer buffer = new StringBuffer();
        SIPDeviceModelFirmwareConflict thisStep = getThisStep();

        Map map = thisStep.getStuffInConflictMap();

        // Display info about devices that don't map to the first device's template
        if ((thisStep.getNotAllFromSameTemplate() != null) &&
            (thisStep.getNotAllFromSameTemplate().size() > 0)){

            buffer.append(I18NManager.getString(thisClass, "doesntMatchInfo"));
        }

        // Display information about the Template that will be created
        if (thisStep.getTemplate() != null && map != null && !map.isEmpty()) {
            buffer.append(I18NManager.getString(thisClass, "info",
                          new Object[]{thisStep.getTemplate().getName(), thisStep.getTemplate().deviceCode, thisStep.getTemplate().firmwareVersion})
                          );
            Iterator i = map.keySet().iterator();
            while (i.hasNext()) {
                // Every key needs a device definition and a template, because their fields fill
                // the message arguments.
                SIPDeviceInstance device = (SIPDeviceInstance)(i.next());
                buffer.append(I18NManager.getString(thisClass, "notCompatList",
                              new Object[]{device.getDeviceDef().getDeviceCode(),
                                           device.getDeviceDef().getFirmwareVersion(),
                                           device.getMacAddress(),
                                           device.getTemplate().getName()}));
            }
            buffer.append("\n");
        }

        // Display information about station objects that aren't SIPDevices
        // so aren't Swappable
        Station sta = null;
        if ((thisStep.getNotSipDevices() != null)
            && (thisStep.getNotSipDevices().size() > 0)) {

            buffer.append(I18NManager.getString(thisClass, "notSIPdevicesInfo"));

            // Create a list of the non SIPDevice stations
            for (int i = 0; i < thisStep.getNotSipDevices().size(); i++) {
                sta = (Station)(thisStep.getNotSipDevices().get(i));
                buffer.append(I18NManager.getString(thisClass, "notSIPdevicesList",
                              new Object[]{sta.getDirectoryNumber(),
                                           sta.getOECode(),
                                           sta.getDescription()}));
            }
        }

        buffer.append("\n");
        buffer.append(I18NManager.getString(thisClass, "moreInfo"));

        return buffer.toString();
    }

    /*
     * Save the reference to the previous panel.
     */
    public void setPreviousPanel(WizardPanel previous) {
        prevPanel = previous;
    }
}
