package strata.sa.featurePackage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.bo.BOException;
import strata.common.bo.BOState;
import strata.common.db.DBUtil;
import strata.common.gui.CallSelectionListField;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.PropTypeTextArea;
import strata.common.gui.PropertyConsumer;
import strata.common.gui.VMCallNotificationField;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.DescribedEnumValue;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * A GUI component used for displaying
 * the details of a VoiceFeaturePackageMemberProperty object.
 */
public class VoiceFeaturePackageMemberPropertyDetails extends PropertySheet implements ActionListener
{
	
	private VoiceFeaturePackageMemberProperty prop;
	private JLabel				txfPropName;
	private JComponent ptValue; // editor component for the property value
	private JTabbedPane tabPane; // tabs for supported languages
	private PropTypeTextArea[] txaDescriptions;
	private JCheckBox     cbxSubscriberEditable;
	private JCheckBox	   cbxSubscriberVisible;
	private JCheckBox     cbxAdminEditable;
	private JCheckBox	  cbxAdminVisible;
	private JCheckBox     cbxSMBWizardVisible; 
	private BOState	      voiceFeaturePackageMemberPropertyState;
	private String[] locales; // supported locales
       
	/**
	 * Construct an empty VoiceFeaturePackageMemberPropertyDetails so that it can be used as a bean.
	 */
	public VoiceFeaturePackageMemberPropertyDetails()
	{
		super();
		showApply(true);
		showStatusBar(true);
	}

	/**
	 * Construct a VoiceFeaturePackageMemberPropertyDetails that displays all of the data for the supplied
	 * VoiceFeaturePackageMemberProperty object.
	 *
	 * @param   _prop the VoiceFeaturePackageMemberProperty to display
	 */
	public VoiceFeaturePackageMemberPropertyDetails( VoiceFeaturePackageMemberProperty _prop )
	{
		this();
		prop = _prop;
		/** capture the state of the object prior to modification so that it can be 'undone' **/
		voiceFeaturePackageMemberPropertyState = prop.captureState();
	}

    
    /**
     * Called when we need to view/read, but not modify the details.
    **/
    public void setViewOnly()
    {
        // Call only after init(), which creates these components.
        txfPropName.setEnabled( false );
        for ( int i=0 ; i<txaDescriptions.length ; i++ ) {
        	txaDescriptions[i].setEnabled( false );
        }
        ptValue.setEnabled( false );
        cbxSubscriberEditable.setEnabled( false );
        cbxSubscriberVisible.setEnabled( false );
        cbxAdminEditable.setEnabled( false );
        cbxAdminVisible.setEnabled( false );
        cbxSMBWizardVisible.setEnabled( false );
        
        btnOK.setEnabled( false );
        // Cancel stays enabled so a read-only sheet can still be closed.
        btnCancel.setEnabled( true );
    }

    /**
     * Called to initialize the GUI.
     */
    public void init()
    {
		setButtonAlignment("BOTTOM_RIGHT");
        showApply( false );
		super.init();
		setBorder(BorderFactory.createEmptyBorder(8, 20, 8, 20));

		JPanel pnlCenter = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 5, 5, 5, 5 );
		gbc.gridx      = 0;
		gbc.gridy      = 0;
		gbc.fill       = gbc.NONE;
		gbc.anchor     = gbc.NORTHWEST;
		gbc.ipady      = 20;
		JLabel lblFeatureCode = new JLabel();
		register( "lblFeatureCode", lblFeatureCode );
		pnlCenter.add( lblFeatureCode, gbc );
		
		JLabel lblFeatDesc = new JLabel();
		register( "lblFeatDesc", lblFeatDesc );
		gbc.gridy++;
		pnlCenter.add( lblFeatDesc, gbc );
		
		JLabel lblDefaultValue = new JLabel();
		register( "lblDefaultValue", lblDefaultValue );
		gbc.gridy++;
		pnlCenter.add( lblDefaultValue, gbc );

		// Column 1 holds the values. Name, descriptions, value editor and check boxes sit in rows
		// 0 to 3, so rows 0 to 2 line up with the three labels. ipady 20 carries over from the
		// labels until row 3.
		gbc.fill    = gbc.HORIZONTAL;
		gbc.gridx   = 1;
		
