/*
 * Collects subscriber search criteria and runs the search in the background. The criteria are a
 * customer resource profile, a service provider, a customer, a user folder and several text
 * fields. Caret events re-evaluate whether Find may be pressed, and Enter in a text field clicks
 * Find. MyActionListener handles Find and Clear, and passes combo changes to the CRP mediator.
 * findSubscribers copies the widgets into the shared sfc and starts QuerySubscribers, which
 * fetches a RowDataStore from the "Subscriber" service and hands it to the parent explorer's
 * table. The panel then listens to that store's progress so row counts appear in the parent's
 * status text.
 */
package strata.subscriber.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeActionEvent;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComboBoxWithDuplicates;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.subscriber.service.SubscriberAdminService;
import strata.util.CustomerSwitchCRPMediator;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

public class SubscriberFinderPanel extends FrameworkSubPanel implements FocusListener, ActionListener, CaretListener, ProgressListener
{
  /**
   * Key class passed to I18NManager for every status message this panel builds.
   */
  private static final Class thisClass = SubscriberFinderPanel.class;
  PropTypeComboBoxWithDuplicates cboCustResourceProfiles;
  PropTypeComboBox cboServProv;
  PropTypeComboBox cboCustomer;
  UserFolderTreeComboBox cboSubFolder;
  private CustomerSwitchMediator custSwMediator;
  private CustomerSwitchCRPMediator custSwCRPMediator;
  JTextField txfSubSID;
  JTextField txfSubName;
  JTextField txfSelfcareUserID;
  JTextField txfOwnerId;
  JLimitedTextField txfDN;
  JTextField txtSipURI;
  JTextField txfMac;
  JButton btnFind;
  JButton btnClear;
  /**
   * One criteria object is reused across searches and overwritten field by field on each find.
   * Clear replaces it, and the worker reads it in construct.
   */
  SubscriberFindCriteria sfc = new SubscriberFindCriteria();
  MyActionListener myActionListener;
  /**
   * At most one query worker is tracked; starting a new find interrupts the previous one first.
   */
  QuerySubscribers querySubscriberThread;
  private FinderPanelFilter finderPanelFilter;
  /**
   * Set by Find and cleared by Clear; refreshFindQuery reruns a search only while it is true.
   */
  private boolean didFind = false;
  /**
   * Written from a PropTypeActionEvent when Enter is pressed; while false, findSubscribers does
   * not start a query. MyActionListener resets it to true after every event it handles.
   */
  private boolean propTypesFormatted = true;
  /**
   * Set at the start of destroy so processFindButton stops touching the buttons during teardown.
   */
  private boolean guiClosing = false;

  /**
   * Re-entry guard for MyActionListener. A mediate call changes other combos, and their action
   * events come back into the listener; while this is true those nested events are ignored.
   */
  private boolean actionPerforming = false;

  JScrollPane s1;

  JPanel pnlHolder;

  /**
   * Store returned by the latest finished query; interrupt detaches this panel from it and clears
   * it.
   */
  RowDataStore currentRowDataStore;

  /**
   * The order matters: getCenterPanel creates myActionListener, which getSouthPanel attaches to
   * the buttons. processFindButton then needs btnFind, so it runs last and sets the initial Find
   * state.
   */
  public SubscriberFinderPanel(FrameworkPanel parent)
  {
    super(parent);
    add(getNorthPanel(), BorderLayout.NORTH);
    add(getCenterPanel(), BorderLayout.CENTER);
    add(getSouthPanel(), BorderLayout.SOUTH);
    processFindButton();
  }

  private JPanel getNorthPanel()
  {
    // Labels and buttons get no text here; each is passed to register under its key name.
    JLabel lblSearch = new JLabel();
    register("lblSearch", lblSearch);
    lblSearch.setHorizontalAlignment(SwingConstants.CENTER);
    lblSearch.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblSearch.setFont(new Font("Helvetica", Font.BOLD, 12));
    lblSearch.setIconTextGap(15);
    lblSearch.invalidate();
    lblSearch.revalidate();

    JPanel pnlSearch = new JPanel(new BorderLayout());
    pnlSearch.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    pnlSearch.add(lblSearch, BorderLayout.NORTH);

    return pnlSearch;
  }



