/*
 * Edits one session border controller record in a tabbed window, with general fields, notes,
 * connection details and, only at the development run level, a raw config table. The constructor
 * sets the mode from the key and the copy flag, and init builds the tabs. In edit mode init loads
 * the record, in copy mode it fetches a source record and copies it, and in new mode it starts
 * from an empty SessionBorderController. Every load goes through SBCManager inside a Foxtrot
 * Worker task. populateScreen pushes sbcObject into the widgets, and updateSBCModel pulls them
 * back; a tab switch or save runs updateSBCModel, and save then validates, stores, notifies the
 * list and closes. sbcObject is shared by every listener, and the ID field's document listener
 * writes into it on each keystroke, so init must run before setViewOnly or any user input.
 */
package strata.nms;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConnectionTypeBO;
import strata.common.bo.PersisterException;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.CompositePropertyTable;
import strata.common.gui.CompositePropertyTableModel;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.LengthLimitedDocument;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sbc.SBCManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.genband.sbc.job.GUITestConnectionJob;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * The sheet is an editor window, built by init and saved through saveChanges, which the
 * PropertySheet superclass calls.
 */
public class SBCPropertySheet extends PropertySheet implements HasConnectionPropertySheet
{
  /**
   * The raw config panel and its table are built on the first getConfigPanel call and reused after
   * that.
   */
  protected JPanel pnlCommonProps;
  protected CompositePropertyTable tblCompProps;
  
   /**
    * This is the list to refresh after a successful save; it may be null, in which case no refresh
    * happens.
    */
   UpdateInterface notifyObject;
   /**
    * This is the record being edited. getSbcData sets it to null before loading so that init can
    * detect a failed load, and populateCopiedFields replaces it with a fresh object.
    */
   SessionBorderController sbcObject;
   /**
    * In copy mode this holds the source record fetched by key; in the other modes it is null.
    */
   SessionBorderController    copySbc;

   /**
    * A key of zero means a new record. Any other key is either the record to edit or, with isCopy,
    * the record to copy from.
    */
   int pkNum;

   JPanel pnlGeneral;
   JLabel lblID = null;
   JLabel lblName = null;
   JLabel lblType = null;
   JLabel lblRelease = null;
   JLabel      lblNameNote = null;

   JTabbedPane tabPane;
  
   PropTypeTextField txfID;
   JLimitedTextField txfName;
   PropTypeComboBox cboType;
   PropTypeComboBox cboRelease;
   SgTable connectionTable;  
   ConnectionTableModel connectionTableModel;
   BOCollection serverSwitchCollection = null;
   JButton  newConnection;
   JButton  editConnection;
   JButton  delConnection;
   MyActionListener  al;
   MyFocusListener fl;
   /**
    * This is set true in the new and copy modes.
    */
   boolean newSwitch = false;
   /**
    * This key is the initial type selection and the filter for the release box. The value
    * "VOICEMAIL TYPES" switches the missing-ID message to NO_SYSTEM.
    */
   String selectedType = "";
   JPanel connectionPanel;
   JPanel pnlConfigGrp;
   JPanel decoratedConnPanel = null;
   String connectionTypeTitle;
   String connectionMessage;
   
   JRadioButton rbnHttp;
   JRadioButton rbnHttps;
   JPanel connDetailsPnl;
   JNumberTextField txfPort;
   JLimitedTextField txfIPAddress;
   JLimitedTextField txfUserName;
   JPasswordField txfPassword;
   JNumberTextField txfTimeout;
   JButton btnTest;
     
   /**
    * isCopy is assigned after the three-argument constructor runs, so in copy mode isEdit is also
    * true.
    */
   boolean isCopy;
   boolean isEdit;
   boolean isViewOnly;
   
   /**
    * These sheets receive the current SBC ID each time the ID field changes. Each element must
    * implement UpdateSwitchIDInterface, because updateConnectedSwitchIDSheets casts it.
    */
   protected Collection connectedSwitchIDSheets = new ArrayList();   
   /**
    * This holds the first release value seen; it is only filled while it is still null or empty.
    */
   protected String lastRelease = "";   
   protected JPanel pnlProperties;
   protected PropertyTable tblProperties;

	private JTextArea	taNotes ;

   public SBCPropertySheet()
   {
      this(null);
   }

   public SBCPropertySheet(UpdateInterface objToNotify)
   {
      this(0, objToNotify, "");
   }

   public SBCPropertySheet(UpdateInterface objToNotify, String selectedType)
   {
      this(0, objToNotify, selectedType);
   }
   
   public SBCPropertySheet(int pkNum, UpdateInterface objToNotify, String selectedType, boolean _isCopy)
   {
      this(pkNum,objToNotify,selectedType);
      isCopy = _isCopy;
   }

   /**
    * A non-zero key marks edit mode. The copy constructor sets isCopy only after this constructor
    * returns.
    */
   public SBCPropertySheet(int pkNum, UpdateInterface objToNotify, String selectedType)
   {
      notifyObject = objToNotify;
      this.pkNum = pkNum;
      this.selectedType = selectedType;

      if(pkNum != 0)
      {
         isEdit = true;
      }
   }
   
   /**
    * This touches widgets that init creates, so calling it before init dereferences null fields.
    * isViewOnly is set first so that disableEditDelNewButtons also disables the New button.
    */
   public void setViewOnly()
   {
     isViewOnly = true;
     getPropertyTable().setEnabled(false);
     txfID.setEnabled(false);
     txfName.setEnabled(false);
     cboType.setEnabled(false);
     cboRelease.setEnabled(false);
     taNotes.setEnabled(false);
     // Connection Panel
     txfIPAddress.setEnabled(false);
     txfPort.setEnabled(false);
     txfUserName.setEnabled(false);
     txfPassword.setEnabled(false);
     txfTimeout.setEnabled(false);
     rbnHttp.setEnabled(false);
     rbnHttps.setEnabled(false);
     btnTest.setEnabled(false);     
     // Only an instance of exactly this class goes on to disable the connection buttons;
     // subclasses return here.
     if (!(getClass().getName().equals("strata.nms.SBCPropertySheet")))
       return;
     disableEditDelNewButtons();
   } 
   

