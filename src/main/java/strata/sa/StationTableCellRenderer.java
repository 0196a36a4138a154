/*
 * Renders cells of a tree table whose rows are StationTreeNode objects, styling each cell by
 * whether it is editable and by the PropertyType of a FeaturePropertyMember node. A property type
 * can name a renderer class, created by reflection on each call, and can supply override text
 * shown in place of the cell value. Editable cells get an etched border and the text-field
 * background. Non-editable cells, and any cell whose property type is named
 * "COPYABLE_NO_EDIT_STRING", get no border and the label colour. The table must be a DnDJTreeTable
 * with a TreeTableModelAdapter model, or the casts fail.
 */
package strata.sa;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

import strata.common.bo.FeaturePropertyMember;
import strata.common.gui.JTableComboBox;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.gui.treetable.DnDJTreeTable;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;

public class StationTableCellRenderer extends DefaultTableCellRenderer
{

    protected transient Vector listeners;
    protected transient String originalValue;
    private static Border regularBorder = BorderFactory.createEtchedBorder();
    private static Border invisibleBorder = BorderFactory.createEmptyBorder();
    protected JComponent currentComp;
    protected JTextField textField = new JTextField();
    protected JCalendarField calField = new JCalendarField();
    protected JTableComboBox comboBox = new JTableComboBox();
    /**
     * Holds the component chosen by the most recent call and is returned at the end of that call.
     */
    Object obj;

	public StationTableCellRenderer(Object parent)
	{
	}
	
	/**
	 * Overrides parent's method
	 */
	public Component getTableCellRendererComponent(JTable table, 
			                                       Object value, 
					                               boolean isSelected,
					                               boolean hasFocus, 
					                               int row, 
					                               int column)
   {
        String rcn = null;
        String propName = "";
        String overridePromptForDisplay = null;
        DnDJTreeTable treeTable = null;
        // The cast and the nodeForRow lookup below tie this renderer to DnDJTreeTable tables.
        treeTable = (DnDJTreeTable)table;
        StationTreeNode nodeObj = (StationTreeNode)((TreeTableModelAdapter)treeTable.getModel()).nodeForRow(row);
        if (nodeObj != null) {
          Object node = nodeObj.getUserObject();
          if (node != null && node instanceof FeaturePropertyMember) {
             PropertyType propType = ((FeaturePropertyMember)node).getType();
             try {
                propName = propType.getName();
                // A missing "rendererClassName" parameter is not an error: rcn stays null and the
                // default rendering is used.
                rcn = propType.getParameterValue("rendererClassName");
             } catch (ParameterNotFoundException e) {}
          }
        }
        // A cell gets the editable look only if the table says it is editable and the property
        // type is not "COPYABLE_NO_EDIT_STRING".
        if (table.isCellEditable(row, column) && !"COPYABLE_NO_EDIT_STRING".equals(propName)) {
               setBorder(regularBorder);
               setBackground(UIManager.getColor("TextField.background"));
               setVisible(true);
               setEnabled(true);
        } else {
               setBackground(UIManager.getColor("JLabel.color"));
               setBorder(invisibleBorder);
        }
		JComponent customRender = null;
        if (rcn != null) {
           try {
              // A new instance of the named class is built on every call; it needs a public
              // no-argument constructor and must be a JComponent, and on any failure the stack
              // trace is printed and this renderer is used.
              customRender = (JComponent)Class.forName(rcn).newInstance();
           } catch (Exception ee) {
              customRender = this;
              ee.printStackTrace();
           }
           obj = customRender;
		} else {
		   obj = this;
		}
        // The property type is looked up again here; when the override parameter exists, this
        // renderer is returned even if a custom component was built above.
        if (nodeObj != null) {
          Object node = nodeObj.getUserObject();
          if (node != null && node instanceof FeaturePropertyMember) {
             PropertyType propType = ((FeaturePropertyMember)node).getType();
             try {
                // When the override parameter exists, its text is shown and the cell value is
                // ignored. The component returned is this renderer, which holds that text.
                overridePromptForDisplay = propType.getParameterValue("overridePromptValueForDisplay");
                setValue(overridePromptForDisplay);
                return this;
             } catch (ParameterNotFoundException e) {}
          }
        }
		// A text-component renderer always gets the string. When the cell is neither editable nor
		// copyable it also gets the plain background and no border.
		if (customRender != null && customRender instanceof JTextComponent
   	                            && value instanceof String)
		{
		     if (!table.isCellEditable(row, column) && !"COPYABLE_NO_EDIT_STRING".equals(propName))
             {
               ((JTextComponent)customRender).setText((String)value);
               ((JTextComponent)customRender).setBackground(UIManager.getColor("JLabel.color"));
               ((JTextComponent)customRender).setBorder(invisibleBorder);
             }
             else
             {
			   ((JTextComponent)customRender).setText((String)value);
			   ((JTextComponent)customRender).setBorder(regularBorder);
             }
		}
		else
		{
           // Otherwise the value is set on this renderer; a custom component that is not a
           // JTextComponent, or a non-string value, leaves the custom component returned as built.
           this.setValue(value);
		}
		return (JComponent)obj;
   }

}
