/*
 * Builds the search form for SIP device templates and runs the query on a background worker. Combo
 * boxes and text fields report to actionPerformed and caretUpdate, which keep the Find button
 * enabled and load firmware choices once a device type is picked. Find copies the inputs into the
 * shared criteria object sdfc and starts a QuerySIPDeviceTemplateThread, interrupting any earlier
 * one. The worker's finished step hands the returned RowDataStore to the parent explorer panel's
 * table and registers this panel as its progress listener, so later batch callbacks update the
 * status text. Clear resets inputs, criteria and table, while destroy stops the worker and
 * detaches listeners.
 */
package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
import strata.common.gui.JNumberTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.sipdevice.service.SIPDeviceService;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

/**
 * Acts as its own action, caret and progress listener, so each handler tells events apart by their
 * source rather than by separate listener objects.
 */
public class SIPDeviceFinderPanel extends FrameworkSubPanel implements ActionListener, CaretListener, ProgressListener
{
  /**
   * Class key passed to I18NManager when looking up the search status messages.
   */
  private static final Class thisClass = SIPDeviceFinderPanel.class;
  PropTypeComboBox cboServProv;
  PropTypeComboBox cboCustomer;
  PropTypeComboBox cboDeviceType;
  PropTypeComboBox cboFirmwareVersion;
  private CustomerSwitchMediator custSwMediator;
  JTextField txfName;
  JTextField txfTemplateID;
  JButton btnFind;
  JButton btnClear;
  /**
   * Shared between form and worker: populateSIPDeviceFindCriteria fills it, construct reads it for
   * the query, resetSelectionCriteria replaces it and getSIPDeviceFindCriteria exposes it.
   */
  SIPDeviceFindCriteria sdfc = new SIPDeviceFindCriteria();
  /**
   * Holds only the most recent worker; each new search interrupts and replaces it.
   */
  QuerySIPDeviceTemplateThread querySIPDeviceThread;
  private FinderPanelFilter finderPanelFilter;
  /**
   * Set by Find and cleared by Clear; refreshFindQuery repeats the search only while this is true.
   */
  private boolean didFind = false;
  private boolean propTypesFormatted = true;
  private boolean guiClosing = false;
  /**
   * Reentry guard: mediation changes the other combo, which fires actionPerformed again, and while
   * this is true such nested events are dropped.
   */
  private boolean actionPerforming = false;
  JScrollPane s1;
  JPanel pnlHolder;
  /**
   * Result store of the last finished query; interrupting the worker detaches this panel from it
   * and clears it.
   */
  RowDataStore currentRowDataStore;

  public SIPDeviceFinderPanel(FrameworkPanel parent)
  {
    super(parent);
    add(getNorthPanel(),BorderLayout.NORTH);
    add(getCenterPanel(), BorderLayout.CENTER);
    add(getSouthPanel(), BorderLayout.SOUTH);
    processFindButton();    //By default, the Find button will be enabled
  }

