/*
 * Builds the Swing component that edits one cell of a property table. The choice is a custom
 * editor class named by the container or the property type, the inherited shared combo box filled
 * from the type's values, a password field, or the inherited shared text field. For SgTable rows
 * the row's first element gives the Property or CompositePropertyContainer behind the cell, and in
 * an ArrayCompositePropertyTable the edited column selects one of its children. Static state
 * remembers the last PropertyTable through a weak reference so the combo box listener is attached
 * once per table. The chosen component is kept in obj and passed to setCurrentComp, and
 * stopCellEditing and reportPropertyTypeError later act on it.
 */
package strata.common.gui;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.lang.ArrayUtils;

import strata.c3c.gui.Framework;
import strata.common.bo.Config;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchFeature;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.Feature;
import strata.pswitch.dms100.feature.SIP_DATA;
import strata.safari.gui.SpeedCallEditor;
import strata.util.CompositePropertyContainer;
import strata.util.DescribedEnumValue;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyType;

/**
 * Implements PropertyTypeFeedback so that a property type error can send focus back to the editor
 * component currently in use.
 */
public class PropertyTableCellEditor
    extends TableCellPropertyEditor
    implements PropertyTypeFeedback {
    /**
     * Component returned by the latest getTableCellEditorComponent call; it may be the inherited
     * comboBox or textField, or a newly created component.
     */
    protected JComponent obj;
    /**
     * Fully qualified class of a custom editor for the current cell. Reset at the start of each
     * call and cleared again after the EditableJTableComboBox case, so that case falls through to
     * the generic combo box path.
     */
    private String editorClassName = null;
    /**
     * Container behind the current cell. It is not reset per call, so a Property row leaves the
     * previous cell's container in place.
     */
    private CompositePropertyContainer cpCont = null;
    /**
     * Shared by every editor instance: whether a PropertyTable has been registered as the combo
     * box listener, and which table that was. The weak reference does not keep a closed table
     * alive.
     */
    private static boolean tableRegistered = false;
    private static WeakReference currentTableReference;
    
    // Used for checking password
    private static final List<String> LIST_PASSWORD_FIELD = Arrays.asList("PASSTHRUPW", "CONFIRMPASSWORD", "HOSTPW");

    @Override
    public void reportPropertyTypeError(Exception e) {
        // Only a PropTypeComponent editor is refocused. The exception is neither shown nor logged
        // here.
        if (obj instanceof PropTypeComponent) {
            obj.requestFocus();
            obj.grabFocus();
        }
    }

    /**
     * Get the current editable table
     * @return the table
     */
    private static JTable getCurrentTable() {
        // Returns null before any PropertyTable has been registered, or once the referenced table
        // has been garbage collected.
        if(currentTableReference != null){
            return (JTable) currentTableReference.get();
        }
        return null;
    }
    
    /**
     * Works in three steps: reset per-cell state and register the table, work out which property
     * or container the cell holds, then build and configure the editor. Any exception during the
     * last step gives a blank JTextField.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, 
            boolean isSelected, int row, int column) {
        
        /**
         * Used for ArrayCompositePropertyTable
         * 
         * A column can hold either a Property or a CompositePropertyContainer.
         */
        CompositePropertyContainer parentCpc = null; 
        
        PropertyType propertyType = null;
        Property property = null;
        Integer propTypePackageSid = null;
        // Starts as an empty string rather than null, so a row with no Property still leaves a
        // non-null code.
        String propertyTypeCode = "";
        String name = "";
        editorClassName = null;

        // Remove previous combo box items
        if (comboBox.getItemCount() > 0) {
            // The combo box is shared across cells, so the previous cell's items must be removed
            // before new ones are added.
            comboBox.removeAllItems();
        }
        // A null cell value becomes "", so the later origVal.equals("") checks in the populate
        // methods treat it as empty.
        originalValue = "";

        if (value != null) {
            originalValue = value.toString();
        }
        
        // Registration happens only for PropertyTable instances. Removing the listener before
        // adding it keeps one table from being notified twice.
        if (!tableRegistered || getCurrentTable() != table) {
            // register components
            if (table instanceof PropertyTable) {
                currentTableReference = new WeakReference(table);                
                tableRegistered = true;
                comboBox.removeActionListener((PropertyTable) table);
                comboBox.addActionListener((PropertyTable) table);
            }
        }
        
        /**
         * For SgTable the row data determines whether the cell holds a property or a container.
         */
        if (table instanceof SgTable) {
            // The row's first element identifies what the row edits: a single Property, or a
            // container whose children are spread across the columns.
            Vector selectedRow = ((SgTable) table).getRowData(row);
            Object object = selectedRow.elementAt(0);

            // we can just get directly if it is Property
            if (object instanceof Property) {
                property = (Property) object;
                propertyTypeCode = property.getPropertyDef()
                                           .getPropertyTypeCode();
                propTypePackageSid = new Integer(property.getPropertyDef()
                                                         .getPropertyTypePackageID());
                name = property.getName();
            }
            /**
             * Otherwise, determine if it is ArrayCompositePropertyTable. 
             * We are expecting that from the row we will get CompositePropertyContainer.
             */
            else {
                if (table instanceof ArrayCompositePropertyTable) {
                    // Pick the child for the edited column
                    if (object instanceof CompositePropertyContainer) {  
                        // Children are the container's properties followed by its child
                        // containers, indexed by column. Example: with two properties and one
                        // child container, columns 0 and 1 are properties and column 2 is the
                        // child container.
                        Object[] children = getAllChildren((CompositePropertyContainer) object);
                        // For column 0 the row container is recorded as both cpCont and parentCpc
                        // before the child at that column is examined.
                        if(column == 0){
                            cpCont = (CompositePropertyContainer) object;
                            parentCpc = cpCont;
                            cpCont = (CompositePropertyContainer) object;
                        }
                        // For a child container cell, the row container becomes the parent and the
                        // child becomes cpCont. The property fields are nulled so no property type
                        // is looked up and an ellipse button is built further down.
                        if (children[column] instanceof CompositePropertyContainer) {
                            cpCont = (CompositePropertyContainer) object;
                            parentCpc = cpCont;
                            cpCont = (CompositePropertyContainer) children[column];
                            name = cpCont.getName();
                            property = null;
                            propertyTypeCode = null;
                            propTypePackageSid = null;

                        } else {
                            // For a property cell, the column indexes the getProperties list
                            // directly, which matches the children array only while the column
                            // falls within the properties.
                            cpCont = (CompositePropertyContainer) object;
                            List props = (List) cpCont.getProperties();
                            property = (Property) props.get(column);
                            propertyTypeCode = property.getPropertyDef().getPropertyTypeCode();
                            propTypePackageSid = new Integer(property.getPropertyDef()
                                      .getPropertyTypePackageID());
                            name = property.getName();
                        }
                    }

                    else {
                        cpCont = (CompositePropertyContainer) object;
                        List props = (List) cpCont.getProperties();
                        property = (Property) props.get(column);
                        propertyTypeCode = property.getPropertyDef().getPropertyTypeCode();
                        propTypePackageSid = new Integer(property.getPropertyDef()
                                  .getPropertyTypePackageID());
                        name = property.getName();
                    }
                }
                else {
                    // In a plain SgTable a container row takes its editor class from the container
                    // itself rather than from a property type.
                    if (object instanceof CompositePropertyContainer) {
                        cpCont = (CompositePropertyContainer) object;
                        editorClassName = cpCont.getEditorClassName();
                    }
                }
            }
        }

        try {
            if (editorClassName == null) {
                // Both values are null for a child container cell, and the package id is null for
                // container rows, so the type lookup is skipped in those cases.
                if ((propTypePackageSid != null && propertyTypeCode != null)) {
                    propertyType = PropertyTypeManager.getType(
                    		propTypePackageSid, propertyTypeCode);
                    // A type without an editorClassName parameter leaves editorClassName null, and
                    // the type's values then drive the generic path below.
                    try{
                    	editorClassName = propertyType.getParameterValue(
                    			"editorClassName");
                    } catch (ParameterNotFoundException e){
                    	// is ok.
                    }
                }
            }
            // Replaces the inherited combo box with an editable one and wires it to the table.
            // Clearing editorClassName then lets populateEnumeratedComboBox or
            // populateNonEnumeratedComboBox fill it.
            if ((editorClassName != null) && editorClassName.equals(
            "strata.common.gui.EditableJTableComboBox")) {
                comboBox = new EditableJTableComboBox(true);
                if (table instanceof PropertyTable) {
                    comboBox.addActionListener((PropertyTable) table);
                }
                editorClassName = null;
            }

            if (editorClassName != null) {
                // Instantiated reflectively through its no-argument constructor. A class that
                // cannot be loaded or created, or is not a JComponent, lands in the catch below.
                obj = (JComponent) Class.forName(editorClassName)
                                        .newInstance();

                // Each known editor type receives the cell's property and, where it shows text,
                // the original value.
                if (obj instanceof StringListField) {
                    StringListField jef = (StringListField) obj;
                    jef.setProperty(property);
                    jef.setText(originalValue);
                }else if (obj instanceof DNPropTypeEllipseField) {
                    DNPropTypeEllipseField jef = (DNPropTypeEllipseField) obj;
                    jef.setProperty(property);
                    jef.setText(originalValue);

                } else if (obj instanceof CallSelectionListField) {
                    // CallSelectionListField is given the property only when the cell holds a
                    // value.
                    if (value != null)
                        ((CallSelectionListField) obj).setProperty(property);
                }
                else if(obj instanceof VMCallNotificationField){
                    if(value != null)
                        ((VMCallNotificationField) obj).setProperty(property);
                }
                else if (obj instanceof CompositePropContainerEllipseButton){
                    // The ellipse button is linked to the cell's container, to the current
                    // PropertyTable's container as parent, and to that table itself.
                    CompositePropContainerEllipseButton cpceb = (CompositePropContainerEllipseButton)obj;
                    cpceb.setPropertyContainer(cpCont);
                    PropertyContainer parCpCont = ((PropertyTable)getCurrentTable()).getContainer();
                    cpceb.setParentPropertyContainer((CompositePropertyContainer) parCpCont);
                    cpceb.setParentPropertyTable((PropertyTable)getCurrentTable());
                    // View-only mode follows the framework permission for "strata.switchEntity."
                    // plus the config code, and is only applied when the config manager, config
                    // and code are all present.
                    if(((Config)parCpCont).getConfigManager()!=null&&((Config)parCpCont).getConfigManager().getConfig()!=null&&((Config)parCpCont).getConfigManager().getConfig().getConfigCode()!=null)
                        cpceb.setViewOnly(Framework.isViewOnly("strata.switchEntity."+((Config)parCpCont).getConfigManager().getConfig().getConfigCode()));
                } //this specifically for the SWITCH propertyType

                else if (propertyTypeCode.equals("SWITCH")) {
                    // SWITCH-typed editors are positioned by the cell value's key instead of being
                    // configured through setPropertyType.
                    PropTypeComboBox cboSwitch = (PropTypeComboBox) obj;
                    cboSwitch.setSelectedItemByKey(value);
                }
                else if (obj instanceof SipUriEditor
                        && property instanceof FeaturePropertyMember) {
                    // The SIP URI editor is initialised from the SIP_DATA object inside the
                    // property's switch feature, together with the original text and the property
                    // type's values.
                    SipUriEditor field = (SipUriEditor) obj;
                    Map propValues = propertyType.getValues(property);
                    Feature feat = ((FeaturePropertyMember) property).getFeature();
                    SIP_DATA sipData = (SIP_DATA) ((SwitchFeature) feat).getFeature();
                    field.init(sipData, originalValue, propValues);
                    field.setText(originalValue);
                } else if (obj instanceof PropTypeComponent) {
                    ((PropTypeComponent) obj).setPropertyType(
                        propTypePackageSid.intValue(), propertyTypeCode, true,
                        property);
                    // check password field in default case
                    if(name != null && LIST_PASSWORD_FIELD.contains(name.toUpperCase()) && !name.equals("mandatoryWebloginWebpasswordPrompts")){
                        // The configured PropTypeComponent is discarded for listed names such as
                        // HOSTPW, and a JPasswordField holding the original text is shown instead.
                        obj = new JPasswordField();
                        ((JTextField)obj).setText(originalValue);
                    } else {
                        ((PropTypeComponent) obj).setValue(value);
                    } 
                    // Combo box editors report selections to the table, except those belonging to
                    // a SIP_DATA feature. Non-feature combo boxes always get the listener.
                    if(property instanceof FeaturePropertyMember){
                    	Feature feat = ((FeaturePropertyMember) property).getFeature();
                    	if(!feat.getFeatureCode().equals("SIP_DATA")){
                    		if(obj instanceof PropTypeComboBox){
                    			((PropTypeComboBox)obj).addActionListener((PropertyTable) table);
                    		}
                    	}
                    }
                    else if (obj instanceof PropTypeComboBox) {
                        ((PropTypeComboBox)obj).addActionListener((PropertyTable) table);
                    }
                } else if (obj instanceof SpeedCallEditor) {
                    // SpeedCallEditor is initialised with the property and original text before
                    // its text is set.
                    SpeedCallEditor field = (SpeedCallEditor) obj;
                    field.init(property, originalValue);
                    field.setText(originalValue);
                }
            } else {
                Map propValues = null;
                // The type's values are only requested when there is a property. For a container
                // cell propertyType may be null.
                if(property != null){
                    propValues = propertyType.getValues(property);
                }
                
                // No property means the cell holds a child container
                if(property == null){
                    // A cell with no property holds a child container, so an ellipse button is
                    // built that opens it, with the row container as parent.
                    obj = new CompositePropContainerEllipseButton();
                    CompositePropContainerEllipseButton cpceb = (CompositePropContainerEllipseButton)obj;
                    cpceb.setPropertyContainer(cpCont);
                    cpceb.setParentPropertyContainer(parentCpc);
                    cpceb.setParentPropertyTable((PropertyTable)getCurrentTable());
                }
                else if (propValues != null && propValues.size() > 0) {
                    // Enumerated types fill a two-column combo box of abbreviation and
                    // description. Other types with values fill a single visible column with a
                    // leading blank entry.
                    if (propertyType.isEnumerated() && propValues.size() > 0) {
                        obj = populateEnumeratedComboBox(propValues, originalValue);

                    } else if (!propertyType.isEnumerated() && propValues.size() > 0) {
                        obj = populateNonEnumeratedComboBox(propValues, originalValue);
                    }
                }
                /**
                 * Check property different password fields
                 * 
                 * Normally User Password Field can be detected by PASSWORD in the property name 
                 */
                else if ((name != null && name.toUpperCase().indexOf("PASSWORD") != -1) || LIST_PASSWORD_FIELD.contains(name.toUpperCase())) {
                    // Matching is case-insensitive on the name. For example "userPassword" becomes
                    // "USERPASSWORD", which contains PASSWORD, so the value is masked.
                    obj = new JPasswordField();
                    ((JTextField)obj).setText(originalValue);
                }
                else {
                    // The shared inherited text field is reused and re-enabled for any property
                    // with no values that is not a password.
                    obj = textField;
                    textField.setText(originalValue);
                    textField.setEnabled(true);
                }
            }
        } catch (Exception e) {
            // A fresh, empty text field is used after any failure above, so the cell still gets an
            // editor.
            obj = new JTextField();
        } finally {
            // Runs on both success and failure, so the current component always matches what is
            // returned.
            this.setCurrentComp(obj);
        }

        return obj;
    }
    
    /**
     * Produces properties first, then child containers, in one array. ArrayCompositePropertyTable
     * cells index this array by column.
     */
    public Object[] getAllChildren(CompositePropertyContainer cpc){
        Collection colAttrs  = cpc.getProperties();
        Collection colConfigs = cpc.getChildPropertyContainers();
        return ArrayUtils.addAll(colAttrs.toArray(), colConfigs.toArray());
    }
            
    /**
     * A TreeMap copy orders entries by map key, so keys must be mutually comparable. Each item is
     * a key and display pair, and the widths array holds the key column and display column widths
     * in pixels.
     */
    private JComboBox populateEnumeratedComboBox(Map propValues, String origVal) {
        int[] maxLengths = new int[2];
        TreeMap trMap = new TreeMap(propValues);
        Iterator iter = trMap.values().iterator();
        Object v;

        while (iter.hasNext()) {
            v = iter.next();

            if (v instanceof DescribedEnumValue) {
                // A second width of 0 means no item has been seen yet. The first
                // DescribedEnumValue sets starting widths of 40 and 200.
                if (maxLengths[1] == 0) {
                    maxLengths[0] = 40;
                    maxLengths[1] = 200;
                }

                // When an abbreviation is wider than the current key column, the column becomes
                // its width plus 12. Example: current 40 and abbreviation 55 px gives 67.
                if (maxLengths[0] < comboBox.getFontMetrics(comboBox.getFont())
                                                .stringWidth(((DescribedEnumValue) v)
                                                     .getAbbreviation())) {
                    maxLengths[0] = comboBox.getFontMetrics(comboBox.getFont())
                                              .stringWidth(((DescribedEnumValue) v)
                                                   .getAbbreviation()) + 12;
                }

                // The description column grows to the widest description with no padding, never
                // below 200.
                if (maxLengths[1] < comboBox.getFontMetrics(comboBox.getFont())
                                                .stringWidth(((DescribedEnumValue) v)
                                                     .getDescription())) {
                    maxLengths[1] = comboBox.getFontMetrics(comboBox.getFont())
                                               .stringWidth(((DescribedEnumValue) v)
                                                    .getDescription());
                }

                comboBox.addItem(new Object[] {
                        ((DescribedEnumValue) v).getAbbreviation(),
                        ((DescribedEnumValue) v).getDescription()
                    });
            } else {
                // Non-described values are expected to be Vectors whose first element is a String.
                // It is used as both key and display, and a key width of 0 hides the key column.
                if (maxLengths[1] == 0) {
                    maxLengths[0] = 0;
                    maxLengths[1] = 150;
                }

                if (maxLengths[1] < comboBox.getFontMetrics(comboBox.getFont())
                                                .stringWidth(((String) ((Vector) v).elementAt(
                                                    0)).toString())) {
                    maxLengths[1] = comboBox.getFontMetrics(comboBox.getFont())
                                               .stringWidth(((String) ((Vector) v).elementAt(
                                                    0)).toString());
                }

                comboBox.addItem(new Object[] {
                        ((Vector) v).elementAt(0), ((Vector) v).elementAt(0)
                    });
            }
        }

        // Applied once after all items are added, so the widths cover every entry.
        comboBox.setColumnWidths(maxLengths);

        // An empty original value clears the selection instead of selecting a match.
        if (!origVal.equals("")) {
            comboBox.setSelectedItemByKey(origVal);
        } else {
            comboBox.setSelectedIndex(-1);
        }

        return comboBox;
    }

    /**
     * Gives the text used for sorting: a Vector's second element when it has two or more,
     * otherwise its only element. Any other value goes through String.valueOf. Example: a Vector
     * of "K1" and "Alpha" sorts as "Alpha".
     */
    private static String shown(Object value) {
        if (value instanceof Vector && !((Vector) value).isEmpty()) {
            Vector v = (Vector) value;
            return String.valueOf(v.elementAt(v.size() >= 2 ? 1 : 0));
        }
        return String.valueOf(value);
    }

    /**
     * The leading blank row lets the user choose no value. Values are sorted by the text shown
     * (a Vector's second element, or its only one). The width is that of the widest string value in
     * pixels, with a minimum of 150; Vectors with no elements are skipped.
     */
    private JComboBox populateNonEnumeratedComboBox(
        Map propValues, String origVal) {
        comboBox.addItem(new Object[] { "", "" });

        int maxLength = 150;

        List items = new ArrayList();
        items.addAll(propValues.values());
        // The sort runs before items are added, so the blank row added above stays first.
        Collections.sort(items, new Comparator() {
            public int compare(Object a, Object b) {
                return shown(a).compareTo(shown(b));
            }
        });

        for (
            Iterator iter = items.iterator();
                    iter.hasNext(); 
                ) {
            Object obj = iter.next();

            if (obj instanceof String) {
                String s = (String) obj;

                if (maxLength < comboBox.getFontMetrics(comboBox.getFont()).stringWidth(s)) {
                    maxLength = comboBox.getFontMetrics(comboBox.getFont()).stringWidth(s);
                }

                comboBox.addItem(new Object[] { s, s });
            } else if (obj instanceof Vector) {
                // A Vector with two or more elements gives its first element as key and its second
                // as display text; further elements are ignored.
                Vector v = (Vector) obj;

                if (v.size() >= 2) {
                    comboBox.addItem(new Object[] {
                            v.elementAt(0), v.elementAt(1)
                        });
                } else if (v.size() == 1) {
                    comboBox.addItem(new Object[] {
                            v.elementAt(0), v.elementAt(0)
                        });
                }
            }
        }

        // A key column width of 0 hides the keys, leaving only the display column visible.
        comboBox.setColumnWidths(new int[] { 0, maxLength });

        if (!origVal.equals(""))
            comboBox.setSelectedItemByKey(origVal);
        else
            comboBox.setSelectedIndex(-1);

        return comboBox;
    }

    /**
     * Only PropTypeTextField editors are formatted and validated; any other editor always reports
     * true.
     */
    @Override
    public boolean stopCellEditing() {
        boolean ret = true;

        if (obj instanceof PropTypeTextField) {
            ((PropTypeTextField) obj).format();
            ret = ((PropTypeTextField) obj).getIsValid();
        }

        // Fired even when validation fails, so editing ends in any case and the return value only
        // reports validity.
        fireEditingStopped();

        return ret;
    }
}
