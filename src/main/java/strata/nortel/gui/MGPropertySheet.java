package strata.nortel.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.gui.ConfigManagerPropertySheet;
import strata.common.gui.Display;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JLimitedTextField;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.bo.MediaGateway;
import strata.nortel.service.ossgate.OSSGateManager;
import strata.sa.TxfComboDelegate;
import strata.subscriber.ServiceOrderResult;

/**
 * Property Sheet for Media Gateway Add, Modification and deletion.
 */
public class MGPropertySheet extends ConfigManagerPropertySheet
{
	/**
	 * Must stay above the resource strings at the bottom: static fields initialize in textual
	 * order, so those lookups would see null if they were moved above this line.
	 */
	private static final Class thisClass = MGPropertySheet.class;
	private JPanel pnlBaseProps;
	
	/**
	 * Media Gateway name text field
     */
	private JTextField txfName;
	
	/**
	 * Gateway Controller name text field (read only)
     */
	private JTextField txfGWC;
   
   /**
	* Switch Combo Box
    */	
	private TxfComboDelegate txfSwitch;
	
	/**
	 * Gateway controller - passed for associating automatically 
     */
	private String gwcName;
	
	/**
	 * Switch Primary Key
    */
	private Integer pkSwitch;
	
	/**
	 * Document Listener for Name Change 
   */
	private MGDocumentListener mgDocLstnr;

	/**
	 * Parameterized Constructor
	 * 
	 * @param pkSwitch	Primary Key of the Switch
    */
	public MGPropertySheet(Integer pkSwitch)
	{
       this(pkSwitch,null);
	} 
	/**
	 * Parameterized Constructor
	 * 
	 * @param pkSwitch	Primary Key of the Switch
	 * @param gwcName	Name of the Gateway Controller
    */
	public MGPropertySheet(Integer pkSwitch, String gwcName)
	{
		this.pkSwitch = pkSwitch;
		this.gwcName	= gwcName;

		this.configMgr = new MediaGateway();
		// A null controller name is passed through as is; determineActionTitle then treats the
		// sheet as auto-associate.
		getMediaGateway().setGatewayControllerName(gwcName);
		
		// A sheet built from these constructors always starts in activate mode. That makes the
		// name editable and the title Associate or Auto Associate.
		getMediaGateway().getConfig().createActivateAction();
	}

	/**
	 * Parameterized Constructor
	 * 
	 * @param cfgMgr	Media Gateway instance
	 * @param pkSwitch	Primary Key of the Switch
    */
	public MGPropertySheet(MediaGateway cfgMgr, Integer pkSwitch)
	{
		super(cfgMgr);

		// For an existing gateway, the controller name comes from the gateway itself, not from the
		// caller.
		this.gwcName	= cfgMgr.getGatewayControllerName();
		this.pkSwitch = pkSwitch;
	}

	/**
	 * Initialize the Property sheet
     */
	
	public void init()
	{
		// Set before super.init(), so the alignment is already in place when the base
		// initialization runs.
		setButtonAlignment("NO_BUTTONS");
		
		super.init();
		// Name changes on the gateway refresh the title and the execute button (see
		// propertyChange).
		getMediaGateway().addPropertyChangeListener(this); 
	}

	/**
	 * Get the media Gateway 
	 * 
	 * @return Media Gateway to which this property sheet GUI is attached to
	 */
	public MediaGateway getMediaGateway()
		{ return (MediaGateway)configMgr; }

	/**
	 * Do nothing
     */
	public void destroy()
	{
	}

	/**
	 * Do nothing
	 */
	public void populateData(RowDataStore rdStore)
	{
	}

	class Adapter extends GUIAdapter
	{
		public Adapter(MGPropertySheet ups)
			{ super(ups); }
	}

	public Adapter getAdapter()
		{ return new Adapter(this); }