  private JPanel getNorthPanel()
  {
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

    //labels
    JLabel lblServProv = new JLabel();
    register("lblServProv", lblServProv);
    JLabel lblCustomer = new JLabel();
    register("lblCustomer", lblCustomer);
    JLabel lblTemplateID = new JLabel();
    register("lblTemplateID", lblTemplateID);
    JLabel lblName = new JLabel();
    register("lblName", lblName);
    JLabel lblType = new JLabel();
    register("lblType",lblType);
   JLabel lblFirmwareVersion = new JLabel();
   register("lblFirmwareVersion",lblFirmwareVersion);

    //dropdowns, textboxes
    cboServProv = new PropTypeComboBox(1, "SERV_PROV");
    // Column 0 gets zero width, so only column 1, which populateSIPDeviceFindCriteria reads as the
    // display name, is visible at 140.
    int servProvWidths[] = {0, 140};
    cboServProv.setColumnWidths(servProvWidths);
    cboServProv.addActionListener(this);
    cboServProv.addCaretListener(this);

    cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
    cboCustomer.setOneItemAutoSelect(false);
    int custWidths[] = {0, 140};
    cboCustomer.setColumnWidths(custWidths);
    cboCustomer.addActionListener(this);
    cboCustomer.addCaretListener(this);

    // actionPerformed hands this mediator whichever of the two combos fired.
    custSwMediator = new CustomerSwitchMediator(cboCustomer, null, cboServProv);

    txfTemplateID = new JNumberTextField();
    txfTemplateID.addCaretListener(this);

    txfName = new JTextField();
    txfName.addCaretListener(this);

    //setup types for combo box
    cboDeviceType = new PropTypeComboBox(22, "SIP_DEVICE_TYPES", false);
    ParamSet ps = new ParamSet();
    // Device types are loaded once here with CONFIG_SERVER_TYPE set to ALL, whereas firmware
    // versions load only after a type is chosen.
    ps.setParam("CONFIG_SERVER_TYPE", "ALL");
    cboDeviceType.getValues(ps);
    cboDeviceType.addActionListener(this);

    // This panel adds no listener to this combo, so it reaches actionPerformed only if something
    // else registers it.
    cboFirmwareVersion = new PropTypeComboBox(22, "FIRMWARE_VERSION", false);

    int typeWidths[] = {0, 140};
    cboDeviceType.setColumnWidths(typeWidths);


    // Add labels
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 2, 2, 2);
    pnlMain.add(lblServProv, gbc);
    gbc.gridy = 1;
    pnlMain.add(lblCustomer, gbc);
    gbc.gridy = 2;
    pnlMain.add(lblTemplateID, gbc);
    gbc.gridy = 3;
    pnlMain.add(lblName, gbc);
    gbc.gridy = 4;
    pnlMain.add(lblType, gbc);
    gbc.gridy = 5;
    pnlMain.add(lblFirmwareVersion, gbc);


    // Add dropdowns and textboxes
    gbc.gridy = 0;
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    pnlMain.add(cboServProv, gbc);
    gbc.gridy = 1;
    pnlMain.add(cboCustomer, gbc);
    gbc.gridy = 2;
    pnlMain.add(txfTemplateID, gbc);
    gbc.gridy = 3;
    pnlMain.add(txfName, gbc);
    gbc.gridy = 4;
    pnlMain.add(cboDeviceType, gbc);
    gbc.gridy = 5;
    pnlMain.add(cboFirmwareVersion,gbc);
    // Stays disabled until a device type is chosen; actionPerformed enables it and
    // resetSelectionCriteria disables it again.
    cboFirmwareVersion.setEnabled(false);


    pnlHolder = new JPanel(new BorderLayout());
    pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    pnlHolder.add(pnlMain, BorderLayout.NORTH);

