package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTextField;

import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.GCHelper;
import strata.util.NumberUtil;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyDef;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * A TextField GUI component that has a PropertyType assigned to it.  The
 * PropertyType determines the formatting and validation logic.  The PropTypeTextField
 * can be constructed with Integer and PropertyType parameters.  If the Integer
 * parameter is omitted, the caller must call the setPropertyType method to
 * assign the PropertyType.
 **/
public class PropTypeTextField extends JTextField implements ActionListener, FocusListener, GCHelper, PropTypeComponent {
	private static String LARGE_INTEGER = "LARGE_INTEGER";
	/**
	 * Character cap applied when the property type's "length" parameter is empty.
	 */
	private static int UNLIMITED_LENGTH = 100;
	
	int propertyTypePackageId;
	String propertyTypeName;

	PropertyType thisType;
	
	/**
	 * True once the current text went through the formatter unchanged. It blocks further
	 * formatting until focusGained, setText or a formatter change clears it.
	 */
	private boolean processedFlag = false;//flag to avoid infinite loops
	private Object context = null;
	private boolean superclassConstructed;

	private boolean isValid = true;

        /**
         * Only updated from a non-empty "length" parameter of the property type.
         */
        private int maximumLength;//maximum number of characters allowed

	private LengthLimitedDocument plainDocument = null;
	private NumberDocument numberDocument = null;

	private boolean displayInvalidFormatMsg = true;
	
	// If true, focus events are NOT fired.  This allows the caller
	// to change the data without firing these external events.
	private boolean suspendFocusEvents = false;
	
	/**
	 * Last text seen by formatValue, so equal text skips formatting. Reset to "" by setText and
	 * after a format failure.
	 */
	private String textToFormat = "";
	
	// If true, preserves the value even if it is invalid.
	// The default behavior is to clear the value.
	private boolean preserveInvValue = false; 
	
	public PropTypeTextField() {
		this(0, -1, null, false);
	}

	public PropTypeTextField(boolean numbersOnly) {
		this(0, -1, null, numbersOnly);
	}

	public PropTypeTextField(int columns) {
		this(columns, -1, null, false);
	}

	public PropTypeTextField(PropertyType propertyType) {
		this(12,
			((Integer)(propertyType.getPackageID())).intValue(),
			propertyType.getName(),
			false);
	}

	public PropTypeTextField(PropertyDef propertyDef) {
		this(12,
			propertyDef.getPropertyTypePackageID(),
			propertyDef.getPropertyTypeCode(),
			false);
	}
	
	public PropTypeTextField(int cols, PropertyDef propertyDef) {
		this(cols,
			propertyDef.getPropertyTypePackageID(),
			propertyDef.getPropertyTypeCode(),
			false);
	}

	public PropTypeTextField(int columns, boolean numbersOnly) {
		this(columns, -1, null, numbersOnly);
	}

	public PropTypeTextField(int propertyTypePackageId,
			String propertyTypeName) {
		this(0, propertyTypePackageId, propertyTypeName, false);
	}

	public PropTypeTextField(int columns, int propertyTypePackageId, 
			String propertyTypeName) {
		this(columns, propertyTypePackageId, propertyTypeName, false);
	}
	
        public PropTypeTextField(int columns, int propertyTypePackageId, 
                        String propertyTypeName, boolean numbersOnly) {
                super(columns);
		// These two calls run before superclassConstructed is set, so the field registers itself
		// with Swing directly.
		addFocusListener(this);
		addActionListener(this);
		// From here on, addActionListener and addFocusListener keep listeners locally. Outside
		// listeners then only receive PropTypeActionEvent and PropTypeFocusEvent, which carry the
		// validity flags.
		superclassConstructed = true;
		// Exactly one of the two documents is created, and setMaxCharacters relies on that.
		if (numbersOnly) {
			numberDocument = new NumberDocument();
			setDocument(numberDocument);
		}
		else {
			plainDocument = new LengthLimitedDocument();
			setDocument(plainDocument);
		}

                // The constructors without a type pass -1 and null, leaving thisType unset.
                // formatValue then skips formatting until setPropertyType is called.
                if (propertyTypePackageId > 0 && propertyTypeName != null) {
                        setPropertyType(propertyTypePackageId, propertyTypeName);
                }
	}

