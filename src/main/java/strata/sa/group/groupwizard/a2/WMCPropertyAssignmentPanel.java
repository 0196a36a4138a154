/*
 * Wizard page that shows the members chosen for a WMC group in a four-column table and lets the
 * administrator set their roles before the members are added. The table model reads and writes the
 * step's item list directly, so the panel, the model and the step share those WMCTableItem
 * objects. When the target group has no principal yet, a combo box of user ids is shown, and
 * choosing one stores the principal in the panel and the step and rewrites every row's role.
 * Finish validates each member through the step, runs the step's finish, and then either shows the
 * error step or closes the wizard.
 */
package strata.sa.group.groupwizard.a2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import strata.common.bo.StationAction;
import strata.common.gui.DataSetterException;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComboBoxWithWMC;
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
import strata.util.PropertyType;
import strata.util.StringUtil;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/**
* This class allows the administrator to mark a member as the principal member (of the group), 
* set roles for the members of the group and presents a list of the members.
*/  
public class WMCPropertyAssignmentPanel extends GroupWizardPane implements ItemListener
{
    /**
     * Column indices for the switch in getValueAt and for the ROLE checks in isCellEditable and
     * setValueAt; they must stay in the same order as the column names set in getTable.
     */
    private final int ID = 0;
    private final int DN = 1;
    private final int USERID = 2;
    private final int ROLE = 3;
    
    /**
     * Created only when the group has no principal; otherwise it stays null and itemStateChanged
     * never matches it as an event source.
     */
    private JTableComboBox cboPrincipal;
    protected SgTable propertyTable;
    protected SgAbstractTableModel tableModel;
    /**
     * User id chosen in cboPrincipal; in this class only itemStateChanged sets it, so when the
     * combo box is never shown it stays null and finish skips the per-member checks.
     */
    protected String principalMember;
    private boolean grouphasprimary=false;

    /**
     * The wizard step cast to its WMC type, so that its item list, validation and principal
     * methods can be called.
     */
    private WMCPropertyAssignmentStep propAssignmentStep;


    public WMCPropertyAssignmentPanel(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
        
        // A step of any other type makes this cast throw ClassCastException during construction.
        propAssignmentStep = (WMCPropertyAssignmentStep) getStep();
        // Runs after the cast because the table model and the combo box both read
        // propAssignmentStep.
        init();
    }


