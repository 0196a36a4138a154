/*
 * Lets the user pick a switch and a date range, asks the server's Smdr service to verify call
 * records for them, and shows the returned rows in a three-column table. init builds the criteria
 * form, the Find and Clear buttons and the table. On Find, MyActionListener checks the inputs,
 * marks the window busy, empties the table and starts a VerifyCallRecords worker. The worker's
 * construct calls the service and returns either a RowDataStore or the caught exception, and
 * finished loads that result into the table. The controls are fields so the inner listener and
 * worker read the same components that init created.
 */
package strata.smdr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.smdr.SmdrService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

public class CallRecordVerificationPanel extends FrameworkSubPanel
{
    /**
     * One listener serves both buttons; it is kept in a field so destroy can detach the same
     * instance.
     */
    MyActionListener myActionListener;

    PropTypeComboBox cboSwitch;
    JCalendarField cboToDate;
    JCalendarField cboFromDate;

    SgTable itemsTable;

    JButton btnFind;
    JButton btnClear;

    public CallRecordVerificationPanel(CallRecordToolPanel parent)
    {
        super(parent);
        // finished() later uses parent to set and show the static status text.
        this.parent = parent;
    }

    public void init()
    {
        myActionListener = new MyActionListener();
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        JPanel pnl1 = new JPanel(new GridBagLayout());
        pnl1.setBorder(BorderFactory.createTitledBorder("Search Criteria"));

        JLabel lblSwitch = new JLabel();
        register("lblSwitch", lblSwitch);
        cboSwitch = new PropTypeComboBox(
                                    1,
                                    "SWITCH",
                                    true);
        // A zero width keeps the first column out of view, so only the second column, 150 wide, is
        // shown.
        cboSwitch.setColumnWidths(new int[] {0, 150});
        // Only a customer user gets the switch list loaded here, filtered by that user's customer
        // key.
        if (StrataClient.isCustomer())
        {
            HashMap hm = new HashMap();
            hm.put("pkCustomer", StrataClient.getIdentity().getPkCustomer());
            cboSwitch.getValues(hm);
        }

        JLabel lblFromDate = new JLabel();
        register("lblFromDate", lblFromDate);
        cboFromDate = new JCalendarField();

        JLabel lblToDate = new JLabel();
        register("lblToDate", lblToDate);
        cboToDate = new JCalendarField();

        GridBagConstraints gbc = new GridBagConstraints();
        // Row 1
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.insets = new Insets(3,3,3,3);
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // Row 0 is laid out left to right: the switch label at column 1, the switch combo across
        // columns 2-3, the from-date label at column 4 and its field across columns 5-6.
        gbc.gridwidth = 1;
        gbc.gridx = 1; pnl1.add(lblSwitch, gbc);
        gbc.gridx++; gbc.gridwidth = 2;
        pnl1.add(cboSwitch, gbc);

        gbc.gridx += 2; gbc.gridwidth = 1;
        pnl1.add(lblFromDate, gbc);
        gbc.gridx++; gbc.gridwidth = 2;
        pnl1.add(cboFromDate, gbc);

        // gridx goes from 5 back to 4 and gridy to 1, so the to-date label sits under the
        // from-date label and its field under the from-date field.
        gbc.gridx--; gbc.gridy++; gbc.gridwidth = 1;
        pnl1.add(lblToDate, gbc);
        gbc.gridx++; gbc.gridwidth = 2;
        pnl1.add(cboToDate, gbc);

        btnFind = new JButton();
        register("btnFind", btnFind);
        btnFind.addActionListener(myActionListener);
        btnClear = new JButton();
        register("btnClear", btnClear);
        btnClear.addActionListener(myActionListener);

        // Find and Clear go in row 2 at columns 5 and 6, below the to-date field.
        gbc.gridx = 5; gbc.gridy = 2; gbc.gridwidth = 1;
        pnl1.add(btnFind, gbc);
        gbc.gridx++;
        pnl1.add(btnClear, gbc);

        itemsTable = new SgTable();
        // The three widths pair with the three header names, and finished() passes 3 as the column
        // count when it loads data.
        int[] widths = new int[] {100, 100, 100};
        Object[] names = new Object[] {
                            ResourceManager.getString(this,"fname"),
                            ResourceManager.getString(this,"earliestTS"),
                            ResourceManager.getString(this,"latestTS")
                            };
        itemsTable.setColumnData(widths, names);
        JScrollPane scroller = SgTable.createTableScrollPane(itemsTable);
        scroller.setPreferredSize(new Dimension(600, 160));

        JPanel pnl2 = new JPanel();
        pnl2.setBorder(BorderFactory.createTitledBorder("Matching Items"));
        JPanel pnl3 = SgTable.createPanel(scroller);
        pnl2.add(pnl3);

        pnl.add(pnl1, BorderLayout.NORTH);
        pnl.add(pnl2, BorderLayout.CENTER);
        add(pnl);
        cboSwitch.requestFocus();
    }
    