   /**
    * Order matters in this method. btnTest must exist before initConnectionsTab, sbcObject must be
    * set before the connection tab is built, and the mode branch below decides how sbcObject is
    * obtained.
    */
   public void init()
   {
      setButtonAlignment("BOTTOM_RIGHT");
      super.init();
		getProxy().setMaximizable(false); 
      
      JPanel mainPanel = new JPanel(new BorderLayout());
      
      // The button is created here because initConnectionsTab calls disableEditDelNewButtons,
      // which enables or disables btnTest.
      btnTest  = new JButton();
      ConnectionButtonListener  connectionButtonListener = new ConnectionButtonListener();
      btnTest.addActionListener(connectionButtonListener);
      initConnectionsTab();
      
      showStatusBar(false);
      tabPane = new JTabbedPane();
      tabPane.addChangeListener(new MyChangeListener());
      // Passing false gives the release combo box true as its third argument and leaves the type
      // column widths at their defaults.
      initGeneralTab(false);
      initPropertiesTab();
      tabPane.addTab(getName("tabGeneral"), new JScrollPane(getEmptyBorderPanel(pnlGeneral)));

      tabPane.addTab(getName("switchNotes"), new JScrollPane(getEmptyBorderPanel(getNotesPanel())));

      mainPanel.add(tabPane, BorderLayout.NORTH);
      mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      add(mainPanel, BorderLayout.CENTER);
      

      // There are three modes: edit (key given, no copy flag), copy (key given with the copy flag)
      // and new (key zero).
      if(pkNum != 0 && !isCopy)
      {
         getSbcData(pkNum);
         // A failed load closes the sheet; an empty object lets the remaining tabs still be built.
         if (sbcObject == null)
         {
            sbcObject = new SessionBorderController();
            try
            {
               setClosed(true);
            }
            catch (Exception ce)
            {
               Log.error(ce, "Error closing SBC sheet");
            }
         }
      }
      else if (pkNum != 0)
      {
		  // In copy mode an empty object is prepared first, so the sheet still has a record if
		  // fetching the source fails.
		  newSwitch = true;
		  sbcObject = new SessionBorderController();
		  copySbc = null;

         try
         {
            // Worker.post runs the task off the event thread while events keep being dispatched,
            // then returns the task's result or rethrows its exception.
            copySbc = (SessionBorderController) Worker.post
            (new Task()
                  {
                     public Object run() throws Exception
                     {
                        Object ooo = SBCManager.getSBCManager().getSBC(Integer.valueOf(pkNum));
                        return ooo;
                     }
                  }
            );
            // This replaces sbcObject with a new object built from copySbc and fills the screen
            // from it.
            populateCopiedFields(copySbc);
         }
         catch (Exception e)
         {
            // On failure the empty object from above stays in place, and the sheet opens as a
            // blank new record.
            e.printStackTrace();
         }
      }
      else
      {
         newSwitch = true;

         // In new mode the type box is preselected from selectedType, when that value is not null.
         sbcObject = new SessionBorderController();
         if(selectedType != null)
	         cboType.setSelectedItemByKey(selectedType);
         copySbc = null;
      }

      setDefaultComponent(txfID);

      // The connection tab is added only now, because getConnectionPanel fills its fields from
      // sbcObject's properties.
      String connTab = getName("connectionTab");
      tabPane.addTab(connTab, new JScrollPane( getEmptyBorderPanel(getConnectionPanel())));
      
      registerComponents();
      // Once a record has been stored, its type can no longer be changed.
      if (sbcObject.isPersistent())
        cboType.setEnabled(false);     
      
    // The raw config tab appears only when the RUN_LEVEL config property equals "development",
    // ignoring case.
    if("development".equalsIgnoreCase(Config.getProperty("RUN_LEVEL")))
    {
        String label = getName("rawDataTab");
        tabPane.addTab(label, getConfigPanel());
    }      
   }

   /**
    * When showTypeSw is true, the release box is built with false as its third argument and the
    * type box's first column gets width zero.
    */
   protected void initGeneralTab(boolean showTypeSw)
   {
      pnlGeneral = new JPanel(new BorderLayout());

      cboType = new PropTypeComboBox(28, selectedType, true, null);

      if(showTypeSw)
      {
         cboType.setColumnWidths(new int[] {0, 125});
         cboRelease = new PropTypeComboBox(1, "SWITCH GENERICS", false, selectedType);
      }
      else
      {
         cboRelease = new PropTypeComboBox(1, "SWITCH GENERICS", true, selectedType);
      }
      al = new MyActionListener();
      cboRelease.addActionListener(al);
      cboType.addActionListener(al);

      lblID = new JLabel(getName("lblID"));
      lblName = new JLabel(getName("lblName"));
      lblType = new JLabel(getName("lblType"));
      lblRelease = new JLabel(getName("lblRelease"));
      lblNameNote = new JLabel(getName("lblNameNote"));

      txfID = new PropTypeTextField(16, 1, "SWITCH_REG_EXP");
      // Each insert, removal or attribute change writes the trimmed ID into sbcObject and sends it
      // to the connected sheets. sbcObject must therefore be non-null whenever this text changes.
      txfID.getDocument().addDocumentListener(new DocumentListener()
                                              {
            public void changedUpdate(DocumentEvent ev)
            {
               sbcObject.setSbcId(txfID.getText().trim());
               updateConnectedSwitchIDSheets();
            }

            public void insertUpdate(DocumentEvent ev)
            {
               changedUpdate(ev);
            }

            public void removeUpdate(DocumentEvent ev)
            {
               changedUpdate(ev);
            }
         }
      );

      txfName = new JLimitedTextField(30, 16);

      // Each row sets only gridy. gridx is left at RELATIVE, so each label and its field sit next
      // to each other on the same row.
      JPanel tablePanel = new JPanel(new GridBagLayout());

      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.anchor = GridBagConstraints.NORTHWEST;
      gbc2.fill = GridBagConstraints.NONE;
      gbc2.insets = new Insets(3, 3, 3, 3);
      gbc2.gridy = 0;

      tablePanel.add(lblID, gbc2);
      tablePanel.add(txfID, gbc2);
      gbc2.gridy++;

      tablePanel.add(lblName, gbc2);
      tablePanel.add(txfName, gbc2);

      gbc2.fill = GridBagConstraints.NONE;
      gbc2.gridy++;
      tablePanel.add(lblType, gbc2);
      tablePanel.add(cboType, gbc2);
      gbc2.gridy++;
      tablePanel.add(lblRelease, gbc2);
      tablePanel.add(cboRelease, gbc2);
      gbc2.gridy++;
      tablePanel.add(new JLabel(""), gbc2);

      // A weighted empty label takes up the extra space and keeps the fields packed at the top
      // left.
      gbc2.weightx = 1.0;
      gbc2.weighty = 1.0;
      tablePanel.add(new JLabel(""), gbc2);

      JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(lblNameNote);

      JPanel top = new JPanel(new BorderLayout());
      top.add(tablePanel, BorderLayout.NORTH);
      
      pnlGeneral.add(top, BorderLayout.CENTER);
      top.add(bottom, BorderLayout.SOUTH);

      // with fewer than two types, fire the type action once to fill the release box
      if(cboType.getItemCount() < 2)
         al.actionPerformed(new ActionEvent(cboType,0,""));
   }