    private void init()
    {
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 5));
        
        
        JScrollPane scrPane = SgTable.createTableScrollPane(getTable());
        this.add(scrPane, BorderLayout.CENTER);
           
        
        // Built after the table because the first selection in the combo box triggers
        // itemStateChanged, which uses tableModel and propertyTable.
        createPrincipalComboBox();
        
        
    }



    private void createPrincipalComboBox()
    {
        // The combo box is skipped when the group's PRINCIPAL_WMC property already holds a
        // non-empty value.
        if (!propAssignmentStep.hasPrincipal())
        {
            JPanel pnlNorth = new JPanel();
            TableLayout loutNorth = new TableLayout();
            loutNorth.rowSpacing(4);
            loutNorth.columnSpacing(4);
            pnlNorth.setLayout(loutNorth);
            JLabel lblPrincipal = new JLabel();
            register(this, lblPrincipal, "lblPrincipal");
            
            cboPrincipal = new JTableComboBox();
            cboPrincipal.setColumnWidths(new int[] {150});
            
            // At the beginning the first on the list is the Principal Member.
            // When a member is added, the principal member might be changed.
            for (WMCTableItem item : propAssignmentStep.getItems())
            {
                // User ids are added in the step's item order, so index 0 is the first selected
                // member.
                cboPrincipal.addItem(item.getUserId());
            }
            
            // The selection is cleared before the listener is attached, so that the explicit
            // selection below is the one that assigns the principal.
            cboPrincipal.setSelectedIndex(-1); // Make it empty since we set the value later
            
            pnlNorth.add(lblPrincipal, "0 0 lwWhH");
            pnlNorth.add(cboPrincipal, "1 0 lwWhH");
            this.add(pnlNorth, BorderLayout.NORTH);
            cboPrincipal.addItemListener(this);
            // With no members there is no index 0 to select, so no principal is chosen and no role
            // is set.
            if (cboPrincipal.getItemCount()>0) {
                    // Makes the first listed member the default principal; for items alice and
                    // bob, alice becomes Principal and bob Participant.
                    this.cboPrincipal.setSelectedIndex(0);
            }
        }
    }


    /**
     * Creates the table once and returns the same instance on later calls; init's call creates it,
     * and with it the model used by the other methods.
     */
    protected SgTable getTable()
    {
        if(propertyTable != null)
        {
            return propertyTable;
        }
        
        propertyTable = new SgTable(getTableModel());
        
        propertyTable.setColumnNames(
                new String[] {
                        ResourceManager.getString(this, "ID"),
                        ResourceManager.getString(this, "DN"),
                        ResourceManager.getString(this, "USERID"),
                        ResourceManager.getString(this, "ROLE")
        });
        
        propertyTable.setColumnWidths(new int[] {20, 20, 20, 20});
        
        // Set the default property cell and render
        propertyTable.setDefaultEditor(Object.class, new PropertyCellEditor());
        // A fresh renderer label is built for each cell, so selection and focus colours are
        // applied to each cell separately.
        propertyTable.setDefaultRenderer(Object.class, new MyTableCellRenderer());
        
        return propertyTable;
    }



    /**
     * Creates the model once; itemStateChanged and the cell editor use the tableModel field
     * directly, so this must have run before them.
     */
    protected SgAbstractTableModel getTableModel()
    {
        if(tableModel != null)
        {
            return tableModel;
        }
        
        tableModel = new StationTableModel();
        
        return tableModel;
    }
    



    @Override
    public WizardPanel next()
    {
        // This is the last page: enableButtons disables Next, so no following panel exists.
        return null;
    }


    @Override
    public WizardPanel finish()
    {
        try
        {
            // The finally block clears the busy state even on the early returns taken after a
            // validation message.
            setWindowBusy(true);
            
            if (principalMember != null)
            { 
                // Item i and station action i describe the same member, because setStationActions
                // builds the items in the same order as the actions.
                for (int i=0; i < propAssignmentStep.getItems().size(); i++) 
                {
                    try {
                        // Rejects a station that already carries the WMC feature when its row role
                        // is anything other than "Principal"; the first failure shows its message
                        // and returns without calling the step's finish.
                        propAssignmentStep.validateMember(propAssignmentStep.getStationActions().get(i),propAssignmentStep.getItems().get(i).getRole());
                    } catch (DataSetterException e) {
                        if (e.getSystemMessage() != null)
                            Display.message(e.getSystemMessage());
                        return null;
                    }
                             
                    // Display msg if the Principal Member has any of the incompatible services
                    String userId=propAssignmentStep.getItems().get(i).getUserId();
                    // Only the chosen principal is checked against the services that cannot be
                    // combined with that role.
                    if(userId.equals(principalMember)){
                        try {
                            propAssignmentStep.validateServices(propAssignmentStep.getStationActions().get(i));
                        } catch (DataSetterException e) {

                            if (e.getSystemMessage() != null)
                                Display.message(e.getSystemMessage());                        
                            return null;
                        }
                        
                    }
                }
                
            }
            // The step adds or modifies the WMC feature on every station and returns an
            // ErrorOccurredStep if that fails.
            Step toReturn = propAssignmentStep.finish();
            if(toReturn instanceof ErrorOccurredStep)
            {
                return createPanel(toReturn);
            }
            else
            {
                getJWizard().closeWizard();
                return null;
            }
        }
        finally
        {
            setWindowBusy(false);
        }

    }

    
    //===========================================================================
    //                      PropertyCellEditor
    //===========================================================================
    private class PropertyCellEditor extends TableCellPropertyEditor
    {
        private JTableComboBox comboBox = new JTableComboBox();
        WeakReference tableRef = null;
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            Object obj = null;
 
            
           // Each edit gets a new PropTypeComboBoxWithWMC seeded with the cell's current value.
           obj = new PropTypeComboBoxWithWMC();
          
                        
            if (obj != null) {
                ((PropTypeComponent)obj).setValue(value);
                setCurrentComp((JComponent)obj);
                tableModel.fireTableDataChanged();
            }

            return ((Component) obj);
        }
        
        /**
         * Looks up the property type by package and code, reads its editorClassName parameter and
         * creates that class by reflection with its no-argument constructor; if loading or
         * instantiation fails, it logs the error and returns null.
         */
        private Object defineClassObject(String propCode, Integer propPkg)
        {
            Object obj = null;
            
            PropertyType pt = PropertyTypeManager.getType(propPkg, propCode);
            String editorClassName = pt.getParameterValue("editorClassName");
            
            try
            {
                obj = Class.forName(editorClassName).newInstance();
            }
            catch (InstantiationException | IllegalAccessException | ClassNotFoundException e)
            {
                Log.error("Exception getting editor class",e);
            }
            return obj;
        }

    }


    //===========================================================================
    //                          MyTableCellRenderer
    //===========================================================================
    protected static class MyTableCellRenderer extends DefaultTableCellRenderer 
    {
        Object obj;
    
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {

            // A new label is created for each call instead of reusing this renderer, so settings
            // from one cell do not carry over to the next.
            obj = new JLabel();
            if (isSelected) 
            {
                ((Component)obj).setForeground(table.getSelectionForeground());
                ((Component)obj).setBackground(table.getSelectionBackground());
            } 
            else 
            {
                ((Component)obj).setForeground(table.getForeground());
                ((Component)obj).setBackground(table.getBackground());
            }
    
            ((Component)obj).setFont(table.getFont());
    
            if (hasFocus) 
            {
                ((JComponent)obj).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
    
                // Focus colours replace the selection colours only when the focused cell is
                // editable, which in this table means a ROLE cell outside the principal row.
                if (table.isCellEditable(row, column)) 
                {
                    ((Component)obj).setForeground(UIManager.getColor("Table.focusCellForeground"));
                    ((Component)obj).setBackground(UIManager.getColor("Table.focusCellBackground"));
                }
            } 
            else 
            {
                ((JComponent)obj).setBorder(noFocusBorder);
            }

            if (value != null) {
                ((JLabel)obj).setText(value.toString());
            }
            
            // The opacity test uses this renderer's own background, not the new label's: the label
            // is made opaque unless that colour equals an opaque table's background.
            Color back = this.getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
            ((JComponent)obj).setOpaque(!colorMatch);
            return ((Component) obj);            

        }        
    }


    //===========================================================================
    //                    inner class StationTableModel
    //===========================================================================
    private class StationTableModel extends SgAbstractTableModel
    {
        public StationTableModel()
        {}
        
        @Override
        public int getRowCount()
        {
            // Row data is read live from the step's list on every call, so a list replaced by
            // setStationActions shows up at the next repaint.
            return propAssignmentStep.getItems().size();
        }
        
        
        @Override
        public int getColumnCount()
        {
            return 4;
        }
        
        @Override
        public Object getValueAt(int row, int col)
        {

            List<WMCTableItem> items = propAssignmentStep.getItems();
            int rows = items.size();
            
            // Rows past the end of the list give null rather than an index error.
            if (row < rows)
            {
                switch (col)
                {
                    case ID:
                         // Combines station SID and version; SID 1234 with version 2 displays as
                         // "1234-2".
                         return "" + items.get(row).getStationSID()+ "-" + items.get(row).getStationVersion();
                    case DN:
                        return items.get(row).getDn();
                        
                    case USERID:
                        return items.get(row).getUserId();
                        
                    case ROLE:
                        // The principal's row shows "Principal" whatever role is stored; other
                        // rows show the stored role, or an empty string when it is empty.
                        if(items.get(row).getUserId()==principalMember){
                            return "Principal";
                        }
                        else if(!StringUtil.isEmpty(items.get(row).getRole())){
                            return items.get(row).getRole();
                        }
                        return "";
 
                    default:
                        return null;
                }
            }
            else
                return null;
        }
        
        @Override
        public boolean isCellEditable(int row, int col)
        {
            String role = propAssignmentStep.getItems().get(row).getRole();
            // Only the ROLE column is editable, and not in a row whose stored role is "Principal".
            return col==ROLE && !role.equals("Principal");
        }

        @Override
        public void setValueAt(Object obj, int row, int col)
        {
            if (col == ROLE)
            {
                // Writes into the shared item, which finish validates and the step later sends as
                // the ROLE value of the WMC feature.
                propAssignmentStep.getItems().get(row).setRole((String)obj);
            }
        }
    }

    


       
    @Override
    protected void enableButtons()
    {
        getJWizard().getBackButton().setEnabled(true);
        // Next stays off and Finish on, since this is the wizard's final page.
        getJWizard().getNextButton().setEnabled(false);
        getJWizard().getFinishButton().setEnabled(true);
    }

    
    @Override
    public void destroy()
    {
        super.destroy();
    }


    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        Object source = ie.getSource();
        // The row count is read once, before roles are rewritten.
        int rows = tableModel.getRowCount();
        
        if (source == cboPrincipal)
        {
            TableCellEditor cellEditor = this.propertyTable.getCellEditor();
            // An open role editor is stopped, or cancelled if it cannot stop, so that a pending
            // edit cannot overwrite the roles assigned below.
            if (cellEditor != null && !cellEditor.stopCellEditing())
            {
                cellEditor.cancelCellEditing();
            }
             
            principalMember = (String)cboPrincipal.getKeyValue();
            // The step also copies the principal into each item's principal field.
            propAssignmentStep.setPrincipalMember(principalMember);
                        
            // The selected member becomes Principal, every other member a Participant
            for (int i=0; i <rows; i++)
            {
                String userId=propAssignmentStep.getItems().get(i).getUserId();
                if(userId.equals(principalMember)) {
                    // Goes through the model's setValueAt, so the role is stored on the shared
                    // item; for principal bob, bob's row gets "Principal" and every other row
                    // "Participant".
                    tableModel.setValueAt("Principal", i, ROLE);
                } else {
                    tableModel.setValueAt("Participant", i, ROLE);
                }
            }
            
            // One refresh after all rows have changed repaints the whole table.
            tableModel.fireTableDataChanged();  
        }       

    }

}