    public void destroy()
    {
        // The null check covers a panel destroyed before init, because init creates the listener
        // and both buttons together.
        super.destroy();
        if (myActionListener != null)
        {
            btnFind.removeActionListener(myActionListener);
            btnClear.removeActionListener(myActionListener);
        }
    }

    class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            if (source == btnFind)
            {
                // Column 1 of the selected switch must hold a non-empty name. Each failed check
                // below shows its message, clears the status bar and returns before the worker
                // starts.
                String sw = (String) cboSwitch.getSelectedValue(1);
                if(sw==null || sw.equals(""))
                {
                    Display.message(new SystemMessage("NO_SWNAME"));
                    clearStatusBar();
                    return;
                }

                if (cboFromDate.getDate() == null)
                {
                    Display.message(new SystemMessage("TWO_DATES"));
                    clearStatusBar();
                    return;
                }
                if (cboToDate.getDate() == null)
                {
                    Display.message(new SystemMessage("TWO_DATES"));
                    clearStatusBar();
                    return;
                }
                // after() is strict, so equal dates pass: a from-date and to-date on the same day
                // are accepted, while a from-date one day later than the to-date is rejected.
                if (cboFromDate.getDate().after(cboToDate.getDate()))
                {
                    Display.message(new SystemMessage("INV_DATE_RANGE"));
                    clearStatusBar();
                    return;
                }

                // The busy state set here is cleared in the finally block of finished().
                setWindowBusy(true);
                itemsTable.clear();

                new VerifyCallRecords().start();
            }
            else if (source == btnClear)
            {
                cboSwitch.setSelectedItem("");
                cboFromDate.setText("");
                cboToDate.setText("");

                itemsTable.clearDataStore();
                itemsTable.clear();
            }
        }
    }

    class VerifyCallRecords extends OldSwingWorker
    {
        public Object construct()
        {
            try
            {
                // The dates are read again inside the worker and were checked for null when Find
                // was pressed.
                Date fromDate = cboFromDate.getDate().getTime();
                Date toDate   = cboToDate.getDate().getTime();
                
                // The switch key is passed as an Integer. Any failure, including a null service,
                // is caught below and returned so that finished() can report it.
                return getSmdrService().verifyCallRecords(
                    NumberUtil.getInteger((String)cboSwitch.getKeyValue()), 
                    fromDate, toDate);
            }
            catch (Exception e)
            {
                // The exception is returned rather than thrown, so finished() receives it as the
                // result and shows the generic message.
                Log.error(e, "Error verifying Call Record Info from Server");
                return e;
            }
        }

        public void finished()
        {
            RowDataStore rs = null;
            try
            {
                // The status text is reset first so that an earlier "none found" message does not
                // stay visible over a new search.
                parent.setStaticStatusText("");
                parent.showStaticStatusBar(false);
                Object result = get();
                if (result instanceof Exception)
                {
                    Display.message(new SystemMessage("GUI_UNKNO"));
                }
                else
                {
                    rs = (RowDataStore) result;
                }
            }
            catch (Exception e)
            {
                Log.error(e, "Error getting Call Record Status Info From Server.");
                Display.message(new SystemMessage("GUI_UNKNO"));
            }
            finally
            {
                // Busy is cleared in finally so a failed get() or cast cannot leave the window
                // stuck busy.
                setWindowBusy(false);
            }

            // On failure rs stays null and the table is left empty. An empty result is still
            // loaded, and the status bar then shows noneFoundMsg.
            if (rs != null)
            {
                itemsTable.setDataStore(rs, 3);
                if (rs.countRows() == 0)
                {
                    parent.setStaticStatusText(noneFoundMsg);
                    parent.showStaticStatusBar(true);
                }
            }
        }
    }

    /**
     * The service is looked up by the name "Smdr". If the lookup fails, it shows NO_SVR_COM, logs
     * the error and returns null.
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
            Log.error(e, "Error getting SmdrService from StrataClient");
        }
        return smdrService;
    }    
    
    /**
     * This field initializer runs during construction, before the constructor body runs.
     */
    private String noneFoundMsg = ResourceManager.getString(this,"noneFoundMsg");
}