	/**
	 * Sets maximum length.
	 *
	 * @param columns
	 * @param propertyTypePkgId
	 * @param maxChars
	 * @param propertyTypeName
	 * @param numbersOnly
	 */
	public PropTypeTextField(int columns, int propertyTypePkgId, int maxChars,
			String propertyTypeName, boolean numbersOnly) {
		// The explicit limit runs after the type's "length" setup and so replaces it. For example,
		// type length 30 with maxChars 10 gives a 10 character cap.
		this(columns, propertyTypePkgId, propertyTypeName, numbersOnly);
		setMaxCharacters(maxChars);
	}
	
	public PropTypeTextField(int columns, int propertyTypePkgId, int maxChars,
			String propertyTypeName, boolean numbersOnly, Object context) {
		this(columns, propertyTypePkgId, propertyTypeName, numbersOnly);
		setMaxCharacters(maxChars);
		// Runs last, so the default value goes through setText and is formatted with the type.
		setDefaultValue(context);
	}
	public boolean format() {
		return formatValue();
	}

        /**
         * Sets the propertyType information.
         *
         * @param propertyTypePackageId int
         * @param propertyTypeName String
         */
	public void setPropertyType(int propertyTypePackageId,
			String propertyTypeName) {
                PropertyType propertyType = PropertyTypeManager.getType(propertyTypePackageId, propertyTypeName);
                setPropertyType(propertyType);
        }

	/**
	 * Assigns the PropertyType and configures this object, based on this
	 * PropertyType.
	 *
         * @param propertyType PropertyType
	 */
	public void setPropertyType(PropertyType propertyType) {
                // thisType must be set before the two configure calls, which read its parameters.
                thisType = propertyType;
		propertyTypePackageId = propertyType.getPackageID();
		propertyTypeName = propertyType.getName();
		configureLengthLimit();
		configureColumnWidths();
        }

	/**
	 * Turns on/off focus events.
	 * 
	 * @param suspend If true, any focus events are discarded
	 */
	public void setSuspendFocusEvents(boolean suspend) {
		suspendFocusEvents = suspend;
	}
	
	/**
	 * specify whether to preserve the original value in a text field
	 * when a valid value was not entered.
	 */
	public void setPreserverInvValue(boolean preserve) {
		preserveInvValue = preserve;
	}
	
	/**
	 * A missing or non-numeric "length" parameter leaves the current limit untouched. An empty one
	 * applies UNLIMITED_LENGTH.
	 */
	private void configureLengthLimit() {
		if (thisType != null) {
			try {
				String stringLength = thisType.getParameterValue("length");
				if (stringLength.length() > 0) {
					maximumLength = Integer.parseInt(stringLength);
					setMaxCharacters(maximumLength);
				}
				else {
					setMaxCharacters(UNLIMITED_LENGTH);
				}
			}
			catch (ParameterNotFoundException pe) {
				Log.debug("The parameter 'length' is not found in property type "
					 + propertyTypeName);
			}
			catch (NumberFormatException ne) {
				Log.error(ne);
			}
		}
	}
	/**
	 * Only the first entry of the comma list is used; for example "20,8,5" sets 20 columns.
	 */
	private void configureColumnWidths() {
		if (thisType != null) {
			try {
				String guiTableColumnWidths = thisType.getParameterValue("guiTableColumnWidths");
				if (guiTableColumnWidths.length() > 0) {
					String columnWidths[] = StringUtil.split(guiTableColumnWidths,
							",");
					setColumns(NumberUtil.getInt(columnWidths[0]));
				}
			}
			catch (ParameterNotFoundException e) {
				Log.debug("The parameter 'guiTableColumnWidths' is not found in property type "
					 + propertyTypeName);
			}
		}
	}

	/**
	 * @param packageID int
	 * @param typeCode String
	 * @param autoLoad boolean - indicates whether the value list in the gui should
	 *				             be automatically loaded.
	 * @param filterContext Object - the context used to filter value list item.
	 *						If the value list does not support a filter then pass null.
	 */
	public void setPropertyType(int packageID, String typeCode, 
			boolean autoLoad, Object filterContext) {
		// autoLoad and filterContext have no effect on this field.
		setPropertyType(packageID, typeCode);
	}