  private JPanel getCenterPanel()
  {

    JPanel pnlMain = new JPanel(new GridBagLayout());


    JLabel lblCRProfiles = new JLabel();
    register("lblCRProfiles", lblCRProfiles);



    JLabel lblServProv = new JLabel();
    register("lblServProv", lblServProv);



    JLabel lblCustomer = new JLabel();
    register("lblCustomer", lblCustomer);



    JLabel lblSubFolder = new JLabel();
    register("lblSubFolder", lblSubFolder);

    JLabel lblSubSID = new JLabel();
    register("lblSubSID", lblSubSID);

    JLabel lblSubName = new JLabel();
    register("lblSubName", lblSubName);

    JLabel lblDN = new JLabel();
    register("lblDN", lblDN);

    JLabel lblOwnerId = new JLabel();
    register("lblOwnerId", lblOwnerId);

    JLabel lblMac = new JLabel();
    register("lblMac", lblMac);

    JLabel lblSelfcareUserID = new JLabel();
    register("lblSelfcareUserID", lblSelfcareUserID);


   JLabel lblSipURI = new JLabel();
    register("lblSipURI", lblSipURI);


    
    // Must exist before the combos below and the buttons in getSouthPanel register it.
    myActionListener = new MyActionListener();

    cboCustResourceProfiles = new PropTypeComboBoxWithDuplicates(1,
                                                                "CUSTOMER_RESOURCE_PROFILE");
    // Column 0 gets zero width, so only column 1 shows; populateSubscriberFindCriteria reads
    // column 1 as the display name.
    cboCustResourceProfiles.setColumnWidths(new int[]
                              {
                                0, 140
                              });

    // Selections go to the inner listener for mediation, while caret events go to the panel so
    // typing in the combo re-evaluates Find.
    cboCustResourceProfiles.addActionListener(myActionListener);
    cboCustResourceProfiles.addCaretListener(this);


    cboServProv = new PropTypeComboBox(1,"SERV_PROV");
    cboServProv.setColumnWidths(new int[]
                              {
                                0, 140
                              });

    cboServProv.addActionListener(myActionListener);
    cboServProv.addCaretListener(this);

    cboCustomer = new PropTypeComboBox(1,"CUSTOMER");
    cboCustomer.setColumnWidths(new int[]
                              {
                                0, 140
                              });
    cboCustomer.addActionListener(myActionListener);
    cboCustomer.addCaretListener(this);

    // Links the customer, service provider and profile combos; MyActionListener passes the combo
    // that changed to mediate, which adjusts the others.
    custSwCRPMediator = new CustomerSwitchCRPMediator(cboCustomer,null,cboServProv,cboCustResourceProfiles);
    cboSubFolder = new UserFolderTreeComboBox();
    cboSubFolder.addActionListener(myActionListener);
    // Fills the folder list for whatever customer key is selected at construction time.
    cboSubFolder.getValues(cboCustomer.getKeyValue());

    // Each text field reports to the panel itself: Enter reaches actionPerformed, which clicks
    // Find, and each caret move runs processFindButton.
    txfSubSID = new JNumberTextField();
    txfSubSID.addActionListener(this);
    txfSubSID.addCaretListener(this);

    txfSubName = new JTextField();
    txfSubName.addActionListener(this);
    txfSubName.addCaretListener(this);

    txfDN = new JLimitedTextField(50, 15);
    txfDN.addActionListener(this);
    txfDN.addCaretListener(this);

    // If this field's Enter events arrive as PropTypeActionEvent, actionPerformed records their
    // formatted flag before clicking Find.
    txfMac = new PropTypeTextField(17, 22,"MAC_ADDRESS_REG_EXP");
    txfMac.addActionListener(this);
    txfMac.addCaretListener(this);

    txfOwnerId = new JTextField();
    txfOwnerId.addActionListener(this);
    txfOwnerId.addCaretListener(this);

    txfSelfcareUserID = new JTextField();
    txfSelfcareUserID.addActionListener(this);
    txfSelfcareUserID.addCaretListener(this);


    txtSipURI = new JTextField();
    txtSipURI.addActionListener(this);
    txtSipURI.addCaretListener(this);

    // Labels go in column 0, one row per gridy step. The field column below must add rows in the
    // same order and skip the profile row under the same access check, or labels and fields fall
    // out of line.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 2, 2, 2);

    // Without access the profile row is not shown, but the combo is still built, mediated and read
    // into the criteria.
    if( !Framework.isNoAccess("strata.admin.CustomerResourceProfiles")) {
      pnlMain.add(lblCRProfiles, gbc);
      gbc.gridy++;
    }
    pnlMain.add(lblServProv, gbc);
    gbc.gridy++;
    pnlMain.add(lblCustomer, gbc);
    gbc.gridy++;
    pnlMain.add(lblSubFolder, gbc);
    gbc.gridy++;
    pnlMain.add(lblSubSID, gbc);
    gbc.gridy++;
    pnlMain.add(lblSubName, gbc);
    gbc.gridy++;
    pnlMain.add(lblDN, gbc);
    gbc.gridy++;
    pnlMain.add(lblOwnerId, gbc);
    gbc.gridy++;
    pnlMain.add(lblMac, gbc);
    gbc.gridy++;
    pnlMain.add(lblSelfcareUserID, gbc);
    gbc.gridy++;

    pnlMain.add(lblSipURI, gbc);

    // Back to row 0 in column 1; horizontal fill and a weightx of 1 let the fields stretch while
    // the labels keep their natural width.
    gbc.gridy = 0;
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;


    if( !Framework.isNoAccess("strata.admin.CustomerResourceProfiles")) {
      pnlMain.add(cboCustResourceProfiles, gbc);
      gbc.gridy++;
    }
    pnlMain.add(cboServProv, gbc);
    gbc.gridy++;
    pnlMain.add(cboCustomer, gbc);
    gbc.gridy++;
    pnlMain.add(cboSubFolder, gbc);
    gbc.gridy++;
    pnlMain.add(txfSubSID, gbc);
    gbc.gridy++;
    pnlMain.add(txfSubName, gbc);
    gbc.gridy++;
    pnlMain.add(txfDN, gbc);
    gbc.gridy++;
    pnlMain.add(txfOwnerId, gbc);
    gbc.gridy++;
    pnlMain.add(txfMac, gbc);
    gbc.gridy++;
    pnlMain.add(txfSelfcareUserID, gbc);
    gbc.gridy++;

    pnlMain.add(txtSipURI, gbc);

    pnlHolder = new JPanel(new BorderLayout());
    pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // Placing the grid at NORTH keeps the rows packed at the top instead of spread over the panel
    // height.
    pnlHolder.add(pnlMain, BorderLayout.NORTH);


    return pnlHolder;
  }




