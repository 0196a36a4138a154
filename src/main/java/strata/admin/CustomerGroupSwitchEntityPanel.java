package strata.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.JUpperTextField;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.switchEntity.SwitchEntityService;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * The 'customer group switch entity' dialog lets a user choose a switch entity type for a customer group on a switch and, optionally, a template.
 * The frame looks as follows.
 *
 * <pre>
 *
 *     | Service Provider: JTextField([15]) |         (None) (List)
 *     | Customer:         JTextField([15]) |       ------------------
 *     | Switch:           JTextField([15]) |       | template table |
 *     | Switch Entity Type: JComboBox    |       |                |
 *                                              	  ------------------
 *                         btnCancel btnOK
 * </pre>
 * 
 * The template selection part is only shown when a new customer group is being created.
 * 
 * @see strata.common.bo.CustomerGroup
 */
public class CustomerGroupSwitchEntityPanel extends FrameworkDialog
{
  /** The switch entity type. */
  private String                 switchEntityType;
  /** The selected template. */
  private String                 selectedTemplate;
  /** The switch entity service. */
  private SwitchEntityService    switchEntityService = null;
  /** The action listener used for this class. */
  private NewDlgActionListener   actionListener;
  /** The caret listener used for this class. */
  private GrpDlgCaretListener    caretListener;
  /** The template listener used for this class. */
  private TemplateActionListener templateListener;
  /** The myMouse listener used for this class. */
  private MyMouseListener        myMouseListener;
  /** The customer switch mediator used for this class. */
  private CustomerSwitchMediator custSwMediator;
  /**
   * The pnlSwitchEntity will contain the name fields and the entity type components:
   * <ul>
   * <li>cboSwitchEntityType</li>
   * </ul>
   */
  private JPanel                 pnlSwitchEntity;
  /**
   * The pnlBottom will contain:
   * <ul>
   * <li>rbtnNone</li>
   * <li>rbtnList</li>
   * <li>tblTemplates</li>
   * </ul>
   */
  private JPanel                 pnlBottom;
  /** The scroll pane used for this class. */
  private JScrollPane            scrPane;
  /** The template table used for this class. */
  private SgTable                tblTemplate;
  /** The Service Provider text field used for this class. */
  private JTextField             txfServProv;
  /** The Customer text field used for this class. */
  private JTextField             txfCustomer;
  /** The Switch text field used for this class. */
  private JTextField             txfSwitch;
  /** The Switch Entity Type combo used for this class. */
  private JComboBox              cboSwitchEntityType;
  /** The None radio button used for this class. */
  private JRadioButton           rbtnNone;
  /** The List radio button used for this class. */
  private JRadioButton           rbtnList;
  /** The cancelled flag used for this class. */
  private boolean                cancelled           = false;
  /** The notify object used for this class. */
  public PropertySheet           notifyObject;
  /** The pk customer used for this class. */
  private Integer                pkCustomer;
  /** The switch name used for this class. */
  private String                 switchName;
  /** The customer name used for this class. */
  private String                 customerName;
  /** The service provider name used for this class. */
  private String                 serviceProviderName;
  /** The new cust group used for this class. */
  private boolean                newCustGroup;

  /**
   * Instantiates a new customer group switch entity panel.
   * 
   * @param serviceProvider the service provider
   * @param customer the customer
   * @param pkCust the pk cust
   * @param switchId the switch id
   * @param newCustGroup the new cust group
   */
  public CustomerGroupSwitchEntityPanel(
    String serviceProvider,
    String customer,
    Integer pkCust,
    String switchId,
    boolean newCustGroup)
  {
    super(Framework.getC3C().getMainFrame(), true);
    this.serviceProviderName = serviceProvider;
    this.customerName = customer;
    this.switchName = switchId;
    this.newCustGroup = newCustGroup;
    this.pkCustomer = pkCust;
    init();
  }

