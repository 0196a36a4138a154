/*
 * An editable combo box whose items are rows (Object arrays) drawn by a multi-column renderer,
 * where the editor field shows one display column and row identity is decided by a key column.
 * Data comes in through setDataInfo or setDataStore, which wrap a RowDataStore in a
 * VTableComboBoxModel, and a key kept in keyToSet can be applied again by key lookup once rows
 * exist. KeyHandler sits on the editor's text field and handles wrap-around arrow movement,
 * clearing on Delete or Backspace, and first-letter type-ahead through MyKeySelectionManager.
 * Focus and caret listeners are handed to the editor instead of the combo, and WiderComboBoxUI
 * lets the popup be wider than the box.
 */
package strata.common.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.GCHelper;

public class JTableComboBox extends JComboBox implements GCHelper {

	private int keyColumn = 0;

	protected Object keyToSet;

	VTableComboBoxModel myVTableModel;

	public KeyHandler keyHandler;

	JTableComboBoxEditor myEditor;

	protected boolean oneItemAutoSelect = true;

	private int[] widths;

	private int popupWidth = -1;

	public JTableComboBox() {
		super();

		// The overridden setEditable ignores its argument, so the combo always stays editable.
		setEditable(true);
		setRenderer(new JTableListCellRenderer());
		
		// Starts on display column 0; setColumnWidths later moves it to the first column with a
		// non-zero width.
		myEditor = new JTableComboBoxEditor(this, 0);
		setEditor(myEditor);
		
		setModel(new DefaultComboBoxModel());

		keyHandler = new KeyHandler();
		// The handler goes on the editor's text field (the editor forwards addKeyListener),
		// because that field is what holds keyboard focus.
		myEditor.addKeyListener(keyHandler);

		setKeySelectionManager(new MyKeySelectionManager());
		setBorder(BorderFactory.createLineBorder(Color.lightGray));
	}

	public JTableComboBox(boolean allowWiderPopup) {
		this();
		// The key selection manager is installed again after the UI is replaced.
		setUI(new WiderComboBoxUI());
		setKeySelectionManager(new MyKeySelectionManager());
	}

	/**
	 * Undoes the wiring in order: UI, editor key handler, then the combo's own registrations as
	 * model listener and editor action listener. Afterwards editor and dataModel are null, so the
	 * combo must not be used again.
	 */
	public void destroy() {
		setUI(null);
		
		if (myEditor != null) {
			myEditor.removeKeyListener(keyHandler);
		}
		keyHandler = null;
		myEditor = null;
		
		if (dataModel != null) {
			dataModel.removeListDataListener(this);
		}

		if (editor != null) {
			editor.removeActionListener(this);
		}
		
		if (myVTableModel != null) {
			myVTableModel.destroy();
		}
		myVTableModel = null;
		// myEditor is already null here, but getEditor() still returns the editor field, so the
		// editor's own destroy still runs.
		ComboBoxEditor cbe = getEditor();
		if (cbe != null && cbe instanceof JTableComboBoxEditor) {
			((JTableComboBoxEditor)cbe).destroy();
		}
		setRenderer(null);

		editor = null;
		dataModel = null;
	}

	public void clear() {
		if (getItemCount() > 0) {
			removeAllItems();
		}
	}

	/**
	 * Turning auto-select off clears the selection; turning it on selects the only row when the
	 * model holds exactly one.
	 */
	public void setOneItemAutoSelect(boolean b) {
		oneItemAutoSelect = b;
		if (!b) {
			setSelectedIndex(-1);
		} else if (getModel().getSize() == 1) {
			setSelectedIndex(0);
		}
	}

	public boolean getOneItemAutoSelect() {
		return oneItemAutoSelect;
	}

	public boolean selectWithKeyChar(char keyChar) {
		// Recreates the manager if it has been cleared, since selectionForKey is called on it
		// directly.
		if( getKeySelectionManager() == null ) {
			setKeySelectionManager(new MyKeySelectionManager());
		}
		int index = getKeySelectionManager().selectionForKey(keyChar,getModel());
		if (index != -1) {
			setSelectedIndex(index);
			return true;
		} else {
			// always report the key as handled so that the caller
			// consumes the typed character
			return true;
		}
	}

	/**
	 * The same event goes first to the combo and then to the editor field, so listeners on both,
	 * including KeyHandler, see it.
	 */
	public void forwardKeyEvent(KeyEvent event) {
		dispatchEvent(event);
		myEditor.getEditorComponent().dispatchEvent(event);
	}
	
