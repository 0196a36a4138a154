/*
 * A combo box editor for JTableComboBox: a borderless text field shows one column (the display
 * column) of the item last set, and getItem returns that object rather than the typed text. On
 * focus loss, typed text with no selection is resolved through setSelectedItemByString, then each
 * registered focus listener gets a focus-lost event whose source is the combo. Caret updates made
 * by the user clear the selection once the field is empty and are relayed to caret listeners. The
 * settingItem flag keeps text set by code from looking like user input.
 */
package strata.common.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import strata.util.GCHelper;
import strata.util.Nonserializing;
import strata.util.StringUtil;

public class JTableComboBoxEditor extends BasicComboBoxEditor implements GCHelper, CaretListener, Nonserializing {

	private int col;
	private Object selObject;
	public JTableComboBox cb;
	MyFocusListener myFocusListener;
	Vector kludgeListeners = new Vector();
	Vector caretListeners = new Vector();

	private boolean settingItem = false;


	public JTableComboBoxEditor(JTableComboBox cb, int col) {
		super();
		this.col = col;
		this.cb = cb;
		
		// Replaces the field built by the superclass with a 9-column field.
		editor = new JTextField("",9);
		myFocusListener = new MyFocusListener(editor);
		editor.addFocusListener(myFocusListener);
		editor.addCaretListener(this);
		
		editor.setBorder(BorderFactory.createEmptyBorder());
	}
	
	/**
	 * setBorder does nothing, so no border set by the look and feel or by callers takes effect.
	 */
	static class BorderlessTextField extends JTextField {
	    public BorderlessTextField(String value, int n) {
	        super(value, n);
	    }

	    public void setText(String s) {
	        super.setText(s);
	    }

	    public void setBorder(Border b) {

	    }
	}
	
	/**
	 * After this the editor field is null, so the methods that use it must not be called.
	 */
	public void destroy() {
		editor.removeFocusListener(myFocusListener);
		myFocusListener = null;
		editor = null;
      kludgeListeners = null;
	}

	public void requestEditorFocus() {
		editor.requestFocus();
	}

	public void addKeyListener(KeyListener listener) {
		editor.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		editor.removeKeyListener(listener);
	}

	public void addKludgeFocusListener(FocusListener listener) {
		kludgeListeners.add(listener);
	}
	
	public void removeKludgeFocusListener(FocusListener listener) {
		kludgeListeners.remove(listener);
	}
	
	public void addCaretListener(CaretListener listener) {
		caretListeners.add(listener);
	}
	
	public void removeCaretListener(CaretListener listener) {
		caretListeners.remove(listener);
	}
	
	public void setDisplayColumn(int i) {
		col = i;
	}
	
	public int getDisplayColumn() {
		return col;
	}
  
	public Object getItem() {
		return selObject;
	}
  
	/**
	 * setText fires caret events, and the settingItem flag makes caretUpdate ignore them and
	 * blocks nested setItem calls.
	 */
	public void setItem(Object anObject) {
		
		if (settingItem) {
			return;
		}
		
		settingItem = true;
		selObject = anObject;
		if (anObject != null) {
			if (anObject instanceof Vector) {
				Vector v = (Vector)anObject;
				if (v == null) {
					editor.setText("");
				} else {
					// Vector items are read one-based, so display column 1 takes element 0.
					String value = (String) v.elementAt(col - 1);
					editor.setText(value);
				}
			} else if (anObject instanceof String) {
				editor.setText(anObject.toString());
			} else if (anObject instanceof Object[] && ((Object[])anObject).length > getDisplayColumn()) {
				try {
					editor.setText(((Object[])anObject)[getDisplayColumn()].toString());
				} catch (IllegalStateException e) {}
			}
		} else {
			editor.setText("");
		}
		settingItem = false;
	}
  
	public String getText() {
		return editor.getText();
	}

	public void caretUpdate(CaretEvent event) {
		// Only acts on user edits while the field has focus and the popup is closed.
		if (editor != null && cb != null && editor.hasFocus() && !cb.isPopupVisible() && !settingItem) {
			if (getText() == null || getText().equals("")) {
				// With the flag set, the setItem call caused by clearing the selection is skipped,
				// so the emptied text stays as typed.
				settingItem = true;
				cb.setSelectedIndex(-1);
				settingItem = false;
			}
			
			for (int i = 0; i < caretListeners.size(); i++) {
				CaretListener l = (CaretListener)caretListeners.elementAt(i);
				l.caretUpdate(event);
			}
		}
	}
	
	class MyFocusListener extends FocusAdapter {
		
		private JTextField editor;
		
		public MyFocusListener(JTextField textField) {
			editor = textField;
		}

		public void focusLost(FocusEvent event) {
			// Typed text is only resolved when nothing is selected; the relay below runs in every
			// case.
			if( StringUtil.isNotEmpty(editor.getText()) && cb.getSelectedItem() == null) {
				cb.setSelectedItemByString(editor.getText());
			}
			
			for (int i = 0; i < kludgeListeners.size(); i++) {
				FocusListener fl = (FocusListener)kludgeListeners.elementAt(i);
				fl.focusLost(new FocusEvent(cb, event.getID()));
			}
		}

	}

}