	protected JPanel getConfigMgrDetailsPanel()
	{
		//if already created
		if(pnlBaseProps != null)
			return pnlBaseProps;

		//create
		pnlBaseProps = new JPanel(new GridBagLayout());
		pnlBaseProps.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		//registered labels
		JLabel lblName	  = new JLabel(); register("lblName"	  , lblName);
		JLabel lblGWC	  = new JLabel(); register("lblGWC"	  , lblGWC);
		JLabel lblSwitch	  = new JLabel(); register("lblSwitch" , lblSwitch);
		
		GridBagConstraints gbc = new GridBagConstraints();

		//set labels
		gbc.gridx  		 = 0;
		gbc.gridy  		 = 0;
		gbc.weightx 	 = 0.5;
		gbc.fill    	 = GridBagConstraints.NONE;
		gbc.anchor  	 = GridBagConstraints.NORTHWEST;
		gbc.insets 		 = new Insets(4,4,4,4); //t,l,b,r

		pnlBaseProps.add(lblName,gbc); gbc.gridy++;
		pnlBaseProps.add(lblGWC,gbc); gbc.gridy++;
		pnlBaseProps.add(lblSwitch, gbc); gbc.gridy++;
	  
		//set components
		gbc.weightx = 0.5;
		gbc.gridx = 1;
		gbc.gridy = 0;

		//Name
		txfName = new JLimitedTextField(50,15);
		// The name can only be typed while activating; for modify and deactivate it is fixed.
		txfName.setEditable(getMediaGateway().isActivate());
		// Without this, GridBagLayout can fall back to the minimum size and shrink the field to
		// almost nothing when space is tight.
		txfName.setMinimumSize(txfName.getPreferredSize());
      
		//Listen to changes to the name
		mgDocLstnr = new MGDocumentListener(this);
		txfName.getDocument().addDocumentListener(mgDocLstnr);

		pnlBaseProps.add(txfName, gbc); gbc.gridy++;

		//Gateway Controller Name
		txfGWC = new JLimitedTextField(20,15);
		txfGWC.setEditable(false);

		pnlBaseProps.add(txfGWC, gbc); gbc.gridy++;
		// Set before the last row is added, so all extra vertical space goes below the switch row
		// and the rows stay packed at the top.
		gbc.weighty = 1.0;

		//Switch Name
		txfSwitch	= new TxfComboDelegate(15, 1, "SWITCH");
		pnlBaseProps.add(txfSwitch, gbc); gbc.gridy++;

		//--- set links
			  lblName.setLabelFor(txfName);
			  lblSwitch.setLabelFor(txfSwitch);
			  lblGWC.setLabelFor(txfGWC);

		//get initial focus
		setDefaultComponent(txfName);

		return pnlBaseProps;
	}

	/**
	 * Document Listener when fired for Name Change
   */
	private class MGDocumentListener extends DynamicDocumentListener
	{
		public MGDocumentListener(MGPropertySheet panel)
			{ super(panel, 400); }

		//component retrieval as property sheet
		private MGPropertySheet getPanel()
		{ return (MGPropertySheet) super.getComponent(); }

		//name text to set on the media gateway
		private String getDescToSet()
		{
			if(this.getPanel() == null)
				return null;

			return this.getPanel().txfName.getText();
		}

		protected boolean isReadyForUpdate()
		{ return (MGPropertySheet.this.getMediaGateway() != null); }

		protected void performUpdate()
		{
			String descr = getDescToSet();
			MGPropertySheet.this.getMediaGateway().setName(descr);
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String name = evt.getPropertyName();

		if (name.equals("mediaGateway.name"))
		{
			resetTitle();
			determineExecuteActionStatus();
		}
	}

	/**
	 * Does nothing for media gateways.
	 */
	protected void instantiateBO() throws NoSuchBOException, BOException
	{
		//nothing to do for mgs
	}

	/**
	 * Populates the GUI with the Media Gateway Values. 
	 */	
	protected void populateGUI()
	{
		txfName.setText(getMediaGateway().getName());
		txfGWC.setText(gwcName);
		// pkSwitch must not be null here, or toString() throws.
		txfSwitch.setSelectedItemByKey(pkSwitch.toString());

		//add data
		tblCompProps.setContainer(config);
	}
	
