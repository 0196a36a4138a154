/*
 * Lets a user narrow A2 domain templates by service provider, customer, switch and template name,
 * then loads the matching rows into the owning explorer panel's table. When a combo box changes,
 * the inner action listener asks the customer/switch mediator to reconcile the three boxes. It
 * then enables Find only while a customer is chosen. Find copies the selections into the shared
 * criteria object, checks it, and starts a worker that queries the station admin service and hands
 * the result to the parent's updateTable. Pressing Enter in the name field clicks Find, and Reset
 * clears the criteria and empties the parent's table.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeActionEvent;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

public class A2DomainTemplateFinderPanel extends FrameworkSubPanel implements FocusListener, ActionListener
{
	private static final long serialVersionUID = -1022123201302441910L;
   
   PropTypeComboBox cboServProv;
   PropTypeComboBox cboCustomer, cboSwitch;
   private CustomerSwitchMediator custSwMediator;
   JTextField txtTemplateName;
   JButton btnFind, btnReset;
   LoadInitData loadInitData;
   /**
    * Criteria object reused for every search; populateFindCriteria overwrites its fields in place
    * and the worker reads it.
    */
   A2DomainTemplateFindCriteria fc;
   MyActionListener myActionListener;
   /**
    * Set when Find is pressed and cleared again by Reset.
    */
   private boolean didFind = false;
   /**
    * False when the last PropTypeActionEvent reported an unformatted value, which makes
    * findDomainTemplates skip the search; the inner listener's finally block sets it back to true
    * after each event.
    */
   private boolean propTypesFormatted = true;
   /**
    * Set at the start of destroy so that processFindButton stops changing the button while the
    * panel is being torn down.
    */
   private boolean guiClosing = false;
   /**
    * Re-entry guard: while one combo event is being mediated, events raised by the selection
    * changes it makes return at once instead of mediating again.
    */
   private boolean actionPerforming = false;
   JScrollPane scrollPane;
   JPanel pnlHolder;
   RowDataStore currentRowDataStore;

   public A2DomainTemplateFinderPanel(A2DomainTemplateExplorerPanel parent)
   {
	   super(parent);
      add(getNorthPanel(), BorderLayout.NORTH);
      // Order matters here: getCenterPanel creates myActionListener, and getSouthPanel then
      // attaches that listener to both buttons, so the center must be built before the south.
      add(new JScrollPane(getCenterPanel()), BorderLayout.CENTER);
      add(getSouthPanel(), BorderLayout.SOUTH);

      fc = new A2DomainTemplateFindCriteria();
      // Sets the initial enabled state of Find from whether a customer is already selected.
      processFindButton();
   }

   private JPanel getNorthPanel()
   {
      JLabel lblSearch     = new JLabel();
      register("lblSearch", lblSearch);
      lblSearch.setHorizontalAlignment    (SwingConstants.CENTER);
      lblSearch.setHorizontalTextPosition (SwingConstants.RIGHT);
      lblSearch.setFont                   (new Font("Helvetica", Font.BOLD, 12));
      lblSearch.setIconTextGap                   (15);
      lblSearch.invalidate();
      lblSearch.revalidate();

      JPanel pnlSearch = new JPanel(new BorderLayout());
      pnlSearch.setBorder    (BorderFactory.createEmptyBorder(4,4,4,4));
      pnlSearch.add(lblSearch, BorderLayout.NORTH);
      return pnlSearch;
   }

   private JPanel getCenterPanel()
   {
      JPanel pnlMain = new JPanel(new GridBagLayout());

      // Labels
      JLabel lblServProv = new JLabel();
      register("lblServProv", lblServProv);
      JLabel lblCustomer = new JLabel();
      register("lblCustomer", lblCustomer);
      JLabel lblSwitch = new JLabel();
      register("lblSwitch", lblSwitch);
      JLabel lblTemplateName = new JLabel();
      register("lblTemplateName", lblTemplateName);

      myActionListener = new MyActionListener();
      
      // Fields
      cboServProv = new PropTypeComboBox(1, "SERV_PROV");
      cboServProv.setColumnWidths( new int[] { 0, 140 } );
      cboServProv.addActionListener(myActionListener);

      cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
      cboCustomer.setColumnWidths( new int[] {0, 140, 0 } );
      cboCustomer.addActionListener(myActionListener);
      // The focus callbacks in this class are empty, so these registrations have no effect on
      // behaviour.
      cboCustomer.addFocusListener(this);
      
      cboSwitch = new PropTypeComboBox(1, "SWITCH");
      cboSwitch.setColumnWidths( new int[] {0, 140, 0 });
      cboSwitch.addActionListener(myActionListener);
      cboSwitch.addFocusListener(this);
      
      // Mediate customer and switch
      custSwMediator = new CustomerSwitchMediator (cboCustomer, cboSwitch, cboServProv );

      txtTemplateName = new JTextField();
      // Enter in this field goes to the panel's own actionPerformed, which clicks Find.
      txtTemplateName.addActionListener(this);

      // Display
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx      = 0;
      gbc.gridy      = 0;
      gbc.fill       = GridBagConstraints.NONE;
      gbc.anchor     = GridBagConstraints.NORTHWEST;
      gbc.insets     = new Insets(2,2,2,2);
      pnlMain.add(lblServProv, gbc);
      gbc.gridy      = 1;
      pnlMain.add(lblCustomer, gbc);
      gbc.gridy      = 2;
      pnlMain.add(lblSwitch, gbc);
      gbc.gridy      = 3;
      pnlMain.add(lblTemplateName, gbc);

      gbc.gridy      = 0;
      gbc.gridx      = 1;
      gbc.fill       = GridBagConstraints.HORIZONTAL;
      pnlMain.add(cboServProv, gbc);
      gbc.gridy      = 1;
      pnlMain.add(cboCustomer, gbc);
      gbc.gridy      = 2;
      pnlMain.add(cboSwitch, gbc);
      gbc.gridwidth  = 1;
      gbc.gridy      = 3;
      pnlMain.add(txtTemplateName, gbc);

      //spacer
      gbc.gridx      = 0;
      gbc.gridy      = 6;
      gbc.weighty    = 1.0; // force panel to top
      pnlMain.add(new JLabel(), gbc);

      pnlHolder = new JPanel(new BorderLayout());
      pnlHolder.setBorder    (BorderFactory.createEmptyBorder(4,4,4,4));
      pnlHolder.add(pnlMain, BorderLayout.WEST);
      return pnlHolder;
   }

   private JPanel getSouthPanel()
   {
      btnFind        = new JButton();
      register("btnFind", btnFind);
      // Stays disabled until processFindButton sees a customer selection.
      btnFind.setEnabled(false);
      btnFind.setDefaultCapable(true);
      btnFind.addActionListener(myActionListener);

      btnReset       = new JButton();
      register("btnReset", btnReset);
      btnReset.addActionListener(myActionListener);

      JPanel pnlButtons = new JPanel();
      pnlButtons.add(btnFind);
      pnlButtons.add(btnReset);


      JPanel pnlSouth = new JPanel(new BorderLayout());
      pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
      pnlSouth.add(pnlButtons, BorderLayout.SOUTH);
      return pnlSouth;
   }
   /////////////////////////////////////////////////////////////
   // Public methods
   /////////////////////////////////////////////////////////////
   @Override
   public void destroy()
   {
	  // Flag goes up before any teardown, so a late processFindButton call returns without
	  // touching the button.
	  guiClosing = true;
	  super.destroy();
	  btnFind.removeActionListener(myActionListener);
	  btnReset.removeActionListener(myActionListener);
      cboServProv.removeActionListener(myActionListener);
      cboCustomer.removeActionListener(myActionListener);
      cboSwitch.removeActionListener(myActionListener);
      txtTemplateName.removeActionListener(this);
      txtTemplateName.removeFocusListener(this);
      myActionListener = null;
      // Listeners are detached before the boxes themselves are destroyed.
      cboServProv.destroy();
      cboCustomer.destroy();
      cboSwitch.destroy();
   }
   
   // Set default selections
   public   void loadDropDownData()
   {
	   // Customer users get the first customer and first service provider, both locked; service
	   // provider users get only the first service provider locked; other users keep their current
	   // selections. Any exception from the role checks or selection changes is logged and not
	   // rethrown.
	   try
	   {
		   if (StrataClient.isCustomer())
		   {
			   cboCustomer.setSelectedIndex(0);
			   cboCustomer.setEnabled(false);
			   cboServProv.setSelectedIndex(0);
			   cboServProv.setEnabled(false);
		   }
		   else if (StrataClient.isServiceProvider())
		   {
			   cboServProv.setSelectedIndex(0);
			   cboServProv.setEnabled(false);
		   }
	   }
	   catch(Exception e)
	   {
		   Log.error(e, "C3CE00203-Error checking if user is TELCO or not"); 
	   }

   }
  
   public Integer getPkCustomer ()
   {
	   // The customer key is handled as a String elsewhere in this class and is converted here
	   // with NumberUtil.getInteger.
	   return NumberUtil.getInteger(cboCustomer.getKeyValue());
   }
   
   public Integer getPkSwitch()
   {
	   return NumberUtil.getInteger(cboSwitch.getKeyValue());
   }

   /////////////////////////////////////////////////////////////
   // MyActionListener
   /////////////////////////////////////////////////////////////
   class MyActionListener implements ActionListener
   {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
         // Events caused by mediation or by the customer-to-provider lookup arrive here while the
         // flag is set and are dropped.
         if (actionPerforming)
            return;

         try
         {
            Object source = ae.getSource();
            // The Find and Reset branches do not set the flag; the finally block clears it either
            // way.
            if(source == btnFind)
            {
               didFind = true;
               findDomainTemplates();
            }
            else if(source == btnReset)
               resetSelectionCriteria();
            else if(source == cboServProv)
            {
            	actionPerforming = true;

				custSwMediator.mediate(cboServProv);
				processFindButton();
            }
            else if(source == cboCustomer)
            {
            	actionPerforming = true;

               custSwMediator.mediate(cboCustomer);
                   //choosing a PkCustomer will automatically choose PkServProv
                   if( cboCustomer != null)
                   {
                       // A non-empty key such as "42" becomes Integer 42, AdminManager supplies
                       // that customer's service provider, and its string form is selected as the
                       // key in the provider box.
                       Object selCust = cboCustomer.getKeyValue();
                       
                       if (StringUtil.isNotEmpty((String)selCust))
                       {
                           Object selServProv = AdminManager.getAdminManager().getServiceProviderOfCustomer
                               ((new Integer((String)selCust))).toString();
                           cboServProv.setSelectedItemByKey(selServProv);
                       }
                   }
               processFindButton();
            }
            else if(source == cboSwitch)
            {
            	actionPerforming = true;
				custSwMediator.mediate(cboSwitch);
               processFindButton();
            }
         }
         finally
         {
        	 // Cleared even when mediation or the lookup throws, so later events are not blocked
        	 // for good; propTypesFormatted also goes back to true so one unformatted Enter does
        	 // not block later searches.
        	 actionPerforming = false;
        	 propTypesFormatted = true;
         }
      }
   } // End MyActionListener

   /////////////////////////////////////////////////////////////
   // Private methods
   /////////////////////////////////////////////////////////////
   private void processFindButton()
   {
	   // Once destroy has begun, the button state is left alone.
	   if (guiClosing)
		   return;
	   
	   // method is called early on during construction of this panel
	   // before all of its fields are initially created
	   if( (cboCustomer == null) ||(cboCustomer.getSelectedItem() == null))
	   {
		   btnFind.setEnabled(false);
	   }
	   else
	   {
		   // Also makes Find the root pane's default button, which only happens once the panel
		   // sits in a window with a root pane.
		   btnFind.setEnabled(true);
		   if( getRootPane() != null )
			   getRootPane().setDefaultButton(btnFind);
	   }
   }

   private void resetSelectionCriteria()
   {
	   // Clears and hides the parent's status bar before the selections are reset.
	   parent.setStaticStatusText("");
	   parent.showStaticStatusBar(false);
	   
	   // Index -1 clears each selection, and loadDropDownData then restores the locked defaults,
	   // so a customer user ends with index 0 again in both the customer and the provider box.
	   cboServProv.setSelectedIndex(-1);
      cboCustomer.setSelectedIndex(-1);
      cboSwitch.setSelectedIndex(-1);
      // reapply default selections for customer and service provider users
      loadDropDownData();
      
      txtTemplateName.setText("");
      didFind = false;
      // Find is enabled only while a customer is selected.
      processFindButton();
      
      //Clear table 
      if (parent != null && parent instanceof A2DomainTemplateExplorerPanel)
      {
    	  ((A2DomainTemplateExplorerPanel)parent).tblDomainTemplate.clear();
    	  ((A2DomainTemplateExplorerPanel)parent).setButtonsActive(false);
      }
   }

   private void findDomainTemplates()
   {
      // A search starts only when the criteria pass everythingIsValid and the last PropType event
      // reported a formatted value.
      boolean allValid = populateFindCriteria();
      if( allValid && propTypesFormatted) 
      { 
          // A worker still held from the previous search is interrupted and dropped before a new
          // one is started.
          if (loadInitData != null)
          {
              loadInitData.interrupt();
              loadInitData = null;
          }
              loadInitData = new LoadInitData();
              loadInitData.start();
      }
   }

   private boolean populateFindCriteria()
   {
	   clearStatusBar();
	   // Clears the status bar first, then copies each criterion: a null key becomes a null
	   // customer or switch, and an empty name becomes null rather than "".
	   if(cboCustomer.getKeyValue() != null)
		   fc.setCustomer(NumberUtil.getInteger(cboCustomer.getKeyValue()));
	   else
		   fc.setCustomer(null);
	   if(cboSwitch.getKeyValue() != null)
		   fc.setSwitch(NumberUtil.getInteger(cboSwitch.getKeyValue()));
	   else
		   fc.setSwitch(null);
	   if(txtTemplateName.getText().length() > 0)
		   fc.setTemplateName(txtTemplateName.getText());
	   else
		   fc.setTemplateName(null);
	   return fc.everythingIsValid();
   }

   class LoadInitData extends OldSwingWorker
   {
      /**
       * Holds the service result; it stays null when the call throws, and that null is then passed
       * on to updateTable.
       */
      RowDataStore rds = null;
      public LoadInitData(){}
      @Override
      public Object construct()
      {
         try
         {
            rds = StationAdminManager.getService().getA2DomainTemplates(fc);
         }
         catch(Exception e)
         {
            Log.error(e, "C3CE00157-Error getting A2 Domain Templates");
         }
         return rds;
      }
      @Override
      public void finished()
      {
         try
         {
            // get returns the value that construct produced.
            RowDataStore rds = (RowDataStore)get();
            ((A2DomainTemplateExplorerPanel)parent).updateTable(rds);
         }
         catch(Exception e)
         {
            // A failed cast or table update shows the GUI_INIT system message and logs the error.
            Display.message(new SystemMessage("GUI_INIT"));
            Log.error(e, "Error Initializing NewA2DomainDialog");
         }
      }
   }

   /////////////////////////////////////////////////////////////
   // FocusListener
   /////////////////////////////////////////////////////////////
   @Override
   public void focusLost(FocusEvent fe)
   {
   } 

   @Override
   public void focusGained(FocusEvent fe)
   {
   } 

   /////////////////////////////////////////////////////////////
   // ActionListener
   /////////////////////////////////////////////////////////////
   @Override
   public void actionPerformed(ActionEvent ae)
   {
	   // A PropTypeActionEvent reports whether its value was formatted; any other event leaves the
	   // flag as it was.
	   if ( ae instanceof PropTypeActionEvent ) {
		   PropTypeActionEvent mae = (PropTypeActionEvent)ae;
		   propTypesFormatted = mae.isValueFormatted();
	   }
	   // Goes through the Find button so the same listener path applies, and doClick fires nothing
	   // while Find is disabled.
	   btnFind.doClick();
   }

   /**
    * Returns the live criteria object, which holds whatever the last Find copied into it.
    */
   public A2DomainTemplateFindCriteria getSubscriberFindCriteria()
   {
      return fc;
   }

}
