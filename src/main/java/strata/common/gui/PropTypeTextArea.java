/*
 * A text area that validates and reformats its text through a PropertyType looked up by package id
 * and name, and caps input length through a LengthLimitedDocument. During construction it
 * registers itself as its own focus listener. After superclassConstructed is set, further focus
 * listeners go into a private list and receive events relayed by focusGained and focusLost. On
 * focus loss or setText, formatValue asks the type to format the text and writes back any changed
 * result; on failure it clears or keeps the text and may show a message. textToFormat and
 * processedFlag let formatValue skip text that has not changed since the last pass.
 */
package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.GCHelper;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * Sets a PropertyType for the textfield and restricts input
 * to the specified format.
 */
public class PropTypeTextArea extends JTextArea implements DocumentListener, FocusListener, GCHelper, PropTypeComponent {

    /**
     * Limit applied when the property type's length parameter is empty.
     */
    private static int UNLIMITED_LENGTH = 10000;

    int propertyTypePackageId;
    String propertyTypeName;
    PropertyType thisType;
    /**
     * Set while the type is formatting and cleared after a successful pass. It stays true when the
     * type throws, and while true formatValue returns early until focusGained or setText clears
     * it.
     */
    private boolean processedFlag = false;
	/**
	 * Passed to the type's formatValue and validateValue, and null until setContext is called.
	 */
	private Object context = null;
	/**
	 * False while the JTextArea constructor runs, so focus listeners added then go to the
	 * superclass; once true, they go into focusListeners.
	 */
	private boolean superclassConstructed;
	private boolean isValid = true;
	private int maximumLength;
	
	private LengthLimitedDocument plainDocument = null;
    private NumberDocument numberDocument = null;
    private boolean displayInvalidFormatMsg = true;
    private boolean suspendFocusEvents = false;
    /**
     * Last text seen by formatValue; when the current text equals it, the type is not called
     * again.
     */
    private String textToFormat = "";
	private boolean preserveInvValue = false;

    // CONSTRUCTORS
    public PropTypeTextArea() {
        // Package id 0 means no property type is looked up, so formatting is skipped until one is
        // set.
        this(0,0,0,null);
    }
    public PropTypeTextArea(int rows, int columns){
        this(rows, columns, 0,null);
    }

    public PropTypeTextArea(int propertyTypePackageId, String propertyTypeName) {
        this(0,0,propertyTypePackageId, propertyTypeName);
    }
    public PropTypeTextArea(int rows, int columns,String propertyTypeName){
        this(rows,columns,0,propertyTypeName);
    }
    public PropTypeTextArea(int rows, int columns, int propertyTypePackageId, String propertyTypeName) {
        super(rows, columns);
        // Added before superclassConstructed is set, so this object becomes a real Swing focus
        // listener that relays events to the private list.
        addFocusListener(this);
        addDocumentListener(this);
		superclassConstructed = true;

		//Create the document for restricting length
		plainDocument = new LengthLimitedDocument();
		// Installed before setPropertyType so that configureLengthLimit finds plainDocument and
		// applies the type's limit to it.
		setDocument(plainDocument);	
		
		if (propertyTypePackageId > 0 && propertyTypeName != null) {
			setPropertyType(propertyTypePackageId, propertyTypeName);
		}
		
	}
	
	public PropTypeTextArea(int rows, int columns, int propertyTypePkgId, String propertyTypeName, int maxChars) {
        this(rows, columns, propertyTypePkgId, propertyTypeName);
		// Runs after the constructor may have set a limit from the type, so maxChars replaces that
		// limit.
		setMaxCharacters(maxChars);
	}
	
	public PropTypeTextArea(int rows, int columns, int propertyTypePkgId, String propertyTypeName, int maxChars, Object context) {
	    this(rows, columns, propertyTypePkgId, propertyTypeName);
		setMaxCharacters(maxChars);
	    // Applies the type's default through setText, which also formats it; nothing happens when
	    // no type was found.
	    setDefaultValue(context);
	}
	
	public boolean format(){
		return formatValue();
	}
	
	public void setPropertyType(int propertyTypePackageId, String propertyTypeName) {
		this.propertyTypePackageId = propertyTypePackageId;
		this.propertyTypeName = propertyTypeName;
		try {
			// If the lookup throws a RuntimeException, the error is logged and thisType becomes
			// null, and configureLengthLimit then leaves the limit unchanged.
			thisType = PropertyTypeManager.getType(propertyTypePackageId, propertyTypeName);			
		}catch (RuntimeException e) {
            Log.error(e,"C3CE00476" +  "-Error setting PropertyType: " + propertyTypeName);
            thisType = null;
		}

		configureLengthLimit();
		
	}