	/**
	 * This method is used when a Execute button is clicked. 
	 */	
	protected void executeConfig()
	{	  
		 ServiceOrderResult sor = null;

		 // Re-enabled on every path that keeps the sheet open; the sheet is hidden only after a
		 // service order result has been handled.
		 getExecuteAction().setEnabled(false);
	   
		try
		{
			setWindowBusy(true);
			
			//clear pending error messages
			clearStatusBar();

			//clear existing status message
			clearStaticStatusBar();
		  
			//stop all current cell edit events
			propException = false;
		  
			tblCompProps.stopAllCellEditing();

			if (propException)
			{
				determineExecuteActionStatus();
				return;
			}
			else
			{
				getMediaGateway().getConfig().validate();
				
				//do we have any validation errors?
				if (getMediaGateway().getConfig().validationMessagesExist())
				{
					Display.message("Cannot execute because errors exist.");
					determineExecuteActionStatus();
					return;
				}
			}
	   
		   
			if (!getMediaGateway().isReady())
			{
				executing = false;
				determineExecuteActionStatus();
				return;
			}
		
			//start up execution
			//isDeactivate
			//isActivate
			//isModify
			if (getMediaGateway().isDeactivate())
			{
				setStaticStatusText(DISASSOCIATE_STATUS);
		   
				// Worker.post runs the task off the event thread but keeps the GUI repainting. It
				// returns the task's result or rethrows its exception.
				sor = (ServiceOrderResult) Worker.post
				(
					new Task()
					{
						public Object run() throws Exception
						{
							// Disassociate needs only the name; associate and change send the
							// whole gateway.
							return OSSGateManager.getService().disassociateMG(pkSwitch, getMediaGateway().getName());
					   
						}
					}
				);
			}
			else if(getMediaGateway().isActivate())
			{
				setStaticStatusText(ASSOCIATE_STATUS);
		   
				sor = (ServiceOrderResult) Worker.post
				(
					new Task()
					{
						public Object run() throws Exception
						{
							return OSSGateManager.getService().associateMG(pkSwitch, getMediaGateway());					   
						}
					}
				);
			}
			else if(getMediaGateway().isModify())
			{
				setStaticStatusText(MODIFY_STATUS);
		   
				sor = (ServiceOrderResult) Worker.post
				(
					new Task()
					{
						public Object run() throws Exception
						{
							return OSSGateManager.getService().changeMG(pkSwitch, getMediaGateway());					   
						}
					}
				);
	   
			}
			
			handleServiceOrderResult(sor);
			// Hides the sheet only once a service order result has been handled.
			this.setVisible(false);
		}
		catch(Exception exp)
		{
			Log.error(exp);
			Display.message(exp.toString());
			determineExecuteActionStatus();
		}
		finally
		{
			setWindowBusy(false);
		}
   	}
	
	private void handleServiceOrderResult(ServiceOrderResult sor)
	{
		// Only the first message is shown: the relayed text on processing errors, the plain
		// message otherwise. An empty message list makes next() throw.
		if (sor.hasProcessingErrors())
		{
            SystemMessage sysMsg = (SystemMessage)sor.getMessages().iterator().next();
			Display.message(sysMsg.getRelayedMessage());
		}
		else
		{
            SystemMessage sysMsg = (SystemMessage)sor.getMessages().iterator().next();
			Display.message(sysMsg.getMessage());
		}
	}

   /**
	 * This method is used to create the proxy title of the Property sheet.
	 */	
	protected String createProxyTitle()
	{
		StringBuffer buffer = new StringBuffer(20);

		String tempTitle = "";
	
		// A null description leaves only the action prefix, e.g. "<action> - ".
		if (configMgr.getDescription() != null)
			tempTitle = configMgr.getDescription();
		buffer.append(determineActionTitle());
		buffer.append(tempTitle);
		return buffer.toString();
	}
	
	private String determineActionTitle()
	{
		String toReturn = "";

		if (getMediaGateway().isActivate())
		{
			if (gwcName != null)
			{
				toReturn = ASSOCIATE;
			}
			else
				toReturn = AUTO_ASSOCIATE;
		}
		else if (getMediaGateway().isModify())
		{
			toReturn = CHANGE;
		}
		else if (getMediaGateway().isDeactivate())
		{
			toReturn = DISASSOCIATE;
		}
		
		// The separator is always appended, so no matching state gives just " - ".
		return toReturn + " - ";
	}

	/**
	 * These lookups depend on thisClass already being set (see its declaration).
	 */
	protected static final String ASSOCIATE   =  ResourceManager.getString(thisClass, "associate");
	protected static final String AUTO_ASSOCIATE		   =  ResourceManager.getString(thisClass, "autoAss");
	protected static final String DISASSOCIATE		   =  ResourceManager.getString(thisClass, "disAss");
	protected static final String CHANGE = ResourceManager.getString(thisClass, "change");
	
	protected static final String ASSOCIATE_STATUS   =  ResourceManager.getString(thisClass, "associateStatus");
	protected static final String MODIFY_STATUS = ResourceManager.getString(thisClass, "modifyStatus");
	protected static final String DISASSOCIATE_STATUS   =  ResourceManager.getString(thisClass, "disAssociateStatus");
}
