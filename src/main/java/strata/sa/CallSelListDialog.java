/*
 * Provides a Swing dialog for editing a call list that is stored as an XML string in a Property.
 * init lays out the labels, an SgTable and OK/Cancel buttons, then calls loadData, which installs
 * a CallListTableModel. The model parses the property value into a DOM document and shows each "E"
 * element as one row. Every cell edit changes that element's attributes and writes the whole
 * document back into the property, so the property follows the table. The cap on active rows comes
 * from getActiveDNsAllowed.
 */
package strata.sa;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.bo.FeaturePropertyMember;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.dms100.feature.SC;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * <code>CallSelListDialog</code> is  a dialog which shows CallSelList Data.
 *
 */

public class CallSelListDialog extends StringListDialog implements ActionListener {
	public CallSelListDialog(Object parentToNotify, Property prop){
		super(parentToNotify, prop);
	}
	
	protected void init()
	{

		setTitle(ResourceManager.getString(this, getTitleLabel()));
		
		// listSize is the cap on active rows that CallListTableModel.setValueAt checks when a
		// row's active box is ticked.
		listSize = getActiveDNsAllowed();
		
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5,5,5,5);
		JLabel lblFeature = new JLabel();
		register(lblFeature, "lblFeature");
		panel.add(lblFeature, gbc);
		
		JLabel lblFeatureCode = new JLabel();
		gbc.gridx++;
		panel.add(lblFeatureCode, gbc);
		
		table = new SgTable()
		{
			// Shifts the column before handing off to the superclass. Direction 1002 moves one
			// column left and any other direction moves one right. From column 0 both cases wrap
			// to maxCol on the row above; with four columns, row 3 column 0 becomes row 2 column
			// 4.
			protected void tabToNextEditableCell(int direction, int currRow, int currCol)
			{
				int maxCol = table.getColumnCount();
				int maxRow = table.getRowCount();
				//Always starts at 0
				int minCol = 0;

				if(direction == 1002 && currRow < maxRow)
				{
					if(currCol <= minCol)
					{
						currCol = maxCol;
						currRow--;
					}
					else
					{
						currCol--;
					}
				}
				else
				{
					if(currCol <= minCol)
					{
						currCol = maxCol;
						currRow--;
					}
					else
					{
						currCol++;
					}
				}
				super.tabToNextEditableCell(direction, currRow, currCol);
			}
		};

		// Forty characters matches the length that setValueAt accepts for the comment column.
		table.setDefaultEditor( Object.class, new LengthLimitEditor(40));

		table.setColumnTypes(getColumnTypes());
		table.setColumnNames(getColumnNames());
		table.setColumnWidths(getColumnWidths());
		JPanel pnlTable = SgTable.createPanel( SgTable.createTableScrollPane(  table ));
		pnlTable.setPreferredSize( new Dimension(450, 360));
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weighty = 1;
		panel.add(pnlTable, gbc);
	
		btnOK = new JButton();
		register(btnOK,"btnOK");
		btnOK.addActionListener( this);
		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(btnOK, gbc);

		btnCancel = new JButton();
		register(btnCancel,"btnCancel");
		btnCancel.addActionListener( this);
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		panel.add(btnCancel, gbc);
								