    public void setPropertyType(PropertyType _type){
        this.propertyTypePackageId = _type.getPackageID();
        this.propertyTypeName = _type.getName();
        this.thisType = _type;
        configureLengthLimit();    
    }
	
	public void addDocumentListener(DocumentListener listener) {
        if (superclassConstructed) {
            getDocument().addDocumentListener(listener);
        } else {
            super.getDocument().addDocumentListener(listener);
        }
    }
    
	public void setSuspendFocusEvents(boolean b) {
		suspendFocusEvents = b;		
	}

    public void setPreserverInvValue(boolean val){
		preserveInvValue = val;
    }

	//Need to restrict the document length to max_chars

	private void configureLengthLimit() {
        if (thisType != null) {
            try {
                String stringLength = thisType.getParameterValue("length");
                // Example: a length of "40" sets a 40-character limit and 40 columns, while an
                // empty value sets UNLIMITED_LENGTH and leaves the columns unchanged. A
                // non-numeric value keeps the previous maximumLength.
                if (stringLength.length() > 0) {
                    try {
                        maximumLength = Integer.parseInt(stringLength);
                    }
                    catch (NumberFormatException e) {
                    }
                    if (plainDocument != null)
                        plainDocument.setMaximumLength(maximumLength);
                    else
                        numberDocument.setMaxCharacters(maximumLength);
                    
                    // set the columns
                    setColumns(maximumLength);
                } else {
                    // set to a large value
                    if(plainDocument != null){
                        plainDocument.setMaximumLength(UNLIMITED_LENGTH);
                    }else{
                        numberDocument.setMaxCharacters(UNLIMITED_LENGTH);
                    }
                }
            } catch (Exception e) {
            }
        }		
	}

    public void setPropertyType(int packageID,String typeCode, boolean autoLoad, Object filterContext) {
        setPropertyType(packageID, typeCode);
    }

    private ArrayList listeners = new ArrayList(0);
    private ArrayList focusListeners = new ArrayList(0);
    public void addFocusListener(FocusListener listener) {
        if (superclassConstructed) {
            focusListeners.add(listener);
        } else {
            super.addFocusListener(listener);
        }
    }

    public void removeFocusListener(FocusListener listener) {
        focusListeners.remove(listener);
    }

    public void destroy() {
    	// Required by interface
    }

    public void focusGained(FocusEvent fe){
		if(suspendFocusEvents) {return;}

		// Clearing the flag lets the next formatValue reach the property type again.
		processedFlag = false;
        // Pass on the event
        Iterator i = focusListeners.iterator();
        while(i.hasNext()){
            ((FocusListener)i.next()).focusGained(fe);
        }
    }

    public void focusLost(FocusEvent fe){
		if(suspendFocusEvents) {return;}

        // Format the field
        formatValue();

        // Create a PropTypeFocusEvent from the FocusEvent to be passed on
        PropTypeFocusEvent mfe = new PropTypeFocusEvent(fe.getComponent(),fe.getID());
        mfe.setIsValid(isValid);
        // This re-runs the type's formatValue on the current text, so listeners learn whether the
        // text is already in final form.
        mfe.setValueFormatted(isValueFormatted());

        // Pass on the event
        Iterator i = focusListeners.iterator();
        while(i.hasNext()){
            ((FocusListener)i.next()).focusLost(mfe);
        }
    }

	public boolean forceFormat(){
		return formatValue();
	}

    public void actionPerformed(ActionEvent ae){
        // Create a PropTypeActionEvent from the ActionEvent to be passed on
        PropTypeActionEvent mae = new PropTypeActionEvent(ae.getSource(),ae.getID(),ae.getActionCommand());
        mae.setIsValid(isValid);
        mae.setValueFormatted(isValueFormatted());
        // Pass on the event
        Iterator i = listeners.iterator();
        while(i.hasNext()){
            ((ActionListener)i.next()).actionPerformed(mae);
        }
        // Format the field
        if(!processedFlag){
        	// Formatting runs after the listeners are notified, so the event carries isValid from
        	// the previous pass.
        	formatValue();
		}
    }

    /**
     * Sets the context passed to the property type when formatting.
     * @param obj
     */
    public void setContext(Object obj){
    	context = obj;
    }

