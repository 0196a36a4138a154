/*
 * Builds the wizard screen where the user assigns TEENSERVICE ringtones, and possibly a primary
 * member, to each selected station. A table shows the step's TeenServiceTableItem list, read live
 * through StationTableModel, and ringtone edits are written back into those items. When the target
 * group has no primary line subscriber, a combo of the stations' user ids sits above the table,
 * and choosing one pushes it into the step and refreshes the Primary column. Finish stays off
 * until every ringtone is filled in. Finish then hands off to the step, which either closes the
 * wizard or shows its error panel.
 */
package strata.sa.group.groupwizard.a2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.I18NManager;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardPane;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * This class is the screen for allowing property assignment for the TEENSERVICE
 * feature installation.
 */
public class TEENSERVICEPropertyAssignmentPanel extends GroupWizardPane implements ItemListener {

    /**
     * Indexes of the model's seven columns; column 0 holds the switch key and is given width 0 so
     * it is not shown.
     */
    private final int PKSWITCH = 0;
    private final int ID      = 1;
    private final int DN      = 2;
    private final int USERID = 3;
    private final int NAME = 4;
    private final int RINGTONES = 5;
    private final int PRIMARY = 6;
    private String serviceCode = "TEENSERVICE";
    /**
     * Set once in init; false both adds the primary combo and lets isCellEditable open the Primary
     * column.
     */
    private boolean grouphasprimary = false; 
    private JTableComboBox cboPrimary;
    /**
     * User id last taken from the combo; getValueAt compares each row's user id with it to show
     * Yes or No, and it stays null until a selection is made.
     */
    private String primaryMember;
    protected strata.common.gui.SgTable propertyTable;
    protected strata.common.gui.SgAbstractTableModel tableModel; 

    // the step backing this screen
    private TEENSERVICEPropertyAssignmentStep propAssignmentStep;

    /**
     * Creates the screen.
     *
     * @param _jwizard the JWizard object which contains this and other Panel Wizard objects
     * @param _step the Step which this screen begins
     */
    public TEENSERVICEPropertyAssignmentPanel(JWizard _jwizard,Step _step) {
        super(_jwizard,_step);

        // The step passed in must be a TEENSERVICEPropertyAssignmentStep or this cast throws
        // ClassCastException; it is assigned before init because init reads it.
        propAssignmentStep = (TEENSERVICEPropertyAssignmentStep)getStep();
        init();
    }