    return pnlHolder;
  }

  private JPanel getSouthPanel()
  {
    // Add buttons
    btnFind = new JButton();
    register("btnFind", btnFind);
    // Default-capable so a root pane may make Find its Enter-key button.
    btnFind.setDefaultCapable(true);
    btnFind.addActionListener(this);

    btnClear = new JButton();
    register("btnClear", btnClear);
    btnClear.addActionListener(this);

    JPanel pnlButtons = new JPanel();
    pnlButtons.add(btnFind);
    pnlButtons.add(btnClear);

    // Pull it all together
    JPanel pnlSouth = new JPanel(new BorderLayout());
    pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
    pnlSouth.add(pnlButtons, BorderLayout.SOUTH);

    return pnlSouth;
  }

  /**
   * Cleans up any allocated resources by this object and any subcomponent.
   */
  public void destroy()
  {
    // Set first so any processFindButton call made during teardown does nothing.
    guiClosing = true;

    if (querySIPDeviceThread != null)
    {
      // Interrupting also detaches this panel from the current row store and clears that store.
      querySIPDeviceThread.interrupt();
      querySIPDeviceThread = null;
    }

    super.destroy();
    btnFind.removeActionListener(this);
    btnClear.removeActionListener(this);
    cboServProv.removeActionListener(this);
    cboCustomer.removeActionListener(this);
    cboDeviceType.removeActionListener(this);
    txfTemplateID.removeCaretListener(this);
    txfName.removeCaretListener(this);
    cboServProv.removeCaretListener(this);
    cboCustomer.removeCaretListener(this);

    // The combos are destroyed only after this panel's listeners are removed from them.
    cboServProv.destroy();
    cboCustomer.destroy();
    cboFirmwareVersion.destroy();
    cboDeviceType.destroy();
  }

  public void setFinderPanelFilter(FinderPanelFilter filter)
  {
    finderPanelFilter = filter;
    // A filter carrying a customer key locks both the customer and service provider combos on that
    // customer.
    setPkCustFilter(filter.getPkCustFilter());
  }

  public FinderPanelFilter getFinderPanelFilter()
  {
    // Created on first use, so callers never get null, though its customer and service provider
    // filters may be null.
    if (finderPanelFilter == null)
    {
      finderPanelFilter = new FinderPanelFilter();
    }
    return finderPanelFilter;
  }

  public void setPkCustFilter(Integer pkCustFilter)
  {
    if (pkCustFilter == null)
    {
      // A null key leaves both combos as they are.
      return;
    }
    else
    {
      // The customer combo is enabled only around the selection by key, then both combos are left
      // disabled so the preset customer stays fixed.
      cboCustomer.setEnabled(true);
      cboCustomer.setSelectedItemByKey(pkCustFilter.toString());
      cboCustomer.setEnabled(false);
      cboServProv.setEnabled(false);
    }
  }

  public void loadDropDownData()
  {
    try
    {
      // Customer users get both combos locked on index 0, service provider users only the service
      // provider combo, and other users keep both free.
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
      // A failed role check is logged and leaves the combos unchanged.
      Log.error(e, "C3CE00203-Error checking if user is TELCO or not");
    }
  }

  protected SIPDeviceService getSIPDeviceService()
  {
    try
    {
      // Returns null when lookup fails; construct then throws on that null and its catch returns
      // null, which finished treats as no result.
      return (SIPDeviceService) StrataClient.getService("SIPDevice");
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00204-Error getting SIPDevice Service");
      return null;
    }
  }

  public void actionPerformed(ActionEvent ae)
  {
    // Nested events fired while a branch runs are ignored here; the finally block clears the flag
    // again.
    if (actionPerforming)
    {
      return;  //Have to return here to prevent a loop
    }
    try
    {
      Object source = ae.getSource();

      if (source == btnFind)
      { //Launching the SIP Device Template query
        // Recorded before the query starts so refreshFindQuery can repeat this search later.
        didFind = true;
        findSIPDeviceTemplates();
      }
      else if (source == btnClear)
      {
        resetSelectionCriteria();
        processFindButton();
      }
      else if (source == cboServProv)
      {
        // Set before mediation because mediate changes the other combo, whose event would
        // otherwise re-enter this method.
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
      else if (source == txfTemplateID)
      {
        actionPerforming = true;
        processFindButton();
      }
      else if (source == txfName)
      {
        actionPerforming = true;
        processFindButton();
      }
      else if (source == cboFirmwareVersion)
      {
        actionPerforming = true;
        processFindButton();
      }
      //Processing for Device Type dropdown change
      else if ((ae.getSource() == cboDeviceType) && (cboDeviceType.getKeyValue() != null))
      {
        // Firmware choices are loaded for the selected device type key; a cleared type has a null
        // key, skips this branch and leaves the firmware list untouched.
        cboFirmwareVersion.setEnabled(true);
        cboFirmwareVersion.getValues(cboDeviceType.getKeyValue());
        processFindButton();
      }
    }
    finally
    {
      actionPerforming = false;
      propTypesFormatted = true;
    }
  }

  private void processFindButton()
  {
    if (guiClosing)
    {
      return;
    }

    // Enables Find without checking the inputs; validity is judged only when Find is pressed, by
    // populateSIPDeviceFindCriteria.
    btnFind.setEnabled(true);
  }

  private void resetSelectionCriteria()
  {
    parent.setStaticStatusText("");
    parent.showStaticStatusBar(false);

    //if Customer or Service Provider is preselected, then don't reset the Customer or Service Provider dropdowns
    if (getFinderPanelFilter().getPkCustFilter() == null)
    {
      // Index -1 clears the selection, but only where no customer or service provider filter was
      // preset.
      cboCustomer.setSelectedIndex(-1);
    }
    if (getFinderPanelFilter().getServProvFilter() == null)
    {
      cboServProv.setSelectedIndex(-1);
    }
    // Reapplies the role-based locks right after the combos were cleared, so customer and service
    // provider users get their index 0 entries back.
    loadDropDownData();

    txfTemplateID.setText("");
    txfName.setText("");
    cboDeviceType.setSelectedIndex(-1);
    cboFirmwareVersion.setSelectedIndex(-1);
    cboFirmwareVersion.setEnabled(false);
    didFind = false;

    //Clear the SIP Device Table
    if ((parent != null) && (parent instanceof SIPDeviceExplorerPanel))
    {
      ((SIPDeviceExplorerPanel) parent).tblSIPDevice.clear();
    }

    // Replaced rather than reset field by field, so getSIPDeviceFindCriteria returns an empty
    // object after Clear.
    sdfc = new SIPDeviceFindCriteria();
  }

  public void refreshFindQuery()
  {
    // Does nothing until Find has been pressed at least once since the last Clear.
    if (didFind)
    {
      Runnable runMe = new Runnable()
      {
        public void run()
        {
          findSIPDeviceTemplates();
        }
      };
      // Routed through Framework.invokeSwingSafe because the search reads Swing components and
      // starts the worker.
      Framework.invokeSwingSafe(runMe);
    }
  }

  private void findSIPDeviceTemplates()
  {
    boolean allValid = populateSIPDeviceFindCriteria();
    // Invalid criteria start no query and leave the current table contents as they are.
    if (allValid && propTypesFormatted)
    {
      if (querySIPDeviceThread != null)
      {
        // The old worker is interrupted before the new one is created, which also clears the row
        // store it left behind.
        querySIPDeviceThread.interrupt();
        querySIPDeviceThread = null;
      }
      querySIPDeviceThread = new QuerySIPDeviceTemplateThread();
      querySIPDeviceThread.start();
    }
  }

  private boolean populateSIPDeviceFindCriteria()
  {
    clearStatusBar();

    if (cboServProv.getKeyValue() != null)
    {
      // Keys arrive as strings and become Integers through NumberUtil.getInteger; the name comes
      // from column 1, so key "7" yields ID 7 plus the visible name.
      sdfc.setServProvID(NumberUtil.getInteger(cboServProv.getKeyValue()));
      sdfc.setServProvName(cboServProv.getSelectedValue(1).toString());
    }
    else
    {
      // Nulls are written explicitly so values from an earlier search do not carry over.
      sdfc.setServProvID(null);
      sdfc.setServProvName(null);
    }

    if (cboCustomer.getKeyValue() != null)
    {
      sdfc.setPkCustomer(NumberUtil.getInteger(cboCustomer.getKeyValue()));
      sdfc.setCustomerName(cboCustomer.getSelectedValue(1).toString());
    }
    else
    {
      sdfc.setPkCustomer(null);
      sdfc.setCustomerName(null);
    }

    // Text is copied as typed, empty strings included; everythingIsValid decides whether it is
    // acceptable.
    sdfc.setTemplateSID(txfTemplateID.getText());
    sdfc.setTemplateName(txfName.getText());
    sdfc.setType((String) cboDeviceType.getKeyValue());
    sdfc.setFirmwareVersion((String) cboFirmwareVersion.getKeyValue());

    return sdfc.everythingIsValid();

  }

  /*
   * Background thread to query the server for SIP device templates and show
   * results on the explorer panel table
   **/
  class QuerySIPDeviceTemplateThread extends OldSwingWorker
  {
    public QuerySIPDeviceTemplateThread()
    {
      //Lock the GUI window
      setWindowBusy(true);
      // Runs on the thread that creates the worker, before start is called.
      setStatusText("Querying SIP Device Templates . . .");
    }

    public void interrupt()
    {
      if (currentRowDataStore != null)
      {
        // Detached first, so the store being cleared can no longer report batches to this panel.
        currentRowDataStore.removeProgressListener(SIPDeviceFinderPanel.this);
        currentRowDataStore.clear();
      }

      super.interrupt();
    }

    /*Do query for SIP device templates on background thread */
    public Object construct()
    {
      try
      {
        // Any exception, including one caused by a failed service lookup, is logged and turned
        // into a null result.
        return getSIPDeviceService().querySIPDeviceTemplates(sdfc);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Log.error(e, "Error searching for SIP Device Templates");
        return null;
      }
    }

    public void finished()
    {
      try
      {
        // get returns what construct produced, possibly null.
        RowDataStore rds = (RowDataStore) get();
        currentRowDataStore = rds;
        // From here on, further batches reach this panel through dataSourceRowsAvailable.
        if (rds != null)
          rds.addProgressListener(SIPDeviceFinderPanel.this);

        //first reset all the messages in the parent's statusbar

        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);

        // For zero rows the status reads the complete message with "0", and the empty store still
        // goes to the table so old results are replaced.
        if ((rds != null) && (rds.countRows() == 0))
        {
          //send rds back to parent (SIPDeviceExplorerPanel) to populate the SIP Device table
          //Set status text with the rds row count as a parameter (countRows)
          parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{"0"}));
          parent.showStaticStatusBar(true);
          if (parent instanceof SIPDeviceExplorerPanel)
          {
            ((SIPDeviceExplorerPanel) parent).updateTable(rds);
          }
        }
        else if ((parent != null) && (rds != null) && (parent instanceof SIPDeviceExplorerPanel))
        {
          // Calls SIPDeviceExplorerPanel function to update the SIP Device Table (tblSIPDevice cell)
          ((SIPDeviceExplorerPanel) parent).updateTable(rds);
          parent.showStaticStatusBar(true);

          // While the count is still incomplete no count is shown here; later batch callbacks set
          // the searching or complete text.
          if (rds.getRowDataSource().isRowCountComplete())
          {
            int count = rds.getRowDataSource().getAvailableRowCount();

            // Example: 120 available rows gives the searchCompleteMsg text with "120".
            parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{count + ""}));
          }
        }
      }
      catch (Exception e)
      {
        Log.error(e, "Error Getting SIP Device Templates Per Find Criteria");
        return;
      }
      finally
      {
        // Runs on every path, including the return after a logged error.
        clearStatusBar();
      }
    }
  }

  public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete)
  {
    // Example: rows 250 with a complete count shows searchCompleteMsg with "250", otherwise
    // searchingMsg with "250".
    if (isRowCountComplete)
    {
      allBatchesRetrieved(rows);
    }
    else
    {
      nextBatchRetrieved(rows);
    }
  }

  public void caretUpdate(CaretEvent event)
  {
    // Any caret move in a text field or editable combo re-enables Find, unless the panel is
    // closing.
    processFindButton();
  }

  public SIPDeviceFindCriteria getSIPDeviceFindCriteria()
  {
    return sdfc;
  }

  public void allBatchesRetrieved(int rows)
  {
    Runnable r = new Runnable()
    {
      public void run()
      {
        // rows is captured by the Runnable, so the message shows the count as of this callback.
        parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[]{rows + ""}));
      }
    };
    Framework.invokeSwingSafe(r);
  }

  public void nextBatchRetrieved(int rows)
  {
    Runnable r = new Runnable()
    {
      public void run()
      {
        parent.setStaticStatusText(I18NManager.getString(thisClass, "searchingMsg", new Object[]{rows + ""}));
      }
    };
    // Runs at once on the calling thread, unlike allBatchesRetrieved, which goes through
    // Framework.invokeSwingSafe.
    r.run();
  }
}
