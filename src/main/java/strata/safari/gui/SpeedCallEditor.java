/*
 * Edits one speed call entry as an index chosen from a combo box plus a phone number typed in a
 * text field, and joins them back with SPCALL.SEPARATOR. init lays out the two fields, fills the
 * combo from the property's allowed values, and splits the original value into index and number.
 * getText and setText convert between the two fields and one string.
 */
package strata.safari.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.safari.feature.SPCALL;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.StringUtil;

public class SpeedCallEditor extends JPanel
{
	private JTextField txfPhoneNumber = new JTextField();
	private JComboBox cboIndex = new JComboBox();
	private ArrayList indexValues = new ArrayList();

	/**
	 * The first token of originalValue before SEPARATOR becomes the selected index and the second
	 * the phone number. An empty value leaves the index "" and the number blank.
	 */
	public void init( Property property, String originalValue )
	{
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;

		gbc.gridx = 0;
		gbc.weightx = 0.0;
		cboIndex.setMinimumSize( new Dimension( 35, 17 ) );
		gbc.insets = new Insets(0, 0, 0, 0);
		add(cboIndex, gbc);
		
		gbc.gridx++;
		gbc.weightx = 1.0;
		txfPhoneNumber.setMinimumSize( new Dimension( 150, 17 ) );
		add(txfPhoneNumber, gbc);
		
		StringTokenizer tokenizer = new StringTokenizer( originalValue, SPCALL.SEPARATOR );
		String currentIndex = "";
		if ( tokenizer.hasMoreTokens() )
		{
			currentIndex = tokenizer.nextToken();
		}
		filterIndexList( property, currentIndex.trim() );

		// indexValues keeps its items across calls, so the combo gets everything added so far.
		Iterator iter = indexValues.iterator(); 
		while ( iter.hasNext() )
		{
			cboIndex.addItem(iter.next());
		}

		cboIndex.setSelectedItem( currentIndex );
		if ( tokenizer.hasMoreTokens() )
			txfPhoneNumber.setText( tokenizer.nextToken() );

		cboIndex.requestFocus();
	}

	/**
	 * Adds every value of the property type's value map, in the map's iteration order. A null
	 * property or one that is not a FeaturePropertyMember adds nothing.
	 */
	private void filterIndexList( Property property, String currentIndex )
	{
		if ( property == null)
			return;

		FeaturePropertyMember fpm = null;
		if(property instanceof FeaturePropertyMember)
		{
			fpm = (FeaturePropertyMember) property;
			PropertyType propType = fpm.getType();
			Map valueMap = propType.getValues(fpm);
			Iterator iter = valueMap.values().iterator();
			while (iter.hasNext())
			{
				indexValues.add(iter.next());
			}
		}
	}
	
	/**
	 * Empty phone text gives "" whatever index is chosen; otherwise index "3" and number "5551234"
	 * give "3 " + SEPARATOR + " 5551234".
	 */
	public String getText()
	{
		if ( StringUtil.isEmpty( txfPhoneNumber.getText() ) )
			return "";
		else
			return cboIndex.getSelectedItem() + " " + SPCALL.SEPARATOR + " " + txfPhoneNumber.getText();
	}
	
	/**
	 * text must not be null; String.split reads SEPARATOR as a regular expression, and both parts
	 * are trimmed so the spaced form from getText reads back. A missing second part leaves the
	 * phone field unchanged.
	 */
	public void setText( String text )
	{
		String parts [] = text.trim().split( SPCALL.SEPARATOR );
		if (parts != null)
		{
			if ( parts.length >= 1 )
			{
				cboIndex.setSelectedItem(parts[0].trim());
			}
			if ( parts.length >= 2 )
			{
				txfPhoneNumber.setText(parts[1].trim());
			}
		}
	}
}