   /**
    * The property table is wrapped in a scroll pane with a 30-pixel empty border and a preferred
    * size of 250 by 300.
    */
   protected void initPropertiesTab()
   {
      JScrollPane scroll = SgTable.createTableScrollPane(getPropertyTable());
      JPanel panel = SgTable.createPanel(scroll);

      pnlProperties = new JPanel(new BorderLayout());
      pnlProperties.add(panel, BorderLayout.CENTER);
      pnlProperties.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));     
      pnlProperties.setPreferredSize(new Dimension(250,300));
   }
   
   /**
    * This builds the connection table, its context menu and the New, Edit and Delete buttons. The
    * buttons start disabled.
    */
   protected void initConnectionsTab()
   {
      connectionTypeTitle = ResourceManager.getString(this,"connectionTitle");
      connectionMessage = ResourceManager.getString(this,"connectionMessage");

      connectionTable = new SgTable();
      connectionTable.enableCTXMenu(true);
      connectionTable.addActionToCTXMenu(new ConnectionAction("New"));
      connectionTable.addActionToCTXMenu(new ConnectionAction("Edit"));
      connectionTable.addActionToCTXMenu(new ConnectionAction("Delete"));
      connectionTable.addKeyListener(new MyDeleteKeyListener());

      String [] connLabels = {ResourceManager.getString(this,"connectionid"),ResourceManager.getString(this,"object"),ResourceManager.getString(this,"connectionName"),ResourceManager.getString(this,"connectionType"),ResourceManager.getString(this,"connectionDescription")};
      // The first two columns get zero width, so the ID and the SwitchConnectionBO travel with
      // each row without being shown. processDeleteConnection reads the BO from column 1.
      int [] connWidths = {0,0,85,90,200};
      Object [] connTypes = {Integer.class,SwitchConnectionBO.class,String.class,String.class,String.class};

      connectionTable.setColumnWidths(connWidths);
      connectionTable.setColumnTypes(connTypes);
      connectionTable.setColumnData(connWidths, connLabels);

      JScrollPane connectionScroller = SgTable.createTableScrollPane(connectionTable);
      connectionScroller.setPreferredSize(new Dimension(150, 200));
      // A double click on any row opens the edit handler for the selected connection.
      connectionTable.addMouseListener(new MouseAdapter()
         {
            public void mouseClicked(MouseEvent ev)
            {
               if(ev.getClickCount() == 2)
                  processEditConnection();
            }
         }
      );
      
      connectionTable.getSelectionModel().addListSelectionListener
              (new ListSelectionListener()
               {
                 // Edit, Delete and Test follow the selection: they are disabled when no row is
                 // selected and enabled when one is.
                 public void valueChanged(ListSelectionEvent evt)
                 {
                   ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
                    
                   if (lsm.isSelectionEmpty())                   
                     disableEditDelNewButtons();                     
                   else
                     enableEditDelNewButtons();
                 } 
               }
              );  

      JPanel btnPanel2 = new JPanel(new GridLayout(3, 1));

      ConnectionButtonListener connectionButtonListener = new ConnectionButtonListener();
      newConnection = new JButton();
      register("newButton", newConnection);
      newConnection.addActionListener(connectionButtonListener);

      editConnection = new JButton();
      register("editButton", editConnection);
      editConnection.addActionListener(connectionButtonListener);

      delConnection = new JButton();
      register("delButton", delConnection);
      delConnection.addActionListener(connectionButtonListener);

      btnPanel2.add(newConnection);
      btnPanel2.add(editConnection);
      btnPanel2.add(delConnection);

      disableEditDelNewButtons();      

      JPanel nePanel2 = new JPanel(new BorderLayout());
      nePanel2.add(btnPanel2, BorderLayout.NORTH);

      connectionPanel = SgTable.createPanel(connectionScroller);
      connectionPanel.add(nePanel2, BorderLayout.EAST);
   }

/**
 * This builds the notes tab and assigns taNotes, which updateSBCModel, populateScreen and
 * setViewOnly all use later.
 */
