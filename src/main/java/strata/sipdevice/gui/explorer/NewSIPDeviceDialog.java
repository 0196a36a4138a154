/*
 * Builds a dialog that leads the user through three linked lists. Picking a model loads the
 * matching firmware versions, picking a firmware loads the device templates, and a checkbox
 * decides whether a template is needed at all. processButtonStates is rerun from the controls'
 * listeners: it keeps the template list enabled only while copying is ticked, and OK enabled only
 * when every required pick is made. OK hands the choice to the DataDialogListener given at
 * construction, in two setData calls, and closes the dialog. Cancel closes it and, for a
 * SIPDeviceExplorerPanel listener, clears that panel's working flag.
 */
package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.log.Log;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Provides a dialogue for specifying parameters for a new SIP Device
 */

public class NewSIPDeviceDialog extends FrameworkDialog
{

    /**
     * Receives the user's choice when OK is pressed; Cancel also checks its type to reset the
     * explorer panel's working flag.
     */
    private DataDialogListener dataListener;
    private Integer pkCust;
    private String switchType;
    private String deviceCode;

    private String configServerType;

    private JPanel pnlContents;
    private JPanel pnlDialog;

    private PropTypeComboBox cboDeviceTemplates;
    private PropTypeComboBox cboModel;
    private PropTypeComboBox cboFirmwareVersion;


    private JCheckBox cbxCopySettings;

    /**
     * Checked first by MyActionListener, which ignores any event while this is true.
     */
    private boolean actionPerforming = false;

    // Event listeners
    private MyActionListener myActionListener;

    public NewSIPDeviceDialog(DataDialogListener listener)
    {
        super(Framework.getC3C().getMainFrame(), true);
        dataListener = listener;
        this.deviceCode = deviceCode;
        this.configServerType = configServerType;

        init();
    }

    /**
     * Order matters here: building the central panel creates the combos and the checkbox, and it
     * must happen before processButtonStates reads them. pack sizes the dialog before
     * setDialogLocation is called.
     */
    private void init()
    {
        I18NManager.register(this, "frame", this);

        getContentPane().add(getCentralPanel(), "Center");
        getContentPane().add(getStatusBar(), "South");

        setResizable(false);
        pack();
        setDialogLocation();

        processButtonStates();
    }

    /**
     * Built once and cached, so repeat calls return the same panel. The contents panel is added
     * before the buttons panel because getButtonsPanel calls processButtonStates, which needs the
     * controls created in getContentsPanel.
     */
    private JPanel getCentralPanel()
    {
        if (pnlDialog != null)
        {
            return pnlDialog;
        }

        pnlDialog = new JPanel(new BorderLayout());
        pnlDialog.add(getContentsPanel(), "Center");
        pnlDialog.add(getButtonsPanel(), "South");

        return pnlDialog;
    }