    /**
     * Formats a value according to the datatype and sets the text.
     * If the datatype is null, it returns true.
     */
    private boolean formatValue(){
        // Text that has not changed since the last pass returns true at once, without consulting
        // the type.
        if(textToFormat.equals(getText())) {
            return true;
        }else{
            if(getText() != null){
                textToFormat = getText();
            }
        }

        if (thisType == null) {
            return true;
        }
        
        if (processedFlag) {
            // already processed
            return true;
        }

        isValid = true;
		String newValue = getText();

		// Empty text counts as valid and is never passed to the type.
		if(newValue==null || newValue.equals("")) {
			processedFlag = false;
			return true;
		}
				
		try {
            processedFlag = true;
			newValue = thisType.formatValue(getText(), context);
			// Only a changed result is written back; super.setText avoids this class's setText,
			// which would reset state and format again.
			if (!newValue.equals(getText())) {
                // super is used here because the method is passed on as
                // an override in this class
                super.setText(newValue);
                processedFlag = false;
			}else{
				processedFlag = false;
			}
		}catch (PropertyTypeException e) {
			isValid = false;
			// When preserveInvValue is set, newValue still holds the original text because the
			// type threw before returning, so the text is rewritten unchanged.
			if(!preserveInvValue){
                super.setText("");
            }else{
                super.setText(newValue);
            }
            // Clearing this means the next call does not take the unchanged-text shortcut.
            textToFormat="";
            if(displayInvalidFormatMsg){
                Display.message(e.getSystemMessage());
            }
            return false;
		}catch (Exception e) {
            isValid = false;
            Log.error(e,"C3CE00477" +  "-Error Formatting/Validating: " + propertyTypeName);
            return false;
		}
        return true;
	}
	
	public String getPropertyTypeName() {
		return propertyTypeName;
	}
    
    /**
     * Resets processedFlag, textToFormat and isValid before formatting, so each new text is
     * checked from scratch; setTextOnly skips all of this.
     */
    public void setText(String text) {
        super.setText(text);
        processedFlag = false;
        textToFormat = "";
        isValid = true;
        format();
    }
    
    public void setTextOnly(String text){
        super.setText(text);
    }
    
    public boolean getIsValid(){
        return isValid;
    }

     	public boolean isValueFormatted(){
	 	// Blank text counts as formatted. Without a type, non-blank text counts as unformatted.
	 	// This only tests the text and never changes it or isValid.
	 	if(getText().trim().equals("")){
	 		return true;
	 	}	
		if(thisType == null){
			return false;   
		}
		try {
			thisType.formatValue(getText(), context);
			return true;
		}catch (PropertyTypeException pExp){
			return false;
		}
    }
    
	public boolean isValueValid(){
		// A missing type makes the value invalid even when it is blank. A failure sets isValid to
		// false and may show the message.
		if(thisType == null){
			return false;   
		}
		try {
			thisType.validateValue(getText(), context);
			return true;
		}catch (PropertyTypeException e) {
            isValid = false;
			if(displayInvalidFormatMsg){
                Display.message(e.getSystemMessage());
            }
			return false;
		}
    }
	
	public void setValue(Object value) {
		this.setText((String)value);
	}
	
	public Object getValue() {
		return getText();
	}
   
    public Object getReportValue() {
        return null;
    }
	
	/**
	 * Sets the max value of characters that can be entered.
	 * This method must be called in the GUI code so 
	 * the field will automatically take on the correct length.
	 * Only a DB propertyType will set the length limit automatically.
	 * @param maxChar
	 */
	public void setMaxCharacters(int maxChar){
		// A limit set here replaces one taken from the property type; with neither document
		// present, the call does nothing.
		if(plainDocument != null){
			plainDocument.setMaximumLength(maxChar);
		}else if(numberDocument != null){
            numberDocument.setMaxCharacters(maxChar);
        }
	}
    
    public void setAllowWhitespaceForNumbersOnly (boolean allowWhitespace) {
        if (numberDocument != null)
            numberDocument.setAllowWhitespace(allowWhitespace);
    }

    public void setDisplayInvalidFormatMsg(boolean value){
        displayInvalidFormatMsg = value;
    }

    /**
     * The context argument is used only to compute the default and is not stored for later
     * formatting.
     */
    public void setDefaultValue(Object context) {
        if (thisType != null) {
            String defaultValue = thisType.getDefaultValue(context);
            setValue(defaultValue);
        }
    }
    
    public void insertUpdate(DocumentEvent e) {
    }

    public void removeUpdate(DocumentEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
    }

}