	/**
	 * Caret listeners are kept by the editor and only called while its field has focus, the popup
	 * is closed and no item is being set.
	 */
	public void addCaretListener(CaretListener listener) {
		if (editor != null && getEditor() != null && getEditor() instanceof JTableComboBoxEditor) {
			((JTableComboBoxEditor)getEditor()).addCaretListener(listener);
		}
	}
	
	public void removeCaretListener(CaretListener listener) {
		if (editor != null && editor instanceof JTableComboBoxEditor) {
			((JTableComboBoxEditor)editor).removeCaretListener(listener);
		}
	}

	/**
	 * While an editor exists, focus listeners are stored by the editor and only get focusLost,
	 * with the combo as the event source; focusGained is never relayed. Without an editor they go
	 * to the component as usual.
	 */
	public void addFocusListener(FocusListener listener) {
		if (editor != null) {
			if (getEditor() != null && getEditor() instanceof JTableComboBoxEditor) {
				((JTableComboBoxEditor)getEditor()).addKludgeFocusListener(listener);
			}
		} else {
			super.addFocusListener(listener);
		}
	}
	
	public void removeFocusListener(FocusListener listener) {
		if (editor != null && editor instanceof JTableComboBoxEditor) {
			((JTableComboBoxEditor)editor).removeKludgeFocusListener(listener);
		}
	}

	public void addItem(Object obj) {
		super.addItem(obj);
	}

	/**
	 * The argument must be an Object[] with a String at index 0, and so must each row scanned;
	 * rows are matched on element 0, not on the key column, and only the first match is removed.
	 */
	public void removeItem(Object obj) {
		int lent = getModel().getSize();
		for (int i = 0; i < lent; i++) {
			Object[] input = ((Object[])obj);
			String inputKey = (String)input[0]; 
			Object[] destination = ((Object[])getModel().getElementAt(i));
		   String desKey = (String)destination[0]; 
			if (inputKey.equals(desKey)) {
				super.removeItemAt(i);
				break;
			}
		}
	}
	
	public void setEditable(boolean editable) {
		super.setEditable(true);
	}

	/**
	 * Widths and key column are applied before the store so the renderer, display column and key
	 * column are ready when rows load. A null store only updates the layout.
	 */
	public void setDataInfo(RowDataStore store, int numOfCols, int[] widths, int keyCol) {
		setColumnWidths(widths);
		setKeyColumn(keyCol);
		if (store != null) {
			setDataStore(store, numOfCols);
		}
	}

	//can be called without the other 3
	public void setDataStore(RowDataStore store, int cols) {
		// The first call creates and installs the model; later calls update it in place, but only
		// while the installed model is still a VTableComboBoxModel.
		if (myVTableModel == null) {
			myVTableModel = new VTableComboBoxModel(store, cols);
			setModel(myVTableModel);
		} else if (getModel() instanceof VTableComboBoxModel){
			((VTableComboBoxModel)getModel()).updateModel(store, cols);			
		}
		
		// Clears the selection so no row from the previous data stays selected.
		setSelectedItem("");
		// With exactly one row and auto-select on, that row is chosen and an action event is fired
		// so listeners see it.
		if( oneItemAutoSelect && getModel().getSize() == 1 ) {
			setSelectedIndex(0);
			fireActionEvent();
		}

		setDelayedSelectedItem();
	}
	
	/**
	 * Fires an action event whenever a key is pending, even if no row has that key.
	 */
	public void setDelayedSelectedItem() {
		if (keyToSet != null) {
			setSelectedItemByKey(keyToSet);
			fireActionEvent();
		}
	}

	public void setColumnWidths(int[] widths) {
		this.widths = widths;
		// One blank name per column is handed to the renderer.
		String[] names = new String[widths.length];
		for (int j = 0; j < widths.length; j++) {
			names[j] = " ";
		}
		setColumnNames(names);

		// Width is the sum of column widths plus 12, height that of a two-column text field;
		// widths {0, 80, 40} give 132 pixels and display column 1.
		Dimension fieldSize = new JTextField(2).getPreferredSize();
		int total = 0;
		for (int i = 0; i < widths.length; i++) {
			total += widths[i];
		}
		setPreferredSize( new Dimension(total + 12, fieldSize.height) );
		

		((JTableListCellRenderer)getRenderer()).setColumnWidths(widths);
		/*
		 * Set column to display to first non-zero column.
		 */
		for (int i = 0; i < widths.length; i++) {
			// If every width is zero the display column is left as it was.
			if (widths[i] != 0) {
				((JTableComboBoxEditor)getEditor()).setDisplayColumn(i);
				return;
			}
		}
	}