		gbc.gridy   = 0;
		txfPropName = new JLabel();
		pnlCenter.add( txfPropName, gbc );
		
		// add supported locales
		String locs = Config.getProperty("strata.service.messages.supportedLocales","en_US");
		// The list is split on commas without trimming, so "en_US,fr_FR" gives two tabs. The
		// default "en_US" gives one.
		locales = locs.split(",");
		
		txaDescriptions = new PropTypeTextArea[locales.length];
		tabPane = new JTabbedPane();

		for(int i=0; i<locales.length; i++){
			txaDescriptions[i] = new PropTypeTextArea(3,30,1,"FT_PKG_MBR_DESC");
			txaDescriptions[i].setContext(this);
			txaDescriptions[i].setLineWrap( true );
			txaDescriptions[i].setWrapStyleWord( true );
			// Tabs are found later by this title (indexOfTab), not by position. Two locales with
			// the same title would both reach the first such tab. A missing title gives -1, and
			// getComponent(-1) throws.
			tabPane.add(ResourceManager.getString(this, locales[i]),new JScrollPane(txaDescriptions[i]));
		}
		
		// gridwidth 5 also applies to the value editor in the next row and is reset to 1 for the
		// check box row.
		gbc.gridwidth = 5;	
		gbc.gridy++;
		pnlCenter.add( tabPane, gbc );

		gbc.gridy++;
		// getPropertyComponent reads prop's definition and value, so prop has to be set, by the
		// second constructor or setProperty, before init runs.
		ptValue = getPropertyComponent( prop );
		pnlCenter.add( ptValue, gbc );
	
		JPanel p = new JPanel();
		cbxSubscriberVisible = new JCheckBox();
		register( "cbxIsSubscriberVisible", cbxSubscriberVisible  );
		cbxSubscriberVisible.addActionListener(this); 
		p.add(cbxSubscriberVisible);
		
		cbxSubscriberEditable = new JCheckBox();
		register( "cbxIsSubscriberEditable", cbxSubscriberEditable  );
		cbxSubscriberEditable.addActionListener(this); 
		p.add(cbxSubscriberEditable);
		
		cbxAdminVisible = new JCheckBox();
		register( "cbxIsAdminVisible", cbxAdminVisible  );
		cbxAdminVisible.addActionListener(this); 
		p.add(cbxAdminVisible);
				
		cbxAdminEditable = new JCheckBox();
		register( "cbxIsAdminEditable", cbxAdminEditable  );
		cbxAdminEditable.addActionListener(this); 
		p.add(cbxAdminEditable);

		cbxSMBWizardVisible = new JCheckBox();
		register( "cbxIsSMBWizardVisible", cbxSMBWizardVisible  );
		cbxSMBWizardVisible.addActionListener(this); 
		p.add(cbxSMBWizardVisible);
		
		gbc.gridy++;
		gbc.gridx     = 1;
		gbc.gridwidth = 1;	
		gbc.ipady     = 10;
		gbc.fill      = gbc.HORIZONTAL;
		gbc.anchor    = gbc.EAST;		
	
		pnlCenter.add( p, gbc );

		setDefaultComponent(txfPropName);

		add("Center", pnlCenter );

		// if this is a new property, create a new property object
		if ( prop == null ){
		    prop = new VoiceFeaturePackageMemberProperty();
		}
		
