package strata.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JPasswordField;

import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.GCHelper;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * Sets a PropertyType for the textfield and restricts input
 * to the specified format.
 */
public class PropTypePswdField extends JPasswordField implements
        ActionListener, FocusListener, GCHelper, PropTypeComponent {
    /**
     * Cap applied when the property type has an empty "length" parameter.
     */
    private static int UNLIMITED_LENGTH = 100;

    int propertyTypePackageId;
    String propertyTypeName;
    PropertyType thisType;

    private boolean superclassConstructed;
    private boolean isValid = true;
    private int maximumLength;

    private LengthLimitedDocument plainDocument = null;
    private NumberDocument numberDocument = null;

    // flag to keep track if text has been processed in
    // methods between focusGained and focusLost
    boolean processedFlag = false;
    String textToFormat = "";
    boolean preserveInvValue = false;
    private boolean suspendFocusEvents = false;

    // CONSTRUCTORS
    public PropTypePswdField() {
        this(0,-1,null,false);
    }
    public PropTypePswdField(boolean numbersOnly) {
        this(0,-1,null,numbersOnly);
    }
    public PropTypePswdField(int columns) {
        this(columns,-1,null,false);
    }
    public PropTypePswdField(int columns, boolean numbersOnly) {
       this(columns,-1,null,numbersOnly);
    }
    public PropTypePswdField(int propertyTypePackageId, String propertyTypeName) {
        this(0,propertyTypePackageId, propertyTypeName,false);
    }
    public PropTypePswdField(int columns, int propertyTypePackageId, String propertyTypeName) {
        this(columns,propertyTypePackageId, propertyTypeName,false);
    }
    /**
     * The field's own focus and action listeners must be added before superclassConstructed is
     * set, so they go to Swing. Every listener added afterwards goes into the private lists and is
     * notified only through focusLost, focusGained and actionPerformed, which pass validity along
     * with the event.
     */
    public PropTypePswdField(int columns, int propertyTypePackageId, String propertyTypeName, boolean numbersOnly) {
        super(columns);
        addFocusListener(this);
        addActionListener(this);
        superclassConstructed = true;

        //Create the document for restricting length
        plainDocument = new LengthLimitedDocument();
        setDocument(plainDocument);

        // A type is looked up only when both a positive package id and a name are given; otherwise
        // no validation takes place.
        if (propertyTypePackageId > 0 && propertyTypeName != null) {
            setPropertyType(propertyTypePackageId, propertyTypeName);
        }
    }

    public PropTypePswdField(int columns, int propertyTypePkgId, int maxChars, String propertyTypeName, boolean numbersOnly) {
        this(columns,propertyTypePkgId,propertyTypeName,numbersOnly);
        // Runs after the property type is set, so maxChars overrides any limit taken from the
        // type's "length".
        setMaxCharacters(maxChars);
    }

    public boolean format(){
        try{
            return formatValue();
        }catch(Exception e){
            processException(e);
            return false;
        }
    }

    /**
     * If the lookup fails, the error is logged and thisType is cleared, so the length limit is
     * left as it was.
     */
    public void setPropertyType(int propertyTypePackageId, String propertyTypeName) {
        this.propertyTypePackageId = propertyTypePackageId;
        this.propertyTypeName = propertyTypeName;
        try {
            thisType = PropertyTypeManager.getType(propertyTypePackageId, propertyTypeName);
        } catch (RuntimeException e) {
            Log.error(e, "C3CE00476" +  "-Error setting PropertyType: " + propertyTypeName);
            thisType = null;
        }

        configureLengthLimit();

    }

    /**
     * _type must not be null; its package id and name are read before anything else.
     */
    public void setPropertyType(PropertyType _type){
        this.propertyTypePackageId = _type.getPackageID();
        this.propertyTypeName = _type.getName();
        this.thisType = _type;
        configureLengthLimit();    
    }
    

    public void setSuspendFocusEvents(boolean b) {
        suspendFocusEvents = b;
    }
    

    public void setPreserverInvValue(boolean val){
        // NOT IMPLEMENTED
    }

    //Need to restrict the document length to max_chars
    private void configureLengthLimit() {
        // Does nothing without a type. Any exception while reading the parameter is ignored and
        // the current limit is kept.
        if (thisType != null) {
            try {
                String stringLength = thisType.getParameterValue("length");
                if (stringLength.length() > 0) {
                    try {
                        // A non-numeric length leaves maximumLength at its previous value, 0 on
                        // first use, and that value is still applied below.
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
    
    /**
     * autoLoad and filterContext are ignored.
     */
    public void setPropertyType(int packageID, String typeCode, boolean autoLoad, Object filterContext) {
        setPropertyType(packageID, typeCode);
    }

    private ArrayList listeners = new ArrayList(0);

    public void addActionListener(ActionListener listener) {
        if (superclassConstructed) {
            listeners.add(listener);
        } else {
            super.addActionListener(listener);
        }
    }

    /**
     * Removes only listeners held in the private list. The field's own registration with Swing is
     * unaffected.
     */
    public void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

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

    public void focusGained(FocusEvent fe) {
        if(suspendFocusEvents) {return;}

        // Pass on the event
        Iterator i = focusListeners.iterator();
        while (i.hasNext()) {
            ((FocusListener) i.next()).focusGained(fe);
        }
    }

    /**
     * Formatting runs before listeners are told, so the relayed event carries the result of this
     * check.
     */
    public void focusLost(FocusEvent fe) {
        if(suspendFocusEvents) {return;}

        try{
            // Format the field
            formatValue();
        }catch(Exception e){
            processException(e);
        }

        // Create a PropTypeFocusEvent from the FocusEvent to be passed on
        PropTypeFocusEvent mfe = new PropTypeFocusEvent(fe.getComponent(),fe.getID());
        mfe.setIsValid(isValid);
        // Pass on the event
        Iterator i = focusListeners.iterator();
        while (i.hasNext()) {
            ((FocusListener) i.next()).focusLost(mfe);
        }

    }

    public boolean forceFormat() {
        try{
            return formatValue();
        }catch (Exception e){
            processException(e);
            return false;
        }
    }

    /**
     * Listeners are notified after the check below, so the event carries isValid from this
     * check.
     */
    public void actionPerformed(ActionEvent ae) {
        // Format the field
             if(!processedFlag){
                try{
                    formatValue();
                }catch(Exception e){
                    processException(e);
                }
            }
        // Create a PropTypeActionEvent from the ActionEvent to be passed on
        PropTypeActionEvent mae = new PropTypeActionEvent(ae.getSource(),ae.getID(),ae.getActionCommand());
        mae.setIsValid(isValid);
        // Pass on the event
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            ((ActionListener) i.next()).actionPerformed(mae);
        }
    }

    /**
     * No support at present
     * @param obj
     */
    public void setContext(Object obj) {
        // Required by interface
    }

    /**
     * Validates the password against the property type without changing the text.
     * If the property type is null, it returns true.
     */
    private boolean formatValue() throws PropertyTypeException{
        // textToFormat holds the last text checked. Unchanged text returns early, and isValid
        // keeps its earlier result.
        if(textToFormat.equals(new String(getPassword()))) {
            return isValid;
        }
        if(getPassword() != null){
            textToFormat = new String(getPassword());
        }

        if (thisType == null) {
            return true;
        }
        
        // The type's formatValue is used only to validate. Its result is discarded, so the
        // password text never changes. A failure propagates to the caller, which passes it to
        // processException.
        isValid = true;
        String passwordValue = new String(getPassword());
        if (!"".equals(passwordValue)) {
            thisType.formatValue(passwordValue, null);
        }
        
        return true;
        
    }

    /**
     * Returns the name of the proeprtyType.
     * @returns String the PropertyType name.
     */
    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    /**
     * Not supported for password fields; the text is left unchanged.
     * @param text
     */
    public void setTextOnly(String text) {
    }

    public boolean getIsValid() {
        return isValid;
    }

    /**
     * value must be a String or null; anything else throws ClassCastException.
     */
    public void setValue(Object value) {
        setText((String) value);

    }

    public Object getValue() {
        return getPasswordString(getPassword());
    }

    /**
     * Always null, so the password is never offered as a report value.
     */
    public Object getReportValue() {
        return null;
    }

    /**
     * Sets the max value of characters that can be entered.
     * This method must be called in the GUI code so
     * the field will automatically take on the correct length.  Only a DB 
     * propertyType will set the length limit automatically.
     * @param maxChar
     */
    public void setMaxCharacters(int maxChar){
       if(plainDocument != null){
           plainDocument.setMaximumLength(maxChar);
        }else{
           numberDocument.setMaxCharacters(maxChar);
        }
    }
    
    public void setAllowWhitespaceForNumbersOnly (boolean allowWhitespace) {
        if (numberDocument != null)
            numberDocument.setAllowWhitespace(allowWhitespace);
    }

    private String getPasswordString(char pass[]) {
        StringBuffer bufStr = new StringBuffer();
        for (int x = 0; x < pass.length; x++) {
            bufStr.append(pass[x]);
        }

        return bufStr.toString();
    }

    /**
     * Replaces the parameter in the message with asterisks of the same length, so "abc123" becomes
     * "******" before the message is displayed.
     */
    private void encryptParameterValueInErrorMessage(PropertyTypeException e, int parameterPosition) {
        // mask the parameter value with asterisks
        SystemMessageParameter rawValue = (SystemMessageParameter) e.getSystemMessage().getParameters().get(parameterPosition);
        char encryptedValue[] = new char[rawValue.value.length()];
        Arrays.fill(encryptedValue, '*');
        rawValue.value = new String(encryptedValue);
    }


    /**
     * Marks the field invalid in every case. Only a PropertyTypeException clears the entered
     * password and shows a message; other exceptions are only logged.
     */
    private void processException(Exception e){
        isValid = false;
        if (e instanceof PropertyTypeException) {
            super.setText("");
            String systemMessageCode = ((PropertyTypeException)e).getSystemMessage().p_systemMessageInstance.systemMessageCode;
            // An OUT_BOUNDS message carries the entered value as its first parameter, so it is
            // masked before display.
            if (systemMessageCode.equals("OUT_BOUNDS")) {
                // first parameter is the value
                encryptParameterValueInErrorMessage((PropertyTypeException)e, 0);
            }
            Display.message(((PropertyTypeException) e).getSystemMessage());
        } else {
            Log.error(e, "C3CE00477" +  "-Error Formatting/Validating: " + propertyTypeName);
        }
    }

}