private JPanel			getNotesPanel()
{
	// The document caps the notes at 2000 characters; the text area shows 20 rows by 60 columns.
	Document				doc = new LengthLimitedDocument( 2000 ) ;
	JPanel					jp = new JPanel() ;

	taNotes = new JTextArea( doc, null, 20, 60 ) ;
	taNotes.setLineWrap( true ) ;
	taNotes.setWrapStyleWord( true ) ;

	jp.add( new JScrollPane( taNotes ), BorderLayout.CENTER ) ;
	return( jp ) ;
}

   /**
    * This builds the connection details form and loads it from sbcObject. The local connDetailsPnl
    * hides the field of the same name, so that field is not assigned here.
    */
   private JPanel getConnectionPanel()
   {
      JPanel connDetailsPnl = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();

      gbc.insets = new Insets(3, 5, 3, 5);
      gbc.gridx = 0;
      // gridy starts at -1 and is incremented before each add, so the six labels fill rows 0 to 5
      // of column 0.
      gbc.gridy = -1;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;

      JLabel lblProtocol = new JLabel();
      register("lblProtocol", lblProtocol);
      gbc.gridy++;
      connDetailsPnl.add(lblProtocol, gbc);

      JLabel lblIPAddress = new JLabel();
      register("lblIPAddress", lblIPAddress);
      gbc.gridy++;
      connDetailsPnl.add(lblIPAddress, gbc);

      JLabel lblPort = new JLabel();
      register("lblPort", lblPort);
      gbc.gridy++;
      connDetailsPnl.add(lblPort, gbc);

      JLabel lblUserName = new JLabel();
      register("lblUserName", lblUserName);
      gbc.gridy++;
      connDetailsPnl.add(lblUserName, gbc);

      JLabel lblPassword = new JLabel();
      register("lblPassword", lblPassword);
      gbc.gridy++;
      connDetailsPnl.add(lblPassword, gbc);

      JLabel lblTimeout = new JLabel();
      register("lblTimeout", lblTimeout);
      gbc.gridy++;
      connDetailsPnl.add(lblTimeout, gbc);

      //   protocol
      gbc.gridy = 0;
      // The protocol radio buttons go in row 0, columns 1 and 2. Each later field moves back to
      // column 1, spans two columns and takes the next row, so Test ends up on row 6.
      gbc.gridx++;
      gbc.gridwidth = 1;

      rbnHttp = new JRadioButton("HTTP");
      connDetailsPnl.add(rbnHttp, gbc);

      gbc.gridx++;
      rbnHttps = new JRadioButton("HTTPS");
      connDetailsPnl.add(rbnHttps, gbc);

      ButtonGroup bg = new ButtonGroup();
      bg.add(rbnHttp);
      bg.add(rbnHttps);

      txfIPAddress = new JLimitedTextField(200, 30);
      gbc.gridwidth = 2;
      gbc.gridx--;
      gbc.gridy++;
      txfIPAddress.addFocusListener(new MyFocusListener());
      connDetailsPnl.add(txfIPAddress, gbc);

      txfPort = new JNumberTextField(30,5);
      gbc.gridy++;
      connDetailsPnl.add(txfPort, gbc);

      txfUserName = new JLimitedTextField(200, 30);
      gbc.gridwidth = 2;
      gbc.gridy++;
      connDetailsPnl.add(txfUserName, gbc);

      txfPassword = new JPasswordField(30);
      gbc.gridwidth = 2;
      gbc.gridy++;
      connDetailsPnl.add(txfPassword, gbc);

      txfTimeout = new JNumberTextField(30,6);
      gbc.gridy++;
      connDetailsPnl.add(txfTimeout, gbc);

      gbc.gridy++;
      register("btnTest", btnTest);
      connDetailsPnl.add(btnTest, gbc);
      // The fields must be filled before the button check below, because that check reads them.
      populateConnectionTabFields();
      // The buttons are enabled when the IP address, port, name and password are all non-empty.
      if(!txfIPAddress.getText().equals("") && !txfPort.getText().equals("") && !txfName.getText().equals("") && !txfPassword.getText().equals(""))
        enableEditDelNewButtons();
      return connDetailsPnl;
      }

/**
 * This pushes sbcObject's current ID to every registered sheet. It runs on every edit of the ID
 * field.
 */
private void updateConnectedSwitchIDSheets()
{
    Iterator i = connectedSwitchIDSheets.iterator();    
    while(i.hasNext())
    {
        UpdateSwitchIDInterface swInter = (UpdateSwitchIDInterface)i.next();
        swInter.setSwitchID(sbcObject.getSbcId()); 
    }    
}

/**
 * This builds a new unsaved record from copy. The name gets the prefix "COPY OF ", and the SBC ID
 * is not copied, so the user must enter a new one before validation passes.
 */
protected void populateCopiedFields(SessionBorderController copy)
{
   sbcObject = new SessionBorderController();
   
   // For example, a source named EDGE1 gives a copy named "COPY OF EDGE1".
   sbcObject.setName( "COPY OF " + copy.getName());
   sbcObject.setSbcType(copy.getSbcType());
   sbcObject.setDescription(copy.getDescription());
   sbcObject.setSbcRelease( copy.getSbcRelease());
   sbcObject.setProtocol(copy.getProtocol());
   sbcObject.setUserName(copy.getUserName());
   sbcObject.setIpAddress(copy.getIpAddress());
   sbcObject.setServerType(copy.getServerType());
   sbcObject.setPassword(copy.getPassword());
   sbcObject.setPort(copy.getPort());
   sbcObject.setTimeOut(copy.getTimeOut());
   
   // The connections are taken from the source through its getter, not rebuilt here.
   sbcObject.setConnections(copy.getConnections());

   // the copy's own properties (made by setSbcType) take the source's values, not its objects
   for (Iterator i = copy.getProperties().iterator(); i.hasNext(); )
   {
      strata.util.Property p = (strata.util.Property) i.next();
      try
      {
         sbcObject.setPropertyValue(p.getName(), p.getValue());
      }
      catch (PropertyTypeException e)
      {
         Log.error(e, "Error copying SBC property " + p.getName());
      }
   }

   // Once all fields and properties are set, the screen is refreshed from the new object.
   populateScreen();
}




public void registerComponents()
{

}

/**
 * The value is looked up in this sheet's resource bundle through ResourceManager.
 */
private String getName(String resourceValue)
{
   return ResourceManager.getString(this,resourceValue);
}




/**
 * Save the SBC and reload the property cache.  Called by superclass
 */