		// populate data 
		populateData();
		setDefaultTab();
    }

	private void setDefaultTab()
	{
		Locale locale = DBUtil.getSupportedLocale(Locale.getDefault());
		int index = tabPane.indexOfTab(ResourceManager.getString(this,locale.toString()));
		// If the default locale has no tab, index is -1 and the tabbed pane is left with no
		// selection.
		tabPane.setSelectedIndex(index);
	}
    /**
     * Called from by swing when an action occurs.
     */
    public void actionPerformed( ActionEvent event )
    {
    	super.actionPerformed(event);
    	
    	// Turning visibility off clears and disables the editable box, so "editable but not
    	// visible" never reaches the BO. The box is set before updateBO so the BO gets the cleared
    	// flag. populateData then redraws from the BO.
    	if (event.getSource() == cbxSubscriberVisible ){
    		cbxSubscriberEditable.setSelected(cbxSubscriberVisible.isSelected());
    		cbxSubscriberEditable.setEnabled(cbxSubscriberVisible.isSelected());
    		updateBO();
    		populateData();
    	} else if (event.getSource() == cbxSubscriberEditable ){
    		updateBO();
    		populateData();
    	} else if (event.getSource() == cbxAdminVisible ){
    		cbxAdminEditable.setSelected(cbxAdminVisible.isSelected());
    		cbxAdminEditable.setEnabled(cbxAdminVisible.isSelected());
    		updateBO();
    		populateData();
    	} else if (event.getSource() == cbxAdminEditable ){
    		updateBO();
    		populateData();
    	} else if (event.getSource() == cbxSMBWizardVisible ){
    		updateBO();
    		populateData();
    	}
    }

    /**
     * Called from PropertySheet when canceled.
     */
    public void Canceled() 
    {
        super.Canceled();
    }
    
    /**
     * Save the changes.
     */
    public void applyChanges()
    {
    	save();
    }
    
    /**
     * Save the changes.
     */
    public void saveChanges()
    {
    	save();
    }
    
    /**
     * Get the display string for a changed item.  This is used to display messages such as "var has been applied/saved."
     * @return the display name for the changed item
     */
    public String getChangedItemString()
    {
    	return ResourceManager.getString( this, "voiceFeaturePkgMembers" );
    }

    /**
     * Indicates if the data in this window is changed.
     * @return true if changed, else false
     */
    public boolean isChanged()
    {
    	// Compared against the state captured at construction; no property means nothing to save.
    	if ( prop == null )
    		return false;
    	else
    		return prop.isDifferentState( voiceFeaturePackageMemberPropertyState );
    }

    /**
     * Undoes the changes.
     */
    public void undoChanges()
    {
    	prop.setState( voiceFeaturePackageMemberPropertyState );
    }
    
    /**
     * Save the data locally and validate the fields; closes the window when the data is valid.
     */
    public void save()
    {
    	setWindowBusy( true );
		if ( isDataValid() )
		{
			// Clearing prop after a valid save makes isChanged() return false and populateData()
			// do nothing from here on.
			prop = null;
			setWindowBusy( false );
			setClosed( true );
		}
		else
		{
			setWindowBusy( false );
			setClosed( false );
		}
    }

    /**
     * Ensure fields are valid. The business object is updated
     * from the fields before validating.
    **/
    private boolean isDataValid()
    {
        // The BO is refreshed from the fields first so validation sees what is on screen.
        updateBO();
        String propertyTypeCode = prop.getPropertyDef().getPropertyTypeCode();
		Integer propTypePackageSid = Integer.valueOf(prop.getPropertyDef().getPropertyTypePackageID());
		String editorClassName = null;
		PropertyType propertyType = null;
		if (editorClassName == null) {
		    // try creating a property type
	        propertyType = PropertyTypeManager.getType(propTypePackageSid ,propertyTypeCode);
			try {
				// A null or empty value skips type validation; only prop.validate() below still
				// applies.
				if((prop.getValue() != null) && !prop.getValue().isEmpty()) {
				    // A2Domain values are checked against the DOMAIN_NAME type of package 24 with
				    // no context. Every other type validates against its own type with this sheet
				    // as context.
				    if (propertyTypeCode.equals("A2Domain")) {
                        // ensure the domain name is valid as well
                        PropertyType type = PropertyTypeManager.getType(24, "DOMAIN_NAME");
                        type.validateValue(prop.getValue() , null);
				    }
				    else {
				        propertyType.validateValue(prop.getValue() , this);
				    }
				}
			} catch (PropertyTypeException e) {
				Display.message(e.getSystemMessage());
				return false;
			}		    
		}

        try{
        	prop.validate();

			for(int i=0; i<locales.length; i++){
				int index = tabPane.indexOfTab(ResourceManager.getString(this,locales[i]));
				PropTypeTextArea ta = (PropTypeTextArea)(((JScrollPane)tabPane.getComponent(index)).getViewport().getView());
				// An invalid description fails the save without a message from this method.
				if(!ta.isValueValid()) return false;				
			}
        	return true;
        }catch(BOException boe){
        	Display.message(boe.getSystemMessage());
        	return false;
        }
    }
		
    /**
     * Update the business object with the values from the TextFields.
    **/
    public void updateBO() 
    {
		for(int i=0; i<locales.length; i++){
			int index = tabPane.indexOfTab(ResourceManager.getString(this,locales[i]));
			JTextArea ta = (JTextArea)(((JScrollPane)tabPane.getComponent(index)).getViewport().getView());
			
			prop.setDescription(locales[i], ta.getText());			
		}

		
		prop.setSubscriberEditable( cbxSubscriberEditable.isSelected());
		prop.setSubscriberVisible( cbxSubscriberVisible.isSelected());
    	prop.setAdminEditable( cbxAdminEditable.isSelected());
		prop.setAdminVisible( cbxAdminVisible.isSelected());
		prop.setSMBWizardVisible( cbxSMBWizardVisible.isSelected());
	   
		// Editors of any other kind, such as PropertyConsumer fields, leave the value unchanged
		// here.
		if ( ptValue instanceof PropTypeComponent ) {
		    prop.setValue((String)((PropTypeComponent)ptValue).getValue());
		}
		else if ( ptValue instanceof JTableComboBox ) {
		    // For a combo box, the stored value is the selected row's first visible column.
		    prop.setValue((String)((JTableComboBox)ptValue).getFirstVisibleColumn());
		}
		else if ( ptValue instanceof JTextComponent ) {
			prop.setValue(((JTextComponent)ptValue).getText());
		}
    }

    /**
     * Fill the display fields with data from the business object.
    **/
    private void populateData()
    {
    	if ( prop == null )
    		return;
    	// JLabel renders the HTML, so the name shows in bold.
    	txfPropName.setText("<HTML><B>"+prop.getName()+"</B></HTML>");
		for(int i=0; i<locales.length; i++){
			int index = tabPane.indexOfTab(ResourceManager.getString(this,locales[i]));
			JTextArea ta = (JTextArea)(((JScrollPane)tabPane.getComponent(index)).getViewport().getView());
			ta.setText(prop.getDescriptionStrict(locales[i]));
	        ta.setBounds(0,0,30,3);
	        ta.setCaretPosition(0);
		}

		cbxSubscriberEditable.setSelected( prop.isSubscriberEditable() );
		cbxSubscriberVisible.setSelected( prop.isSubscriberVisible() );
		// Editable is usable only while the matching visible box is ticked; the same rule holds
		// for admin below.
		cbxSubscriberEditable.setEnabled(cbxSubscriberVisible.isSelected());

		cbxAdminEditable.setSelected( prop.isAdminEditable() );
		cbxAdminVisible.setSelected( prop.isAdminVisible() );
		cbxAdminEditable.setEnabled(cbxAdminVisible.isSelected());

		cbxSMBWizardVisible.setSelected( prop.isSMBWizardVisible() );

		if ( ptValue instanceof PropTypeComponent ) {
		    ((PropTypeComponent)ptValue).setValue( prop.getValue() );
		}
		else if ( ptValue instanceof JTableComboBox ) {
		    ((JTableComboBox)ptValue).setSelectedItemByString( prop.getValue() );
		}
		else if ( ptValue instanceof JTextComponent ) {
		    ((JTextComponent)ptValue).setText(prop.getValue());
		}
		else if ( ptValue instanceof PropertyConsumer ) {
			((PropertyConsumer)ptValue).setProperty(prop);
		}    

    }

    /**
     * All true window events are caught by the adapter and presented to the internal implementation as a method call. 
     * This allows the implementation to be a heavyweight or lightweight component.
     *
     * @param   ps VoiceFeaturePackageMemberPropertyDetails, the PropertySheet that is used to handle events
     * @return  a new PropertySheet.Adapter
     */
    public Adapter getAdapter( VoiceFeaturePackageMemberPropertyDetails ps )
    {
        return new Adapter( ps );
    }
    /**
     * Handle GUI events from the WindowAdapter.
     */
    class Adapter extends GUIAdapter
    {
        public Adapter( VoiceFeaturePackageMemberPropertyDetails ups )
        {
            super( ups );
        }
    }

    public VoiceFeaturePackageMemberProperty getProp()
    {
    	return prop;
    }
    
    public void setProperty(VoiceFeaturePackageMemberProperty _prop)
    {
    	prop = _prop;
    }

	/**
	 * This method returns a GUI Component that
	 * can be used to edit the value of the given Property.
	 * For instance, if the type is 'on/off' we may return
	 * a drop down list.
	 */
	private JComponent getPropertyComponent(Property property)
	{
		//get the PropertyType for this property
		String propertyTypeCode = property.getPropertyDef().getPropertyTypeCode();
		Integer propTypePackageSid = Integer.valueOf(property.getPropertyDef().getPropertyTypePackageID());
		String name = property.getName();
		String editorClassName = null;
		PropertyType propertyType = null;
		JComponent obj = null;
		try{
			if (editorClassName == null) {
			    // try creating a property type
		        propertyType = PropertyTypeManager.getType(propTypePackageSid ,propertyTypeCode);
				try {
					editorClassName = propertyType.getParameterValue("editorClassName");
				} catch (ParameterNotFoundException e) {
					// no editor class for this PT
				}
			}
			if (editorClassName == null) {
				// see if propertyType is an enumerated or non-enumerated type
				Map propValues = propertyType.getValues(property);
				if((propValues == null) || (propValues.size() <= 0)){
					// no paramValues defined
					if ((name != null) && (name.toUpperCase().indexOf("PASSWORD") != -1)){
						obj = new JPasswordField();
						((JTextField)obj).setText(prop.getValue());
					} else {
						obj = new JTextField();
						((JTextField)obj).setText(prop.getValue());
						((JTextField)obj).setEnabled(true);
					}
					return obj;
				}
				// Values mapped to an enumerated type become a sorted combo with descriptions.
				// Otherwise they appear in map order.
				if (propertyType.isEnumerated() && (propValues.size() > 0)) {
			        obj = populateEnumeratedComboBox( propValues, prop.getValue() );
			        return obj;
			    }
			    else if (!propertyType.isEnumerated() && (propValues.size() > 0)) {      
			        obj = populateNonEnumeratedComboBox( propValues, prop.getValue() );
			    }
				return obj;
			} else {
			    Class objectClass = Class.forName( editorClassName );
		    	obj = (JComponent)objectClass.newInstance();
			    if ( obj instanceof PropTypeComponent ) {
			    	((PropTypeComponent)obj).setPropertyType(propTypePackageSid.intValue(), propertyTypeCode, true, property);
	                ((PropTypeComponent)obj).setValue( prop.getValue() );                
			    } 
			    else if ( obj instanceof VMCallNotificationField ) {
			        ((VMCallNotificationField)obj).setProperty( property );
			    } 
			    else if ( obj instanceof CallSelectionListField ) {
			        ((CallSelectionListField)obj).setProperty( property );
			    }
			    // When the property type yields no values, the editor would be an
			    // empty combo box; in those cases defer to JTextField.
			    Map propValues = propertyType.getValues(property);
		    	// An editor whose property type gives no values, or only a blank "" entry, would
		    	// be an empty combo box, so a plain JTextField replaces it. The editor built above
		    	// is then dropped; populateData fills the text field later.
		    	if(propValues == null || ((propValues.size() == 1 && propValues.get("") != null) || propValues.size() == 0)){
	                               Log.debug("PropertyType will produce an empty comboBox, so defaulting to TextField");
		    			return new JTextField();
		    	}else
				return obj;
			}
		} catch (Exception e) {
			// Any failure here (editor class not found, not a JComponent, a value map whose keys
			// cannot be sorted) falls back to an empty JTextField. populateData later fills it
			// through its JTextComponent branch.
			obj = new JTextField();
			Log.error(e,"Unable to populate combobox");
			return obj;
		}
	}

    /**
     * populates a combo box with the values returned by the value set.
     * Described enum values are shown with abbreviation and description,
     * other values with the value itself.
     * @param propValues - valueSet for the enumerated combo
     * @param origVal - initial selected value
     * @return - combobox for enumerated values
     */
    private JComboBox populateEnumeratedComboBox( Map propValues, final String origVal )
    {
        JTableComboBox comboBox = new JTableComboBox();
        comboBox.addActionListener(new ActionListener(){


            public void actionPerformed( ActionEvent e )
            {
                // A null selection is turned into an explicit "no selection" (index -1).
                if ( comboBox.getSelectedItem() == null )
                    comboBox.setSelectedIndex(-1);
                }

        });
        int[] maxLengths = new int[2];
        // The TreeMap sorts entries by key. Keys that are not mutually comparable throw
        // ClassCastException, which the caller turns into a text field.
        TreeMap trMap = new TreeMap(propValues);
        int count = 0;
        for(Iterator iter = trMap.values().iterator(); iter.hasNext();){
            Object v = iter.next();
            if(v instanceof DescribedEnumValue) {
                // The widths start at the floor, 40 and 200 pixels for described values, 0 and 150
                // otherwise, and grow to fit the widest entry.
                if (maxLengths[1] == 0) {
                    maxLengths[0] = 40;
                    maxLengths[1] = 200;
                }
                if ( maxLengths[0] < comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( ((DescribedEnumValue)v).getAbbreviation() ) )
                    maxLengths[0] = comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( ((DescribedEnumValue)v).getAbbreviation() );
                if ( maxLengths[1] < comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( ((DescribedEnumValue)v).getDescription() ) )
                    maxLengths[1] = comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( ((DescribedEnumValue)v).getDescription() );
                                // this is to ensure an empty first row
                if (count++ == 0)
                        comboBox.addItem( new Object[] { "","" } );
                comboBox.addItem( new Object[] { ((DescribedEnumValue)v).getAbbreviation(), ((DescribedEnumValue)v).getDescription() } );
            } else {  // not instance of DescribedEnumValue, assume a Vector holding the value
                // A zero width hides the key column. The value (element 0 of the Vector) is used
                // both as key and as shown text.
                if (maxLengths[1] == 0) {
                    maxLengths[0] = 0;
                    maxLengths[1] = 150;
                }
                if ( maxLengths[1] < comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( ((String)((Vector)v).elementAt(0)).toString() ) )
                    maxLengths[1] = comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( ((String)((Vector)v).elementAt(0)).toString() );

                if (count++ == 0)
                    comboBox.addItem( new Object[] { "","" } );

                comboBox.addItem( new Object[] { ((Vector)v).elementAt(0), ((Vector)v).elementAt(0) } );
            }
        }
        comboBox.setColumnWidths( maxLengths );
        // A null or empty original value leaves nothing selected; otherwise the row whose key
        // equals it is chosen.
        if ( ((origVal != null) && (!origVal.equals(""))) )
            comboBox.setSelectedItemByKey(origVal);
        else
            comboBox.setSelectedIndex(-1);
        return comboBox;
    }

    /**
     * populates a combo box with the values returned by the value set.
     * String values are shown as they are, Vector values as key and display pairs.
     * @param propValues - valueSet for the non enumerated combo
     * @param origVal - initial selected value
     */
    private JComboBox populateNonEnumeratedComboBox( Map propValues, String origVal )
    {
        JTableComboBox comboBox = new JTableComboBox();
        
        //set the first row of combo as empty.
        comboBox.addItem( new Object[] { "","" } );
        
        // compute best sizes for the popup list
        int maxLength = 150; // initial size =150
        for(Iterator iterator = propValues.values().iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if ( obj instanceof String ) {
                String s = (String)obj;
                if ( maxLength < comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( s ) )
                    maxLength = comboBox.getFontMetrics( comboBox.getFont() ).stringWidth( s );
                comboBox.addItem( new Object[] { s, s } );
            } else if ( obj instanceof Vector ) {
                Vector v = (Vector)obj;
                // Vector entries supply key (element 0) and display text (element 1). Entries of
                // any other type are skipped.
                comboBox.addItem( new Object[] { v.elementAt(0), v.elementAt(1)  } );
            }
        }
        comboBox.setColumnWidths( new int[] { 0, maxLength } );
        if (origVal != null && !origVal.equals("")) {
                comboBox.setSelectedItemByKey(origVal);
        } else {
                comboBox.setSelectedIndex(-1);
        }
        return comboBox;
    }

}