	public void setColumnNames(String[] names) {
		((JTableListCellRenderer)getRenderer()).setColumnNames(names);
	}

	public Object getKeyValue() {
		return getSelectedValue(getKeyColumn());
	}

	/**
	 * For a row array returns element col, or null when col is past its end; a non-array selection
	 * such as a String is returned whole whatever col is. Selected {"7", "Alpha"} gives "Alpha"
	 * for col 1 and null for col 5.
	 */
	public Object getSelectedValue(int col) {
		if (getModel() == null) {
			return null;   
		}   

		Object obj = getSelectedItem();
		if (obj instanceof Object[]) {
			try {
				return obj != null  && ((Object[])obj).length > col ? (((Object[])obj)[col]) : null;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
		} else {
			return obj;
		}
	}

	/**
	 * Needs widths set through setColumnWidths or setWidths first; returns -1 when all widths are
	 * zero.
	 */
	public int getFirstVisibleColumnIndex() {
		for (int i = 0; i < widths.length; i++) {
			if (widths[i] != 0) {
				return i;
			}
		}
		return -1;
	}

	public Object getFirstVisibleColumn() {
		for (int i = 0; i < widths.length; i++) {
			if (widths[i] != 0) {
				return getSelectedValue(i);
			}
		}
		return null;
	}

	public void setKeyColumn(int colNum) {
	   keyColumn = colNum;
	}
	   
	public int getKeyColumn() {
	   return keyColumn;
	}

	/**
	 * Compares the value with each row's display column, or with the whole item for non-array
	 * items. A match selects that row and records its key in keyToSet; an already selected match
	 * changes nothing; no match clears the selection.
	 */
	public void setSelectedItemByString(String value) {

		int colToCheck = 0;

		if (getModel() == null || getEditor() == null) {
			return;
		}

		ComboBoxEditor editor = getEditor();
		if (editor instanceof JTableComboBoxEditor){
			colToCheck = ((JTableComboBoxEditor)editor).getDisplayColumn();
		}

		boolean foundItem = false;
		for (int i = 0; i < getModel().getSize(); i++) {
			Object obj = dataModel.getElementAt(i);
			if (obj instanceof Object[]) {
				Object[] objs = (Object[])obj;
				if (objs.length > colToCheck && objs[colToCheck].equals(value)) {
					foundItem = true;
					if (getSelectedIndex() == i)
						return;
					setSelectedIndex(i);
					keyToSet = objs[getKeyColumn()];
					return;
				}
			} else if (obj.equals(value)) {
				foundItem = true;
				if (getSelectedIndex() == i)
					return;
				setSelectedIndex(i);
				keyToSet = obj;
				return;
			}
		}
		if (!foundItem) {
			setSelectedIndex(-1);
		}
	}

	/**
	 * Matches by equality first, then for arrays of equal length by the key column. A row rebuilt
	 * by a model update, such as {"7", "New name"} against selected {"7", "Old name"}, still maps
	 * to its index.
	 */
	public int getSelectedIndex() {

		Object sObject = getModel().getSelectedItem();

		for (int i = 0, c = getModel().getSize(); i < c; i++) {
		  
		  Object obj = dataModel.getElementAt(i);
		  if ( obj.equals(sObject) )
		    return i;

		  if ( obj instanceof Object[] && sObject instanceof Object[] ) {
		    Object[] oldItem = (Object[])obj;
		    Object[] newItem = (Object[])sObject;

		    if ( oldItem.length == newItem.length 
				 && oldItem[getKeyColumn()].equals(newItem[getKeyColumn()]) )
		      return i;
		  }
		}
		return -1;
	}

	public void setSelectedIndex(int index) {

		// Skipping an index that is already selected avoids redundant selection changes and
		// events. Because matching is by key, a rebuilt row with the same key does not replace the
		// selected object.
		if (getSelectedIndex() == index) {
			return;
		}

		super.setSelectedIndex(index);
	}

	public void setSelectedItem(Object obj) {
		// Every selection, including those made through super.setSelectedIndex, records the
		// selected object itself in keyToSet.
		keyToSet = obj;
		super.setSelectedItem(obj);
	}

	public void requestFocus() {
	   	// Focus goes to the editor's text field rather than to the combo.
	   	myEditor.requestEditorFocus();		
	}

	/**
	 * Returns false for a null key without changes. The key is kept in keyToSet even when not
	 * found, so a later setDelayedSelectedItem can try again; only array rows are compared, by the
	 * key column.
	 */
	public boolean setSelectedItemByKey(Object key) {
		if (key == null) {
			return false;
		}
		keyToSet = key;
		for (int i = 0; i < getModel().getSize(); i++) {
			Object obj = dataModel.getElementAt(i);
			if (obj instanceof Object[]) {
			  Object[] objs = (Object[])obj;
			  if (objs[getKeyColumn()].equals(key)) {
			    this.setSelectedIndex(i);
			    return true;
			  }
			}
		}
		return false;
	}

	public class KeyHandler extends KeyAdapter {

		public void keyPressed(KeyEvent e) {
			// With the popup closed, Down moves to the next row, wrapping from the last to the
			// first; from no selection (-1) it goes to 0. With three rows, index 2 becomes 0. With
			// the popup open, the key is left to the popup.
			if( e.getKeyCode() == KeyEvent.VK_DOWN ||
					e.getKeyCode() == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode() ) {
				if (!isPopupVisible()) {
					int i = getSelectedIndex();
					if( getItemCount() <= 0 ) {
						i = -1;
					} else if( getItemCount() <= i + 1 ) {
						i = 0;
					} else {
						i++;
					}
					setSelectedIndex(i);
					e.consume();
				}
			} else if( e.getKeyCode() == KeyEvent.VK_UP ||
					e.getKeyCode() == KeyStroke.getKeyStroke("KP_UP").getKeyCode() ) {
				if (!isPopupVisible()) {
					int i = getSelectedIndex();
					if( getItemCount() <= 0 ) {
						i = -1;
					} else if( i - 1 < 0 ) {
						i = (getItemCount() - 1);
					} else {
						i--;
					}
					setSelectedIndex(i);
					e.consume();
				}
			} else if (e.getKeyCode() == KeyEvent.VK_ALT) {
				showPopup();
			} else if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				setSelectedIndex(-1);
				e.consume();
			}
		}

		public void keyTyped(KeyEvent e) {
			// Type-ahead only runs without Alt, Ctrl or Meta. Consuming keeps the character out of
			// the field, whose text comes from the selected row.
			if( isEnabled() && !isNavigationKey(e.getKeyCode()) && isTypeAheadKey(e)
					&& selectWithKeyChar( e.getKeyChar() ) ) {
				e.consume();
			}
		}

		boolean isTypeAheadKey( KeyEvent e ) {
			return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
		}

		boolean isNavigationKey( int keyCode ) {
			return keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
					keyCode == KeyStroke.getKeyStroke("KP_UP").getKeyCode() ||
					keyCode == KeyStroke.getKeyStroke("KP_DOWN").getKeyCode() ||
					keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE;
		}

	}