  /**
   * The <code>init</code> method builds and lays out the dialog components and fills the text fields.
   */
  private void init()
  {
    setResizable(false);
    I18NManager.register(this, "frame", this);

    JPanel pnlMain = new JPanel(new BorderLayout());
    JPanel pnlGrpOptWrapper = new JPanel(new BorderLayout());

    // This call must stay ahead of getButtonsPanel and the radio buttons below, because it creates
    // actionListener and templateListener; run later, those components would be given a null
    // listener and never react.
    pnlGrpOptWrapper.add(getCustomerGroupSwitchEntityPanel(), BorderLayout.CENTER);
    pnlGrpOptWrapper.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    pnlMain.add(pnlGrpOptWrapper, BorderLayout.NORTH);
    pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

    JPanel pnlBottomWrapper = new JPanel(new BorderLayout());
    pnlBottomWrapper.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 5));
    TableLayout bottomLayout = new TableLayout();
    bottomLayout.columnSpacing(4);
    bottomLayout.rowSpacing(4);
    pnlBottom = new JPanel(bottomLayout);
    pnlBottom.setBorder(BorderFactory.createTitledBorder(
      getI18NString(CustomerGroupSwitchEntityPanel.class, "chooseTemplate")));

    rbtnNone = new JRadioButton();
    register(rbtnNone, "rbtnNone");
    rbtnNone.setSelected(true);
    rbtnNone.addActionListener(templateListener);
    rbtnList = new JRadioButton();
    register(rbtnList, "rbtnList");
    rbtnList.addActionListener(templateListener);

    ButtonGroup templateButtons = new ButtonGroup();
    templateButtons.add(rbtnNone);
    templateButtons.add(rbtnList);

    pnlBottom.add("0 0 wWhHl", rbtnNone);
    pnlBottom.add("0 1 wWhHl", rbtnList);

    tblTemplate = new SgTable();

    String[] colNames =
      {
        "id",
        getI18NString(CustomerGroupSwitchEntityPanel.class, "templateDescription")
    };

    // tblTemplate must already be assigned here, because the TemplateTableModel constructor sets
    // column widths and names on it.
    tblTemplate.setModel(new TemplateTableModel(colNames, null));
    tblTemplate.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        processButtonStates();
      }
    });

    scrPane = SgTable.createTableScrollPane(tblTemplate);
    scrPane.setPreferredSize(new Dimension(300, 100));
    myMouseListener = new MyMouseListener();
    tblTemplate.addMouseListener(myMouseListener);
    // The same constraint string is used by the rbtnList handler, which re-adds scrPane after
    // rbtnNone has removed it.
    pnlBottom.add("0 3 3 3 1", scrPane);

    // When an existing group is being edited, pnlBottom is never added, so the wrapper stays empty
    // and no template choice is offered.
    if (newCustGroup)
    {
      pnlBottomWrapper.add(pnlBottom, BorderLayout.CENTER);
    }

    getContentPane().add(pnlMain, BorderLayout.NORTH);
    getContentPane().add(pnlBottomWrapper, BorderLayout.CENTER);
    getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

    // The OK button starts disabled; processButtonStates at the end of init enables it once the
    // combo holds an entity type.
    rbtnNone.setSelected(true);
    rbtnList.setEnabled(true);
    getOKButton().setEnabled(false);

    // pack runs before the names are filled in, so the text field sizes come from their 15-column
    // width and not from the text. setDialogLocation follows pack so the final size is known when
    // the dialog is placed.
    this.pack();
    populateComponents();
    setDialogLocation();

    processButtonStates();
  }

  /**
   * Gets the buttons panel.
   * 
   * @return the buttons panel
   */
  protected JPanel getButtonsPanel()
  {
    register(getOKButton(), "btnOK");
    register(getCancelButton(), "btnCancel");

    getOKButton().addActionListener(actionListener);
    getCancelButton().addActionListener(actionListener);
    return super.getButtonsPanel();
  }

  /**
   * The <code>populateComponents</code> method fills the text fields with the service provider, customer and switch names.
   */
  private void populateComponents()
  {
    txfServProv.setText(serviceProviderName);
    txfCustomer.setText(customerName);
    txfSwitch.setText(switchName);
  }

  /**
   * Gets the customer group switch entity panel.
   * 
   * @return the customer group switch entity panel
   */
  private JPanel getCustomerGroupSwitchEntityPanel()
  {
    if (pnlSwitchEntity == null)
    {
      createCustomerGroupSwitchEntityPanel();
    }
    return pnlSwitchEntity;
  }

  /**
   * Builds the panel holding the read-only name fields and the switch entity type combo, and creates the listeners.
   */
  private void createCustomerGroupSwitchEntityPanel()
  {
    pnlSwitchEntity = new JPanel(new GridBagLayout());

    JLabel lblServProv = new JLabel();
    register(lblServProv, "lblServProv");
    JLabel lblCustomer = new JLabel();
    register(lblCustomer, "lblCustomer");
    JLabel lblSwitch = new JLabel();
    register(lblSwitch, "lblSwitch");
    JLabel lblEntityType = new JLabel();
    register(lblEntityType, "lblSwitchEntityType");

    register(getOKButton(), "btnOK");
    register(getCancelButton(), "btnCancel");
    actionListener = new NewDlgActionListener();
    caretListener = new GrpDlgCaretListener();
    templateListener = new TemplateActionListener();
    txfServProv = new JTextField(15);
    txfCustomer = new JUpperTextField(15);
    txfSwitch = new JUpperTextField(15);

    txfServProv.setEditable(false);
    txfCustomer.setEditable(false);
    txfSwitch.setEditable(false);

    cboSwitchEntityType = new JComboBox();
    // Each entity type is added only when the user is not denied access to it. If both are denied,
    // the combo stays empty and OK can never be enabled.
    if (!Framework.isNoAccess("strata.switchEntity.CUST_GROUP"))
    {
      cboSwitchEntityType.addItem("CUST_GROUP");
    }
    if (!Framework.isNoAccess("strata.switchEntity.CUSTGROUP_AND_TRANSLATIONS"))
    {
      cboSwitchEntityType.addItem("CUSTGROUP_AND_TRANSLATIONS");
    }

    // Changing the entity type reloads the template list, but only while rbtnList is selected (see
    // filterTemplates).
    cboSwitchEntityType.addActionListener(actionListener);

    lblServProv.setLabelFor(txfServProv);
    lblCustomer.setLabelFor(txfCustomer);
    lblSwitch.setLabelFor(txfSwitch);
    lblEntityType.setLabelFor(cboSwitchEntityType);

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(2, 2, 2, 2);

    gbc.gridx = 0;
    gbc.gridy = 1;
    pnlSwitchEntity.add(lblServProv, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlSwitchEntity.add(txfServProv, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    pnlSwitchEntity.add(lblCustomer, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlSwitchEntity.add(txfCustomer, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    pnlSwitchEntity.add(lblSwitch, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlSwitchEntity.add(txfSwitch, gbc);

    gbc.gridx = 0;
    gbc.gridy = 4;
    pnlSwitchEntity.add(lblEntityType, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    pnlSwitchEntity.add(cboSwitchEntityType, gbc);

    // push everything to the top
    gbc.gridx = 0;
    gbc.weighty = 1.0;
    pnlSwitchEntity.add(new JLabel(), gbc);
    pnlSwitchEntity.setBorder(BorderFactory.createTitledBorder(""));
  }

  /**
   * The <code>processButtonStates</code> method: <ul>
   * <li>ensures <code>btnOk</code> isn't enabled until a switch entity type is selected</li>
   * </ul>
   */
  private void processButtonStates()
  {
    // JComboBox selects the first item added to it, so the selection is null only when the combo
    // has no items at all.
    if (((cboSwitchEntityType.getSelectedItem() != null)))
    {
      getOKButton().setEnabled(true);
      rbtnList.setEnabled(true);
    }
    else
    {
      getOKButton().setEnabled(false);
      if (rbtnList != null)
      {
        rbtnList.setEnabled(false);
      }
    }
  }

  /**
   * Handles action events for all the buttons and combo boxes.
   */
  private class NewDlgActionListener
    implements ActionListener
  {
    /**
     * <ul>
     * <li>If <code>cboSwitchEntityType</code> is selected, <code>filterTemplates()</code> is called to ensure only switch entity type appropriate templates are listed.</li>
     * <li>If OK or Cancel is pressed, the dialog is disposed; Cancel also marks it as cancelled.</li>
     * </ul>
     * 
     * @param ev the ev
     */
    public void actionPerformed(ActionEvent ev)
    {
      // A single listener serves the combo and both buttons; whichever source fired,
      // processButtonStates runs afterwards, even after dispose.
      if (ev.getSource() == cboSwitchEntityType)
      {
        filterTemplates();
      }
      else if (ev.getSource() == getOKButton())
      {
        // OK closes the dialog and leaves cancelled false. Callers read the result through
        // getEntityType and getTemplate.
        dispose();
      }
      else if (ev.getSource() == getCancelButton())
      {
        cancelled = true;
        dispose();
      }

      processButtonStates();
    }
  }

  /**
   * Handles the template radio buttons.
   */
  private class TemplateActionListener
    implements ActionListener
  {
    /**
     * <ul>
     * <li>If <code>rbtnNone</code> is selected, the <code>pnlBottom</code> is cleared of the template table scroll pane <code>scrPane</code>.</li>
     * <li>If <code>rbtnList</code> is selected, the <code>pnlBottom</code> is populated with <code>scrPane</code> and the templates are loaded.</li>
     * </ul>
     * 
     * @param event the e event
     */
    public void actionPerformed(ActionEvent event)
    {
      Object source = event.getSource();

      if (source == rbtnNone)
      {
        // Removing the scroll pane shrinks the dialog on the next pack. The table keeps its rows,
        // but getTemplate returns null while None is selected.
        pnlBottom.remove(scrPane);
        pack();
        processButtonStates();
      }
      else if (source == rbtnList)
      {
        // List cannot be chosen without an entity type; the selection is pushed back to None.
        if (cboSwitchEntityType.getSelectedItem() != null)
        {
          pnlBottom.add("0 3 3 3 1", scrPane);
          filterTemplates();
          pack();
          processButtonStates();
        }
        else
        {
          rbtnNone.setSelected(true);
          rbtnList.setSelected(false);
        }
      }
    }
  }

  /**
   * This class handles mouse events for the template table.
   */
  class MyMouseListener
    extends MouseAdapter
  {

    /**
     * <ul>
     * <li>If a row is double clicked and <code>btnOk</code> is enabled, the dialog is disposed</li>
     * <li>Otherwise, no action is taken.</li>
     * </ul>
     * 
     * @param event the e event
     */
    public void mouseClicked(MouseEvent event)
    {
      if (event.getClickCount() == 2)
      {
        // A double-click acts like OK only while OK is enabled, and cancelled stays false.
        if (btnOk.isEnabled())
        {
          dispose();
        }
      }
    }
  }

  /** The New Record caret listener. */
  private class GrpDlgCaretListener
    implements CaretListener
  {

    /**
     * On a caret update, <code>processButtonStates()</code> is called.
     * 
     * @param event the CaretEvent event
     */
    public void caretUpdate(CaretEvent event)
    {
      processButtonStates();
    }
  }

  /**
   * Lists the current templates for the selected switch entity type: if <code>rbtnList</code> is selected, the template table is cleared and a
   * <code>LoadInitData</code> object is started for the current switch entity type.
   */
  public void filterTemplates()
  {
    if (rbtnList != null && rbtnList.isSelected())
    {
      // The busy state is cleared again in LoadInitData.finished, on the event thread.
      setWindowBusy(true);
      // The old rows are cleared first, so templates for the previous entity type are not shown
      // while the load is running.
      tblTemplate.clear();
      String entityType = (String) cboSwitchEntityType.getSelectedItem();
      // construct passes -1 to queryTemplates rather than this pkSwitch value.
      Integer pkSwInt = null;
      new LoadInitData(pkSwInt, entityType).start();
    }
  }

  /** Loads the templates for an entity type in the background. */
  class LoadInitData
    extends OldSwingWorker
  {
    BOCollection templates = null;
    Integer pkSwitch;
    String entityType;

    /**
     * Instantiates a new load init data.
     */
    public LoadInitData()
    {}

    /**
     * Instantiates a new load init data.
     * 
     * @param pkSwitch the pk switch
     * @param entityType the entity type
     */
    public LoadInitData(Integer pkSwitch, String entityType)
    {
      this.pkSwitch = pkSwitch;
      this.entityType = entityType;

    }

    public Object construct()
    {
      try
      {
        // If the service lookup returns null or the query throws, the error is logged and null is
        // returned, so finished receives a null collection.
        templates = getSwitchEntityService().queryTemplates(-1, entityType);
      }
      catch (Exception e)
      {
        Log.error(e, "C3CE00157-Error getting Template Data for NewSwitchEntityDialog " );
      }
      return templates;
    }

    public void finished()
    {
      try
      {
        // get returns the value that construct produced.
        BOCollection collection = ((BOCollection) get());
        ((TemplateTableModel) tblTemplate.getRealModel()).setCollection(collection);
      }
      catch (Exception e)
      {
        Display.message(new SystemMessage("GUI_INIT"));
        Log.error(e, "C3CE00158-Error Initializing NewStationDialog" );
      }
      finally
      {
        setWindowBusy(false);
      }
    }
  }

  /**
   * Gets the switch entity service.
   * 
   * @return the switch entity service
   */
  protected SwitchEntityService getSwitchEntityService()
  {
    try
    {
      if (switchEntityService != null)
      {
        return switchEntityService;
      }
      // The looked-up service is not stored in switchEntityService, so every call repeats the
      // lookup. A failed lookup is logged and null is returned.
      return (SwitchEntityService) StrataClient.getService("SwitchEntity");
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00204-Error getting SwitchEntityService" );
      return null;
    }
  }

  /**
   * Checks for been cancelled.
   * 
   * @return true, if is cancelled
   */
  public boolean isCancelled()
  {
    return cancelled;
  }

  /**
   * Returns the selected Switch pk.
   * 
   * @return Integer - the pk of the selected switch
   */
  public Integer getPkSwitch()
  {
    return NumberUtil.getInteger(txfSwitch.getText());
  }

  /**
   * Returns the selected Switch ID.
   * 
   * @return String the selected Switch ID
   */
  public String getSwitchID()
  {
    return txfSwitch.getText();
  }

  /**
   * returns the selected entity type.
   * 
   * @return String the selected entity type
   */
  public String getEntityType()
  {
    return (String) cboSwitchEntityType.getSelectedItem();
  }

  // Presentation methods

  /**
   * Supports the collection of switchentityConfigs.
   */
  class TemplateTableModel
    extends AbstractBOCollectionTableModel
  {
    /**
     * Constructs a TemplateTableModel.
     * 
     * @param columnNames
     * @param collection
     */
    public TemplateTableModel(
      String[] columnNames,
      BOCollection collection)
    {
      super(columnNames, collection);

      // Set the types for the columns
      setColumnTypes(new Object[]
        {
          Object.class,
          String.class
      });

      // A width of 0 hides the id column, which holds the SwitchEntityConfig object itself;
      // getTemplate reads that hidden cell to return the selection.
      tblTemplate.setColumnWidths(new int[]
        {
          0,
          100
      });

      tblTemplate.setColumnNames(columnNames);
    }

    /**
     * Returns the SwitchEntityConfig or its description for the specified cell.
     * 
     * @param row the row index
     * @param col the column index
     * 
     * @return the object - the SwitchEntityConfig or its description
     */
    public Object getValueAt(int row, int col)
    {
      Object obj = null;
      SwitchEntityConfig htde = null;
      htde = (SwitchEntityConfig) getCollection().get(row);
      // Every cell read stamps pkCustomer onto the row's config, so any config taken from the
      // table carries this dialog's customer.
      htde.setPkCustomer(pkCustomer);

      switch (col)
      {
      // Column 0 returns the config object itself; it is the hidden id column.
      case 0:
        obj = htde;
        break;

      case 1:
        obj = htde.getDescription();
        break;
      }

      return obj;
    }
  }

  /**
   * This method returns the selected template.
   * 
   * @return SwitchEntityConfig
   */
  public SwitchEntityConfig getTemplate()
  {
    if (tblTemplate != null)
    {
      Vector data = tblTemplate.getRealRowData(tblTemplate.getSelectedRow());

      // Only a row whose first cell is a non-String object counts as a template, and only while
      // List is selected.
      if (rbtnList.isSelected() && data != null && data.get(0) != null && !(data.get(0) instanceof String))
      {
        SwitchEntityConfig sec = (SwitchEntityConfig) data.get(0);
        sec.setPkCustomer(pkCustomer);

        return sec;
      }
    }

    return null;
  }

  /**
   * Action Listener for buttons and menu items.
   * 
   * @param event the Action Event
   */
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() == btnOk)
    {
      try
      {
        saveChanges();
      }
      catch (SaveFailedException exp)
      {
        Log.error(exp);
      }
    }
    else if (event.getSource() == btnCancel)
    {
    }
  }

  /**
   * Checks the entity type and radio button states; currently has no effect.
   */
  private void updateCustomerGroupModel()
  {
    if ((cboSwitchEntityType.getSelectedItem() != null) && rbtnNone.isEnabled() && rbtnList.isEnabled())
    {
      return;
    }
  }

  /**
   * Stop all table cell editing.
   * 
   * @param container the container
   */
  private void stopAllTableCellEditing(Container container)
  {
    // Walks the whole component tree, but does not descend into an SgTable once it is found.
    Component[] childComponents = container.getComponents();

    for (int i = 0; i < childComponents.length; i++)
    {
      // The SgTable check comes before the Container check, because an SgTable is also a
      // Container.
      if (childComponents[i] instanceof SgTable)
      {
        SgTable table = (SgTable) childComponents[i];
        table.stopAllCellEditing();
      }
      else if (childComponents[i] instanceof Container)
      {
        stopAllTableCellEditing((Container) childComponents[i]);
      }
    }
  }

  /**
   * Save changes.
   * 
   * @throws SaveFailedException the save failed exception
   */
  public void saveChanges()
    throws SaveFailedException
  {

    setClosed(true);
  }

  /**
   * Undo changes.
   */
  public void undoChanges()
  {
  }

  /**
   * Canceled.
   */
  public void Canceled()
  {
    PropertySheet ps = new PropertySheet();
    ps.getProxy().setClosed(true);
  }

  /**
   * Finalize.
   */
  @Override
  public void finalize()
  {
    // Detaches the listeners so the buttons and combo stop holding references to this dialog.
    rbtnNone.removeActionListener(templateListener);
    rbtnList.removeActionListener(templateListener);
    cboSwitchEntityType.removeActionListener(actionListener);
    getOKButton().removeActionListener(actionListener);
    getCancelButton().removeActionListener(actionListener);
    actionListener = null;
    caretListener = null;
    cboSwitchEntityType = null;
    myMouseListener = null;
    pnlBottom = null;
    pnlSwitchEntity = null;
    rbtnList = null;
    rbtnNone = null;
    scrPane = null;
    switchEntityService = null;
    tblTemplate = null;
    templateListener = null;
  }

  /**
   * Gets the selected template.
   * 
   * @return the selected template
   */
  public String getSelectedTemplate()
  {
    return selectedTemplate;
  }

  /**
   * Sets the selected template.
   * 
   * @param selectedTemplate the new selected template
   */
  public void setSelectedTemplate(String selectedTemplate)
  {
    this.selectedTemplate = selectedTemplate;
  }
}