    /**
     * Creates the three PropTypeComboBox lists and the copy checkbox, and wires their listeners
     * into the model, firmware and template chain; the result is cached in pnlContents.
     */
    private JPanel getContentsPanel()
    {
        if (pnlContents != null)
        {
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

        JLabel lblModel = new JLabel();
        register(lblModel, "lblModel");

        cboModel = new PropTypeComboBox(22, "SIP_DEVICE_TYPES", false);

        cboFirmwareVersion = new PropTypeComboBox(22, "FIRMWARE_VERSION", false);
        cboFirmwareVersion.setEnabled(false);
        cboFirmwareVersion.setOneItemAutoSelect(false);

        //Template list
        cboDeviceTemplates = new PropTypeComboBox(22, "SIP_DEVICE_TEMPLATES", false);
        // Starts disabled; processButtonStates later enables it only while the copy checkbox is
        // ticked.
        cboDeviceTemplates.setEnabled(false);
        cboDeviceTemplates.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processButtonStates();
            }

        });

        // The model list is filled once here, with CONFIG_SERVER_TYPE set to ALL; the firmware and
        // template lists are filled only in response to selections.
        ParamSet ps = new ParamSet();
        ps.setParam("CONFIG_SERVER_TYPE", "ALL");
        cboModel.getValues(ps);
        cboModel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A selection reloads firmware filtered by the model's first selected value, so a
                // model whose column 0 is M1 asks for DEVICE_TYPE M1. With no selection, the
                // firmware list is cleared and disabled, and processButtonStates then sees index
                // -1 and disables OK.
                if (cboModel.getSelectedIndex() > -1)
                {
                    //Firmware list
                    ParamSet ps = new ParamSet();
                    ps.setParam("DEVICE_TYPE", (String) cboModel.getSelectedValue(0));
                    cboFirmwareVersion.setEnabled(true);
                    cboFirmwareVersion.getValues(ps);
                    cboFirmwareVersion.setOneItemAutoSelect(false);

                } else
                {
                    cboFirmwareVersion.setSelectedIndex(-1);
                    cboFirmwareVersion.setEnabled(false);
                }
                processButtonStates();
            }
        });

        JLabel lblFirmwareVersion = new JLabel();
        register(lblFirmwareVersion, "lblFirmwareVersion");
        cboFirmwareVersion.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Ignored while no model is selected. Otherwise a firmware pick loads templates
                // matching both model and firmware, with EXISTING_TEMPLATE set to false, and a
                // cleared firmware pick clears and disables the template list.
                if (cboModel.getSelectedIndex() > -1)
                {
                    if (cboFirmwareVersion.getSelectedIndex() > -1)
                    {
                        ParamSet ps = new ParamSet();
                        ps.setParam("DEVICE_CODE", (String) cboModel.getSelectedValue(0));
                        ps.setParam("FIRMWARE_VERSION", (String) cboFirmwareVersion.getSelectedValue(0));
                        ps.setParam("EXISTING_TEMPLATE", "false");
                        cboDeviceTemplates.getValues(ps);
                        cboDeviceTemplates.setOneItemAutoSelect(false);
                    } else
                    {
                        cboDeviceTemplates.setSelectedIndex(-1);
                        cboDeviceTemplates.setEnabled(false);
                    }
                    processButtonStates();
                }
            }

        });

        JLabel lblCopySettings = new JLabel();
        register(lblCopySettings, "lblCopySettings");

        cbxCopySettings = new JCheckBox();

        cbxCopySettings.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                processButtonStates();
            }
        });

        JLabel lblSIPTemplate = new JLabel();
        register(lblSIPTemplate, "lblSIPTemplate");

        // Each label is added with the same second number as its control: 2 for model, 4 for
        // firmware, 6 for the copy checkbox and 8 for the template list.
        pnlTop.add("0 2 hHlwW", lblModel);
        pnlTop.add("1 2 hHlw", cboModel);
        pnlTop.add("0 4 hHlwW", lblFirmwareVersion);
        pnlTop.add("1 4 hHlw", cboFirmwareVersion);


        pnlTop.add("0 6 hHlwW", lblCopySettings);
        pnlTop.add("1 6 hHlw", cbxCopySettings);

        pnlTop.add("0 8 hHlwW", lblSIPTemplate);
        pnlTop.add("1 8 hHlw", cboDeviceTemplates);

        pnlTop2.add(pnlTop, "Center");
        pnlContents.add(pnlTop2, "North");

        JPanel pnlBottom2 = new JPanel(new BorderLayout());
        pnlBottom2.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 5));

        TableLayout bottomLayout = new TableLayout();
        bottomLayout.columnSpacing(4);
        bottomLayout.rowSpacing(4);

        return pnlContents;
    }

    /**
     * Registers the inherited OK and Cancel buttons and wires both to the shared MyActionListener.
     * It makes OK the default button so Enter triggers it, and sets the initial enabled state
     * before returning the base class panel.
     */
    @Override
    protected JPanel getButtonsPanel()
    {
        register(btnOk, "btnOk");
        btnOk.addActionListener(getActionListener());

        register(btnCancel, "btnCancel");
        btnCancel.addActionListener(getActionListener());

        getRootPane().setDefaultButton(btnOk);

        processButtonStates();

        return super.getButtonsPanel();
    }

    /**
     * Creates the listener once, so both buttons share one instance.
     */
    private ActionListener getActionListener()
    {
        if (myActionListener == null)
        {
            myActionListener = new MyActionListener();
        }
        return myActionListener;
    }

    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            /* Return if we are already working on some event */
            if (actionPerforming)
            {
                return;
            }

            Object source = event.getSource();

            // For events from cboModel, the model's key value becomes the firmware context; with
            // no selection it stays -1 and no reload happens.
            if (source == cboModel) //Load firmware list
            {
                String context = "-1";

                if (cboModel.getSelectedIndex() > -1)
                {
                    context = (String) cboModel.getKeyValue();
                }

                if (!context.equals("-1"))
                {
                    cboFirmwareVersion.getValues(context);
                }
            } else if (source == btnOk)
            {
                // Builds the result in two parts. The first is the template key and firmware key
                // joined by a colon, so template 7 with firmware key V2 gives 7:V2. The second is
                // a ParamSet with MODEL and FIRMWARE, plus TEMPLATE_TO_COPY only when the copy box
                // is ticked.
                Integer key = (Integer) cboDeviceTemplates.getKeyValue();
                ParamSet ps = new ParamSet();

                ps.setParam("MODEL", (String) cboModel.getKeyValue());
                ps.setParam("FIRMWARE", (String) cboFirmwareVersion.getKeyValue());

                if (cbxCopySettings.isSelected())
                {
                    ps.setParam("TEMPLATE_TO_COPY", String.valueOf((Object) cboDeviceTemplates.getKeyValue()));
                }

                // Both setData calls share one try, so if the first throws, the ParamSet is never
                // sent; the failure is logged and the dialog still closes.
                try
                {
                    dataListener.setData(key + ":" + cboFirmwareVersion.getKeyValue());
                    dataListener.setData(ps);
                } catch (DataSetterException dse)
                {
                    Log.error("Could not set data for new SIP device dialog", dse);
                }
                dispose();

            } else if (source == btnCancel)
            {
                // Lets an explorer panel listener leave its working state when the user backs out;
                // other listener types are left alone.
                if (dataListener != null && dataListener instanceof SIPDeviceExplorerPanel)
                {
                    ((SIPDeviceExplorerPanel) dataListener).setWorking(false);
                }

                dispose();
            }
            // Runs after every event that gets past the guard, including after dispose on OK or
            // Cancel.
            processButtonStates();
        }
    }

    /**
     * Keeps the template list enabled exactly when copying is ticked. OK is enabled only with
     * model and firmware picked, plus a template when copying, so ticking the box with no template
     * chosen disables OK.
     */
    private void processButtonStates()
    {
        if (cbxCopySettings.isSelected())
        {
            cboDeviceTemplates.setEnabled(true);
        } else
        {
            cboDeviceTemplates.setEnabled(false);
        }

        if (cbxCopySettings.isSelected())
        {
            if (cboDeviceTemplates.getSelectedIndex() > -1 && cboFirmwareVersion.getSelectedIndex() > -1 && cboModel.getSelectedIndex() > -1)
            {
                btnOk.setEnabled(true);
            } else
            {
                btnOk.setEnabled(false);
            }
        } else
        {
            if (cboFirmwareVersion.getSelectedIndex() > -1 && cboModel.getSelectedIndex() > -1)
            {
                btnOk.setEnabled(true);
            } else
            {
                btnOk.setEnabled(false);
            }
        }
    }
}
