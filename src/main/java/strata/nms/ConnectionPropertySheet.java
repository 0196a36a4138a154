/*
 * Builds and runs an editing window for one switch connection and its typed properties. The
 * constructor reconciles the connection's property list with the connection type's definitions.
 * init then builds the widgets, decrypts password properties for display and fills the fields.
 * saveChanges copies the fields back into the connection, checks the name, notifies the owning
 * object and closes through Canceled. For existing connections, a deep copy taken at construction
 * lets Canceled roll back the name and property values when the window closes without a successful
 * save, and the Test and Reset buttons run jobs against the connection as currently held in
 * memory.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOCollection;
import strata.common.bo.ConnectionTypeBO;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropertyTable;
import strata.common.gui.PropertyTableCellEditor;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.pswitch.connection.GUIResetConnectionJob;
import strata.pswitch.connection.GUITestConnectionJob;
import strata.util.Encryptionizer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.SequenceComparator;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Property sheet used to modify/create connection properties.
 *
 */
public class ConnectionPropertySheet extends PropertySheet implements
                                     UpdateSwitchIDInterface, ActionListener {

   private JTextField txfSwitch;
   private JLabel     lblSwitch;
   private JLabel     lblConnName;
   private JLabel     lblConnType;
   private JTextField lblConnTypeVal;
   private JLimitedTextField    txfConnName;
   private JCheckBox  chkEnabled;
   private BOCollection    propertyDefs;
   private SwitchConnectionBO connection;
   /**
    * Deep copy taken in the constructor, before init decrypts anything, so its password properties
    * still hold their stored encrypted values; it is only made when newConnection is false.
    */
   private SwitchConnectionBO originalConnection;
   private ConnectionTypeBO   connType;
   private Integer    connectionID;
   private HasConnectionPropertySheet   notifyObject;
   private PropertyTable parameterTable;
   private String     theSwitch;
   private Integer    pkSwitch;
   private boolean    newConnection = false;
   /**
    * True when a connection object was passed in with a null SID; saveChanges then does not hand
    * it to updateConnectionList.
    */
   private boolean  editingNewConnection = false;
   private String     selectedType = null; //Copper, Voice, etc
   /**
    * Set by saveChanges once the name passes validation; Canceled reads it to decide whether to
    * roll back.
    */
   private boolean isSaved = false;
   private JButton btnTest;
   private JButton btnReset;
   /**
    * Names are upper-cased before the lookup, so a property named "hostPw" is treated the same as
    * "HOSTPW".
    */
   private static final List<String> LIST_PASSWORD_FIELD = Arrays.asList("PASSTHRUPW","CONFIRMPASSWORD", "HOSTPW");

   Switch switchObject;

   public ConnectionPropertySheet(SwitchConnectionBO sc, Switch switchObject, HasConnectionPropertySheet objToNotify,
                                  ConnectionTypeBO connectionType,
                                  String theSwitch, String switchTypeCode,
                                  Integer pkSwitch, boolean newConnection,
                                  String selectedType) {

      notifyObject = objToNotify;
      this.switchObject = switchObject;
      this.connection = sc;
      // The copy is taken before any edits, so callers passing newConnection false must supply a
      // non-null sc.
      if(!newConnection) {
    	  this.originalConnection = sc.deepCopy();
      }
      if(this.connection != null) {
         this.connectionID = sc.getSID();
      }
      if (this.connection != null && this.connectionID == null) {
    	  this.editingNewConnection = true;
      }
      this.theSwitch     = theSwitch;
      this.pkSwitch      = pkSwitch;
      this.newConnection = newConnection;
      this.selectedType  = selectedType;
      this.connType      = connectionType;

      if(connection == null) {
         connection = new SwitchConnectionBO(switchTypeCode, connectionType);
         connection.setSwitch(switchObject);
         newConnection = true;
      }

      // The definitions are sorted in place before both reconciliation loops below.
      propertyDefs = this.connType.getPropertyDefs();
      Collections.sort(propertyDefs);
      boolean propertyPresent = false;

      // drop properties that no longer have a definition for this connection type
      for (Iterator propIterator = connection.getProperties().iterator(); propIterator.hasNext();) {
			SwitchConnectionProperty scp = (SwitchConnectionProperty) propIterator.next();
			String connPropName = scp.getName();
			propertyPresent = false;
			for (Iterator defIterator = propertyDefs.iterator(); defIterator.hasNext();) {
				PropertyDef pDef = (PropertyDef) defIterator.next();
				String pDefName = pDef.getName();
            if (connPropName.equals(pDefName)) {
					propertyPresent = true;
					break;
            }
         }
         // Removing through the iterator avoids a ConcurrentModificationException; for example, a
         // stored property "OLDPARAM" with no definition of that name is dropped here.
         if(!propertyPresent) {
				propIterator.remove();
         }
      }

      // add a property for every definition the connection does not have yet
      for (Iterator defs = propertyDefs.iterator(); defs.hasNext();) {
         PropertyDef propDef = (PropertyDef) defs.next();

         String name = propDef.getName();
         // Each definition without a property of that name gets a new one linked back to this
         // connection, so afterwards every definition has a property and every property has a
         // definition.
         if (connection.getProperty(name) == null) {

            SwitchConnectionProperty newSwitchConnectionProperty = new SwitchConnectionProperty(propDef, switchTypeCode, connection.getTypeCode());
            newSwitchConnectionProperty.setSwitchConnection(connection);
            connection.addProperty(newSwitchConnectionProperty);
         }
      }
      // Table rows are ordered by SequenceComparator, not by the order used for the definitions.
      Collections.sort((BOCollection)connection.getProperties(), new SequenceComparator());
   }

   /**
    * Needs init to have run first, since the widgets disabled here are only created there.
    */
   public void setViewOnly() {
      super.setViewOnly();
      txfSwitch.setEnabled(false);
      txfConnName.setEnabled(false);
      chkEnabled.setEnabled(false);
      btnTest.setEnabled(false);
      btnReset.setEnabled(false);
      parameterTable.setEnabled(false);
   }


   public void setSwitchID(String switchID) {
      this.txfSwitch.setText(switchID);
   }

   public void init() {
      setButtonAlignment("BOTTOM_RIGHT");
      super.init();

      this.getProxy().setMaximizable(false);
      this.getProxy().setIconifiable(false);

      showStatusBar(false);

      txfSwitch          = new JTextField(15);
      txfSwitch.setEditable(false);
      lblSwitch          = new JLabel();
      lblConnName        = new JLabel();
      lblConnType        = new JLabel();
      lblConnTypeVal     = new JTextField();
      lblConnTypeVal.setEditable(false);
      txfConnName        = new JLimitedTextField(30);
      chkEnabled         = new JCheckBox();


      int[] colWidths = {0, 0, 150, 200};

		// decrypt password fields for display
		for (Iterator propIterator = connection.getProperties().iterator(); propIterator.hasNext();) {
			SwitchConnectionProperty scp = (SwitchConnectionProperty) propIterator.next();
			if (LIST_PASSWORD_FIELD.contains(scp.getName().toUpperCase())) {
				try {
					// Decryption happens before the PropertyTable is built on the connection, so
					// the table shows plain values; if decryption fails, the error is logged and
					// that property keeps its stored value.
					this.connection.setPropertyValue(scp.getName(), Encryptionizer.decrypt(scp.getValue()));
				}catch(Exception e) {
					Log.error(e, e.getMessage());
				}
			}
		}
      parameterTable    = new PropertyTable(connection);
      parameterTable.setColumnWidths(colWidths);
      JScrollPane parameterScroller = SgTable.createTableScrollPane(parameterTable);

      TableLayout   table = new TableLayout();
      table.columnSpacing(4);
      table.rowSpacing(4);

      JPanel        pnlGUI = new JPanel(table);
      JPanel        parameterPanel = SgTable.createPanel(parameterScroller);
      parameterPanel.setPreferredSize(new Dimension(300, 200));

      btnTest  = new JButton();
      this.register("btnTest", btnTest);

      this.btnTest.addActionListener(this);

      btnReset  = new JButton();
      this.register("btnReset", btnReset);
      this.btnReset.addActionListener(this);

      // Each constraint starts with column and row. Labels sit in column 0 and their fields start
      // in column 1 spanning three columns, row 3 holds the checkbox and both buttons, and row 4
      // holds the property table across all four columns.
      pnlGUI.add("0 0 hHwWl",  this.lblSwitch);
      pnlGUI.add("1 0 3 hHl",  this.txfSwitch);
      pnlGUI.add("0 1 hHwWl",  this.lblConnName);
      pnlGUI.add("1 1 3 hHl",  this.txfConnName);
      pnlGUI.add("0 2 hHwWl",  this.lblConnType);
      pnlGUI.add("1 2 3 hHl",  this.lblConnTypeVal);
      pnlGUI.add("1 3 hHl",    this.chkEnabled);
      pnlGUI.add("2 3",        this.btnTest);
      pnlGUI.add("3 3",        this.btnReset);
      pnlGUI.add("0 4 4 ",     parameterPanel);

      pnlGUI.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
      this.add(pnlGUI, BorderLayout.CENTER);

      registerComponents();
      populateScreen();
   }

   public void destroy() {
   }


   public void registerComponents() {
     // The same label widget is registered under a key chosen by selectedType: "VOICEMAIL TYPES"
     // gives lblSystem, "COPPER COM" gives lblCopper, and null or anything else gives lblSwitch.
     if (this.selectedType != null &&
         this.selectedType.equals("VOICEMAIL TYPES")) {
       this.register("lblSystem", lblSwitch);
     } else if (this.selectedType != null &&
                this.selectedType.equals("COPPER COM")) {
        this.register("lblCopper", lblSwitch);
     } else {
       this.register("lblSwitch", lblSwitch);
     }
      this.register("lblConnName", lblConnName);
      this.register("lblConnType", lblConnType);
      this.register("chkEnabled",  chkEnabled);
   }



   private void populateScreen() {
      txfSwitch.setText(theSwitch);

      // A connection with no name leaves the text field at its initial empty state.
      if(connection.getName() != null) {
         txfConnName.setText(connection.getName());
      }

      lblConnTypeVal.setText(connType.getConnectionTypeCode());

      chkEnabled.setSelected(connection.isEnabled());
   }



   private void updateConnectionModel(){
      // Must run before isDataValid, which checks connection.getName() rather than the text field.
      connection.setPkSwitch(pkSwitch);
      connection.setName(txfConnName.getText());
      connection.setEnabled(chkEnabled.isSelected());
   }



   private boolean isDataValid(boolean showError) {

      // Only an empty name fails. With showError, the busy state is cleared first, because
      // saveChanges set it and returns on failure without clearing it.
      if(connection.getName().equals("")){
         if(showError) {
            this.setWindowBusy(false);
            Display.message(new SystemMessage("NO_CONNAME"));
         }
         return false;
      }
      return true;
   }


   /**
    * isSaved is set once validation passes and before Canceled, so closing after a save never rolls
    * property values back, while closing after a rejected save still does.
    */
   public void saveChanges() {
      this.setWindowBusy(true);

      updateConnectionModel();


      if( isDataValid(true)) {
         isSaved = true;
         try {
            // An open cell editor is stopped so the value being typed is committed before the
            // owner is notified and the window closes.
            if(parameterTable.isEditing()){
               parameterTable.getCellEditor().stopCellEditing();
            }

         }catch(Exception re) {
            Log.error(re, "C3CE00004-Exception storing Connection");
            this.setWindowBusy(false);
         }


         if(notifyObject != null) {
            // Only a connection that still has no SID and did not arrive SID-less reaches
            // updateConnectionList, which means one the constructor created itself; every valid
            // save refreshes the table.
            if(this.connection.getSID()==null && !editingNewConnection) {
               notifyObject.updateConnectionList(connection, this);
            }
            notifyObject.connectionTableRefresh();
         }

         this.setWindowBusy(false);
         // Canceled closes the window, and because isSaved is now true it skips the rollback.
         this.Canceled();
      }
   }

	/**
	 * An existing connection closed without saving gets its name, which a rejected save has already
	 * copied in, and its property values restored. originalConnection exists only in that case.
	 */
	public void Canceled() {
		if (!isSaved && !newConnection) {
			connection.setName(originalConnection.getName());
			resetPropertyValues();
		}
		super.Canceled();
	}

	private void resetPropertyValues() {
		Collection properties = originalConnection.getProperties();
		if (properties != null) {
			// Values come from the deep copy, where password properties are still encrypted, so
			// they are decrypted again to match what init put into the live connection; all other
			// values are copied as they are.
			for (Iterator propIterator = properties.iterator(); propIterator.hasNext();) {
				SwitchConnectionProperty scp = (SwitchConnectionProperty) propIterator.next();
				try{
					if(LIST_PASSWORD_FIELD.contains(scp.getName().toUpperCase()))
					{
						try {
							this.connection.setPropertyValue(scp.getName(), Encryptionizer.decrypt(scp.getValue()));
						}catch(Exception e) {
							// A decryption failure is wrapped so that the single catch below logs
							// it and the loop moves on to the next property.
							throw new PropertyTypeException("Password decryption error.", e.getMessage());
						}
					}else{
						this.connection.setPropertyValue(scp.getName(), scp.getValue());
					}
				}catch(PropertyTypeException pte){
					Log.error(pte);
				}
			}
		}
	}

   /**
    * Wraps cps, which need not be this instance, in a new Adapter.
    */
   public Adapter getAdapter(strata.nms.ConnectionPropertySheet cps) {
      return new Adapter(cps);
   }


   public class MySelectionListener implements ListSelectionListener {
      public void valueChanged(ListSelectionEvent ev) {
        // Whenever the selection moves, any edit in progress in the table's
        // PropertyTableCellEditor is stopped.
        parameterTable.getDefaultEditor(PropertyTableCellEditor.class).stopCellEditing();
      }

   }

   class Adapter extends GUIAdapter
   {
      public Adapter(strata.nms.ConnectionPropertySheet cps)
      {
         super(cps);
      }
   }

   public void actionPerformed(ActionEvent event) {
      // The base handling runs first for every event; after that, only the Test and Reset buttons
      // are handled here.
      super.actionPerformed(event);
      Object source = event.getSource();

      if(source == btnTest) {
         try {
        	// The job receives the live connection, so it sees the property values now in memory,
        	// including decrypted passwords. It does not see a name typed since the last save,
        	// because only updateConnectionModel copies the name in.
        	executeJob(new GUITestConnectionJob(switchObject.getSwitchID(), this.connection), "Test Switch Connection", false, false);
         }catch(Exception e){
            // If the job cannot be started, the user gets a message and the error is logged with
            // the switch and connection names; the window stays open.
            Display.message(new SystemMessage("TEST_CONN_FAILED"));
           Log.error(e, "exception testing Switch Connection, Switch: "+switchObject.getSwitchID()+
                        " , Connection: " +connection.getName());
         }
      } else if (source == btnReset) {
         try {
        	 executeJob(new GUIResetConnectionJob(switchObject.getSwitchID(), this.connection), "Reset Switch Connection", false, false);
         }catch(Exception e){
            Display.message(new SystemMessage("RESET_CONN_FAILED"));
           Log.error(e, "exception resetting Switch Connection, Switch: "+switchObject.getSwitchID()+
                        " , Connection: " + connection.getName());
         }
      }
   }


}// end of ConnectionPropertySheet class
