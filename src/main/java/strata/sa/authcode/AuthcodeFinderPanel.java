/*
 * A search form for auth codes. The user narrows the search by service provider, customer, switch
 * and auth group, and can add code and description text. Find copies these into the shared
 * AuthcodeFindCriteria and starts a QueryAuthCodes worker that asks the StationAdmin service for a
 * RowDataStore. The results go to the parent AuthcodeExplorerPanel's table, and row-count progress
 * comes back through the ProgressListener callbacks. The combo listeners share the
 * actionPerforming guard and the propTypesFormatted flag, and they keep the parent's Refresh, New,
 * Bulk Edit and Edit Group actions in step with what is selected. The constructor must build the
 * center panel before the south panel, because the buttons reuse the listener the center panel
 * creates.
 */
package strata.sa.authcode;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.AuthGroup;
import strata.common.gui.PropTypeActionEvent;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sa.order.AuthEditorPropertySheet;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

/**
 * The panel is its own listener for several event types. Focus events do nothing, text-field Enter
 * presses click Find, caret moves re-check whether Find can be enabled, and progress callbacks put
 * row counts on the parent's status line.
 */
public class AuthcodeFinderPanel extends FrameworkSubPanel
    implements FocusListener, ActionListener, CaretListener, ProgressListener
{
    /**
     * Used as the key owner for the status messages looked up through I18NManager, such as
     * queryMsg and searchCompleteMsg.
     */
    private static final Class thisClass = AuthcodeFinderPanel.class;

    /**
     * The group combo's caption depends on the switch type. These captions are resolved once from
     * AuthEditorPropertySheet's resources, and SwitchItemListener picks one by comparing column 2
     * of the selected switch with EWSD and A2.
     */
    private static final String LBL_GROUP_EWSD =
                          I18NManager.getString(AuthEditorPropertySheet.class, "lblGroupEWSD");
    private static final String LBL_GROUP_OTHER =
                          I18NManager.getString(AuthEditorPropertySheet.class, "lblGroupOther");
    private static final String LBL_GROUP_A2 =
                          I18NManager.getString(AuthEditorPropertySheet.class, "lblGroupA2");

    /**
     * The group combo stays disabled until both a switch and a customer are selected and the
     * reloaded group list has entries.
     */
    PropTypeComboBox cboGroup;
    PropTypeComboBox cboServProv;
    PropTypeComboBox cboCustomer;
    PropTypeComboBox cboSwitch;
    /**
     * Keeps the service provider, customer and switch combos consistent. MyActionListener calls it
     * with whichever combo changed.
     */
    private CustomerSwitchMediator custSwMediator;

    JTextField txtAuthcode;
    JTextField txtDescription;
    JButton btnFind;
    JButton btnReset;

    /**
     * Filled by populateFindCriteria just before each query and read by the worker's construct. It
     * is replaced with a fresh object on reset and handed out as-is by getSubscriberFindCriteria.
     */
    AuthcodeFindCriteria fc = new AuthcodeFindCriteria();
    MyActionListener myActionListener;
    SwitchItemListener mySwitchItemListener;
    /**
     * Only one worker is tracked. findAuthCodes interrupts the previous one before starting the
     * next, and destroy interrupts it too.
     */
    QueryAuthCodes queryThread;
    private FinderPanelFilter finderPanelFilter;

    /**
     * Set when Find is pressed, even if the criteria then prove invalid, and cleared by reset.
     * refreshFindQuery reruns the search only while it is set.
     */
    private boolean didFind = false;
    /**
     * A text-field Enter can set this to false from a PropTypeActionEvent. findAuthCodes starts no
     * query while it is false, and MyActionListener's finally block sets it back to true after
     * each event.
     */
    private boolean propTypesFormatted = true;
    /**
     * Set first thing in destroy so that processFindButton stops touching the button and the
     * parent during teardown.
     */
    private boolean guiClosing = false;

    AuthGroup currentGroup;
    /**
     * A reentrancy guard. The mediator can change other combos, which fire their own action
     * events; those events return at once while this is set.
     */
    private boolean actionPerforming = false;
    JScrollPane s1;
    JLabel lblAuthGroup;
    JPanel pnlHolder;
    /**
     * The store from the last finished query, with this panel registered as its progress listener.
     * Interrupting a worker detaches this panel from it and clears it.
     */
    RowDataStore currentRowDataStore;

    public AuthcodeFinderPanel(FrameworkPanel parent)
    {
        super(parent);
        // The center panel must come first. getCenterPanel creates myActionListener, and
        // getSouthPanel attaches that listener to Find and Reset; in the other order both buttons
        // would get no handler.
        add(getNorthPanel(), java.awt.BorderLayout.NORTH);
        add(new JScrollPane(getCenterPanel()), java.awt.BorderLayout.CENTER);
        add(getSouthPanel(), java.awt.BorderLayout.SOUTH);

        // Sets the initial enabled state of Find and of the parent's Refresh and New actions from
        // whatever the combos hold after construction.
        processFindButton();

        ((AuthcodeExplorerPanel)parent).enableEditGroup(false);
        // With exactly one customer available, this replays the events a user's selection would
        // fire. The action event runs the mediator for the customer combo, and the item event
        // makes SwitchItemListener rebuild the group list.
        if ( cboCustomer.getItemCount() == 1 )
        {
            //fire event to set swType
            myActionListener.actionPerformed(new ActionEvent(cboCustomer, 0, ""));
            //Refresh the group list
            ItemEvent ie = new ItemEvent(cboCustomer, 1, cboGroup, ItemEvent.SELECTED);
            // SwitchItemListener only checks that the state change is SELECTED and reads the
            // combos directly, so the item passed in this event is never used.
            mySwitchItemListener.itemStateChanged(ie);
        }
    }

    private JPanel getNorthPanel()
    {
        // The label's text is not set here; register hands the label to the framework under the
        // key lblSearch.
        JLabel lblSearch = new JLabel();
        register("lblSearch", lblSearch);
        lblSearch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblSearch.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        lblSearch.setFont(new Font("Helvetica", Font.BOLD, 12));
        lblSearch.setIconTextGap(15);
        lblSearch.invalidate();
        lblSearch.revalidate();

        JPanel pnlSearch = new JPanel(new BorderLayout());
        pnlSearch.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        pnlSearch.add(lblSearch, java.awt.BorderLayout.NORTH);

        return pnlSearch;
    }

    private JPanel getCenterPanel()
    {
        // A two-column GridBag form: labels in column 0 and inputs in column 1 for rows 0 to 5,
        // with an empty filler in row 6.
        JPanel pnlMain = new JPanel(new GridBagLayout());

        JLabel lblServProv = new JLabel();
        register("lblServProv", lblServProv);

        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);

        JLabel lblSwitch = new JLabel();
        register("lblSwitch", lblSwitch);

        lblAuthGroup = new JLabel();
        register("lblAuthGroup", lblAuthGroup);

        JLabel lblAuthcode = new JLabel();
        register("lblAuthcode", lblAuthcode);

        JLabel lblDescription = new JLabel();
        register("lblDescription", lblDescription);

        // Created here rather than in getSouthPanel because the combos below need them first.
        // getSouthPanel later reuses myActionListener for both buttons.
        myActionListener = new MyActionListener();
        mySwitchItemListener = new SwitchItemListener();

        // For the switch combo, column 1 holds the display name that populateFindCriteria copies
        // into the criteria, and column 2 holds the switch type the listeners compare with EWSD
        // and A2.
        cboServProv = new PropTypeComboBox(1, "SERV_PROV");
        cboServProv.setColumnWidths(new int[]{0, 140});
        cboServProv.addActionListener(myActionListener);
        cboServProv.addCaretListener(this);

        cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
        cboCustomer.setColumnWidths(new int[]{0, 140, 0});
        cboCustomer.addActionListener(myActionListener);
        // Customer and switch share one item listener, so selecting either rebuilds the group list
        // for the new pair.
        cboCustomer.addItemListener(mySwitchItemListener);
        cboCustomer.addCaretListener(this);
        cboCustomer.addFocusListener(this);

        cboSwitch = new PropTypeComboBox(1, "SWITCH");
        cboSwitch.setColumnWidths(new int[]{0, 140, 0});
        cboSwitch.addActionListener(myActionListener);
        cboSwitch.addItemListener(mySwitchItemListener);
        cboSwitch.addCaretListener(this);
        cboSwitch.addFocusListener(this);

        // Starts empty and disabled. SwitchItemListener fills it through setPropertyType once a
        // switch is chosen.
        cboGroup = new PropTypeComboBox();
        cboGroup.setMaximumRowCount(20);
        cboGroup.setEnabled(false);
        cboGroup.addActionListener(myActionListener);
        cboGroup.addItemListener(new GroupItemListener());
        cboGroup.addCaretListener(this);

        // Created only after all three combos exist, since it is given all of them.
        custSwMediator = new CustomerSwitchMediator(cboCustomer, cboSwitch, cboServProv);

        txtAuthcode = new JTextField();
        // Pressing Enter in either text field goes to this panel's actionPerformed, which clicks
        // Find.
        txtAuthcode.addActionListener(this);
        // Each edit re-runs processFindButton through caretUpdate.
        txtAuthcode.addCaretListener(this);

        txtDescription = new JTextField();
        txtDescription.addActionListener(this);
        txtDescription.addCaretListener(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2,2,2,2);
        pnlMain.add(lblServProv, gbc);
        gbc.gridy = 1;
        pnlMain.add(lblCustomer, gbc);
        gbc.gridy = 2;
        pnlMain.add(lblSwitch, gbc);
        gbc.gridy = 3;
        pnlMain.add(lblAuthGroup, gbc);
        gbc.gridy = 4;
        pnlMain.add(lblAuthcode, gbc);
        gbc.gridy = 5;
        pnlMain.add(lblDescription, gbc);

        // The constraints object is reused. Switching fill to HORIZONTAL lets the inputs in column
        // 1 stretch to the column width while the labels keep their size.
        gbc.gridy = 0;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(cboServProv, gbc);
        gbc.gridy = 1;
        pnlMain.add(cboCustomer, gbc);
        gbc.gridy = 2;
        pnlMain.add(cboSwitch, gbc);
        gbc.gridwidth = 1;
        gbc.gridy = 3;
        pnlMain.add(cboGroup, gbc);
        gbc.gridy = 4;
        pnlMain.add(txtAuthcode, gbc);
        gbc.gridy = 5;
        pnlMain.add(txtDescription, gbc);

        gbc.gridx = 0;
        gbc.gridy = 6;
        // The empty label in row 6 takes all extra vertical space (weighty 1), so the six rows
        // stay packed at the top.
        gbc.weighty = 1;
        pnlMain.add(new JLabel(), gbc);

        pnlHolder = new JPanel(new BorderLayout());
        pnlHolder.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        // In the WEST slot the form keeps its preferred width instead of spreading across the
        // whole panel.
        pnlHolder.add(pnlMain, java.awt.BorderLayout.WEST);
        return pnlHolder;
    }

    private JPanel getSouthPanel()
    {
        btnFind = new JButton();
        register("btnFind", btnFind);
        // Find starts disabled. processFindButton enables it and makes it the root pane's default
        // button once customer, switch and group are all selected.
        btnFind.setEnabled(false);
        ((AuthcodeExplorerPanel)parent).enableRefresh(true);
        btnFind.setDefaultCapable(true);
        btnFind.addActionListener(myActionListener);

        btnReset = new JButton();
        register("btnReset", btnReset);
        btnReset.addActionListener(myActionListener);

        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnFind);
        pnlButtons.add(btnReset);

        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(new JSeparator(), java.awt.BorderLayout.NORTH);
        pnlSouth.add(pnlButtons, java.awt.BorderLayout.SOUTH);

        return pnlSouth;
    }

    public void destroy()
    {
        // Set before anything else, so that callbacks fired while listeners and combos are torn
        // down skip processFindButton.
        guiClosing = true;
        if (queryThread != null)
        {
            // Interrupting the worker also detaches this panel from the current row store and
            // clears it.
            queryThread.interrupt();
            queryThread = null;
        }

        super.destroy();

        btnFind.removeActionListener(myActionListener);
        btnReset.removeActionListener(myActionListener);

        cboServProv.removeActionListener(myActionListener);
        cboCustomer.removeActionListener(myActionListener);
        cboSwitch.removeActionListener(myActionListener);
        cboGroup.removeActionListener(myActionListener);

        txtAuthcode.removeActionListener(this);
        txtDescription.removeActionListener(this);
        txtAuthcode.removeCaretListener(this);
        txtDescription.removeFocusListener(this);

        cboServProv.removeCaretListener(this);
        cboCustomer.removeCaretListener(this);
        cboSwitch.removeCaretListener(this);
        cboGroup.removeCaretListener(this);

        myActionListener = null;

        // The combos are destroyed only after this panel's listeners have been removed from them.
        cboServProv.destroy();
        cboCustomer.destroy();
        cboSwitch.destroy();
        cboGroup.destroy();
    }

    /**
     * Lookup dates are accepted but have no effect, for null and non-null alike.
     */
    public void setLookupDate(Date date)
    {
        //we don't support lookup date for auth finder
        if( date == null )
            return;
    }

    /**
     * The filter must not be null, because its customer and date are read at once. Its customer
     * key is applied to the combos straight away.
     */
    public void setFinderPanelFilter(FinderPanelFilter filter)
    {
        finderPanelFilter = filter;

        setPkCustFilter( filter.getPkCustFilter() );
        setLookupDate( filter.getLookupDate() );
    }

    /**
     * Created lazily, so callers never receive null even if no filter was ever set.
     */
    public FinderPanelFilter getFinderPanelFilter()
    {
        if(finderPanelFilter == null)
        {
            finderPanelFilter = new FinderPanelFilter();
        }
        return finderPanelFilter;
    }

    /**
     * Null means no customer filter, and nothing changes. Otherwise the customer is selected by
     * key, and both the customer and service provider combos are left disabled so the user cannot
     * move off the filtered customer.
     */
    public void setPkCustFilter(Integer pkCustFilter)
    {
        if( pkCustFilter == null )
            return;

        cboCustomer.setEnabled(true);
        cboCustomer.setSelectedItemByKey( pkCustFilter.toString() );
        cboCustomer.setEnabled(false);
        cboServProv.setEnabled(false);
    }

    /**
     * Customer users get the first customer and the first service provider preselected and locked.
     * Service-provider users get only the first provider locked. If the role check throws, the
     * error is logged and the combos keep their current state.
     */
    public void loadDropDownData()
    {
        try
        {
            if (StrataClient.isCustomer())
            {
                cboCustomer.setSelectedIndex(0);
                cboCustomer.setEnabled(false);
                cboServProv.setSelectedIndex(0);
                cboServProv.setEnabled(false);
            }
            else if (StrataClient.isServiceProvider())
            {
                cboServProv.setSelectedIndex(0);
                cboServProv.setEnabled(false);
            }
        }
        catch (Exception e)
        {
            Log.error(e, "C3CE00203-Error checking if user is TELCO or not");
        }
    }

    public Integer getCustomer()
    {
        // Returns the selected customer's key, converted by NumberUtil.
        return NumberUtil.getInteger(cboCustomer.getKeyValue());
    }

    private class GroupItemListener implements ItemListener
    {
        /**
         * When a group is selected, the AuthGroup is looked up using the switch key, the logged-in
         * identity's customer (not the customer combo) and the group name. A found group enables
         * Bulk Edit and New, and Edit Group is enabled only when the switch type is also EWSD.
         */
        public void itemStateChanged(ItemEvent event)
        {
             if (event.getSource() == cboGroup && event.getStateChange() == ItemEvent.SELECTED)
             {
                 currentGroup = SwitchManager.getSwitchManager().getAuthGroup(NumberUtil.getInteger(cboSwitch.getKeyValue()),
                                                       StrataClient.getIdentity().getPkCustomer(), getCurrentAuthGroup() );
                 // The auth code is cleared on each group change, so a code typed for one group is
                 // not searched under the next.
                 txtAuthcode.setEnabled(cboGroup.getItemCount() > 0);
                 txtAuthcode.setText("");

                 if( currentGroup != null && parent != null && parent instanceof AuthcodeExplorerPanel)
                 {
                     ((AuthcodeExplorerPanel)parent).enableBulkEdit(true);
                     ((AuthcodeExplorerPanel)parent).enableNew(true);
                 }
                 else
                 {
                     ((AuthcodeExplorerPanel)parent).enableBulkEdit(false);
                     ((AuthcodeExplorerPanel)parent).enableNew(false);
                 }

                 if( currentGroup != null && parent != null && parent instanceof AuthcodeExplorerPanel
                     && cboSwitch.getSelectedValue(2).equals("EWSD") )
                 {
                     ((AuthcodeExplorerPanel)parent).enableEditGroup(true);
                 }
                 else
                 {
                     ((AuthcodeExplorerPanel)parent).enableEditGroup(false);
                 }
             }
        }
    }

    private String getCurrentAuthGroup()
    {
        // Column 1 of the selected group row is its name. It is both the lookup key passed to
        // SwitchManager and the group value put into the criteria.
        return (String)(cboGroup.getSelectedValue(1));
    }

    private class SwitchItemListener implements ItemListener
    {
        /**
         * Runs on a SELECTED event from either the customer or the switch combo. It sets the group
         * caption, reloads the group list, then re-checks the group field, the auth code field and
         * the Find button.
         */
        public void itemStateChanged(ItemEvent event)
        {
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
                if (cboSwitch.getSelectedItem() != null)
                {
                    if (cboSwitch.getSelectedValue(2).equals("EWSD"))
                        lblAuthGroup.setText(LBL_GROUP_EWSD);
                    else if (cboSwitch.getSelectedValue(2).equals("A2"))
                        lblAuthGroup.setText(LBL_GROUP_A2);
                    else
                        lblAuthGroup.setText(LBL_GROUP_OTHER);

                    // The context names the switch and customer whose groups are loaded. For
                    // example, switch key 12 and customer key 7 give "12:7", while an A2 switch
                    // with key 12 gives "12:" whatever customer is chosen.
                    String ctxString =  cboSwitch.getKeyValue() + ":" + NumberUtil.getInteger(cboCustomer.getKeyValue());

                    //A2 switches list their groups without a customer context
                    if (cboSwitch.getSelectedValue(2).equals("A2"))
                    {
                        ctxString = cboSwitch.getKeyValue() + ":";
                    }

                    cboGroup.setPropertyType(3, "AuthGroup", true, ctxString) ;
                }

                // Groups can be chosen only when both a switch and a customer are selected and the
                // reload returned at least one group.
                if (cboSwitch.getSelectedItem() != null && cboCustomer.getSelectedItem() != null )
                    cboGroup.setEnabled(cboGroup.getItemCount() > 0);
                else
                  cboGroup.setEnabled( false );

                // The auth code field follows the same item count and is cleared, because any code
                // typed belonged to the previous group list.
                txtAuthcode.setEnabled(cboGroup.getItemCount() > 0);
                txtAuthcode.setText("");
                processFindButton();
            }
        }
    }


    class MyActionListener implements ActionListener
    {
        /**
         * Dispatches on the event source. Find and Reset run their actions; a change to a combo
         * runs the mediator for the customer, switch or provider combo, then re-checks the Find
         * button. The finally block always clears the guard and resets propTypesFormatted to true,
         * so an unformatted flag from one text-field Enter affects only that one find.
         */
        public void actionPerformed(ActionEvent ae)
        {
            if (actionPerforming)
                return;

            try
            {
                Object source = ae.getSource();

                if (source == btnFind)
                {
                    // Set before the search, so refreshFindQuery repeats it even if this attempt
                    // was rejected as invalid.
                    didFind = true;
                    // kick off FIND operation
                    findAuthCodes();
                }
                else if (source == btnReset)
                    resetSelectionCriteria();
                else if ( source == cboServProv)
                {
                    // Set before mediating, so action events fired by the combos the mediator
                    // changes return at the guard instead of mediating again.
                    actionPerforming = true;
                    custSwMediator.mediate(cboServProv);
                    processFindButton();
                }
                else if (source == cboCustomer)
                {
                    actionPerforming = true;
                    custSwMediator.mediate(cboCustomer);
                    processFindButton();
                }
                else if ( source == cboSwitch)
                {
                    actionPerforming = true;
                    custSwMediator.mediate(cboSwitch);
                    processFindButton();
                }
                else if ( source == cboGroup )
                {
                     actionPerforming = true;
                     processFindButton();
                }
            }
            finally
            {
                actionPerforming = false;
                propTypesFormatted = true;
            }
        }
    }

    private void processFindButton()
    {
        // Find and the parent's Refresh need a customer, a group and a switch; the service
        // provider and the text fields are optional. New follows the group selection alone. Making
        // Find the default button lets Enter anywhere in the window run the search.
        if (guiClosing)
        {
            return;
        }
        if (cboCustomer != null && cboCustomer.getSelectedItem() != null &&
            cboGroup != null && cboGroup.getSelectedItem() != null &&
            cboSwitch != null && cboSwitch.getSelectedItem() != null)
        {
            //enable search criteria
            btnFind.setEnabled(true);
            ((AuthcodeExplorerPanel)parent).enableRefresh(true);
            if (getRootPane() != null)
                getRootPane().setDefaultButton(btnFind);
        }
        else
        {
            btnFind.setEnabled(false);
            ((AuthcodeExplorerPanel)parent).enableRefresh(false);
        }

        if( cboGroup != null && cboGroup.getSelectedItem() != null )
            ((AuthcodeExplorerPanel)parent).enableNew(true);
        else
            ((AuthcodeExplorerPanel)parent).enableNew(false);
    }

    /**
     * Reset the selection criteria
     */
    private void resetSelectionCriteria()
    {
        // The combos are cleared before loadDropDownData, so role-based preselection and locking
        // are applied again on top of an empty form.
        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);
        cboServProv.setSelectedIndex(-1);
        cboCustomer.setSelectedIndex(-1);
        cboSwitch.setSelectedIndex(-1);
        cboGroup.setSelectedIndex(-1);
        cboGroup.setEnabled(false);
        loadDropDownData();

        txtAuthcode.setText("");
        txtDescription.setText("");
        didFind=false;
        btnFind.setEnabled(false);
        ((AuthcodeExplorerPanel)parent).enableRefresh(true);

        //clear the table
        if (parent != null && parent instanceof AuthcodeExplorerPanel)
        {
            ((AuthcodeExplorerPanel)parent).tblAuthcode.clear();
            ((AuthcodeExplorerPanel)parent).enableBulkEdit(false);
            ((AuthcodeExplorerPanel)parent).enableEditGroup(false);
            ((AuthcodeExplorerPanel)parent).enableNew(false);
        }

        // A fresh criteria object makes sure no value from the last search survives the reset.
        fc=new AuthcodeFindCriteria();
    }

    //rerun the last find, if there was one
    public void refreshFindQuery()
    {
      // Reruns only if Find has been pressed since the last reset. findAuthCodes reads the Swing
      // fields, so the call is handed to Framework.invokeSwingSafe instead of being made directly.
      if (didFind)
      {
         Framework.invokeSwingSafe(
             new Runnable()
             {
               public void run() { findAuthCodes(); }
             }
         );
      }
    }

    /**
     * Find all the Auth Codes based on search criteria
     */
    private void findAuthCodes()
    {
        // Filling the criteria also clears the status bar. A query starts only if the criteria are
        // valid and the last text-field value came in formatted.
        boolean allValid = populateFindCriteria();

        if( allValid && propTypesFormatted )
        {
            if (queryThread != null)
            {
                // The old worker's interrupt detaches this panel from the last finished row store
                // and clears it before the new worker replaces it.
                queryThread.interrupt();
                queryThread = null;
            }
            queryThread = new QueryAuthCodes();
            queryThread.start();
        }
    }

    private StationAdminService getStationAdminService()
    {
        try
        {
            // On failure this logs and returns null; construct then throws on the null service,
            // which its generic catch logs, and the query yields null.
            return (StationAdminService)StrataClient.getService("StationAdmin");
        }
        catch (Exception e)
        {
            Log.error(e, "C3CE00204-Error getting FaultManagementService");
            return null;
        }
    }

    private boolean populateFindCriteria()
    {
        clearStatusBar();

        // Each criterion is either set or reset to null, so a value from an earlier search never
        // carries over into this one.
        if (cboServProv.getKeyValue() != null)
        {
            fc.setServProvID(NumberUtil.getInteger(cboServProv.getKeyValue()));
            fc.setServProvName(cboServProv.getSelectedValue(1).toString());
        }
        else
        {
            fc.setServProvID(null);
            fc.setServProvName(null);
        }

        if (cboCustomer.getKeyValue() != null)
        {
            fc.setPkCustomer(NumberUtil.getInteger(cboCustomer.getKeyValue()));
            fc.setCustomerName(cboCustomer.getSelectedValue(1).toString());
        }
        else {
            fc.setPkCustomer(null);
            fc.setCustomerName(null);
        }

        if (cboSwitch.getKeyValue() != null)
            fc.setSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
        else
            fc.setSwitch(null);

        if (cboGroup.getKeyValue() != null)
            fc.setAuthGroup(cboGroup.getSelectedValue(1).toString());
        else
            fc.setAuthGroup(null);

        // Empty text is stored as null, meaning no filter on that field rather than a match on the
        // empty string.
        if (txtAuthcode.getText().length() > 0)
            fc.setAuthCode(txtAuthcode.getText());
        else
            fc.setAuthCode(null);

        if (txtDescription.getText().length() > 0)
            fc.setDescription(txtDescription.getText());
        else
            fc.setDescription(null);

        return fc.everythingIsValid();
    }


    //********* F I N D    A U T H C O D E S **********


    class QueryAuthCodes extends OldSwingWorker
    {
        public QueryAuthCodes()
        {
            // Runs when findAuthCodes creates the worker: the window is marked busy and the query
            // message shown before the remote call begins.
            setWindowBusy(true);
            setStatusText(I18NManager.getString(thisClass, "queryMsg"));
        }

        public void interrupt()
        {
            // Detaches from and clears currentRowDataStore, which holds the last finished query's
            // rows, then interrupts the worker itself.
            if (currentRowDataStore != null)
            {
               currentRowDataStore.removeProgressListener(AuthcodeFinderPanel.this);
               currentRowDataStore.clear();
            }
            super.interrupt();
        }

        public Object construct()
        {
            try
            {
                // Hands the whole criteria object to the service and returns its RowDataStore. Any
                // failure yields null.
                return getStationAdminService().getAuthCodes(fc);
            }
            catch (RemoteException rExp)
            {
                // A remote call cut short by an interrupt arrives as an InterruptedIOException
                // inside the RemoteException. That is the expected result of starting a newer
                // query, so it is not logged.
                if (!(rExp.detail instanceof InterruptedIOException))
                    Log.error(rExp, "C3CE00205-Error searching for Auth Codes");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.error(e, "C3CE00205-Error searching for Auth Codes");
            }

            return null;
        }


        public void finished()
        {
            // The returned store becomes current and reports further row counts through
            // dataSourceRowsAvailable. With zero rows the table is still updated, so old results
            // are replaced, and a count of 0 is shown. When the store is null, for example after a
            // failed query, the table is not updated.
            try
            {
                //Success or failure, we need to terminate the progress marker
                RowDataStore rds = (RowDataStore)get();
                currentRowDataStore = rds;
                if( rds != null )
                    rds.addProgressListener(AuthcodeFinderPanel.this);

                parent.setStaticStatusText("");
                parent.showStaticStatusBar(false);

                if (rds != null && rds.countRows() == 0)
                {
                    parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{"0"}));
                    parent.showStaticStatusBar(true);
                    if (parent instanceof AuthcodeExplorerPanel)
                        ((AuthcodeExplorerPanel)parent).updateTable(rds);
                }
                else if (parent != null && rds != null && parent instanceof AuthcodeExplorerPanel)
                {
                    ((AuthcodeExplorerPanel)parent).updateTable(rds);
                    // The final count is shown here only if the store already knows it. Otherwise
                    // it arrives later through the progress callbacks.
                    if( rds.getRowDataSource().isRowCountComplete() )
                    {
                        int count = rds.getRowDataSource().getAvailableRowCount();
                        parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] {count + ""}));
                    }
                }
            }
            catch (Exception e)
            {
                Log.error(e,"Error Getting Auth Codes Per Find Criteria");
            }
            finally
            {
                clearStatusBar();
            }
        }
    }

    /**
     * Progress callback from the row store. For example, 500 rows with the count still open shows
     * the searching message with 500, and a complete count shows the final search-complete
     * message.
     */
    public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete)
    {
        if( isRowCountComplete )
            allBatchesRetrieved(rows);
        else
            nextBatchRetrieved(rows);
    }

    /**
     * Registered on the customer and switch combos, but focus changes have no effect.
     */
    public void focusLost(FocusEvent fe)
    {
    }

    public void focusGained(FocusEvent fe)
    {
    }

    /**
     * Handles Enter in the two text fields. doClick goes through MyActionListener with Find as the
     * source; while Find is disabled it fires nothing, so the recorded flag stays until the next
     * MyActionListener event resets it.
     */
    public void actionPerformed(ActionEvent ae)
    {
      // remember whether a property type value came in formatted
      if (ae instanceof PropTypeActionEvent)
      {
         PropTypeActionEvent mae = (PropTypeActionEvent) ae;
         propTypesFormatted = mae.isValueFormatted();
      }

      // in all cases, invoke the 'find'
      btnFind.doClick();
    }

    public void caretUpdate(CaretEvent event)
    {
        // Any caret movement in a combo or text field re-evaluates whether Find and the parent's
        // Refresh and New actions are enabled.
        processFindButton();
    }

    public AuthcodeFindCriteria getSubscriberFindCriteria()
    {
        // Returns the live criteria object, not a copy. It is replaced on reset and refilled
        // before each find.
        return fc;
    }

  /**
   * rows is final so the runnable can capture it. The message is posted through
   * Framework.invokeSwingSafe rather than set directly from the progress callback.
   */
  public void allBatchesRetrieved(final int rows) {
    Runnable r = new Runnable() {
      public void run() {
        parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] {rows + ""}));
      }
    };
    Framework.invokeSwingSafe(r);
  }

  /**
   * Same as allBatchesRetrieved but with the searching message, since more rows may still arrive.
   */
  public void nextBatchRetrieved(final int rows) {
    Runnable r = new Runnable() {
      public void run() {
        parent.setStaticStatusText(I18NManager.getString(thisClass, "searchingAuthCodesMsg", new Object[] {rows + ""}));
      }
    };
    // The partial count is posted through Framework.invokeSwingSafe.
    Framework.invokeSwingSafe(r);
  }


}