  private JPanel getSouthPanel()
  {
    btnFind = new JButton();
    register("btnFind", btnFind);
    // Find starts disabled; processFindButton enables it and makes it the root pane's default
    // button once any criterion is present.
    btnFind.setEnabled(false);
    btnFind.setDefaultCapable(true);
    btnFind.addActionListener(myActionListener);

    btnClear = new JButton();
    register("btnClear", btnClear);
    btnClear.addActionListener(myActionListener);


    JPanel pnlButtons = new JPanel();
    pnlButtons.add(btnFind);
    pnlButtons.add(btnClear);

    JPanel pnlSouth = new JPanel(new BorderLayout());
    pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
    pnlSouth.add(pnlButtons, BorderLayout.SOUTH);

    return pnlSouth;
  }




  @Override
  public void destroy()
  {
    // Set first so that caret events raised during teardown do not reach the buttons.
    guiClosing = true;
    if(querySubscriberThread != null) {
      // interrupt also detaches the panel from the current store and clears it, so no progress
      // callback arrives after destroy.
      querySubscriberThread.interrupt();
      querySubscriberThread = null;
    }

    super.destroy();

    btnFind.removeActionListener(myActionListener);
    btnClear.removeActionListener(myActionListener);

    cboCustResourceProfiles.removeActionListener(myActionListener);
    cboServProv.removeActionListener(myActionListener);
    cboCustomer.removeActionListener(myActionListener);
    txfDN.removeActionListener(this);
    txfDN.removeCaretListener(this);
    txfMac.removeActionListener(this);
    txfMac.removeCaretListener(this);
    txfSelfcareUserID.removeActionListener(this);
    txfSelfcareUserID.removeCaretListener(this);
    txtSipURI.removeActionListener(this);
    txtSipURI.removeCaretListener(this);
    cboCustResourceProfiles.removeCaretListener(this);
    cboServProv.removeCaretListener(this);
    cboCustomer.removeCaretListener(this);
    myActionListener = null;

    cboCustResourceProfiles.destroy();
    cboServProv.destroy();
    cboCustomer.destroy();
  }

