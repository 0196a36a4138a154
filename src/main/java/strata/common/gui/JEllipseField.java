package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.Util;

/**
 * Abstract class to handle all of the details for the JEllipseTextField 
 */
public abstract class JEllipseField extends JPanel
    implements ActionListener, FocusListener, CaretListener
{
    protected boolean editable = true;
    protected NoFocusButton button;
    protected JComponent comp;
	protected JTextField field;
	private ImageIcon icon;

    /**
     * Creates a new ellipsis field: a text field with a browse button.
     */
    public JEllipseField()
    {

    	// BorderLayout puts the text field in the center and the button at the east edge, so the
    	// field takes all width left over by the button.
    	this.setLayout(new BorderLayout());

        // Create the parts that make up this component
        icon = ((ImageIcon)Util.getIcon("ellipsis_10x10.gif"));
        field = new JTextField(10);
        field.addCaretListener(this);
        // The panel carries the outer border, so the inner field has none and only one border is
        // drawn.
        field.setBorder(null);

        // Start laying out the parts.
        String layoutString = "Center";
    	this.add(field, layoutString);

        // Create and add the button. (fixed width)
        button = new NoFocusButton();
        button.setIcon(icon);
        button.setMnemonic('D');
        // East keeps the preferred width, so the button stays 16 pixels wide however wide the
        // panel gets.
        button.setPreferredSize(new Dimension(16, 16));
 	    this.add(button, "East");

        button.addActionListener(this);
        button.setEnabled(true);
        // Clicking the button does not take focus from it, so focus stays with the text field.
        button.setRequestFocusEnabled( false );

        // Use the same border as the combo box so we can figure out the height properly.
        JComboBox cboTemp = new JComboBox();
        setBorder(cboTemp.getBorder());

    }

    /**
     * Give external routines access to the internal text entry compenent. 
     */
    public JTextField getTextComponent()
    {
    	// If no field is present, one is built with the same border and listener as in the
    	// constructor. It is not added to the panel here.
    	if (this.field == null)
        {
			this.field = new JTextField(10);
			this.field.setBorder(null);
			this.field.addCaretListener(this);
        }

        return this.field;
    }

    /**
     * Replace the text area. 
     */
    protected void setTextComponent( JTextField txfField )
    {
    	// The old field is detached first so it stops enabling the button and is not laid out
    	// alongside the new one.
    	if (this.field != null)
    	{
        	this.field.removeCaretListener(this);
            this.remove(this.field);
        }

        // Replace the old with the new.
        this.field = txfField;
        // txfField must not be null; a null throws here.
        this.field.setBorder(null);

        // The new component needs a listener.
        this.field.addCaretListener(this);

        // Start laying out the parts.
        String layoutString =  "Center";

 	    this.add(this.field, layoutString);
    }

    /**
     * Pretend we are a text area. 
     */
    public String getText()
    {
        return this.getTextComponent().getText();
    }

    /**
     * Pretend we are a text area. 
     */
    public void setText( String text )
    {
        this.getTextComponent().setText(text);
    }

	/**
	 * Get the value of the object. 
	 * @return The String value of this component.
	 */
    public Object getValue()
    {
    	// Returns the raw text, so an empty field gives "" and never null.
    	return this.getTextComponent().getText();
    }

    public void actionPerformed(ActionEvent ae)
    {
    	// The button was pressed: focus the text field and open the browser.
    	this.getTextComponent().requestFocus();
    	// The field gets focus before launchBrowser runs.
    	this.getTextComponent().grabFocus();
    	this.launchBrowser();
    }
    
    /**
     * Called from the button's action, after focus has moved to the text field.
     */
    abstract public void launchBrowser();

	/**
	 * The field notifies us whenever the contents change.
	 * @param event The CaretEvent that triggered this action.
	 */
	public void caretUpdate(CaretEvent event)
	{
	    // A read-only field keeps the button as setEditable left it; caret moves cannot re-enable
	    // it.
	    if ( this.editable )
	    {
		    this.button.setEnabled(true);
	    }
	}

    /**
     * Nothing to do. 
     */
    public void focusGained(FocusEvent fe)
    {
    }

    /**
     * Reenable the button if this component is editable. 
     */
    public void focusLost(FocusEvent fe)
    {
	    if ( this.editable )
	    {
		    this.button.setEnabled(true);
	    }
    }

    /**
     * Send focus to the internal field component. 
     */
    public void requestFocus()
    {
    	super.requestFocus();
        this.getTextComponent().requestFocus();
    }
    
    public void setEditable(boolean editable) 
    {
    	// The flag is stored first so caret and focus events that follow obey it.
    	this.editable = editable;
    	this.button.setEnabled(editable);
    	this.getTextComponent().setEditable(editable);
    }
    
	public SystemMessage buildSystemMessage(String value, String code)
	{        
		// The value is passed as parameter "0" of the message chosen by code.
		SystemMessageParameter smp = new SystemMessageParameter("0", value);		
		BOCollection boc = new BOCollection();
		boc.add(smp);		
		return new SystemMessage(null, code, boc);
    }
}