	class MyKeySelectionManager implements KeySelectionManager, Serializable {

		/**
		 * Finds the current row by matching both the display value and the key as strings, then
		 * searches forward with wrap-around for the next row whose display text starts with the
		 * typed character, ignoring case. With rows "Apple", "Avocado", "Banana" and Apple
		 * selected, 'a' gives Avocado and a second 'a' gives Apple again.
		 */
		public int selectionForKey( char aKey, ComboBoxModel aModel ) {
			String v = "";
			int colToCheck = 0;
			ComboBoxEditor editor = getEditor();
			if (editor instanceof JTableComboBoxEditor) {
				colToCheck = ((JTableComboBoxEditor)editor).getDisplayColumn();
			}

			int currentSelection = -1;

			// get the current selected item
			Object selectedItem = getModel().getSelectedItem();
			Object selectedItemKey = null;

			if (selectedItem != null && selectedItem instanceof Object[]) {
				selectedItemKey = ((Object[])selectedItem)[keyColumn].toString();
				selectedItem = ((Object[])selectedItem)[colToCheck].toString();
			}
			// When key and display columns are the same, the display string is also the key. A
			// non-array selection gets no key otherwise, so the search then starts at row 0.
			if (selectedItem != null && keyColumn == colToCheck) {
				selectedItemKey = selectedItem;
			}

			Object comboItem = null;
			Object checkVal = null;
			Object checkKey = null;

			// find the currently selected index
			if (selectedItem != null) {
				for (int i = 0, c = getModel().getSize(); i < c; i++) {
					comboItem = getModel().getElementAt(i);
					if (comboItem != null && comboItem instanceof Object[]) {
						checkVal = ((Object[])getModel().getElementAt(i))[colToCheck].toString();
						checkKey = ((Object[])getModel().getElementAt(i))[keyColumn].toString();
					} else {
						checkVal = comboItem;
						checkKey = comboItem;
					}

					if (selectedItemKey != null && selectedItem != null && selectedItem.equals(checkVal) && selectedItemKey.equals(checkKey)) {
						currentSelection = i;
						break;
					}
				}
			}

			// Lowercases the typed character by way of a one-character String.
			String pattern = ("" + aKey).toLowerCase();
			aKey = pattern.charAt(0);

			// for a "match" we are looking for
			// the next item in the combo box which matches the
			// key the user typed.  If no more exist, we start
			// from the begining is a wrap around.

			// first search from the current selection until the end
			// looking for a match
			currentSelection++;
			for (int i = currentSelection, c = aModel.getSize(); i < c; i++) {
				comboItem = getModel().getElementAt(i);
				if (comboItem != null && comboItem instanceof Object[]) {
					v = ((Object[])getModel().getElementAt(i))[colToCheck].toString().toLowerCase();
				} else if (comboItem != null) {
					// Non-array items must be Strings here.
					v = ((String)comboItem).toLowerCase();
				}
				if (v.length() > 0 && v.charAt(0) == aKey) {
					return i;
				}
			}

			// if no match found, start from the top and search
			// to where we started the search
			for (int i = 0; i < currentSelection; i++) {
				comboItem = getModel().getElementAt(i);
				if (comboItem != null && comboItem instanceof Object[]) {
					v = ((Object[])getModel().getElementAt(i))[colToCheck].toString().toLowerCase();
				} else if (comboItem != null) {
					v = ((String)comboItem).toLowerCase();
				}
				if (v.length() > 0 && v.charAt(0) == aKey) {
					return i;
				}
			}

			return -1;
		}
	}