public void saveChanges()
{
  // save reports its own errors and never throws. Because of that, the cache clear below starts
  // whether or not the save succeeded.
  save();
	// The property-type cache for type 28 and key "SBC" is cleared on a background thread, so the
	// caller is not blocked.
	new Thread()
	{
		@Override
      public void run()
		{
      PropertyTypeManager.clearCache(28,"SBC");
  	}
	}.start();
}

/**
 * Get a string describing the item being changed.
 */
@Override
public String getChangedItemString()
{
  return "SessionBorderController";
}

/**
 * This pushes the form into sbcObject, validates it and stores it off the event thread, then
 * refreshes notifyObject and closes. If validation fails, the sheet stays open with a message.
 * Store errors are turned into user messages instead of being thrown.
 */
private void save()
{
   setWindowBusy(true);
   // Validation reads sbcObject, so the form has to be copied into it first.
   updateSBCModel(false);

  try
  {
      // With showError set to true, the first missing field is reported and the frame is selected
      // again.
      if(isDataValid(true))
      {
         Worker.post
         (new Task()
            {
               public Object run() throws Exception
               {
                  // saveAndInstallSBC runs only if graphModified(true) reports a change, so an
                  // unchanged record causes no store call.
                  if (sbcObject.graphModified(true))
                  {
                     SBCManager.getSBCManager().saveAndInstallSBC(sbcObject);
                  }
                  return null;
               }
            }
         );

         // The list refresh is sent to the Swing thread, and the sheet closes right after.
         Runnable r = new Runnable()
         {
            public void run()
            {
               if(notifyObject != null)
                  notifyObject.updateList();
            }
         };
         Framework.invokeSwingSafe(r);

         setClosed(true);
      }
   }
   catch (BOException be)
   {
      // A system message attached to the BOException is shown as is, and the remaining handling is
      // skipped.
      SystemMessage smsg = be.getSystemMessage();
      if (smsg != null)
      {
         Display.message(smsg);
         return;
      }

      // This walks down nested BOExceptions until it finds a PersisterException, a non-BO
      // exception or null.
      Exception emb = be.getNestedException();
      // For example, a BOException A holding a BOException B that holds a PersisterException P
      // leads to P after two steps.
      while (!(emb instanceof PersisterException) && (emb instanceof BOException))
      {
         emb = ((BOException)emb).getNestedException();

         //This is a safety check.
         if (emb == null)
            break;
      }

      if (emb instanceof PersisterException)
      {
         PersisterException pe = (PersisterException)emb;
         SQLException sql = pe.getSQLException();
         SystemMessage sm = pe.getSystemMessage();
         // The persister's own message comes first. Otherwise SQL error code 1 gives UNQ_CONST,
         // which names the SBC ID, and any other case gives GEN_PERERR.
         if (sm != null)
         {
            Display.message(sm);
         }
         else if (sql != null && sql.getErrorCode() == 1)
         {
            Display.message(buildSystemMessage(sbcObject , "UNQ_CONST"));
         }
         else
         {
            Display.message(buildSystemMessage(sbcObject , "GEN_PERERR"));
         }
         setFrameSelected(true);
      }
      else
      {
         Display.message(buildSystemMessage(sbcObject , "GEN_PERERR"));
      }
   }
   catch (Exception e)
   {
      Log.error(e,"C3CE00069-Error saving SBC");
      Display.message(buildSystemMessage(sbcObject , "GEN_PERERR"));
   }
   finally
   {
      clearStatusBar();
   }
}

/**
 * This copies every form field into sbcObject. Unlike the document listener, it does not trim the
 * ID.
 */
public void updateSBCModel(boolean updateUI)
{
   sbcObject.setSbcId(txfID.getText());
   sbcObject.setName(txfName.getText());
   
   sbcObject.setSbcType((String)cboType.getKeyValue());

   sbcObject.setSbcRelease((String)cboRelease.getKeyValue());
   sbcObject.setNotes(taNotes.getText()) ;
   // All properties share one try block. If one setPropertyValue fails, it is logged and the
   // properties after it are not set.
   try
   {
      // If neither radio button is selected, the stored protocol is left as it was.
      if(rbnHttp.isSelected())
        sbcObject.setPropertyValue("protocol", "HTTP");
      if(rbnHttps.isSelected())  
        sbcObject.setPropertyValue("protocol", "HTTPS");  
      
      
      sbcObject.setPropertyValue("ipaddress", txfIPAddress.getText());
      sbcObject.setPropertyValue("port", txfPort.getText());
      sbcObject.setPropertyValue("username", txfUserName.getText());
      sbcObject.setPropertyValue("password", txfPassword.getText());
      sbcObject.setPropertyValue("timeout", txfTimeout.getText());
      
          
   }
   catch(PropertyTypeException e)
   {
      Log.error(e,"C3CE00069-Error setting SBC properties");
   }
}

/**
 * Checks to see if Data is ready to be saved.  Some fields are required, some are not.
 */
protected boolean isDataValid(boolean showError)
{
   // return true if valid SBC
   // return false if missing SBC ID or Name, or SBC Type, or SBC Release

  if (sbcObject.sbcId == null || sbcObject.sbcId.equals(""))
   {
      // Fields are checked in this order: ID, name, type, release. Only the first missing one is
      // reported. An empty string counts as missing, just like null.
      if(showError)
      {
         Display.message(new SystemMessage("NO_SBC"));
         setFrameSelected(true);
      }
      return false;
   }
   else if (sbcObject.sbcName == null || sbcObject.sbcName.equals(""))
   {
      if(showError)
      {
         Display.message(new SystemMessage("NO_SBCNAME"));
         setFrameSelected(true);
      }
      return false;
   }
   else if (sbcObject.getSbcType() == null || sbcObject.getSbcType().equals(""))
   {
      if(showError)
      {
         Display.message(new SystemMessage("NO_SBCTYPE"));
         setFrameSelected(true);
      }
      return false;
   }
   else if(sbcObject.getSbcRelease() == null || sbcObject.getSbcRelease().equals(""))
   {
      if(showError)
      {
         Display.message(new SystemMessage("NO_SBCREL"));
         setFrameSelected(true);
      }
      return false;
   }
   else
      return true;
   
}