  public void setLookupDate(Date date)
  {
    if(date == null) {
      return;
    }
  }

  /**
   * The filter is kept because resetSelectionCriteria consults it, so Clear leaves filtered
   * selections in place. filter must not be null, since it is dereferenced immediately.
   */
  public void setFinderPanelFilter(FinderPanelFilter filter)
  {
    finderPanelFilter= filter;
    setPkCustFilter(filter.getPkCustFilter());
    setLookupDate(filter.getLookupDate());
  }

  public FinderPanelFilter getFinderPanelFilter()
  {
    // Created on first use so callers never receive null.
    if(finderPanelFilter == null) {
      finderPanelFilter = new FinderPanelFilter();
    }
    return finderPanelFilter;
  }

  /**
   * A null key leaves the panel unchanged. Otherwise the customer is selected, and then the
   * customer and service provider combos are locked so the user cannot leave the filtered
   * customer.
   */
  public void setPkCustFilter(Integer pkCustFilter)
  {
     if(pkCustFilter == null) {
      return;
    }

    cboCustomer.setEnabled(true);
    cboCustomer.setSelectedItemByKey(pkCustFilter.toString());
    cboCustomer.setEnabled(false); 
    cboServProv.setEnabled(false);

  }

 /**
  * Unlike the customer filter, the profile combo stays enabled after selection; only the customer
  * and service provider combos are locked.
  */
 public void setPkCustResourceProfileFilter(Integer pkCustResourceProfileFilter)
  {
     if(pkCustResourceProfileFilter == null) {
      return;
    }
    cboCustResourceProfiles.setEnabled(true);
    cboCustResourceProfiles.setSelectedItemByKey(pkCustResourceProfileFilter.toString());
    // Column 2 of the chosen profile row is its customer.
    cboCustomer.setSelectedItemByKey(cboCustResourceProfiles.getSelectedValue(2));
    cboCustomer.setEnabled(false);
    cboServProv.setEnabled(false);
  }


  /**
   * Customer users get the first customer and service provider selected and both locked, and the
   * folder list is reloaded for that customer. Service-provider users only get the provider
   * locked. Any failure is logged and leaves the combos as they were.
   */
  public void loadDropDownData()
  {

      try
      {
          if(StrataClient.isCustomer()) {
              cboCustomer.setSelectedIndex(0);
              cboCustomer.setEnabled(false);
              cboServProv.setSelectedIndex(0);
              cboServProv.setEnabled(false);
              cboSubFolder.getValues(cboCustomer.getKeyValue());
          }
          else if(StrataClient.isServiceProvider()) {
            cboServProv.setSelectedIndex(0);
            cboServProv.setEnabled(false);
          }
      }
      catch(Exception e)
      {
        Log.error(e, "C3CE00203-Error checking if user is TELCO or not");
      }

  }

  /**
   * On failure this logs and returns null. construct's call on that null then throws, which its
   * generic catch logs, so the query yields null.
   */
  private SubscriberAdminService getSubscriberService()
  {
    try {
      return (SubscriberAdminService) StrataClient.getService("Subscriber");
    }
    catch(Exception e) {
      Log.error(e, "C3CE00204-Error getting Subscriber Service");
      return null;
    }
  }

