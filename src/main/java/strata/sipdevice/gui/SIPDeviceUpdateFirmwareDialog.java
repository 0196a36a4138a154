/*
 * Lets the user pick a firmware version and then a device template for a SIP device of a preset
 * type, and hands the choice back to a DataDialogListener. The device-type combo drives the chain:
 * its listener loads the firmware versions for the selected type, and the firmware listener loads
 * the templates for the customer, switch type, device code and firmware. Each change ends in
 * processButtonStates, which enables OK only while all three combos hold a selection. OK sends the
 * template key and the firmware key, joined by a colon, to the listener, and Cancel clears the
 * working state of a StationBrowserPanel listener; both then close the dialog.
 */
package strata.sipdevice.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.log.Log;
import strata.sa.StationBrowserPanel;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

public class SIPDeviceUpdateFirmwareDialog extends FrameworkDialog {

    /**
     * Receives the result on OK; on Cancel it is used only when it is a StationBrowserPanel.
     */
    private DataDialogListener dataListener;
    private Integer pkCust;
    private String switchType;
    private String deviceCode;
    private String configServerType;
    // Swing
    private JPanel pnlContents;
    private JPanel pnlDialog;
    private PropTypeComboBox cboDeviceTemplates;
    private JLabel cboDeviceTypeText;
    /**
     * This combo is not added to the layout, but its selection still drives the firmware list,
     * while cboDeviceTypeText shows the code to the user.
     */
    private PropTypeComboBox cboDeviceType;
    private PropTypeComboBox cboFirmwareVersion;
    private boolean actionPerforming = false;
    private MyActionListener myActionListener;

    public SIPDeviceUpdateFirmwareDialog(
            DataDialogListener d,
            Integer pkCust,
            String switchType,
            String devCode,
            String currentTemplate,
            String configServerType) {

        super(Framework.getC3C().getMainFrame(), true);

        dataListener = d;
        this.pkCust = pkCust;
        this.switchType = switchType;
        this.deviceCode = devCode;
        this.configServerType = configServerType;

        // All fields the listeners read must be set before init builds the panels, since building
        // the contents panel already uses pkCust and deviceCode.
        init();
    }

    private void init() {

        I18NManager.register(this, "frame", this);

        this.getContentPane().add(getCentralPanel(), BorderLayout.CENTER);
        this.setResizable(false);
        // pack sizes the dialog from its contents before it is positioned, so the location step
        // works with the final size.
        this.pack();
        this.setDialogLocation();
    }

    private JPanel getCentralPanel() {

        // The panel is built once, and later calls return the same instance.
        if (pnlDialog != null) {
            return pnlDialog;
        }

        pnlDialog = new JPanel(new BorderLayout());

        pnlDialog.add(getContentsPanel(), BorderLayout.CENTER);
        // The contents panel must be built before the buttons panel, because getButtonsPanel calls
        // processButtonStates, which reads the three combos and would fail while they are still
        // null.
        pnlDialog.add(getButtonsPanel(), BorderLayout.SOUTH);

        return pnlDialog;
    }