/**
 * This wraps the given sheet in a GUIAdapter subclass.
 */
public Adapter getAdapter(SBCPropertySheet sps)
{
   return new Adapter(sps);
}

/**
 * This loads the record by key on a worker thread. If the load fails or returns nothing, sbcObject
 * stays null, and init treats that as a failed load.
 */
public void getSbcData(final int pkNum)
{
   try
   {
      // Clearing sbcObject first means a thrown exception leaves it null rather than pointing at
      // an older record.
      sbcObject = null;
      sbcObject = (SessionBorderController) Worker.post
      (new Task()
            {
               public Object run() throws Exception
               {
                  return SBCManager.getSBCManager().getSBC(new Integer(pkNum));
               }
            }
      );

      if (sbcObject != null)
      {     
         // Properties are synced before populateScreen reads them into the widgets.
         sbcObject.syncProperties();
         populateScreen();
      }
   }
   catch (Exception boe)
   {
      Log.error(boe,"C3CE00070-BOException in getSBCData");
   }
}

/**
 * This adds or removes the tab named by the resource "connectionTab". Adding happens only when the
 * tab is absent.
 */
private void showConnectionTab(boolean val)
{
   int present;
   String connTabName = getName("connectionTab");

   present = tabPane.indexOfTab(connTabName);

   // Removal requires an index above zero, so a tab at index 0 is never removed here.
   if(val && present < 0)  // if not there, add it
   {
      tabPane.addTab(connTabName, connectionPanel);
   }
   else if(!val && present > 0) // if there, remove it
      tabPane.remove(present);
}

/**
 * The type is set before the release, because the type listener refills the release box and sets
 * the type on sbcObject.
 */
protected void populateScreen()
{
   cboType.setSelectedItemByKey(sbcObject.getSbcType());
   populateScreenFields();
   
   txfID.setText( sbcObject.getSbcId());
   txfName.setText( sbcObject.getName());
   cboRelease.setSelectedItemByKey(sbcObject.getSbcRelease());
   taNotes.setText( sbcObject.getNotes());
   // A new table model is built from sbcObject's connections each time the screen is filled.
   connectionTableModel = new ConnectionTableModel(sbcObject.getConnections());
   connectionTable.setModel(connectionTableModel);
}
   

//******************** Inner Classes ********************

class Adapter extends GUIAdapter
{
   /**
    * The sheet is passed straight to the GUIAdapter constructor.
    */
   public Adapter(SBCPropertySheet sps)
   {
      super(sps);
   }
}

//******************** Listeners

private class MyFocusListener implements FocusListener
{
   public void focusGained(FocusEvent fe)
   {
	}
	
   /**
    * When focus leaves the IP field, a non-empty value that is not dotted IPv4 triggers VLD_IPVAL.
    * Focus is not held, and the field keeps its text.
    */
   public void focusLost(FocusEvent fe)
   {
     if(fe.getSource().equals(txfIPAddress))
     {
       String ipAddress = txfIPAddress.getText();
       
       if(!StringUtil.isEmpty(ipAddress) && !isIPv4Address(ipAddress))
       {
         Display.message(new SystemMessage("VLD_IPVAL"));
         // Index 2 is the connection tab, because tabs are added in the order General, Notes,
         // Connection.
         tabPane.setSelectedIndex(2);
         return; 
       }
     }
     
   }
   
   private final Pattern IPV4_PATTERN = Pattern.compile(
        "^(" + "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}" +
         "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$");

  private boolean isIPv4Address(String input) {
    return IPV4_PATTERN.matcher(input).matches();
  }
   
}

private class MyActionListener implements ActionListener
{
   /**
    * One listener serves both combo boxes and tells them apart by the event source.
    */
   public void actionPerformed(ActionEvent ae)
   {
      // update release combo box when type is changed
      if(ae.getSource() == cboRelease)
      {
         // Only the first release value is recorded; later selections do not overwrite it.
         if(lastRelease== null || lastRelease.equals(""))
         {
            lastRelease = (String)cboRelease.getSelectedValue(0);
         }
      }
      else if (ae.getSource() == cboType)
      {
         // A type change refills the release box using the first column of the selected type, then
         // rebinds the property table.
         if(cboType.getKeyValue() != null)
         {
            String val = (String)cboType.getSelectedValue(0);

            cboRelease. getValues( val) ;
            // The null check is needed because initGeneralTab can fire this listener before init
            // assigns sbcObject.
            if( sbcObject != null){
               sbcObject.setSbcType((String)cboType.getKeyValue());
            }

            populateScreenFields();
         }
      }
   }
}

   private boolean validateSocketNumber()
   {
      int count=0;
      return count == 0;
    }
    
    // hides the connection tab when no type is selected and binds the property table
    protected void populateScreenFields()
    {
        // An empty first column means no type is chosen, and in that case the connection tab is
        // hidden.
        String val = (String)cboType.getSelectedValue(0); 
        if( val.isEmpty())
        {
            hideAllGUI();
        }
        
         // The property table is bound to the current sbcObject each time this runs, including
         // after it has been replaced.
         getPropertyTable().setContainer(sbcObject);  
                              
    }
    
    /**
     * The protocol value HTTPS selects the HTTPS button; any other value selects HTTP.
     */
    protected void populateConnectionTabFields()
    {
      if(sbcObject.getPropertyValue("protocol").equals("HTTPS"))
        rbnHttps.setSelected(true);
      else
        rbnHttp.setSelected(true);
      
      txfIPAddress.setText(sbcObject.getPropertyValue("ipaddress"));
      txfPort.setText(sbcObject.getPropertyValue("port"));
      txfUserName.setText(sbcObject.getPropertyValue("username"));
      txfPassword.setText(sbcObject.getPropertyValue("password"));
      txfTimeout.setText(sbcObject.getPropertyValue("timeout"));  
              
    }
    protected void hideAllGUI()
    {
       showConnectionTab(false);
    }