  /**
   * Handles Find, Clear and the three mediated combos. Each combo branch raises the guard around
   * mediate, then re-evaluates Find.
   */
  class MyActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      if(actionPerforming) {
        return;
      }
      try {
        Object source = ae.getSource();

        if(source == btnFind) {
          // Marks that a search has run, so refreshFindQuery may repeat it later.
          didFind = true;
          findSubscribers();
        }
        else if(source == btnClear) {
          resetSelectionCriteria();
          processFindButton();
        }
        else if (source == cboCustResourceProfiles) {
          actionPerforming = true;
          custSwCRPMediator.mediate(cboCustResourceProfiles);
          if(cboCustResourceProfiles.getSelectedItem() != null)
          {
            cboSubFolder.setEnabled(true);
            cboSubFolder.getValues(cboCustomer.getKeyValue());
            cboCustomer.setEnabled(false);
            cboServProv.setEnabled(false);

          }
          else
          {
            cboSubFolder.setSelectedIndex(-1);
            cboSubFolder.setEnabled(false);
            cboCustomer.setEnabled(true);
            cboServProv.setEnabled(true);

          }
          actionPerforming = false;
          processFindButton();
        }
        else if(source == cboServProv){
            // A provider change only needs mediation; the folder list depends on the customer, not
            // the provider.
            actionPerforming = true;
            custSwCRPMediator.mediate(cboServProv);
            actionPerforming = false;
            processFindButton();
        }
        else if (source == cboCustomer) {
          // Choosing a customer locks the provider but leaves the profile combo usable. Clearing
          // the customer unlocks both.
          actionPerforming = true;
          custSwCRPMediator.mediate(cboCustomer);
          if(cboCustomer.getSelectedItem() != null)
          {
            cboSubFolder.setEnabled(true);
            cboSubFolder.getValues(cboCustomer.getKeyValue());
            cboServProv.setEnabled(false);
          }
          else
          {
            cboSubFolder.setSelectedIndex(-1);
            cboSubFolder.setEnabled(false);
            cboServProv.setEnabled(true);
            cboCustResourceProfiles.setEnabled(true);
          }
          actionPerforming = false;
          processFindButton();
        }

      }
      finally {
        // Runs even if mediation throws, so the guard can never stay stuck. For example, Enter in
        // the MAC field with an unformatted value sets the flag false, doClick runs
        // findSubscribers, which skips the query, and then this resets the flag to true.
        actionPerforming = false;
        propTypesFormatted = true;
      }
    }
  }

  /**
   * Find is enabled when any of the three main combos has a selection or any text field is
   * non-empty; the folder combo does not count. For example, typing "00" in the MAC field enables
   * Find and makes it the default button.
   */
  private void processFindButton()
  {
    if(guiClosing) {
      return;
    }

    if(cboServProv.getSelectedItem() == null &&
       cboCustResourceProfiles.getSelectedItem() == null &&
       cboCustomer.getSelectedItem() == null &&
       (txfDN.getText() == null || txfDN.getText().equals("")) &&
       (txfMac.getText() == null || txfMac.getText().equals("")) &&
       (txfOwnerId.getText() == null || txfOwnerId.getText().equals("")) &&
       (txfSubSID == null || txfSubSID.getText().equals("")) &&
       (txfSubName == null || txfSubName.getText().equals("")) &&
       StringUtil.isEmpty(txfSelfcareUserID.getText()) && StringUtil.isEmpty(txtSipURI.getText())) {
      btnFind.setEnabled(false);
    }
    else {
      btnFind.setEnabled(true);
      // The root pane is null until the panel is placed in a window, so the default button is only
      // set after that.
      if(getRootPane() != null) {
        getRootPane().setDefaultButton(btnFind);
      }
    }
  }

  /**
   * Combos whose value comes from the finder filter keep their selection, and the folder is
   * cleared only when no customer remains. loadDropDownData reapplies the role-based locks, the
   * parent's table is emptied, and a fresh criteria object keeps old values out of the next
   * search.
   */
  private void resetSelectionCriteria()
  {
    parent.setStaticStatusText("");
    parent.showStaticStatusBar(false);
    if(getFinderPanelFilter().getPkCustResourceProfileFilter() == null) {
      cboCustResourceProfiles.setSelectedIndex(-1);
    }
    if(getFinderPanelFilter().getPkCustFilter() == null) {
      cboCustomer.setSelectedIndex(-1);
    }
    if(getFinderPanelFilter().getServProvFilter() == null) {
      cboServProv.setSelectedIndex(-1);
    }
    if(cboCustomer.getSelectedIndex() == -1) {
      cboSubFolder.setSelectedIndex(-1);
    }
    loadDropDownData();

    txfDN.setText("");
    txfMac.setText("");
    txfOwnerId.setText("");
    txfSelfcareUserID.setText("");
    txtSipURI.setText("");
    txfSubName.setText("");
    txfSubSID.setText("");
    didFind = false;
    btnFind.setEnabled(false);
    if(parent != null && parent instanceof SubscriberExplorerPanel) {
      ((SubscriberExplorerPanel)parent).tblSubscriber.clear();
    }
    sfc = new SubscriberFindCriteria();
  }

  /**
   * Reruns through Framework.invokeSwingSafe. The search re-reads the widgets' current values, not
   * a saved copy of the last criteria.
   */
  public void refreshFindQuery()
  {
    if(didFind) {
      Framework.invokeSwingSafe(new Runnable()
      {  public void run()
         { findSubscribers();  }
      } );
    }
  }

  private void findSubscribers()
  {
    // The criteria are always filled first, even when the formatting flag will block the query.
    boolean allValid = populateSubscriberFindCriteria();
    if(allValid && propTypesFormatted) {
      // The old worker is interrupted before the new one starts, so only one store reports
      // progress to this panel.
      if(querySubscriberThread != null) {
        querySubscriberThread.interrupt();
        querySubscriberThread = null;
      }
      querySubscriberThread = new QuerySubscribers();
      querySubscriberThread.start();
    }
  }

  /**
   * Each combo key is converted with NumberUtil.getInteger, and its column-1 text becomes the
   * name; with no key, both values are set to null. Text fields are copied as-is, empty strings
   * included, and everythingIsValid decides the result.
   */
  private boolean populateSubscriberFindCriteria()
  {
    clearStatusBar();

    if(cboCustResourceProfiles.getKeyValue() != null)
    {
       sfc.setPkCustomerResourceProfile(NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue()));
       sfc.setCustomerResourceProfileName(cboCustResourceProfiles.getSelectedValue(1).toString());
    }
    else
    {
        sfc.setPkCustomerResourceProfile(null);
        sfc.setCustomerResourceProfileName(null);
    }

    if(cboServProv.getKeyValue() != null)
    {
       sfc.setServProvID(NumberUtil.getInteger(cboServProv.getKeyValue()));
       sfc.setServProvName(cboServProv.getSelectedValue(1).toString());
    }
    else
    {
        sfc.setServProvID(null);
        sfc.setServProvName(null);
    }

    if(cboCustomer.getKeyValue() != null)
    {
        sfc.setPkCustomer(NumberUtil.getInteger(cboCustomer.getKeyValue()));
        sfc.setCustomerName(cboCustomer.getSelectedValue(1).toString());
    }
    else
    {
       sfc.setPkCustomer(null);
       sfc.setCustomerName(null);
    }
    
    if(cboSubFolder.getSelectedFolderSID() != null) {
      sfc.setUserFolderSID(NumberUtil.getInteger(cboSubFolder.getSelectedFolderSID()));
    }
    else {
      sfc.setUserFolderSID(null);
    }
    sfc.setDN(txfDN.getText());
    sfc.setMacAddress(txfMac.getText());
    sfc.setOwnerId(txfOwnerId.getText());
    sfc.setSubscriberID(txfSubSID.getText());
    sfc.setName(txfSubName.getText());
    sfc.setSelfcareUserID(txfSelfcareUserID.getText());
    sfc.setSipURI(txtSipURI.getText());
    return sfc.everythingIsValid();
  }



  /**
   * The constructor marks the window busy and sets the status before start. construct performs the
   * remote call, and finished receives its result through get().
   */
  class QuerySubscribers extends OldSwingWorker
  {
    public QuerySubscribers()
    {
      setWindowBusy(true);
      setStatusText("Querying Subscribers ...");
    }

    /**
     * Detaches and clears the store from the last finished query before interrupting, so an
     * abandoned search can no longer update the status text.
     */
    public void interrupt()
    {
        if(currentRowDataStore != null) {
            currentRowDataStore.removeProgressListener(SubscriberFinderPanel.this);
            currentRowDataStore.clear();
        }

      super.interrupt();
    }

    public Object construct()
    {
      try {
        return getSubscriberService().querySubscribers(sfc);
      }
      catch(RemoteException rExp) {
        // An InterruptedIOException detail is the expected outcome of interrupt, so it is not
        // logged; every failure path returns null.
        if(!(rExp.detail instanceof InterruptedIOException)) {
          Log.error(rExp, "C3CE00205-Error searching for subscribers");
        }
      }
      catch(Exception e) {
        e.printStackTrace();
        Log.error(e, "C3CE00205-Error searching for subscribers");
      }
      return null;
    }

    public void finished()
    {
      try {
        RowDataStore rds = (RowDataStore)get();
        currentRowDataStore = rds ;
        if(rds != null) {
          // The listener is registered before any count is read, so later row-count updates reach
          // dataSourceRowsAvailable.
          rds.addProgressListener(SubscriberFinderPanel.this);
        }

        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);

        // With zero rows, "0" is shown and the table is still updated so earlier results
        // disappear. With a null store, nothing is shown and the table keeps its rows.
        if(rds != null && rds.countRows() == 0) {
            parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{"0"}));
          parent.showStaticStatusBar(true);

          if( parent instanceof SubscriberExplorerPanel )
            ((SubscriberExplorerPanel)parent).updateTable(rds);
        }
        else if( parent != null && rds != null && parent instanceof SubscriberExplorerPanel ){
          ((SubscriberExplorerPanel)parent).updateTable(rds);

          // The final count is shown here only if it is already complete; otherwise the progress
          // callbacks post it later.
          if(rds.getRowDataSource().isRowCountComplete() ) {
             int count = rds.getRowDataSource().getAvailableRowCount();
             parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{count+""}));
          }
        }
      }
      catch(Exception e) {
        Log.error(e, "Error Getting Subscribers Per Find Criteria");
      }
      finally {
        clearStatusBar();
      }
    }
  }

  /**
   * The store's progress callback: an incomplete count shows the interim message, and a complete
   * count shows the final one.
   */
  public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete)
  {
    if( isRowCountComplete )
    {
      allBatchesRetrieved(rows);
    }
    else
    {
      nextBatchRetrieved(rows);
    }
  }

  public void focusLost(FocusEvent fe) {}

  public void focusGained(FocusEvent fe) {}

  /**
   * Text-field listener. It captures the formatted flag before clicking Find, because
   * MyActionListener resets that flag when it finishes.
   */
  public void actionPerformed(ActionEvent ae)
  {
    // Enter in one of the criteria fields starts a search
    if( ae instanceof PropTypeActionEvent)
    {
        PropTypeActionEvent mae = (PropTypeActionEvent)ae;
        propTypesFormatted = mae.isValueFormatted();
    }

    btnFind.doClick();
  }

  public void caretUpdate(CaretEvent event)
  {
    processFindButton();
  }

  public SubscriberFindCriteria getSubscriberFindCriteria()
  {
    return sfc;
  }

  /**
   * rows is the final total; for example, 250 produces searchCompleteMsg with "250", posted
   * through Framework.invokeSwingSafe.
   */
  public void allBatchesRetrieved(final int rows)
  {
    Runnable r = new Runnable(){
        public void run()
        {
          parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{rows+""}));
        }
      };

    Framework.invokeSwingSafe(r);
  }

  /**
   * rows is the number read so far; for example, 100 produces searchingSubscribersMsg with "100".
   * The runnable is run at once on the calling thread.
   */
  public void nextBatchRetrieved(final int rows)
  {
    Runnable r = new Runnable(){
        public void run()
        {
          parent.setStaticStatusText(I18NManager.getString(thisClass, "searchingSubscribersMsg", new Object[]{rows+""}));
        }
      };
    r.run();
  }
  /**
   * Converts the selected provider key with NumberUtil.getInteger, and returns null when the combo
   * field is not set.
   */
  public Integer getPkServProv( ){

      if(cboServProv == null)
        return null;
      return NumberUtil.getInteger(cboServProv.getKeyValue());

  }

  public Integer getPkCustomer( )
  {

      return NumberUtil.getInteger(cboCustomer.getKeyValue());
  }

  public Integer getPkResrcProf(){

      if(cboCustResourceProfiles == null)
        return null;
      return NumberUtil.getInteger(cboCustResourceProfiles.getKeyValue());


  }

}
