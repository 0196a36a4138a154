/*
 * Table model over a collection of schedule parameters, where row n is the n-th parameter in
 * iteration order. Column 0 returns the SchdParm itself for the renderer, and column 1 returns its
 * value. Edits to column 1 are normalized, with date-time values put into a fixed pattern and
 * other types passed through the type's formatValue, then stored on the parameter. For the switch
 * synchronization entry type, SWITCH, LEN, CUSTGRP, DN and INITIAL are linked: setting one forces
 * or clears others through setValueAt, and isCellEditable locks fields that conflict with filled
 * ones.
 */
package strata.schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.log.Log;
import strata.common.service.schedule.SchdParm;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * A table model used to store records queried from the database in memory and provide presentation logic for displaying the data
 * on the screen.
 * <p> There is a one to one mapping between data rows and GUI rows (and thus the GUI row number is used as the data row number).
*/

public class SchdParmTableModel extends SgAbstractTableModel {
	private   BOCollection  parms;
	

	/**
	 * Constructor for SchdParmTableModel.
	 */
	public SchdParmTableModel() {
		super();
	}


	/**
	 * Constructor for SchdParmTableModel.
	 */
	public SchdParmTableModel(BOCollection parms) {
		this();
		this.parms = parms;
	}


		public int getRowCount() {
		  if(parms != null) {
			return parms.size();
		  }
		  return 0;
	    }

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Walks the iterator up to rowIndex, so row numbers follow iteration order; an index
			// past the end returns an empty string.
			if(parms == null)
				return null;
			int i=0;
			SchdParm parm = null;
			Iterator iter = parms.iterator();
			while (iter.hasNext()) {
				if (i++==rowIndex) {
					parm = (SchdParm)iter.next();
					break;
				} else {
					iter.next(); // keep params in sync with row numbers
				}
			}
			if(parm == null)
			  return "";
			switch(columnIndex) {
				case 0 : return(parm);
				case 1 : 
				    String valString = null; 
                        // Date values are shown in the default date format
						try{
							// A value stored in the fixed pattern is shown in the default
							// SimpleDateFormat pattern. Any value that does not parse falls
							// through to the raw text, or "" for null.
							Date d = new SimpleDateFormat("MM/dd/yyyy hh:mm a").parse(parm.getValue());
							valString = new SimpleDateFormat().format(d);
						 return valString;
						} catch(Exception e){}
						return parm.getValue()!=null? parm.getValue():"";
				default: return null;
			}
		}

		/**
		 * This method should be used by the toplevel editor class to save the edited content of a cell.
		 * 
		 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
		 */ 
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			
			if(columnIndex == 1) {
				// Uses positional get, which must agree with the iteration order that getValueAt
				// relies on.
				SchdParm parm = (SchdParm)parms.get(rowIndex);
				if(parm != null) {
					String valString = value!=null? value.toString():"";
						// DATE_TIME text in the default format (the calendar editor's) and a Date
						// object are both stored in the pattern itself.
						if(parm.getType().getName().equals("DATE_TIME")) {
							// Text in the default pattern and Date objects are both converted to
							// the stored pattern; text that fails to parse is kept as typed.
							try{
							 Date d = new SimpleDateFormat().parse(valString);
							 valString =new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(d);
							}catch(Exception e){}
						     if(value != null && value instanceof Date)
							  valString = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(value);
						} else {
                            PropertyType propType = parm.getType();
                            try {
                                // Empty text skips formatting. Text rejected by formatValue is
                                // logged, any attached message is shown, and the text is replaced
                                // with an empty string.
                                if(!valString.equals(""))
                                  valString = propType.formatValue(valString, null);                            
                            } catch (PropertyTypeException e) {
                                Log.debug("C3CD00022-PropTypeException: " + valString);
                                if (e.getSystemMessage() != null)
                                    Display.message(e.getSystemMessage());
                                valString = "";
                            }
 						}

						// Null stores null, while any other input stores the normalized string,
						// which may be empty.
						if(value == null) 
							parm.setValue(null);
						else
							parm.setValue(valString);
						
						// Side effects for this entry type: a new SWITCH clears LEN, a LEN with no
						// CUSTGRP sets INITIAL to N, and a CUSTGRP sets INITIAL to Y and clears
						// LEN. Each forced write re-enters setValueAt with a value that triggers
						// no further branch, so the chain stops after one level.
						if (parm.getSchdEntry().getEntryType().equalsIgnoreCase("CS2000/DMS100 Switch Synchronization")) {
							if ((parm.getName().equalsIgnoreCase("SWITCH")) && (!StringUtil.isEmpty(valString))) {
								clearLenParamValue();
							}
							else if ((parm.getName().equalsIgnoreCase("LEN")) && (!StringUtil.isEmpty(valString))) {
								if (StringUtil.isEmpty(getValueForParm("CUSTGRP"))) {
									forceValue("INITIAL","N");
								}								
							}
							else if ((parm.getName().equalsIgnoreCase("CUSTGRP")) && (!StringUtil.isEmpty(valString))) {
								forceValue("INITIAL","Y");
								forceValue("LEN","");
							}
						}

						// Fires a full data change because forced writes may have altered other
						// rows too.
						fireTableDataChanged();

				}
			}
		}

		/**
		 * Writes through setValueAt at the first row whose name matches case-insensitively, so
		 * formatting and linked rules apply; no match does nothing.
		 */
		private void forceValue(String parmName, String what) {
			int row = 0;
			Iterator iter = parms.iterator();
			while (iter.hasNext()) {
				SchdParm parm = (SchdParm)iter.next();
				if (parm.getName().equalsIgnoreCase(parmName)) {
					setValueAt(what, row, 1);
					break;
				}
				row++;
			}
		}

		private void clearLenParamValue() {
			int row = 0;
			Iterator iter = parms.iterator();
			while (iter.hasNext()) {
				SchdParm parm = (SchdParm)iter.next();
				if (parm.getName().equalsIgnoreCase("LEN")) {
					setValueAt("", row, 1);
					break;
				}
				row++;
			}
		}


		public boolean isCellEditable(int row, int col) 
		{
			// Only column 1 is ever editable, and only while the inherited enabled flag is set.
			if(col == 1 && enabled) {
				SchdParm parm = getParmForRow(row);
				
				if (parm.getSchdEntry().getEntryType().equalsIgnoreCase("CS2000/DMS100 Switch Synchronization")) {
					
					if (parm.getName().equalsIgnoreCase("INITIAL")) {
						// INITIAL is editable only while both CUSTGRP and LEN are empty.
						if ((getValueForParm("CUSTGRP").equals("")) && (getValueForParm("LEN").equals(""))) {
							return true;
						}
						return false;
					}
					else if ((parm.getName().equalsIgnoreCase("LEN")) && (!StringUtil.isEmpty(getValueForParm("CUSTGRP")))) {
						// Besides locking the cell, this clears a leftover LEN value once CUSTGRP
						// is filled; DN and CUSTGRP below follow the same pattern.
						if (!StringUtil.isEmpty(parm.getValue()))
							forceValue("LEN", "");
						return false;
					}
					else if ((parm.getName().equalsIgnoreCase("DN")) && (!StringUtil.isEmpty(getValueForParm("CUSTGRP")))) {
						if (!StringUtil.isEmpty(parm.getValue()))
							forceValue("DN", "");
						return false;
					}
					else if ((parm.getName().equalsIgnoreCase("CUSTGRP")) && (!StringUtil.isEmpty(getValueForParm("LEN")))) {
						if (!StringUtil.isEmpty(parm.getValue()))
							forceValue("CUSTGRP", "");
						return false;
					}
					else {
						return true;	
					}
				}
				else {
				   	return true;	
				}
			}
			else {
				return false;
			}
		}


		/**
		 * Returns the value of the first case-insensitive match; a null value and a missing
		 * parameter both give an empty string.
		 */
		private String getValueForParm(String parmName) 
		{
			int row = 0;
			Iterator iter = parms.iterator();
			while (iter.hasNext()) 
			{
				SchdParm parm = (SchdParm)iter.next();
				if (parm.getName().equalsIgnoreCase(parmName)) {
					String val = parm.getValue();
					if(val == null)
						return "";
					else
						return val;
				}
				row++;
			}
			return "";
		}
		
		private SchdParm getParmForRow(int row) {
			if(parms == null)
				return null;
			int i=0;
			Iterator iter = parms.iterator();
			while (iter.hasNext()) {
				if (i++==row) {
					return (SchdParm)iter.next();
				} else {
					iter.next(); // keep params in sync with row numbers
				}
			}
			return null;
		}	
	
		
	}