/**
 * This guard stops stateChanged from handling the tab changes that it makes itself through
 * setSelectedIndex.
 */
boolean        inChangeListener = false;

private class MyChangeListener implements ChangeListener
{
   /**
    * Leaving the General tab requires a chosen type and an SBC ID. Otherwise a message is shown
    * and the General tab is selected again.
    */
   public void stateChanged(ChangeEvent ce)
   {
      if (inChangeListener)
         return;
         
      inChangeListener = true;
     
      // Index 0 is the General tab, so checks only run when another tab is selected.
      int index = tabPane.getSelectedIndex();

      if (index > 0)
      {
         // A visible type box with no selection blocks the switch before the form is read.
         if (cboType.isVisible() && cboType.getSelectedIndex() < 0)
         {
            Display.message(new SystemMessage("NO_SW_TYPE"));
            tabPane.setSelectedIndex(0);
            inChangeListener = false;
            return;
         }
         
       
         // The form is copied into sbcObject on each switch, so the other tabs and the ID check
         // see the current values.
         updateSBCModel(true);
         
         if (sbcObject.getSbcId() == null || sbcObject.getSbcId().equals(""))
         {
           // voicemail types get their own error message
           if(selectedType != null && selectedType.equals("VOICEMAIL TYPES"))
             Display.message(new SystemMessage("NO_SYSTEM"));
           else           
             Display.message(new SystemMessage("NO_SWITCH"));
             
            tabPane.setSelectedIndex(0);
            inChangeListener = false;
            return;
         }
         if (sbcObject.getSbcType() == null || sbcObject.getSbcType().equals(""))
         {
           Display.message(new SystemMessage("NO_SWTYPE"));
           tabPane.setSelectedIndex(0);
           inChangeListener = false;
           return;
         }
         
      }
      // The guard flag is still set here, so reselecting the same index does not run the listener
      // again.
      tabPane.setSelectedIndex(index);
      
      
      inChangeListener = false;    
   }
}

/**
 * This builds a store error message for bo. UNQ_CONST gets the parameters 0 = SBC ID and 1 =
 * "sbc", and any other code gets only 0 = "sbc".
 */
private SystemMessage buildSystemMessage(SessionBorderController bo, String code)
{
   SystemMessageParameter smp2 = null;
   SystemMessageParameter smp;
   // For example, ID EDGE1 with UNQ_CONST gives the parameters {0: EDGE1, 1: sbc}.
   if (code.equals("UNQ_CONST"))
   {
      smp  = new SystemMessageParameter("0", bo.sbcId);
      smp2 = new SystemMessageParameter("1", "sbc");
   }
   else
   {
      smp = new SystemMessageParameter("0", "sbc");
   }

   BOCollection boc = new BOCollection();
   boc.add(smp);
   if (smp2 != null)
      boc.add(smp2);

   SystemMessage sm = new SystemMessage("Error storing SBC --> "  + bo.sbcId, code, boc);

   return sm;
}


/**
 * Delete, Edit and Test are always disabled, while New is disabled only in view-only mode.
 */
private void disableEditDelNewButtons()
{
  if(isViewOnly)
    newConnection.setEnabled(false);

  delConnection.setEnabled(false);
    
  editConnection.setEnabled(false);
  
  btnTest.setEnabled(false); 
}

/**
 * In view-only mode a selection still enables Edit and Test, but New and Delete stay off.
 */
private void enableEditDelNewButtons()
{
  if(isViewOnly)
  {
    newConnection.setEnabled(false);
    delConnection.setEnabled(false);    
    editConnection.setEnabled(true);
    btnTest.setEnabled(true); 
  }
  else
  {
    newConnection.setEnabled(true);
    delConnection.setEnabled(true);    
    editConnection.setEnabled(true);
    btnTest.setEnabled(true);
  }
}

/**
 * This offers the connection type codes for the current SBC type in a choice dialog, with the
 * first code as the default.
 */
public void processNewConnection()
{
   SwitchConnectionBO    sc = null;
   ConnectionTypeBO            connType = null;
   // Codes are gathered in the order the collection returns them, and count ends equal to its
   // size.
   Collection connectionTypes = SwitchTypeManager.getConnectionTypes(sbcObject.getSbcType());
   String[] connectionTypeNames = new String[connectionTypes.size()];
   String result = null;

   int count = 0;
   
   for(Iterator i = connectionTypes.iterator(); i.hasNext(); )
   {
      ConnectionTypeBO connectionType = (ConnectionTypeBO)i.next();
      connectionTypeNames[count] = new String(connectionType.getConnectionTypeCode());
      count++;
   }
   
   // If the type has no connection types, NO_CONN_TYP is shown and no dialog opens.
   if(count <= 0)
   {
      Display.message(new SystemMessage("NO_CONN_TYP"));
      return;
   }
   else
   {
      result = (String)JOptionPane.showInputDialog(this, connectionMessage, connectionTypeTitle, JOptionPane.QUESTION_MESSAGE,null,connectionTypeNames,connectionTypeNames[0]);
   }

   // Cancelling the dialog gives a null result, and then no type lookup is done.
   if(result != null)
   {
      connType = SwitchTypeManager.getConnectionType(sbcObject.getSbcType(),result);
   }
}

public void processEditConnection()
{
}

/**
 * This asks for confirmation and then removes the selected connection from sbcObject. Nothing
 * happens when no row is selected.
 */
public void processDeleteConnection()
{
   if (connectionTable.getSelectedRow() < 0)
      return;
   disableEditDelNewButtons();   
   Vector  v = connectionTable.getRowData( connectionTable.getSelectedRow()) ;    
   // Column 1 holds the SwitchConnectionBO, matching the column types set in initConnectionsTab.
   SwitchConnectionBO  sc = (SwitchConnectionBO) v.elementAt(1);
   Object [] o = { ResourceManager.getString(this, "deleteMessageConn") };
   JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
   JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
   jd.show();
   Object retValue = infoPane.getValue();
   // OK is option 0; only that choice deletes, marks the record modified and rebuilds the table.
   Integer i = (Integer) retValue;
   // closing the dialog leaves no value
   if(i != null && i.intValue() == 0)
   {
      sbcObject.removeConnection(sc);
      sbcObject.setIsModified(true);  
      connectionTableRefresh();      
   } 
    
}