    private JPanel getContentsPanel() {

        if (pnlContents != null) {
            return pnlContents;
        }

        pnlContents = new JPanel(new BorderLayout());

        JPanel pnlTop2 = new JPanel(new BorderLayout());
        pnlTop2.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 5));

        TableLayout topLayout = new TableLayout();
        topLayout.columnSpacing(10);
        topLayout.rowSpacing(4);

        JPanel pnlTop = new JPanel(topLayout);
        pnlTop.setBorder(BorderFactory.createTitledBorder(""));

        JLabel lblDeviceType = new JLabel();
        register(lblDeviceType, "lblDeviceType");

        cboDeviceType = new PropTypeComboBox(22, "SIP_DEVICE_TYPES", false);

        cboDeviceTypeText = new JLabel();

        cboFirmwareVersion = new PropTypeComboBox(22, "FIRMWARE_VERSION", false);
        // The firmware combo stays disabled until a device type is chosen.
        cboFirmwareVersion.setEnabled(false);
        cboFirmwareVersion.setOneItemAutoSelect(false);

        cboDeviceTemplates = new PropTypeComboBox(22, "SIP_DEVICE_TEMPLATES", false);
        cboDeviceTemplates.setEnabled(false);
        // Choosing a template only changes whether OK is enabled.
        cboDeviceTemplates.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                processButtonStates();
            }
        });

        ParamSet ps = new ParamSet();
        // pkCust + "" turns a null customer into the text "null" rather than failing.
        ps.setParam("PK_CUSTOMER", pkCust + "");
        ps.setParam("CONFIG_SERVER_TYPE", "ALL");
        cboDeviceType.getValues(ps);
        cboDeviceType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // An index of -1 means nothing is chosen; in that case the firmware list is
                // cleared and disabled, so a stale version cannot stay selected.
                if (cboDeviceType.getSelectedIndex() > -1) {

                    ParamSet ps = new ParamSet();
                    ps.setParam("DEVICE_TYPE", (String) cboDeviceType.getSelectedValue(0));

                    cboFirmwareVersion.setEnabled(true);
                    cboFirmwareVersion.getValues(ps);
                    cboFirmwareVersion.setOneItemAutoSelect(false);

                } else {
                    cboFirmwareVersion.setSelectedIndex(-1);
                    cboFirmwareVersion.setEnabled(false);
                }

                processButtonStates();
            }
        });

        // The device-type listener is registered above so that preselecting the given code here
        // can load the matching firmware versions; with a null code the type stays unselected and
        // OK stays disabled.
        if (deviceCode != null) {
            cboDeviceType.setSelectedItemByKey(deviceCode);
            cboDeviceTypeText.setText(deviceCode);
        }

        JLabel lblFirmwareVersion = new JLabel();
        register(lblFirmwareVersion, "lblFirmwareVersion");

        cboFirmwareVersion.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Firmware changes are ignored while no device type is selected, so the button
                // state is not recomputed in that case.
                if (cboDeviceType.getSelectedIndex() > -1) {

                    if (cboFirmwareVersion.getSelectedIndex() > -1) {

                        ParamSet ps = new ParamSet();
                        ps.setParam("PK_CUSTOMER", pkCust + "");
                        ps.setParam("SWITCH_TYPE_CODE", switchType);
                        // The device code comes from the label, that is, the code passed to the
                        // constructor, and not from the device-type combo's selection.
                        ps.setParam("DEVICE_CODE", cboDeviceTypeText.getText());
                        ps.setParam("FIRMWARE_VERSION", (String) cboFirmwareVersion.getSelectedValue(0));

                        cboDeviceTemplates.setEnabled(true);
                        cboDeviceTemplates.getValues(ps);
                        cboDeviceTemplates.setOneItemAutoSelect(false);

                    } else {
                        cboDeviceTemplates.setSelectedIndex(-1);
                        cboDeviceTemplates.setEnabled(false);
                    }

                    processButtonStates();
                }

            }
        });

        JLabel lblSIPTemplate = new JLabel();
        register(lblSIPTemplate, "lblSIPTemplate");

        // The first number is the column and the second the row: labels go in column 0 and values
        // in column 1, with rows ordered type, template, firmware.
        pnlTop.add("0 0 hHlw", lblDeviceType);
        pnlTop.add("1 0 hHlw", cboDeviceTypeText);
        pnlTop.add("0 1 hHlw", lblSIPTemplate);
        pnlTop.add("1 1 hHlw", cboDeviceTemplates);
        pnlTop.add("0 2 hHlw", lblFirmwareVersion);
        pnlTop.add("1 2 hHlw", cboFirmwareVersion);

        pnlContents.add(pnlTop, BorderLayout.CENTER);

        return pnlContents;
    }

    protected JPanel getButtonsPanel() {

        // btnOk and btnCancel come from FrameworkDialog and share one listener instance.
        register(btnOk, "btnOk");
        btnOk.addActionListener(getActionListener());

        register(btnCancel, "btnCancel");
        btnCancel.addActionListener(getActionListener());

        getRootPane().setDefaultButton(btnOk);

        // Sets the initial OK state from the combos built in getContentsPanel.
        processButtonStates();

        return super.getButtonsPanel();
    }

    private void processButtonStates() {

        // OK needs a template, a firmware version and a device type all selected.
        if ((cboDeviceTemplates.getSelectedIndex() > -1 && cboFirmwareVersion.getSelectedIndex() > -1) && cboDeviceType.getSelectedIndex() > -1) {
            btnOk.setEnabled(true);
        } else {
            btnOk.setEnabled(false);
        }
    }

    private ActionListener getActionListener() {
        // The listener is created once, so both buttons share the same object.
        if (myActionListener == null) {
            myActionListener = new MyActionListener();
        }
        return myActionListener;
    }

    private class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            // Button events are ignored while this flag is set.
            if (actionPerforming) {
                return;
            }

            Object source = event.getSource();
            if (source == btnOk) {

                // The template key is cast to Integer, and OK is only enabled when a template is
                // selected. The result is the template key, a colon and the firmware key; for
                // example, template 12 and firmware key 4 give "12:4".
                Integer key = (Integer) cboDeviceTemplates.getKeyValue();
                try {
                    dataListener.setData(key + ":" + cboFirmwareVersion.getKeyValue());
                } catch (DataSetterException dse) {
                    // A rejected value is only logged, and the dialog still closes.
                    Log.error(dse);
                }
                dispose();

            } else if (source == btnCancel) {

                // Cancel sends no data; a StationBrowserPanel listener is told it is no longer
                // working before the dialog closes.
                if (dataListener != null && dataListener instanceof StationBrowserPanel) {
                    ((StationBrowserPanel) dataListener).setWorking(false);
                }
                dispose();

            }

        }
    }
}
