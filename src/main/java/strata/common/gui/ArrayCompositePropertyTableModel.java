/*
 * Turns a composite property container into table data: one row per child container, and one
 * column per property definition and child container definition of the child definition, after a
 * leading column that holds the child itself. setPropertyContainer fixes the column names, types
 * and header tooltips from the definition. getValueAt, isCellEditable and setPropertyValue then
 * index each live child's properties and child containers in that same order, shifted by one for
 * the leading column. Rows are read from the container on each call, so changes to it appear once
 * the table is refreshed.
 */
package strata.common.gui;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.service.resource.ResourceManager;
import strata.util.CompositePropertyContainer;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyContainerDef;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Model for composite property containers.
 */
public class ArrayCompositePropertyTableModel extends PropertyContainerTableModel {
    /**
     * Child definition kept so tooltips can be built from it.
     */
    private PropertyContainerDef pcDef;

    /**
     * Leaves the container null, so getRowCount reports 0 until setPropertyContainer is called.
     */
    public ArrayCompositePropertyTableModel() {
        
    }
    public ArrayCompositePropertyTableModel(CompositePropertyContainer propertyContainer) {
        setPropertyContainer(propertyContainer);
    }
    public void setPropertyContainer(PropertyContainer propertyContainer) {
        // A null argument is ignored, and the previous container and columns stay in place.
        if(propertyContainer == null)return;
        this.propertyContainer = propertyContainer;
        PropertyContainerDef pcd= (( CompositePropertyContainer) propertyContainer).
                getChildPropertyConatinerDef();

        this.pcDef=pcd;
        Object children[] = getAllChildren(pcd);
        int num = children.length;
        // One extra slot for the leading column, e.g. 2 property defs and 1 container def give 4
        // columns: the child, two columns typed by property type code, and one String column.
        columnNames = new String[num + 1];
        columnTypes = new Object[num + 1];
        columnNames[0] = ResourceManager.getString(this,"colPropContainer");
        columnTypes[0] = PropertyContainer.class;
        for(int i =1; i <= num; i++){
            if(children[i-1] instanceof PropertyDef){
                columnNames[i] = ((PropertyDef)children[i-1]).getAbbreviation();
                columnTypes[i] = ((PropertyDef)children[i-1]).getPropertyTypeCode();
            }
            else {
                columnNames[i] = ((PropertyContainerDef)children[i-1]).getAbbreviation();
                columnTypes[i] = String.class;
            }
        }
    
        // Must run after pcDef is set, because the tooltips are built from it.
        createToolTipMessages();
    }
    
    /**
     * Builds one HTML tooltip per definition child, with the abbreviation as a heading and, for
     * properties, the description wrapped by lineConvert at 35; the array has no entry for the
     * leading column.
     */
    protected void  createToolTipMessages() {
        if(pcDef != null) {
            Object[] children = getAllChildren(pcDef );
            toolTipMessages = new String[children.length];
            for(int i = 0; i < children.length; i++) {
                StringBuffer buffer = new StringBuffer(100);
                buffer.append("<html><h3>");
				if(children[i] instanceof PropertyDef){
					buffer.append(((PropertyDef)children[i]).getAbbreviation() != null ?
	                        ((PropertyDef)children[i]).getAbbreviation() :
	                            "").append("</h3>");
					if(((PropertyDef)children[i]).getDescription() != null) {
	                    buffer.append("<p>").append(StringUtil.lineConvert(
	                    		((PropertyDef)children[i]).getDescription(),35)).append("</p>");
	                }
				}else{				
					buffer.append(((PropertyContainerDef)children[i]).getAbbreviation() != null ?
	                       ((PropertyContainerDef)children[i]).getAbbreviation() :
	                            "").append("</h3>");
				}
					
					buffer.append("</html>");
	                toolTipMessages[i] = buffer.toString(); 
            }
        }
       
    }
    
    
    
    /**
     * @return number of child compositepropertycontainers of the specified object
     */
    public int getRowCount() {
        // Without a container there are no rows.
        if(propertyContainer != null){
            return getCompositePropContainer().getChildPropertyContainers().size();  
        }
        else{
            return 0;
        }      
    }