    private ArrayList listeners = new ArrayList(0);
    /**
     * Before the constructor sets superclassConstructed, the listener goes to Swing. Afterwards it
     * is kept for forwarding from actionPerformed.
     */
    public void addActionListener(ActionListener listener) {
                if (superclassConstructed) {
			listeners.add(listener);
                }
                else {
                        super.addActionListener(listener);
                }
    }

        public void removeActionListener(ActionListener listener) {
		// Removes only from the forwarded list, not from listeners registered with Swing during
		// construction.
		listeners.remove(listener);
    }

    private ArrayList focusListeners = new ArrayList(0);
    public void addFocusListener(FocusListener listener) {
		if (superclassConstructed) {
			focusListeners.add(listener);
		}
		else {
			super.addFocusListener(listener);
		}
    }

        public void removeFocusListener(FocusListener listener) {
		focusListeners.remove(listener);
    }

	public void destroy() {
	}

// Implementation of FocusListener

        public void focusGained(FocusEvent fe) {
		if (suspendFocusEvents) {
			return;
		}

		// Clearing the flag lets the next focus loss or action reformat the text.
		processedFlag = false;
		Iterator i = focusListeners.iterator();
		while (i.hasNext()) {
			((FocusListener)i.next()).focusGained(fe);
		}
	}

        public void focusLost(FocusEvent fe) {
        	// While suspended, focus loss neither formats nor notifies listeners.
        	if (suspendFocusEvents) {
    			return;
    		}
    		
            // Format before notifying the listeners so that the event
            // carries the validity of the formatted value.
            formatValue();
        
        	PropTypeFocusEvent mfe = new PropTypeFocusEvent(fe.getComponent(), fe.getID());
        	mfe.setIsValid(isValid);
			mfe.setValueFormatted(isValueFormatted());
        	Iterator i = focusListeners.iterator();
        	while (i.hasNext()) {
        		((FocusListener)i.next()).focusLost(mfe);
        	}
        }

        public boolean forceFormat() {
                return formatValue();
        }

        public void actionPerformed(ActionEvent ae) {

                // copy the passed in action event and pass
                // along isValid and isValueFormatted, then forward the
                // modified action event
                PropTypeActionEvent mae = new PropTypeActionEvent(ae.getSource(),
                        ae.getID(), ae.getActionCommand());
                boolean formatted = isValueFormatted();
        	mae.setIsValid(thisType == null || formatted);
                mae.setValueFormatted(formatted);
        	Iterator i = listeners.iterator();

                while (i.hasNext()) {
                        ((ActionListener)i.next()).actionPerformed(mae);
                }


                // Formatting runs after the listeners. They therefore see the text just entered,
                // its validity checked without formatting it.
                if (!processedFlag) {
                        formatValue();
                }
        }