/**
 * This handles Test, New, Edit and Delete. Any other source is treated as Delete.
 */
private class ConnectionButtonListener implements ActionListener
{
   public void actionPerformed(ActionEvent ae)
   {
     if(ae.getSource() == btnTest)
     {       
       try
       {
         updateSBCModel(false);
         // The form is copied into sbcObject first, so the job tests the values on screen, even
         // before they are saved. Any exception shows TEST_CONN_FAILED and is logged.
         executeJob(new GUITestConnectionJob(sbcObject.getSbcId(),sbcObject), "Test SBC Connection",false,false);
       }
       catch (Exception e)
       {
         Display.message(new SystemMessage("TEST_CONN_FAILED"));
         Log.error(e, "exception testing SBC Connection, SBC: "+sbcObject.getSbcId()+" , Connection: " ); 
       }
     }
     else if(ae.getSource() == newConnection)
         processNewConnection();
      else if(ae.getSource() == editConnection)
         processEditConnection();
      else
         processDeleteConnection();
   }
}

/**
 * The table is created on the first call and cached after that. Its first two columns have zero
 * width.
 */
protected PropertyTable getPropertyTable()
{
   if(tblProperties != null)
     return tblProperties;
   
   tblProperties = new PropertyTable(new SBCPropertiesTableModel(), 0, 3);
   
   // Column widths are 0, 0, 100 and 100, so only the last two columns are visible.
   int [] colWidths = {0, 0, 100, 100};
   tblProperties.setColumnWidths(colWidths);
   
   return tblProperties;
}

/**
 * The given sheet stops receiving ID updates.
 */
public void updateConnectionList(SwitchConnectionBO sct, UpdateSwitchIDInterface cps)
{
   connectedSwitchIDSheets.remove(cps);
}

/**
 * A new model replaces the old one and the selection is lost, so the buttons are reset to their
 * disabled state.
 */
public void connectionTableRefresh()
{
  connectionTable.setModel(getNewConnectionTableModel());
  disableEditDelNewButtons();
}

private ConnectionTableModel    getNewConnectionTableModel()
{
  return new ConnectionTableModel(sbcObject.getConnections());
}
         
/**
 * A null code gives null. Without prm1 the result is a plain coded message, and with prm1 it
 * carries one parameter under key "0".
 */
private SystemMessage  buildSystemMessage( String code, String prm1)
{
   if (code == null)
   {
      return null;  // just return null to sender
   }

   BOCollection boCol = null;

   if (prm1 != null)
   {
      boCol = new BOCollection();
      SystemMessageParameter smParm1 = new SystemMessageParameter("0", prm1);
      boCol.add(smParm1);
   }

   SystemMessage toReturnSM;

   if (boCol == null)
   {
      toReturnSM = new SystemMessage(code);
   }
   else
   {
      toReturnSM = new SystemMessage("SPS.buildSystemMessage", code, boCol);
   }

   return toReturnSM;
}

         
//******************** Inner Classes ********************

private class MyDeleteKeyListener extends KeyAdapter
{
   /**
    * Key presses are ignored in view-only mode.
    */
   public void keyPressed(KeyEvent ke)
   {
      if(isViewOnly)
          return;

      if(ke.getKeyCode() == KeyEvent.VK_DELETE)
      {
      }
   }
}




   class ConnectionAction extends AbstractAction
   {
      /**
       * This holds the name the action was created with, such as "New", "Edit" or "Delete".
       */
      String   type = "";
      public ConnectionAction()
      {
      }
      public ConnectionAction(String name)
      {
         super(name);
         type = name;
      }

      public void actionPerformed(ActionEvent event)
      {
      }
   }


   /**
    * The message and title come from the resource bundle. The return value is the JOptionPane yes,
    * no or cancel option, or the closed option if the dialog is dismissed.
    */
   private int showDialog(String message)
   {
      return JOptionPane.showConfirmDialog(this, getName(message), getName("confirm"), JOptionPane.YES_NO_CANCEL_OPTION);
   }

   /**
    * Property edits are passed straight through to PropertyContainerTableModel.
    */
   public class SBCPropertiesTableModel extends PropertyContainerTableModel
   {
      public void setPropertyValue(Object value, int row, int column) throws PropertyTypeException 
      {
        super.setPropertyValue(value,row,column);
      } 
   }
public SessionBorderController getSBCObject()
{
  return sbcObject;
}
/**
 * The table is bound to the config of the sbcObject that exists on the first call. Later calls
 * return the same cached panel.
 */
protected JPanel getConfigPanel()
{
    if(pnlCommonProps != null)
      return pnlCommonProps;
    
    tblCompProps = new CompositePropertyTable(new SBCCompositeTableModel(), 0, 3);
     
    int [] colWidths = {0, 0, 100, 100};
    tblCompProps.setColumnWidths(colWidths);
    // This is the container whose properties the composite table shows and edits.
    tblCompProps.setContainer(sbcObject.getConfig());
    
    JScrollPane scroll = SgTable.createTableScrollPane(tblCompProps);
    JPanel panel = SgTable.createPanel(scroll);
    
    pnlCommonProps = new JPanel(new BorderLayout());
    pnlCommonProps.add(panel, BorderLayout.CENTER);
    pnlCommonProps.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));   
    
    return pnlCommonProps;
}

private class SBCCompositeTableModel extends CompositePropertyTableModel
{
  /**
   * TableModel.setValueAt cannot throw a checked exception, so a PropertyTypeException is shown to
   * the user instead and the edit is not applied.
   */
  public void setValueAt(Object value, int row, int column) 
  { 
    try
    {
      setPropertyValue(value, row, column);
    }
    catch (PropertyTypeException e)
    { 
      Log.debug("PropTypeException: " + value);
      Display.message(e.getSystemMessage());
    }
  }
  
  
}      
}
