package strata.sipdevice.gui;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.sipdevice.bo.SIPDevice;
import strata.sipdevice.bo.SIPDeviceSetting;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;

/**
 * SIPDeviceTableCellRenderer
 * This UI object is extended from DefaultTableCellRenderer is to support
 * customized rendering on individual data field
 */
public class SIPDeviceTableCellRenderer extends DefaultTableCellRenderer 
{    
	protected transient Vector      listeners;
	
	protected transient String 		originalValue;
	
    private static Border regularBorder = BorderFactory.createEtchedBorder();
    private static Border invisibleBorder = BorderFactory.createEmptyBorder();

    protected JComponent currentComp;
    
    // Column position number for the setting value column 
    private int  settingColNum = 7;
    
    // component returned by the last rendering call
    Object obj; 
    
    /**
     * Constructor...
     */
    public SIPDeviceTableCellRenderer(Object parent,int in_colNum)
    {
    	    	
    	// The parent argument is not kept. Only the column number replaces the default of 7.
    	settingColNum  = in_colNum; // column number for SIPDeviceSetting
           
    }

    /**
     * Renders the setting value column, using a custom renderer class if the
     * setting's type defines one.
     */
    public Component getTableCellRendererComponent(JTable table,
          Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	
        /*
         * if column is not settingColNum, use super processing 
         */
        if(column != settingColNum){
        	// Columns other than the setting value column get the default rendering.
        	setBackground(null);
        	setForeground(null);
        	return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
        }
      
        String rcn = null;
        JTreeTable treeTable = null;
        // The table must be a JTreeTable whose model is a TreeTableModelAdapter holding
        // SIPDeviceTreeNode rows, or these casts throw.
        treeTable  = (JTreeTable)table;
        
        SIPDeviceTreeNode nodeObj = 
        	(SIPDeviceTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(row);
        
        Object userObj = null;
        
        if(nodeObj != null){
        	userObj = nodeObj.getUserObject();
        	
        	if(userObj != null){
        		if (userObj instanceof SIPDeviceSetting) {
        			
        			PropertyType propType = ((SIPDeviceSetting)userObj).getType();
        			
        			// If the setting type has no such parameter, rcn stays null and this renderer
        			// is used.
        			try{
        			// find if there is special rendering component
        				rcn = propType.getParameterValue("rendererClassName");
        			}catch(ParameterNotFoundException e){    				
        			}
        			
        			
        		}        		
        	}
        }
        
        // we set the background and foreground for Value field when it is editable
        if (table.isCellEditable(row, column) && (userObj != null) && (!(userObj instanceof SIPDevice)))
        {
            // Editable cells that are not SIPDevice nodes are drawn like text fields.
            setBorder(regularBorder);
            setBackground(isSelected ? table.getSelectionBackground() : UIManager.getColor("TextField.background"));
            setForeground(isSelected ? table.getSelectionForeground() : UIManager.getColor("TextField.foreground"));
        }
        else
        {
            setBorder(invisibleBorder);
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }  
      
        
        JComponent customRender = null;
        if(rcn != null){
        	try{
        	// A new instance is created on every call. The class needs a public no-argument
        	// constructor and must be a JComponent. Any failure, including the cast, falls back to
        	// this renderer.
        	customRender = (JComponent)Class.forName(rcn).newInstance();
        	}catch(Exception ee){        		
        		customRender = this;
        		ee.printStackTrace();
        	}
        	obj = customRender;
        }else{
        	obj = (Component)this;
        }
        
        // Only a text component receives the value directly. In every other case the value goes to
        // this renderer through setValue.
        if(customRender != null && customRender instanceof JTextComponent && value instanceof String){
            ((JTextComponent)customRender).setText((String)value);
            ((JTextComponent)customRender).setBorder(regularBorder);
        }else{
        	setValue(value);
        }
      
        
        return (JComponent)obj;
    }
   
  
}
