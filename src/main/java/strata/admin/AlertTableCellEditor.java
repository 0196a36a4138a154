package strata.admin;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Editor of the call count and threshold cells of AlertParametersPropertySheet's table. Only digits
 * can be typed, since AlertParametersTableModel.setValueAt reads the text as an Integer; a value
 * that ends the edit tells the sheet that its data changed.
 */
public class AlertTableCellEditor extends DefaultCellEditor
{
	private AlertParametersPropertySheet sheet;

	public AlertTableCellEditor(AlertParametersPropertySheet sheet)
	{
		super(new JTextField());
		this.sheet = sheet;
		((JTextField)getComponent()).setDocument(new PlainDocument()
		{
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				if (str != null && str.matches("[0-9]*"))
				{
					super.insertString(offs, str, a);
				}
			}
		});
		setClickCountToStart(1);
	}

	public boolean stopCellEditing()
	{
		boolean stopped = super.stopCellEditing();
		if (stopped && sheet != null)
		{
			sheet.dataChanged();
		}
		return stopped;
	}
}