	/**
     * Return the composite property container of this table model.
     * @return getPropertyContainer() as CompositePropertyContainer;
     */
    public CompositePropertyContainer getCompositePropContainer() {
        return (CompositePropertyContainer) propertyContainer;
    }
    
    
    public boolean isCellEditable(int row,int col) {
		
    	
    	// View-only mode blocks every cell, and column 0, the child itself, is never editable.
    	if (viewOnly) return false;

        // No reason to edit "Config"s of an Array Composite
        if(col == 0)return false;

        //get the currently selected CPC
        List cpcs = getCompositePropContainer().getChildPropertyContainers();
        CompositePropertyContainer childCPC = (CompositePropertyContainer)cpcs.get(row);

        List props=(List) childCPC.getProperties();
        Object[] children = getAllChildren(childCPC);
        //check the attribute being changed;

        if (col>=1 && (children[col -1] instanceof Property) ) {
            Property property = (Property)(props.get(col-1));
            if (!property.isEditable()) return false;
            // For Config containers a property with no FK constraint is editable. With one, it is
            // editable only if the FK's config has an array parent and the FK and PK differ in
            // config or attribute code; otherwise it is read-only.
            if((propertyContainer instanceof Config)){
                // check PK constraint attribute
            	ConfigAttribute ca = (ConfigAttribute)(props.get(col-1));
	            ConfigAttribute fk = ca.getFkConstraint();
	            ConfigAttribute pk = ca.getPkConstraint();
	            if(fk == null) return true; 
	            if(fk.getConfig().getParentConfig() != null 
	                    && fk.getConfig().getParentConfig().isArray()){
	                if(fk.getConfigCode().equals(pk.getConfigCode()) 
	                        && fk.getConfigAttributeCode().equals(pk.getConfigAttributeCode())){
	                    return false;
	                }else {
	                    return true;
	                }
	            }
	            return false;
            }
        }
        // Non-Config containers and child-container columns fall through to editable.
        return true;
    }
    
    public Object getValueAt(int row, int column) {
         //get the currently selected CPC
        List cpcs = getCompositePropContainer().getChildPropertyContainers();
        CompositePropertyContainer childCPC= null;
        {
           childCPC = (CompositePropertyContainer)cpcs.get(row); 
        }
        Object[] children = getAllChildren(childCPC);
        // Column 0 returns the child container, which the panel's delete, copy and move read back.
        if(column == 0){
            // 1st column give the CompositePropertyContainer
            return childCPC;
        }
        else if (children[column-1] instanceof CompositePropertyContainer) {
        	// Child-container columns show the nested Config's abbreviation, not its contents.
        	Config c = (Config) children[column-1];
        	return c.getAbbreviation();
        }
        else {
        	Property property = (Property)children[column-1];
        	return property.getValue();
        }
    }

	/**
     * Set the property value at the specified row and column.
     * 
     * @param value
     *            value to set. can be null
     * @param row
     * @param column
     */
    public void setPropertyValue(Object value, int row, int column) throws PropertyTypeException {
        // Null is stored as an empty string.
        if(value == null)value = "";
        //get the currently selected CPC
        List cpcs = getCompositePropContainer().getChildPropertyContainers();
         CompositePropertyContainer childCPC= null;
        {
           childCPC = (CompositePropertyContainer)cpcs.get(row); 
        }
        List props=(List) childCPC.getProperties();
        
        if(column == 0)return;
        // Column 0 and columns past the property count, which are the child-container columns, are
        // ignored.
        if (column > props.size())return;

        Property property = (Property)(props.get(column-1));
        // The value must be a String and is stored trimmed, e.g. " 5 " becomes "5".
        property.setValue(((String) value).trim());
        //in case any dependent is updated fire-event
        fireTableDataChanged();
    }

    /**
     * Create array of all children properties and config objects as def objects.
     * @return Object array of properties
     */
    
    private Object[] getAllChildren(PropertyContainerDef pcd) {
        if (pcd == null) {
                 // A null definition falls back to the container's own child definition.
                 pcd = (( CompositePropertyContainer) propertyContainer).
                getChildPropertyConatinerDef();
        }
        Collection colAttrs = pcd.getPropertyDefs();
        Collection colConfigs = pcd.getChildPropertyContainerDefs();
        // Property definitions come before child container definitions; the column order relies on
        // this.
        return ArrayUtils.addAll( colAttrs.toArray(), colConfigs.toArray() );
    }
    
    private Object[] getAllChildren(CompositePropertyContainer cpc) {
       Collection colAttrs=cpc.getProperties();
       Collection colConfigs = cpc.getChildPropertyContainers();
       // Same order as the definition version, over a live child's properties and child
       // containers.
       return ArrayUtils.addAll( colAttrs.toArray(), colConfigs.toArray() );
    }
}