    /**
     * Initialization of anything goes here.
     */
    private void init()
    {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 5));
        // getTable also creates the model, so tableModel is non-null from here on, which
        // itemStateChanged requires before it acts.
        JScrollPane scrPane = SgTable.createTableScrollPane(getTable());
        add(scrPane,BorderLayout.CENTER);

        //Check if we have a primary station - if we do not we need a drop down of potential primary stations
        grouphasprimary = propAssignmentStep.hasPrimaryTEENSERVICE();
        if(!grouphasprimary)
        {
            //create the north panel
            JPanel pnlNorth       = new JPanel();
            TableLayout loutNorth = new TableLayout();

            loutNorth.rowSpacing(4);
            loutNorth.columnSpacing(4);
            pnlNorth.setLayout(loutNorth);

            JLabel lblPrimary = new JLabel();
            register(this, lblPrimary, "lblPrimary");

            cboPrimary = new JTableComboBox();
            cboPrimary.setColumnWidths( new int[] { 150 } ) ;
            //Adding items to primary member combobox.
            for(Iterator<TeenServiceTableItem> itr = propAssignmentStep.getItems().iterator(); itr.hasNext();)
            {
                // Items are added in the step's list order, so combo entry i names the same
                // station as table row i.
                cboPrimary.addItem(((TeenServiceTableItem)itr.next()).getUserId());
            }
            cboPrimary.setSelectedIndex(-1);

            pnlNorth.add(lblPrimary,   "0 0 lwWhH");
            pnlNorth.add(cboPrimary,   "1 0 lwWhH");

            this.add(pnlNorth, BorderLayout.NORTH);
            setStatusBarText(I18NManager.getString(this, "propertyAssignmentText"));

            //listen for events in here so we can handle who the primary is
            cboPrimary.addItemListener(this);
            
			// The item listener is registered before this line, so selecting entry 0 runs
			// itemStateChanged and makes the first station's user the default primary; with no
			// stations nothing is selected and Finish cannot pick a primary.
			if( cboPrimary.getItemCount() > 0 )
			{
				cboPrimary.setSelectedIndex(0);
			}

        }

    }

    /*
     * Returns the table with all the station information.
     *
     * @return the table with all the station information.
     */
   protected strata.common.gui.SgTable getTable()
   {
     // Lazily built and cached, so init and later callers share one table instance.
     if(propertyTable != null)
          return propertyTable;
     
     propertyTable = new strata.common.gui.SgTable(getTableModel());
     propertyTable.setColumnNames(new String[] { "PKSWITCH",            // Not visible column
                                                ResourceManager.getString(this, "ID"),
                                                ResourceManager.getString(this, "DN"),
                                                ResourceManager.getString(this, "USERID"),
                                                ResourceManager.getString(this, "NAME"),
                                                ResourceManager.getString(this, "RINGTONES"),
                                                ResourceManager.getString(this, "PRIMARY")});
     // Width 0 hides the switch key column while keeping it in the row data the cell editor reads.
     propertyTable.setColumnWidths(   new int[]{                0,
                                                              20,
                                                              20,
                                                              20,
                                                              20, 
                                                              20,
                                                              20});

     MyTableCellRenderer rend = new MyTableCellRenderer();

     // Both are registered for Object.class, so one editor and one renderer serve every column;
     // isCellEditable alone decides which cells can open the editor.
     propertyTable.setDefaultEditor(Object.class, new PropertyCellEditor());
     propertyTable.setDefaultRenderer(Object.class, rend);
     
     return propertyTable;
   }

    protected strata.common.gui.SgAbstractTableModel getTableModel()
   {
     if(tableModel != null)
          return tableModel;

     tableModel = new StationTableModel();

          return tableModel;
    }

   /**
    * Returns a fresh JLabel for each cell instead of configuring itself; obj only holds the most
    * recent label.
    */
   protected static class MyTableCellRenderer extends DefaultTableCellRenderer 
   {
      Object obj;

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column) 
      {
         obj = new JLabel();

         if (isSelected) 
	 {
            ((JComponent)obj).setForeground(table.getSelectionForeground());
            ((JComponent)obj).setBackground(table.getSelectionBackground());
         } 
	 else 
	 {
            ((JComponent)obj).setForeground(table.getForeground());
            ((JComponent)obj).setBackground(table.getBackground());
         }

         ((JComponent)obj).setFont(table.getFont());

         if (hasFocus) 
	 {
            ((JComponent)obj).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            if (table.isCellEditable(row, column)) 
	    {
               ((JComponent)obj).setForeground(UIManager.getColor("Table.focusCellForeground"));
               ((JComponent)obj).setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
         } 
	 else 
	 {
            ((JComponent)obj).setBorder(noFocusBorder);
         }

         if (value != null) 
	 {
            if(obj instanceof JLabel)
                ((JLabel)obj).setText(value.toString());
         }

         // Uses the renderer's own background, not the new label's; for example, when it equals an
         // opaque table's background, the label is made non-opaque so the table paints behind it.
         Color back = this.getBackground();
         boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();

         ((JComponent) obj).setOpaque(!colorMatch);

      return (Component) obj;
      }

   }


   /**
    * One editor instance serves every editable cell; each call builds a new component from the
    * property type registered for that column.
    */
   private class PropertyCellEditor extends TableCellPropertyEditor {
      private JTableComboBox comboBox = new JTableComboBox();


      WeakReference tableRef = null;

      public PropertyCellEditor()
      {

      }

      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

         // Runs on the first call only, binding the weak table reference and adding the table as
         // an action listener on the combo box.
         if(tableRef == null)
         {
            tableRef = new WeakReference<SgTable>((SgTable)table);
            comboBox.setColumnWidths(new int[] {-1,20});
            comboBox.addActionListener((SgTable)table);
         }


         String pkSwitch;            //used for looking up ringtone mapping
         String ringtoneProfile;     //used for looking up ringtone mapping
         String propCode = "";  //property type code for the group type
         Integer propPkg = 0;     //property pack being used:  ringtones will be in pkg 24
         Object obj = null;

         //Get PK_SWITCH, ringtoneprofile from table
         Vector<Object> rowData = ((SgTable)table).getRowData(row);
         // The row index is used directly both here and as an index into the step's items, so the
         // view and model row order must match.
         pkSwitch = rowData.elementAt(PKSWITCH).toString();
         ringtoneProfile = propAssignmentStep.getItems().get(row).getRingtoneProfile();

         comboBox.removeAllItems();

         // editor column 4 is the ringtone column, editor column 5 the primary column
         if (column == 4) {
             propCode = "A2_SP_RINGTONES";
             propPkg = 24;
         }
         else if (column == 5) {
            propCode = "Yes_No_Type";
            propPkg = 22;
         }

         // For any other column, propCode stays empty and propPkg stays 0, and those values are
         // what get looked up.
         obj = defineClassObject(propCode, propPkg);

         // When the editor class could not be created, null is returned as the component.
         if (obj != null) {
             if (column == 4)
             {
                 ParamSet ps = new ParamSet();
                 // The station's switch key and the group's RING_TONE_PROFILE are passed with the
                 // ringtone type, so the editor can look up the choices for that station.
                 ps.setParam("PK_SWITCH", pkSwitch);
                 ps.setParam("RINGTONE_PROFILE", ringtoneProfile);
                 ((PropTypeComponent)obj).setPropertyType(propPkg, propCode, true, ps);
             }
             else if (column == 5)
             {
                 ((PropTypeComponent)obj).setPropertyType(22, "Yes_No_Type");
             }
             else
             {
                 ((PropTypeComponent)obj).setPropertyType(propPkg, propCode);
             }
             ((PropTypeComponent)obj).setValue(value);
             // Registers the built component with TableCellPropertyEditor as the current editor.
             setCurrentComp((JComponent)obj);

             // Notifies table listeners that all rows may have changed each time an editor opens.
             tableModel.fireTableDataChanged();
         }
         return (Component) obj;
      }

      /**
       * private method to define the actual GUI component used to display
       * the data in the Cell based on the property type code and package id.
       *
       * @param propCode property type code
       * @param propPkg property package id
       * @return the editor component, or null if it could not be created
       */
      private Object defineClassObject(String propCode, Integer propPkg){
          String editorClassName;
          Object obj = null;
          // The editor class comes from the property type's editorClassName parameter and is
          // created through reflection.
          PropertyType pt = PropertyTypeManager.getType(propPkg, propCode);
          editorClassName = pt.getParameterValue("editorClassName");
          try
          {
              // Needs an accessible no-argument constructor; instantiation or lookup failures are
              // logged and leave obj null.
              obj = Class.forName(editorClassName).newInstance();
          }
          catch (InstantiationException | IllegalAccessException | ClassNotFoundException e)
          {
              Log.error("Exception getting editor class", e);
          }

          return obj;

      }


   }

   
   /**
    * Holds no row storage of its own; rows are the step's current items, so replacing that list
    * changes the table.
    */
   private class StationTableModel extends strata.common.gui.SgAbstractTableModel {
        public StationTableModel(){
        }

        @Override
        public int getRowCount() {
            int totalConnections = propAssignmentStep.getItems().size();
            return totalConnections;
        }

        @Override
        public int getColumnCount() {
            return 7;
        }

        @Override
        public Object getValueAt(int row, int col) {
            List<TeenServiceTableItem> items = propAssignmentStep.getItems();
            int totalConnections = items.size();
            // Rows at or past the item count, and unknown columns, yield null.
            int rowsSoFar = totalConnections;
            if (row < rowsSoFar) {
                switch (col) {
                case PKSWITCH:
                    return items.get(row).getPkSwitch();
                case ID:
                    // For example, a station SID of 1234 and a version of 2 display as "1234-2".
                    return items.get(row).getStationSID() + "-" + items.get(row).getStationVersion();
                case DN:
                    return items.get(row).getDn();
                case USERID:
                    return items.get(row).getUserId();
                case NAME:
                    return items.get(row).getGroupName();
                case RINGTONES:
                    return items.get(row).getRingtone();
                case PRIMARY:
                     // The Primary column is computed on every read from primaryMember, not from
                     // any stored cell value.
                     if(items.get(row).getUserId() == primaryMember)
                     {
                         return "Yes";
                     }else
                     {
                         return "No";
                     }
                    
                }
            }
            return null;
        }
        
        @Override
        public boolean isCellEditable(int row, int col){
            
            // For example, with two stations and no group primary, Ringtones and Primary are
            // editable; with one station, or when the group already has a primary, only Ringtones
            // is.
            int stationSize = propAssignmentStep.getItems().size();
            //Ringtone always editable, Primary only editable if no primary
            //and more than 1 station
            return (col == RINGTONES || (col == PRIMARY && !grouphasprimary && stationSize > 1) );
            
        }
       
        @Override
        public void setValueAt(Object obj, int row, int col)
        {
            //if cell is primary theres stuff that needs to be done
            if(col == PRIMARY)
            {
                //safety check
                if(obj == null)
                { 
                    //just add a blank string
                    super.setValueAt("", row, col);
                    return;
                }          
                  
                // A non-null Primary value must be a String, or this cast throws
                // ClassCastException.
                String primStation  = (String) obj;
                String primMember = propAssignmentStep.getPrimaryMember();
               
                 //check if it matches current primary, if so its the primary
                 if(primStation == primMember)
                 {
                       super.setValueAt("Yes", row, col);
                 }else 
                 {
                     super.setValueAt("No", row, col);
                 }
                 
                 //repaint the table in case something changed. 
                TEENSERVICEPropertyAssignmentPanel.this.repaint(); 
            }
            
            if(col == RINGTONES )
            {
                // The new ringtone goes straight into the item, and the step later sends it as
                // RINGTONES= when it activates the feature.
                propAssignmentStep.getItems().get(row).setRingtone((String)obj);
            }


            // Items start with an empty ringtone, so Finish turns on only after every row has one;
            // a null ringtone counts as defined, and nothing here turns Finish back off.
            if (propAssignmentStep.areAllRingtonesDefined())
                      getJWizard().getFinishButton().setEnabled(true);
        }
        
        
                
    }
     
   /**
    * Reacts only to the primary combo; other sources fall through without effect.
    */
   public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();

        if( source == cboPrimary )
        {
            Object value = cboPrimary.getKeyValue();

            // Skips null or empty keys, a key identical to the current primaryMember, and events
            // that arrive before the model exists.
            if( value != null && !value.equals("") && 
                value != primaryMember && tableModel != null
        
            )
            {
                primaryMember = (String) value;
                // The step copies the value into every item's primary field and, at finish, writes
                // it to the group if PRIMARY_LINE_SUBSCRIBER is still empty.
                propAssignmentStep.setPrimaryMember(primaryMember);
                int rows = tableModel.getRowCount();
                //Update Primary member for all the stations.
                for(int i = 0; i < rows; i++)
                {
                    // Each call passes through the model's PRIMARY branch, which stores Yes or No
                    // and repaints the panel.
                    tableModel.setValueAt(primaryMember,i,PRIMARY);
                }
             }

        }

    }
      
         
      /* (non-Javadoc)
       * @see strata.common.gui.jwizard.WizardPanel#next()
       */
      @Override
      public strata.common.gui.jwizard.WizardPanel next() {

       // No Next screen follows; this is the last panel and the wizard ends through finish.
       return null;
      }

      /* (non-Javadoc)
       * @see strata.common.gui.jwizard.WizardPanel#finish()
       */
      @Override
      public WizardPanel finish() {
            try
          {
                //set the screen in busy mode
                setWindowBusy(true);
       
                // The step adds or updates the members and returns either an ErrorOccurredStep or
                // the function-complete step.
                Step toReturn = propAssignmentStep.finish();
           
                 if (toReturn instanceof ErrorOccurredStep)
                 {
                      // On failure the error panel is shown in place of this one and the wizard
                      // stays open.
                      return createPanel(toReturn);
                 }
                 else
                 {
                     // On success the wizard is closed and no further panel is returned.
                     getJWizard().closeWizard();
                     return null;
                 }
          }
         // always fires, even if returned before method is complete
           finally
          {
                 setWindowBusy(false);
          }
      }
      
      /* (non-Javadoc)
       * @see strata.common.gui.jwizard.WizardPanel#destroy()
       */
      @Override
      public void destroy()
      {
         // call the destroy in GroupWizardPane
         super.destroy();
      }
      
         @Override
         protected void enableButtons()
         {
              // Back stays available, Next is never used on this screen, and Finish starts off
              // until the model's setValueAt finds every ringtone defined.
              getJWizard().getBackButton().setEnabled(true);
              getJWizard().getNextButton().setEnabled(false);
              getJWizard().getFinishButton().setEnabled(false);
         }

}
