/*
 * Renders each property table cell as a new JLabel, or as a JPasswordField in column 1 when the
 * property name looks like a password. For SgTable rows the Property behind the cell is found,
 * either directly or as the column's child of a Config in an ArrayCompositePropertyTable. That
 * property drives masking, display of foreign key constraints and an optional display override
 * from its property type. Colours, font, focus border, opacity and tooltips follow the table, with
 * tooltips read from a weakly referenced PropertyContainerTableModel.
 */
package strata.common.gui;

import java.awt.Color;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyType;

/**
 * Unlike its DefaultTableCellRenderer parent, which returns itself, this renderer builds a new
 * component on each call and keeps it in obj.
 */
public class PropertyTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Set true by the two constructors that take arguments. Tooltips also need a model, because
     * the messages come only from it.
     */
    protected boolean enableToolTipMessages;

    protected Object obj;

    protected WeakReference modelRef;
    
    // Used for checking password
    private static final List<String> LIST_PASSWORD_FIELD = Arrays.asList("PASSTHRUPW", "CONFIRMPASSWORD", "HOSTPW");


    public PropertyTableCellRenderer() {
        this.enableToolTipMessages = false;
    }

    /**
     * The array argument is not stored. Without a model, getToolTipMessages returns null and no
     * tooltip is shown.
     */
    public PropertyTableCellRenderer(String[] toolTipMessages) {
        this.enableToolTipMessages = true;
    }

    public PropertyTableCellRenderer(PropertyContainerTableModel model) {
        this.enableToolTipMessages = true;

        this.modelRef = new WeakReference(model);
    }

    protected PropertyContainerTableModel getModel() {
        if (this.modelRef != null) {
            return (PropertyContainerTableModel) this.modelRef.get();
        } else {
            return null;
        }
    }

    /**
     * Returns null when there is no model or the model has been garbage collected.
     */
    protected String[] getToolTipMessages() {
        if (getModel() == null) {
            return null;
        } else {
            return getModel().getToolTipMessages();
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        // Left empty when no property or child config is found, so the password checks below see
        // an empty name.
        String name = "";

        Property property = null;
        if (table instanceof SgTable) {
            Vector selectedRow = ((SgTable) table).getRowData(row);
            Object object = selectedRow.elementAt(0);
            // check property
            if(object instanceof Property){
                property = (Property) selectedRow.elementAt(0);
                name = property.getName();
            }
            else if(object instanceof Config){
                // check config
                if (table instanceof ArrayCompositePropertyTable){
                    Config config = (Config)selectedRow.elementAt(0);
                    
                    // its either a child config or property
                    Collection children = config.getChildren();
                        // The column indexes the config's children. A child Config is identified
                        // by its abbreviation, and any other child is taken as a Property.
                        if(children.toArray()[column] instanceof Config){
                            Config c = (Config) children.toArray()[column];
                            name = c.getAbbreviation();
                        }
                        else if(children.size() > 0){
                            property = (Property)children.toArray()[column]; 
                            name = property.getName();
                        }
                    }
            }
        }
        /**
         * Check property different password fields and also for WEB login password prompt
         * 
         * Normally User Password Field can be detected by PASSWORD in the property name 
         * 
         * User Password Field
         * Exception: mandatoryWebloginWebpasswordPrompts
         * Display as Password
         */
        if ( column == 1 && name != null 
        		&& !name.equals("mandatoryWebloginWebpasswordPrompts")
                && ((name.toUpperCase().indexOf("PASSWORD") != -1)
                || LIST_PASSWORD_FIELD.contains(name.toUpperCase()))) {
            // Password field
            obj = new JPasswordField();
        } else {
            // Any other cell gets a plain label, including columns other than 1 and the
            // mandatoryWebloginWebpasswordPrompts name.
            obj = new JLabel(); 
        }
        // Colours follow the table's selection or normal colours before focus handling, which may
        // override them.
        if (isSelected) {
            ((Component) obj).setForeground(table.getSelectionForeground());
            ((Component) obj).setBackground(table.getSelectionBackground());
        } else {
            ((Component) obj).setForeground(table.getForeground());
            ((Component) obj).setBackground(table.getBackground());
        }

        ((Component) obj).setFont(table.getFont());

        // Focused cells always get the focus border, but take the focus colours only if they are
        // editable.
        if (hasFocus) {
            ((JComponent) obj).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

            if (table.isCellEditable(row, column)) {
                ((Component) obj).setForeground(UIManager.getColor(
                        "Table.focusCellForeground"));
                ((Component) obj).setBackground(UIManager.getColor(
                        "Table.focusCellBackground"));
            }
        } else {
            // use noFocusBorder from the DefaultTableCellRenderer
            ((JComponent) obj).setBorder(noFocusBorder);
            
        }

        // A String value sets the text on whichever component was chosen above.
        if (value instanceof String) {
            if (((Component) obj) instanceof JTextField)
                ((JTextField) obj).setText((String) value);
            else {
                ((JLabel) obj).setText((String) value);
                // Constraint display applies only to config attributes whose config has a parent
                // config that is not an array, and which have at least one constraint. A property
                // is only found for SgTable rows, which the SgTable cast relies on.
                if(property != null && property instanceof ConfigAttribute){
                	//If config attribute, format it accordingly
                    if (((ConfigAttribute)property).getConfig() != null &&
                    		((ConfigAttribute)property).getConfig().getParentConfig() != null &&
                    		!((ConfigAttribute)property).getConfig().getParentConfig().isArray() &&
                    		((ConfigAttribute)property).getConfigAttributeConstraints().size() > 0 )
                        processConstraints((SgTable) table, row, column, (JLabel) 
                                obj, (ConfigAttribute) property);
                }
            }
        } else if (value instanceof ConfigAttribute) {
            // A ConfigAttribute value is shown through its own value string.
            if (((Component) obj) instanceof JTextField)
                ((JTextField) obj).setText(((ConfigAttribute) value).getValue());
            else if (((Component) obj) instanceof JLabel)
                ((JLabel) obj).setText(((ConfigAttribute) value).getValue());
        }

        // make the component opaque unless its background matches the opaque table
        Color back = getBackground();
        // Compares this renderer's own background, not obj's, with the table's. The new component
        // becomes opaque unless that colour matches an opaque table.
        boolean colorMatch = (back != null) &&
            (back.equals(table.getBackground())) &&
            table.isOpaque();
        ((JComponent) obj).setOpaque(!colorMatch);

        // Ordinary tables show a tooltip per row in column 0, guarded by the array length.
        // ArrayCompositePropertyTable shows one per column in every cell.
        if (column == 0 && getToolTipMessages() != null &&
                enableToolTipMessages && getToolTipMessages().length > row &&
                !(table instanceof ArrayCompositePropertyTable)) {
            ((JComponent) obj).setToolTipText(getToolTipMessages()[row]);
        } else if (table instanceof ArrayCompositePropertyTable &&
                getToolTipMessages() != null && enableToolTipMessages) {
            ((JComponent) obj).setToolTipText(getToolTipMessages()[column]);
        } else {
            ((JComponent) obj).setToolTipText(null);
        }
        
        // A property type with an overridePromptValueForDisplay parameter replaces the text set
        // above in column 1, including a password field's text.
        if(property != null && (property.getType() != null) && column == 1){
        	PropertyType propType = property.getType();
        	try{
        		// Display value taken from the property type, if defined
        		String overridePromptForDisplay = propType.getParameterValue("overridePromptValueForDisplay"); 

        		if (((Component) obj) instanceof JTextField){
        			((JTextField) obj).setText(overridePromptForDisplay);
        		} 
        		else if (((Component) obj) instanceof JLabel){
        			((JLabel) obj).setText(overridePromptForDisplay);
        		}
        	} catch (ParameterNotFoundException e){
        		// is ok.
        	} 
        }

        return (Component) obj;
    }
    
    /**
     * Shows the foreign key constraint value and disables the field.
     */
    private void processConstraints(SgTable table, int row, int column, JLabel field,ConfigAttribute configAttr) {
        // The label shows the foreign key attribute's value unless it currently shows the
        // attribute definition's abbreviation. In every case the label is disabled, so it renders
        // greyed.
        ConfigAttribute fk = configAttr.getFkConstraint();
        if (!field.getText().equals(configAttr.getConfigAttributeDef().abbreviation) &&
            fk != null) {
            field.setText(fk.getValue());
        }
            
        field.setEnabled(false);
         
    }

}