		getContentPane().add("Center", panel);
		pack();
		setDialogLocation();
		// Runs after pack and placement, so the dialog is sized before the real model and its row
		// count are installed.
		loadData();
    }
	
	protected void loadData(){
		if (prop == null) return;
		table.setModel(new CallListTableModel(prop));
		table.setColumnTypes(getColumnTypes());
	}	
	
	class CallListTableModel extends SgAbstractTableModel {
		private Document doc;
		private Property prop;
	
		CallListTableModel( Property prop)
		{
			this.prop = prop;
			// This local hides the dialog's listSize and allows 20 more entries than may be
			// active; with 10 allowed, the list is built or parsed with 30 entries.
			int listSize = getActiveDNsAllowed() + 20;
			try
			{
				// A null, blank or literal "null" value is replaced by an empty list first. If
				// parsing throws, doc stays null and the table shows zero rows.
				if ((prop.getValue() == null) || prop.getValue().trim().equals("") || prop.getValue().equals("null"))
					prop.setValue(SC.createEmptyCallList(listSize));

				doc = SC.generateDocFromXMLString(prop.getValue(), listSize);
			}
			catch (Exception e)
			{
				Log.error(e, "Error parsing XML based Call List");
			}
		}
	
		public int getRowCount()
		{
			if (doc != null)
				return doc.getElementsByTagName("E").getLength();
			else
			{
				return 0;
			}
		}
	
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if 	(doc == null || rowIndex >= doc.getElementsByTagName("E").getLength())
			{
				return "";
			}
			else
			{	
				NodeList nl = doc.getElementsByTagName("E");
				Element element = (Element)nl.item(rowIndex);
				switch (columnIndex)
				{
					case 0:
						// Row numbers are one-based, so row 0 shows "1.".
						return rowIndex + 1 + ".";
					case 1:
						return new Boolean(element.getAttribute("a"));
					case 2:
						boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();
						// For a private entry, the resource text is shown instead of the "n"
						// attribute, and isCellEditable also blocks editing of this cell.
						if (privateNumber)
							return ResourceManager.getString(this, "privateDN");
						return element.getAttribute("n");
					case 3:
						return element.getAttribute("d");
				}
			}			
			return null;
		}
	
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if 	(doc == null || rowIndex >= doc.getElementsByTagName("E").getLength())
			{
				return;
			}

			// A null value becomes an empty string before the String casts in columns 2 and 3.
			if(aValue == null)
				aValue = new String("");

			NodeList nl = doc.getElementsByTagName("E");
			Element element = (Element)nl.item(rowIndex);

			switch (columnIndex)
			{
				case 0:
					break;
					
				case 1:
					// The count includes this row's current state. With listSize 5, ticking while
					// 4 are active sets "a". At 5 active it falls to the last branch, which shows
					// TOO_MANY_DNS and leaves the row unchanged. Unticking always stores false; it
					// also shows the message when more than listSize rows were already active.
					int count = countActiveDNs();
					if	(count < listSize && ((Boolean)aValue).booleanValue())
					{
						element.setAttribute("a", ((Boolean)aValue).toString());
					}
					else
					if (count <= listSize && ! ((Boolean)aValue).booleanValue())
					{
						element.setAttribute("a", ((Boolean)aValue).toString());
					}
					else
					{						
						boolean active = ((Boolean)aValue).booleanValue();
						if (! active)
							element.setAttribute("a", ((Boolean)aValue).toString());
						Display.message("TOO_MANY_DNS", new String[] {listSize + ""});
					}
					break;
				case 2:
					element.setAttribute("n", (String)aValue);
					break;
				case 3:
					// Over-long comments are rejected with a message, and the old "d" value stays.
					if(((String) aValue).length() > 40)
					{
						Display.message("TOO_LONG");
					}
					else
					{
						element.setAttribute("d", (String)aValue);
					}
					break;
			}
		    
			// Runs after every handled edit, column 0 included: the document is serialized, its
			// newlines are removed, and the result is stored back as the property value.
			try 
    		{
				prop.setValue(StringUtil.stripString(SC.generateXMLStringFromDoc(doc),'\n'));
    		}
    		catch (PropertyTypeException e) 
    		{
    			Log.error(e,"Error setting DN_LIST value: " + StringUtil.stripString(SC.generateXMLStringFromDoc(doc),'\n'));
			}
		
			return;
		}
	
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if(columnIndex == 0)
				return false;
			else if(columnIndex == 2)
			{			
				// Relies on doc being non-null, unlike getRowCount and getValueAt, which check for
				// it.
				NodeList nl = doc.getElementsByTagName("E");
				Element element = (Element)nl.item(rowIndex);
				boolean privateNumber = new Boolean(element.getAttribute("p")).booleanValue();
				if (privateNumber)
					return false;
			}
				
			return true;
		}

		private int countActiveDNs()
		{
			NodeList nl = doc.getElementsByTagName("E");

			int count = 0;

			for(int i = 0; i < nl.getLength(); i++)
			{
				Element element = (Element)nl.item(i);

				if(new Boolean(element.getAttribute("a")).booleanValue())
					count++;
			}

			return count;
		}
	};
	
	/**
	 * Reads the switch summary's "dnListSize" first, but only when the property is a
	 * FeaturePropertyMember. If that is missing or 0, it falls back to the type's
	 * "activeDNsAllowed" parameter. Either value must parse as an integer, or Integer.parseInt
	 * throws.
	 */
	protected int getActiveDNsAllowed() {
		int activeDNs = 0; 
		if (prop instanceof FeaturePropertyMember) {
			FeaturePropertyMember fpm = (FeaturePropertyMember) prop;
			Integer pkSwitch = fpm.getFeatureMember().getPkSwitch();
			String switchPropertyDNSize =
				SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getProperty(
					"dnListSize");
			if (switchPropertyDNSize != null)
				activeDNs = Integer.parseInt(switchPropertyDNSize);
		}
		if (activeDNs == 0)
			activeDNs = Integer.parseInt(prop.getType().getParameterValue("activeDNsAllowed")); 
		return activeDNs;
	
	}	


        /**
         * Each edit creates a fresh JLimitedTextField capped at the given length.
         * getCellEditorValue reads the field made by the most recent getTableCellEditorComponent
         * call.
         */
        class LengthLimitEditor extends TableCellPropertyEditor{
                private int length = -1;
                private JTextField txf;
                public LengthLimitEditor(int length){
                        this.length = length;
                }
                public Component getTableCellEditorComponent(
                                JTable table,
                                Object value,
                                boolean isSelected,
                                int row,
                                int column)
                        {
                                txf = new JLimitedTextField(length);
                                txf.setText((String) value);
                                return txf;
                        }
                public Object getCellEditorValue(){
                        return txf.getText();
                }
        }

	/**
	 * The column arrays are built once and cached in fields, so later calls from init and loadData
	 * return the same instances.
	 */
	protected Object[] getColumnTypes()
	{
		if(columnTypes != null)
			return columnTypes;

		// Column order matches the getValueAt switch: row number, active flag, number and comment.
		columnTypes = new Object[] {String.class, Boolean.class, String.class, Object.class};
		return columnTypes;
	}
	protected String[] getColumnNames()
	{
		if(columnNames != null)
			return columnNames;

		columnNames = new String[] {" ", ResourceManager.getString(this, "active"), ResourceManager.getString(this, "number"), ResourceManager.getString(this, "comment")};
		return columnNames;
	}
	protected int[] getColumnWidths()
	{
		if(columnWidths != null)
			return columnWidths;

		columnWidths = new int[] {-35, -40, 45, 200};
		return columnWidths;
	}
}