	class WiderComboBoxUI extends BasicComboBoxUI {

		protected ComboPopup createPopup() {
			// The popup takes its width from getPopupSize and its height from the maximum row
			// count, and sits right below the combo box.
			BasicComboPopup popup = new BasicComboPopup(comboBox) {
				public void show() {
					// Avoid calling the superclass
					Dimension popupSize = ((JTableComboBox)comboBox).getPopupSize();
					popupSize.setSize(popupSize.width,
							getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
					Rectangle popupBounds = computePopupBounds(0,
							comboBox.getBounds().height, popupSize.width, popupSize.height);
					scroller.setMaximumSize(popupBounds.getSize());
					scroller.setPreferredSize(popupBounds.getSize());
					scroller.setMinimumSize(popupBounds.getSize());
					list.invalidate();
					// The list selection is synced with the combo each time the popup opens.
					int selectedIndex = comboBox.getSelectedIndex();
					if (selectedIndex == -1) {
						list.clearSelection();
					} else {
						list.setSelectedIndex(selectedIndex);
					}
					list.ensureIndexIsVisible(list.getSelectedIndex());
					setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
					show(comboBox, popupBounds.x, popupBounds.y);
				}
			};
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			return popup;
		}

		
	}

	public void setPopupWidth(int width) {
		popupWidth = width;
	}

	/**
	 * Width is popupWidth when it is at least 1, else the sum of column widths, but never less
	 * than the combo's own width. With popupWidth -1, widths {0, 80, 40} and a 100-pixel combo the
	 * width is 120; a 150-pixel combo gives 150. The height is replaced by show().
	 */
	public Dimension getPopupSize() {
		Dimension size = getSize();
		int newWidth = popupWidth < 1 ? 0 : popupWidth;
		if (popupWidth < 1) {
			for (int i = 0; i < widths.length; i++) {
				newWidth = newWidth + widths[i];
			}
		}
		newWidth = newWidth >= size.width ? newWidth : size.width;
		return new Dimension(newWidth, size.height);
	}

	public int[] getWidths() {
		return widths;
	}

	/**
	 * Only stores the array; unlike setColumnWidths it does not update renderer, size or display
	 * column.
	 */
	public void setWidths(int[] widths) {
		this.widths = widths;
	}

	public void setKeyToSet(Object keyToSet) {
		this.keyToSet = keyToSet;
	}

	/**
	 * Handles the editor's action event. The editor's item goes straight to the model, which skips
	 * the overridden setSelectedItem and leaves keyToSet unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		Object newItem = getEditor().getItem();
		setPopupVisible(false);
		getModel().setSelectedItem(newItem);
		// getSelectedItem() would give the formatted value, not the edited value,
		// so the action command is swapped temporarily to make fireActionEvent()
		// use "comboBoxEdited".
		String oldCommand = getActionCommand();
		setActionCommand("comboBoxEdited");
		fireActionEvent();
		setActionCommand(oldCommand);
	}

}
