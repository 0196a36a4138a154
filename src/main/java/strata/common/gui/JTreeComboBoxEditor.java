/*
 * Edits a JTreeComboBox through BasicComboBoxEditor's text field while the stored ListEntry is
 * kept as the item. Setting an item shows its object's text, and emptied text clears the combo's
 * selection. When the field loses focus, empty text clears the selection. A focus-lost event with
 * the combo as its source then goes to each kludge listener, and the popup is hidden. Caret moves
 * while the field has focus and the popup is hidden are forwarded to registered caret listeners.
 * destroy detaches the internal listeners and drops the text field.
 */
package strata.common.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import strata.util.GCHelper;

public class JTreeComboBoxEditor extends BasicComboBoxEditor
	implements CaretListener, GCHelper
{
	private Object selObject;
	protected JTreeComboBox cb;
	private MyFocusListener myFocusListener;
	/**
	 * These receive focus-lost events that carry the combo box as their source, not the text
	 * field.
	 */
	private Vector kludgeListeners = new Vector();
	private EditorDocumentListener docListener;
	Vector caretListeners = new Vector();
	/**
	 * Set while caretUpdate clears the selection, so any caret update fired during that change is
	 * ignored.
	 */
	private boolean settingItem=false;

	public JTreeComboBoxEditor(JTreeComboBox cb)
	{
		super();
		this.cb = cb;

		myFocusListener = new MyFocusListener(editor);
		editor.addFocusListener(myFocusListener);

		docListener = new EditorDocumentListener();
		editor.getDocument().addDocumentListener(docListener);

		editor.addCaretListener(this);

		editor.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * After this the text field is null, so setItem, getText, isEnabled and the key-listener
	 * methods must not be called.
	 */
	public void destroy()
	{
		editor.removeFocusListener(myFocusListener);
		editor.getDocument().removeDocumentListener(docListener);
		myFocusListener = null;
		docListener = null;
		editor = null;
		kludgeListeners = null;
	}

	/**
	 * Delegates the method call to the actual Editor component.
	 */
	public void addKeyListener(KeyListener listener)
	{
		editor.addKeyListener(listener);
	}
	/**
	 * Delegates the method call to the actual Editor component.
	 */
	public void removeKeyListener(KeyListener listener)
	{
		editor.removeKeyListener(listener);
	}

	public void addKludgeFocusListener(FocusListener listener)
	{
		kludgeListeners.add(listener);
	}

	public void removeKludgeFocusListener(FocusListener listener)
	{
		kludgeListeners.remove(listener);
	}

	/**
	 * Returns the last item set, not the typed text, so typing never produces a new item.
	 */
	public Object getItem()
	{
		return selObject;
	}

	public void setItem(Object anObject)
	{
		selObject = anObject;
		// A non-null item must be a JTreeComboBox.ListEntry, or the cast fails.
		if (anObject != null)
			editor.setText(((JTreeComboBox.ListEntry )anObject).getObject().toString());
		else
			editor.setText("");
	}

	public String getText()
	{
		return editor.getText();
	}

	public boolean isEnabled()
	{
		return editor.isEnabled();
	}

	private class MyFocusListener extends FocusAdapter
	{
		private JTextField editor;

		public MyFocusListener(JTextField tf)
		{
			editor = tf;
		}

		/**
		 * Override the focusLost(FocusEvent) for the underlying editor so that we can
		 * also forward focus events to any 'kludgeListeners'.
		 */
		public void focusLost(FocusEvent event)
		{
			// An empty field clears the combo's selection before the listeners are told.
			if (editor.getText() == null || editor.getText().equals(""))
				cb.setSelectedIndex(-1);

			// Forward the focus loss to the kludge listeners, with the combo box as source.
			for (int c = 0; c < kludgeListeners.size(); c++)
			{
				FocusListener fl = (FocusListener)kludgeListeners.elementAt(c);
				// Each new event carries only the combo as source and the original event id.
				fl.focusLost(new FocusEvent(cb, event.getID()));
			}

			if (cb != null)
				cb.hidePopup();
		}
	}

	private class EditorDocumentListener
		implements DocumentListener
	{
		public void insertUpdate(DocumentEvent ev)
		{
		}

		public void removeUpdate(DocumentEvent ev)
		{
			// If the length is zero, the user has removed everything
			// in the box. Set the JComboBox's selected index so that it'll
			// be consistent with the text.
			if (ev.getLength() == 0)
				cb.setSelectedIndex(-1);
		}

		public void changedUpdate(DocumentEvent ev)
		{
		}
	}

	public void addCaretListener(CaretListener listener)
	{
		caretListeners.add(listener);
	}

	public void removeCaretListener(CaretListener listener)
	{
		caretListeners.remove(listener);
	}

	public void caretUpdate(CaretEvent event)
	{
		if (editor != null && cb != null)
		{
			// Caret moves are acted on only while the user is editing: field focused, popup closed
			// and no selection change already running.
			if (editor.hasFocus() && !cb.isPopupVisible() && !settingItem)
			{

				if (getText() == null || getText().equals(""))
				{
					settingItem=true;
					cb.setSelectedIndex(-1);
					settingItem=false;
				}

				for (int i = 0; i < caretListeners.size(); i++)
				{
					CaretListener l = (CaretListener)caretListeners.elementAt(i);
					l.caretUpdate(event);
				}
			}
		}
	}
}
