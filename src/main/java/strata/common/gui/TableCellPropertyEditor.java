/*
 * Base for table cell editors that keep several ready-made Swing components and edit through
 * whichever one is made current. A subclass picks a component, passes it to setCurrentComp, and
 * returns it to the table. setCurrentComp moves the single shared action listener onto that
 * component, so an action event on it ends editing. getCellEditorValue then reads the result in a
 * form that depends on the component's type. The two fire methods notify the registered
 * CellEditorListeners from the last one added to the first.
 */
package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import strata.common.gui.jcalendar.JCalendarField;
import strata.safari.gui.SpeedCallEditor;
import strata.util.GCHelper;

public abstract class TableCellPropertyEditor extends JComponent
   implements TableCellEditor, GCHelper {

   /**
    * Created in the constructor; the fire methods walk it from the end.
    */
   protected transient Vector listeners;

   /**
    * Text shown when editing began; subclasses fill it in before they load their component.
    */
   protected transient String originalValue;

   //Components that can be used as a table cell editor.
   protected JTableComboBox comboBox = new JTableComboBox(true);

   protected JTextField textField = new JTextField();
   
   protected JCalendarField calField = new JCalendarField();
   
   protected JPasswordField passwordField = new JPasswordField();
   
   protected JComponent currentComp;

   protected JCheckBox it = new JCheckBox("false");
   
   
   public TableCellPropertyEditor() {
      // Gives the combo box two column widths, 40 and 110.
      comboBox.setColumnWidths(new int [] {40, 110});
      listeners = new Vector();   
      // Must exist before setCurrentComp runs, since that method attaches this listener to the new
      // component.
      myActionListener = new MyActionListener();
   }
   
   public void destroy() {
   	if (currentComp instanceof JPasswordField) {
         ((JPasswordField) currentComp).removeActionListener(myActionListener);   		
   	}
   	
   	if (currentComp instanceof JTextField) {
   		((JTextField) currentComp).removeActionListener(myActionListener);
   	}
   	
   	myActionListener = null;
   }
      
   /**
    * Detaches the shared listener from the previous component and attaches it to the new one, so
    * only the current component can stop editing. JPasswordField is tested before JTextField
    * because it is a subclass and would match either branch. A component of any other type, such
    * as the combo box, gets no listener and ends editing only through stopCellEditing or
    * cancelCellEditing. Passing null just clears the current component.
    */
   public void setCurrentComp(JComponent comp) {
   	if (currentComp != null) {
	      if (currentComp instanceof JPasswordField) {
	         ((JPasswordField) currentComp).removeActionListener(myActionListener);
	      } else if (currentComp instanceof JTextField) {
            ((JTextField) currentComp).removeActionListener(myActionListener);
   		} else if (currentComp instanceof JCalendarField) {
            ((JCalendarField) currentComp).removeActionListener(myActionListener);
   		} else if (currentComp instanceof JCheckBox) {
            ((JCheckBox) currentComp).removeActionListener(myActionListener);  		    		    		
   		}
   	}
      	
      currentComp = comp;

      if (currentComp instanceof JPasswordField) {
         ((JPasswordField) currentComp).addActionListener(myActionListener);
      } else if (currentComp instanceof JTextField) {
         ((JTextField) currentComp).addActionListener(myActionListener);
      } else if (currentComp instanceof JCalendarField) {
         ((JCalendarField) currentComp).addActionListener(myActionListener);	   
      }  else if (currentComp instanceof JCheckBox) {
         ((JCheckBox) currentComp).addActionListener(myActionListener);
      }  	   	   	
   }

   public JComponent getCurrentComp() {
   	return currentComp;
   }
   
   public void cancelCellEditing() {
      fireEditingCanceled();
   }

   /**
    * Tests run in order and the first match wins: PropTypeComponent first, then JPasswordField
    * ahead of its superclass JTextField. A checkbox yields a Boolean and a calendar field its date
    * string. A component of no listed type, or none at all, yields null.
    */
   public Object getCellEditorValue() {
      if (currentComp instanceof PropTypeComponent) {
         return ((PropTypeComponent) currentComp).getValue();
      } else if (currentComp instanceof JTableComboBox) {
         return ((JTableComboBox) currentComp).getKeyValue();
      } else if (currentComp instanceof JPasswordField) {
			return ((JPasswordField) currentComp).getText();
      } else if (currentComp instanceof JTextField) {
         return ((JTextField) currentComp).getText();
      } else if (currentComp instanceof JCalendarField) {
         return ((JCalendarField) currentComp).getDateString();
      } else if (currentComp instanceof JComboBox) {
         return ((JComboBox) currentComp).getSelectedItem();
      } else if (currentComp instanceof JEllipseField) {		
         return ((JEllipseField) currentComp).getValue();		
      } else if (currentComp instanceof SpeedCallEditor) {
         return ((SpeedCallEditor) currentComp).getText();		
      } else if (currentComp instanceof JCheckBox) {
      	return Boolean.valueOf(((JCheckBox) currentComp).isSelected());
      }
      
      return null;
   }

   /**
    * Any event, including a single click, starts editing.
    */
   public boolean isCellEditable(EventObject eo) {
      return true;
   }

   public boolean shouldSelectCell(EventObject eo) {
      return true;
   }

   /**
    * Always reports success, so the table takes whatever value the current component holds.
    */
   public boolean stopCellEditing() {
   	fireEditingStopped();
      return true;
   }

   public void addCellEditorListener(CellEditorListener cel) {
      listeners.addElement(cel);
   }

   public void removeCellEditorListener(CellEditorListener cel) {
      listeners.removeElement(cel);
   }

   protected void fireEditingCanceled() {
      ChangeEvent ce = new ChangeEvent(this);
      // Walks backwards so a listener that removes itself does not shift the entries still to be
      // notified.
      for (int i = listeners.size() - 1; i >= 0; i--) {
         ((CellEditorListener)listeners.elementAt(i)).editingCanceled(ce);
      }
   }

   protected void fireEditingStopped() {
      ChangeEvent ce = new ChangeEvent(this);
		// listeners may remove themselves while being notified
		for (int i = listeners.size() - 1; i >= 0; i--) {
		   // A listener may remove more than itself, leaving index i past the end; such indexes
		   // are skipped rather than read.
		   if (listeners.size() > i) {
            ((CellEditorListener)listeners.elementAt(i)).editingStopped(ce);		   	
		   }  
		}         
   }
   
   public MyActionListener myActionListener;
   
   /**
    * Shared by every component passed to setCurrentComp; any action on the current one commits the
    * edit.
    */
   class MyActionListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
      	fireEditingStopped();
      }
  }
}