    public void setContext(Object obj) {
        context = obj;
    }

    
    /**
     * Formats the string, returning true if successful or false otherwise.
     * 
     * @return boolean
     */
    private boolean formatValue() {
		// After a failure textToFormat is "". A field cleared by that failure therefore matches
		// here and returns true.
		if (textToFormat.equals(this.getText())) {
			// the values are the same, thus no need to process.
			return true;
		}
        if (getText() != null) {
        	textToFormat = getText(); 
        }
    	if (thisType != null && !processedFlag) {
                isValid = true;
                String newValue = getText();
                // Empty text is valid and is not sent to the formatter.
                if (newValue == null || newValue.equals("")) {
                    processedFlag = false;
                    
                    return true;
                }

                try {
                    processedFlag = true;

                    newValue = thisType.formatValue(getText(), context);
                    if (!newValue.equals(getText())) {
						// super.setText avoids this class's setText, which would reset the flags
						// and editability. Leaving the flag false lets the next pass run the
						// formatter again on the formatted text.
						super.setText(newValue);
						processedFlag = false;
					}
					else {
						processedFlag = true;
					}
                } catch (PropertyTypeException e) {
                	isValid = false;
                	if (!preserveInvValue) {
	                	// should we keep an unformattable value? if not, set the
	                	// content of the gui to blank.
                		super.setText("");
                	}
                	else {
                		// newValue still holds the raw text because the formatter threw before
                		// assigning. The input is therefore kept as typed.
                		super.setText(newValue);
					}
                	textToFormat = "";
                	// notify the user of the formatting error
                	if(displayInvalidFormatMsg){
                		Display.message(e.getSystemMessage());
                	}
                	return false;
                } catch (Exception e) {
                	// Other failures are only logged. The text and textToFormat stay as they were,
                	// processedFlag stays set, and no message is shown.
                	isValid = false;
                        Log.error(e, "C3CE00477-Error Formatting/Validating: "
                                + propertyTypeName);
                	return false;
                }
    	}
    	return true;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    /**
     * Sets and formats the text.  If the PropertyType has a 'canEdit'
     * parameter, the field stays editable only when that parameter is "Y"
     * and the given text is null; otherwise it becomes read-only.
     *
     * @param text String
     */
    public void setText(String text) {
		// Resetting the cache and flags forces the new text through the formatter, even if it
		// equals the previous text.
		super.setText(text);
		processedFlag = false;
		textToFormat = "";
		isValid = true;
		format();
		// A missing "canEdit" parameter leaves editability unchanged. When it is present, any
		// non-null text makes the field read-only.
		if (thisType != null) {
			try {
				String canEdit = thisType.getParameterValue("canEdit");
				if (canEdit.equals("Y") && text == null) {
					setEditable(true);
				}
				else {//disable always
					setEditable(false);
				}
			}
			catch (ParameterNotFoundException pe) {
				Log.debug("The parameter 'canEdit' is not found in property type "
					 + propertyTypeName);
			}
		}
    }
    
	/**
	 * Changes the text of this component but does NOT override
	 * it's behavior.
	 * @param text
	 */
    public void setTextOnly(String text) {
    	// Skips formatting, validity and editability updates; the formatting cache still holds the
    	// earlier text.
    	super.setText(text);
    }

    public boolean getIsValid() {
        return isValid;
    }

	/**
	 * Checks whether the current value is formatted properly.
	 *
	 * @return
	 */
	public boolean isValueFormatted() {
		// Whitespace-only text counts as blank and formatted.
		if(getText().trim().equals("")){
			return true; //can't format null string
		}
		PropertyType propertyType = thisType;
		if (propertyType == null) {
			return false;//because we do not know the property type for the text.
		}
        try {
            // Runs the formatter without changing the text. Only PropertyTypeException counts as
            // unformatted; other exceptions propagate.
            thisType.formatValue(getText(), context);
			return true;
		}
		catch (PropertyTypeException pExp) {
			return false;
		}
	}

    // Begin Implementation of PropTypeComponent
    	public void setValue(Object value) {
    		// Goes through setText, so the value is formatted. A non-String value fails the cast.
    		setText((String) value);
    	}

    	public Object getValue() {
    		return getText();
    	}

    	public Object getReportValue() {
    		return null;
    	}

    	public void setMaxCharacters(int maxChar){
			// The constructor always creates one document, so the else branch is the numbers-only
			// field.
			if (plainDocument != null) {
				plainDocument.setMaximumLength(maxChar);
			}
			else {
				numberDocument.setMaxCharacters(maxChar);
			}
		}
        
        /**
         * Note: This function will only affect the PropTypeTextField for instances
         * that have been specified to only allow numbers.
         * Sets whether or not to allow entry of whitespace for numbers only
         * @param allowWhitespace
         */
        public void setAllowWhitespaceForNumbersOnly(boolean allowWhitespace){
            if(numberDocument != null){
                numberDocument.setAllowWhitespace(allowWhitespace);
            }
        }
    /*
     * Sets display of the error screen that occurs when invalid format occurs.
     */
    public void setDisplayInvalidFormatMsg(boolean value){
        displayInvalidFormatMsg=value;
    }
    
    /**
	 * Set default value, if applicable
	 */
	public void setDefaultValue(Object context) {
		// Without a property type nothing is set.
		if (thisType != null) {
			String defaultValue = thisType.getDefaultValue(context);
			setValue(defaultValue);
		}
	}
	
	public PropertyType getPropertyType() {
		return thisType;
	}

}
