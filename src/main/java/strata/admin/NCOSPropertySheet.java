/*
 * Edits one NCOS code belonging to the parent sheet's customer group. The switch combo lists only
 * the customer's DMS100 switches, is preselected to the group's switch and disabled, and is
 * reloaded when the customer fires "switchChanged". On save, the field values are copied into the
 * NCOS object and an empty code stops with a message. A group that is not yet persisted only gets
 * the entry added in memory, while a persisted group stores the entry, adds it and clears the NCOS
 * property-type cache. The parent table is then refreshed and the window closed; the listener
 * added in init is removed in destroy.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOException;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.NCOS;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.NumberUtil;

/**
 * Property sheet to add NCOS code.
 */

public class NCOSPropertySheet extends PropertySheet implements ActionListener, PropertyChangeListener
{
	/**
	 * Never null after the constructor: a null argument is replaced by a new NCOS.
	 */
	private NCOS NCOS;

	private JTextField txfNCOS;
	private JTableComboBox cboSwitch;
	private JTextField txfOrigDesc;

	private CustomerGroupPropertySheet  parentPanel;

	private CustomerGroup customerGroup;

	public NCOSPropertySheet(NCOS _ncos, CustomerGroupPropertySheet _parent)
	{
		parentPanel    = _parent;
		
		if (_ncos == null)
		{
			NCOS = new NCOS();
		} 
		else
		{
			NCOS = _ncos;
		}

		// The group is read once here; later changes to the parent's group reference are not seen.
		customerGroup   = _parent.getCustomerGroup( );
		
		setButtonAlignment("BOTTOM_RIGHT");
	}

	public void init()
	{
		super.init();
		// Adds this sheet as a "switchChanged" listener on the customer; destroy must run to
		// remove it.
		registerPropertyChange();
		showApply(false);
		showStatusBar(false);
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);		

		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;

		JLabel lblNCOS = new JLabel();
		register("lblNCOS", lblNCOS);
		pnl.add(lblNCOS, gbc);
		
		txfNCOS = new PropTypeTextField (4, 4, 3, "NCOS_INPUT", true);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		pnl.add(txfNCOS, gbc);
		
		JLabel lblSwitch = new JLabel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		register("lblSwitch", lblSwitch);
		pnl.add(lblSwitch, gbc);

		cboSwitch = new JTableComboBox ();
		cboSwitch.setColumnWidths(new int [] {0, 130, 0});
		loadSwitchComboBox();
		cboSwitch.addActionListener (this);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		pnl.add(cboSwitch, gbc);
		
		JLabel lblOrigDesc = new JLabel();		
		register("lblOrigDesc", lblOrigDesc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		pnl.add(lblOrigDesc, gbc);
		
		txfOrigDesc = new JLimitedTextField(50);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		pnl.add(txfOrigDesc, gbc);

		add(getEmptyBorderPanel(pnl), BorderLayout.CENTER);

		// Selection happens after loadSwitchComboBox, since the group's switch key must already be
		// among the items.
		cboSwitch.setSelectedItemByKey( customerGroup.getPkSwitch( ) );
		cboSwitch.setEnabled( false );
		
		populateData();
		setDefaultComponent(txfOrigDesc);
	}

	public void setViewOnly()
	{
		txfOrigDesc.setEnabled(false);
		txfNCOS.setEnabled ( false );	
	}

	private void populateData()
	{
		if (NCOS != null)
		{
			txfNCOS.setText ( NCOS.getNCOS ( ) );
			// An already stored code cannot be renamed here; only its description stays editable.
			if ( NCOS.isPersistent() )
			{
				txfNCOS.setEnabled ( false );			
			}
			txfOrigDesc.setText( NCOS.getDescription ( ));
		}
	}	
	
	private void updateNCOSModel ( )
	{
		NCOS.setNCOS ( txfNCOS.getText ( ) );
		NCOS.setPkCustGroup ( customerGroup.getPkCustGroup() );
		// The switch key comes from the combo's selected row, whose first column holds
		// getPkSwitch.
		NCOS.setPkSwitch ( NumberUtil.getInteger( cboSwitch.getKeyValue() ) );
		NCOS.setDescription( txfOrigDesc.getText( ) );	
	}

	
	public String getChangedItemString()
	{
		return "Line Class Code";
	}

	public void saveChanges()
	{
		updateNCOSModel ( );

		// Both null and empty codes are rejected, and the window stays open for correction.
		if (NCOS.getNCOS ( ) == null || NCOS.getNCOS ( ).equals ( "" ) )
		{
			Display.message(new SystemMessage("GUI_VALUE_REQ", new String[]{"NCOS"}));
			return;
		}

		if (!customerGroup.isPersistent())
		{
			// The contains check keeps an edited existing entry from being added twice.
			if ( !customerGroup.contains(NCOS) )
			{
				customerGroup.add(NCOS);
			}
		}
		else
		{
			try
			{
			  NCOS.store( );
				if ( !customerGroup.contains(NCOS) )
				{
					customerGroup.add(NCOS);
				}
				
		      // Cleared only on the persisted path, after a successful store, so later NCOS
		      // lookups reload the new data.
		      PropertyTypeManager.clearCache(4, "NCOS");
			}catch (BOException e)
			{
				// On a store failure the entry is not added, the parent is not refreshed, and the
				// sheet stays open.
				Display.message(e.getSystemMessage());
				return;
			}
		}
		parentPanel.tableRefresh ( );
		getProxy().setClosed(true);
		setWindowBusy(false);
	}

	public void propertyChange(PropertyChangeEvent pce)
	{
		if (pce.getPropertyName().equals("switchChanged"))
		{
			// The switch list is rebuilt and the group's switch reselected, because the customer's
			// switches have changed.
			loadSwitchComboBox();
			cboSwitch.setSelectedItemByKey( customerGroup.getPkSwitch( ) );
		}
	}
	
	public void destroy()
	{
		unregisterPropertyChange();
	}	

	private void unregisterPropertyChange()
	{
		parentPanel.notifyObject.custPropSheet.customer.
			removePropertyChangeListener("switchChanged", this);
	}	
	
	private void registerPropertyChange()
	{
		parentPanel.notifyObject.custPropSheet.customer.
			addPropertyChangeListener("switchChanged", this);
	}	
	
	private void loadSwitchComboBox()
	{
		Iterator iter = parentPanel.notifyObject.custPropSheet.
			getCustomer( ).getCustomerSwitches().iterator( );
		// Existing items are cleared first, so repeated reloads do not duplicate entries.
		cboSwitch.removeAllItems();
		while (iter.hasNext())
		{
			CustomerSwitch custSw = (CustomerSwitch) iter.next();
			// Only DMS100 switches are offered here.
		   if ( custSw.getSwitchTypeCode().equalsIgnoreCase("DMS100") )
		   {
		   	cboSwitch.addItem(new Object[]{custSw.getPkSwitch(), 
		   						custSw.getSwitchID(), custSw.getSwitchTypeCode()});
		   }
		}
	}
}
