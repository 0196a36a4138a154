/*
 * Lets the user choose a customer, a switch and optional start and end dates, has the Smdr service
 * spool the matching records, and opens the URL it returns in a browser. The customer and switch
 * combos filter each other through MyActionListener. Choosing one reloads the other's list for
 * that key, emptying it reloads the full list, and in both cases the other combo's earlier key is
 * selected again. View checks that a customer is chosen, marks the window busy and calls viewData.
 * viewData shows a StatusPane dialog and runs getDataUrl in an OldSwingWorker, with server
 * progress reaching the pane through a RemoteStatusListener.
 */
package strata.smdr;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.smdr.SmdrService;
import strata.util.BrowserLauncher;
import strata.util.OldSwingWorker;

public class SpoolPanel extends FrameworkSubPanel
 {
    PropTypeComboBox cboCustomer;
    PropTypeComboBox cboSwitch;
    JCheckBox range;
    JCalendarField cboEndDate;
    JCalendarField cboStartDate;

    public SpoolPanel(CallRecordToolPanel crtp)
    {
        super(crtp);
    }

    public void init()
    {
        JPanel pnl = new JPanel();
        pnl.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"pnlTitle")));
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(4,4,4,4);

        JLabel lblCustomer = new JLabel();
        register("lblCustomer",lblCustomer);
        pnl.add(lblCustomer,gbc);

        cboCustomer = new PropTypeComboBox(1, "CUSTOMER", true);
        cboCustomer.setColumnWidths(new int[] {0, 150});
        // Selecting a customer reloads the switch list through MyActionListener.
        cboCustomer.addActionListener(new MyActionListener());
        gbc.gridx = 1;
        pnl.add(cboCustomer, gbc);

        // a user in the CUSTOMER role may not change
        // the customer on this screen
        if (StrataClient.isCustomer())
        {
            // Clear also skips resetting this combo for a customer user, so the customer stays
            // selected.
            cboCustomer.setEnabled(false);
        }

        JLabel lblSwitch = new JLabel();
        register("lblSwitch",lblSwitch);
        gbc.gridx = 0;
        gbc.gridy = 1;
        pnl.add(lblSwitch,gbc);

        cboSwitch = new PropTypeComboBox(1, "SWITCH", true);
        // This combo has three columns; the zero widths keep the first and third out of view.
        cboSwitch.setColumnWidths(new int[] {0, 150, 0});
        cboSwitch.addActionListener(new MyActionListener());
        gbc.gridx = 1;
        gbc.gridy = 1;
        pnl.add(cboSwitch,gbc);

        JLabel lblStartTs = new JLabel();
        register("lblStartTs",lblStartTs);
        gbc.gridx = 0;
        gbc.gridy = 2;
        pnl.add(lblStartTs, gbc);

        cboStartDate = new JCalendarField();
        gbc.gridx = 1;
        gbc.gridy = 2;
        // gbc is reused, so this HORIZONTAL fill also applies to every later add: the end-date
        // field and both buttons.
        gbc.fill=GridBagConstraints.HORIZONTAL;
        pnl.add(cboStartDate, gbc);

        JLabel lblEndTs = new JLabel();
        register("lblEndTs",lblEndTs);
        gbc.gridx = 0;
        gbc.gridy = 3;
        pnl.add(lblEndTs, gbc);

        cboEndDate = new JCalendarField();
        gbc.gridx = 1;
        gbc.gridy = 3;
        pnl.add(cboEndDate, gbc);

        JButton btnToView = new JButton();
        register("btnToView",btnToView);
        gbc.gridx = 2;
        gbc.gridy = 1;
        pnl.add(btnToView,gbc);
        btnToView.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // viewData returns as soon as its worker starts, so clearStatusBar runs right
                    // away rather than after the spool ends.
                    if(validateScreenData())
                    {
                        setWindowBusy(true);
                        viewData();
                    }
                    clearStatusBar();
                }
            }

        );

        JButton btnClear =new JButton();
        register("btnClear",btnClear);
        gbc.gridx = 2;
        gbc.gridy = 2;
        pnl.add(btnClear,gbc);
        btnClear.addActionListener(
                                new ActionListener()
                                {
                                    public void actionPerformed(ActionEvent e)
                                    {
                                        // A customer user's customer is kept, matching the
                                        // disabled combo. Only the other inputs are emptied for
                                        // that user.
                                        if(!StrataClient.isCustomer())
                                            cboCustomer.setSelectedIndex(-1);
                                        cboSwitch.setSelectedIndex(-1);
                                        cboStartDate.setText("");
                                        cboEndDate.setText("");
                                    }
                                }
                                );
        JPanel pnl1 = new JPanel();
        pnl1.setBorder(BorderFactory.createEmptyBorder(50,50,50,50));
        pnl1.add(pnl);
        add(pnl1);
    }
    
    public void setMainComponent()
    {
        cboCustomer.requestFocus();
    }

    private boolean validateScreenData()
    {
        // Only the customer is required. The switch and both dates are optional and are sent only
        // when they are set.
        String customer = (String)cboCustomer.getSelectedValue(1);

        if(customer == null || customer.equals(""))
        {
            Display.message(new SystemMessage("NO_CUST"));
            return false;
        }
        return true;
    }

    public void viewData()
    {
        final StatusPane statusPane = new StatusPane(true);

        statusPane.setListener( new StatusPaneListener()
            {
                // Cancel does nothing here. Completion only clears this panel's status bar.
                public void cancel() { }
                public void setComplete(boolean closeWindow, Object closure, SystemMessage sysMessage)
                {
                    clearStatusBar();
                }
            }
        );

        statusPane.createDialog(this, "", false).show();

         OldSwingWorker myWorker = new OldSwingWorker()
            {
                public Object construct()
                {
                    String url ="";

                    statusPane.sendStatusMessage(ResourceManager.getString(SpoolPanel.this,"spoolMsg"), 10);

                    // getDataUrl returns an empty string when the service call fails, so
                    // finished() treats both null and "" as a server failure.
                    url = SpoolPanel.this.getDataUrl(statusPane);

                    return url;
                }

                public void finished()
                {
                    try
                    {
                        String urlStr = (String)get();
                        // With no URL, NO_SVR_COM is shown and the pane is completed before
                        // returning, so the dialog does not wait forever.
                        if (urlStr == null || urlStr.equals(""))
                        {
                            Display.message(new SystemMessage("NO_SVR_COM"));
                            statusPane.setComplete(true, null);
                            return;
                        }
                        statusPane.sendStatusMessage(
                                                      ResourceManager.getString(SpoolPanel.this,"initViewerMsg"));
                        statusPane.sendStatusMessage(ResourceManager.getString(SpoolPanel.this,"spoolCompleteMsg"));
                        // The pane is completed only after the browser launch returns. A failure
                        // in get() or in the launch shows GUI_INIT and is logged.
                        BrowserLauncher.displaySSOWrappedURL(urlStr);
                        statusPane.setComplete(true, null);
                    }
                    catch (Exception e)
                    {
                        Display.message(new SystemMessage("GUI_INIT"));
                        Log.error(e);
                    }
                }
            };

        myWorker.start();
    }

    private String getDataUrl(StatusPane pane)
    {
        // A Hashtable rejects null values, so each optional entry is put only when it is non-null.
        Hashtable props = new Hashtable();
        // Both values are read from column 1 of their combos, the same column that
        // validateScreenData checks for the customer.
        String switchID = (String) cboSwitch.getSelectedValue(1);
        String customer = (String) cboCustomer.getSelectedValue(1);

        if (customer != null)
            props.put("CUSTOMER",customer);

        if (switchID != null)
            props.put("SWITCH",switchID);
        Calendar beginDate = cboStartDate.getDate();
        Calendar endDate = cboEndDate.getDate();
        if (beginDate != null)
            props.put("STARTDATE", beginDate.getTime());
        if (endDate != null)
            props.put("ENDDATE", endDate.getTime());

        // RANGE is "Y" when either date is set. For example, a start date with no end date sends
        // STARTDATE and RANGE but no ENDDATE.
        if(beginDate != null || endDate != null )
            props.put("RANGE", "Y");

        // The identity is cast to User to supply USERID.
        User u=(User)StrataClient.getIdentity();
        props.put("USERID", u.getUserID() );

        props.put("WEB_CODEBASE", StrataClient.getWebCodeBase());

        String urlStr = "";
        // The listener wraps the pane so the server's progress messages during getSmdrRecords
        // appear in the dialog.
        RemoteStatusListener listener = new RemoteStatusListener(pane);
        try
        {
            // Any exception here, including one from a null service, is logged, and urlStr stays
            // "".
            urlStr = getSmdrService().getSmdrRecords(props, listener);
        }
        catch (Exception e)
        {
            Log.error(e, "Exception getting SMDR records from server");
        }
        return urlStr;
    }

    /**
     * The lookup works the same way as in the verification panel: on failure it shows NO_SVR_COM,
     * logs the error and returns null.
     */
    private SmdrService getSmdrService()
    {
        SmdrService smdrService = null;
        try
        {
            smdrService = (SmdrService)StrataClient.getService("Smdr");
        }
        catch (Exception e)
        {
            Display.message(new SystemMessage("NO_SVR_COM"));
            Log.error(e, "C3CE00237-Error getting SmdrService from StrataClient");
        }
        return smdrService;
    }

    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            // When the switch changes, the customer key is saved before the list is reloaded and
            // re-selected afterwards, so narrowing the list does not drop the user's choice. An
            // empty switch reloads customers with "ALL".
            if (source == cboSwitch)
            {
                //if switch is null, then reload
                //customers
                if(cboSwitch.getKeyValue() == null || cboSwitch.getKeyValue().equals(""))
                {
                    Object selCus = cboCustomer.getKeyValue();
                    cboCustomer.getValues("ALL");
                    if(selCus !=null && !selCus.equals(""))
                     cboCustomer.setSelectedItemByKey(selCus);
                    return;
                }
                Object selCus = cboCustomer.getKeyValue();
                cboCustomer.getValues(cboSwitch.getKeyValue());
                if(selCus !=null && !selCus.equals(""))
                    cboCustomer.setSelectedItemByKey(selCus);

            }
            else if (source == cboCustomer)
            {
                // When the customer changes, the switch key is saved and restored the same way. An
                // empty customer reloads all switches, and otherwise switches are filtered by the
                // customer key passed as pkCustomer.
                if(cboCustomer.getKeyValue() == null || cboCustomer.getKeyValue().equals(""))
                {
                    Object selSw = cboSwitch.getKeyValue();
                    cboSwitch.getValues("ALL");
                    if(selSw !=null && !selSw.equals(""))
                     cboSwitch.setSelectedItemByKey(selSw);
                    return;
                }
                Object selSw = cboSwitch.getKeyValue();
                HashMap map = new HashMap();
                map.put("pkCustomer", cboCustomer.getKeyValue());
                cboSwitch.getValues(map);
                if(selSw !=null && !selSw.equals(""))
                    cboSwitch.setSelectedItemByKey(selSw);
            }
        }
     }
 }
