/*
 * Lets an administrator choose which customers and users a published message goes to, or send it
 * to everyone through an "All" check box. The constructor reads every user and customer key from
 * the property-type service. Keys that are not yet recipients go into an available list, and the
 * message's existing recipients are kept as originals. Two inner two-list panels move message
 * objects between the available lists and the message's own recipient lists. Their table models
 * read those lists directly, so after each move the tables only need a data-changed refresh. The
 * sheet listens to the message and refreshes the matching panel on change events; cancel restores
 * the originals, save hands off to the parent sheet, and both unregister the listener.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.CustomerMessage;
import strata.common.bo.CustomerMessageBOKey;
import strata.common.bo.PublishedMessage;
import strata.common.bo.UserMessage;
import strata.common.bo.UserMessageBOKey;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.PropertyType;

public class MessageRecipientSelectorSheet extends PropertySheet implements ModelChangeListener
{
    private JCheckBox ckbAll;
    private JPanel pnlCustomerUser;
    private CustomerListSelectionPanel customerListSelPanel;
    private UserListSelectionPanel userListSelPanel;             
    /**
     * Customers that are not recipients; this same list backs the customer panel's unused table,
     * so adding or removing here shows up after refreshTables.
     */
    private List availCustomerList = new ArrayList();
    private List availUserList = new ArrayList();
    /**
     * Customer recipients present when the sheet opened; Canceled clears the message and re-adds
     * exactly these objects.
     */
    private List originalCustomerList = new ArrayList();
    private List originalUserList = new ArrayList();
    
    /**
     * Target-all flag captured at the end of initializeLists and written back by Canceled.
     */
    private boolean originalAllValue = false;
    
    private MessageBoardPropertySheet parent = null; 
    private PublishedMessage publishedMessage;  

    private Adapter adapter;
    
    
    public MessageRecipientSelectorSheet(MessageBoardPropertySheet parent)
    {
        this.parent = parent;
        publishedMessage = parent.getPublishedMessage();
        // The sheet listens to the message it edits; save and Canceled remove this listener again.
        parent.getPublishedMessage().addModelChangeListener(this);
        
        initializeLists();
        setButtonAlignment("BOTTOM_RIGHT");
    }    
    
    /**
     * Both lookups work the same way: the first element of each value vector is parsed as the
     * primary key, key 0 is skipped, and each remaining key goes either to the available list (as
     * a new message object) or to the originals (as the message's existing object). A non-numeric
     * first element makes new Integer throw NumberFormatException, which escapes the constructor.
     */
    private void initializeLists()
    {
        PropertyType userType = PropertyTypeManager.getType(1, "USER ID");            
        
        Map userMap = userType.getValues(null);
        
        Iterator userIter = userMap.keySet().iterator();
        
        while(userIter.hasNext())
        {
            String userID = (String)userIter.next();
            Vector values = (Vector)userMap.get(userID);
            Integer pkUser = new Integer(values.get(0).toString());
            // For example, a value vector whose first element is "0" yields pkUser 0, so that
            // entry appears in neither table.
            if(pkUser.intValue() == 0) {
                continue;
            }
            if(!publishedMessage.isUserRecepient(pkUser))
            {
                UserMessage userMessage = new UserMessage(new UserMessageBOKey(pkUser));
                availUserList.add(userMessage);
            }
            else
            {
                // The message's own instance is kept rather than a new one, so Canceled puts back
                // the same objects that were there before.
                originalUserList.add(publishedMessage.getUserMessage(pkUser));
            }
        }
        
        PropertyType customerType = PropertyTypeManager.getType(1, "CUSTOMER");        
        Map customerMap = customerType.getValues(null);
        
        Iterator customerIter = customerMap.keySet().iterator();
        
        while(customerIter.hasNext())
        {
            String customerName = (String)customerIter.next();            
            Vector values = (Vector)customerMap.get(customerName);
            
            Integer pkCustomer = new Integer(values.get(0).toString());     
            if(pkCustomer.intValue() == 0) {
               continue;
            }  
            if(!parent.getPublishedMessage().isCustomerRecepient(pkCustomer))
            {
               CustomerMessage message = new CustomerMessage(new CustomerMessageBOKey(pkCustomer));
               availCustomerList.add(message);
            }
            else
            {
                originalCustomerList.add(publishedMessage.getCustomerMessage(pkCustomer));
            }
        }
        // Snapshot taken after both lists are built, before any user action can change the flag.
        originalAllValue = publishedMessage.isTargetAllUsers();
    }    
    
    /* (non-Javadoc)
     * @see strata.c3c.gui.PropertySheet#setViewOnly()
     */
    public void setViewOnly()
    {
        /* Requires no authorizations */
    }    
    
    /**
     * The check box is created before the panels, but its listener only touches the panels when
     * clicked, and by then getCustomerUserPanel has created them.
     */
    public void init()
    {
        super.init();
        showStatusBar(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);     
        setButtonAlignment("BOTTOM_RIGHT");
        
        JPanel pnlCenter = new JPanel(new BorderLayout());
        pnlCenter.add(getAllCheckBox(), BorderLayout.NORTH);
        pnlCenter.add(getCustomerUserPanel(), BorderLayout.CENTER);
        
        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        emptyBorder.add(pnlCenter, BorderLayout.CENTER);
        
        add(emptyBorder, BorderLayout.CENTER);
        
        registerComponents();
    }    
    
    /**
     * Lazily created and cached, so registerComponents and init share one check box and one
     * listener.
     */
    private JCheckBox getAllCheckBox()
    {
        if(ckbAll != null)
        {
            return ckbAll;
        }
        ckbAll = new JCheckBox("All");
        ckbAll.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev) 
				{
					// Checking moves every chosen customer and user back to the available lists
					// before the flag is set and the panels are disabled; unchecking only clears
					// the flag and re-enables the panels, leaving the chosen tables empty.
					if(ckbAll.isSelected())
					{
					    userListSelPanel.transferUsedToUnUsed();
						customerListSelPanel.transferUsedToUnused();
						publishedMessage.setTargetAllUsers(true);
						customerListSelPanel.setEnabled(false);
						userListSelPanel.setEnabled(false);
					}
					else
					{
					    publishedMessage.setTargetAllUsers(false);
					    customerListSelPanel.setEnabled(true);
						userListSelPanel.setEnabled(true);
					}
				}
			}); 
        // JCheckBox.setSelected fires no ActionEvent, so setting the initial state does not run
        // the transfer above.
        ckbAll.setSelected(publishedMessage.isTargetAllUsers());
        return ckbAll;
    }
    
    /**
     * Each panel's initialize must run before the panel is used, because it creates the table
     * models that refreshTables and the event handlers rely on.
     */
    private JPanel getCustomerUserPanel()
    {
        if(pnlCustomerUser != null)
        {
            return pnlCustomerUser;
        }
        
        pnlCustomerUser = new JPanel(new GridLayout(2,1));
        
        customerListSelPanel = new CustomerListSelectionPanel();
        customerListSelPanel.initialize();
        customerListSelPanel.setBorder(BorderFactory.createTitledBorder("Customers"));
        pnlCustomerUser.add(customerListSelPanel);
        
        userListSelPanel = new UserListSelectionPanel();
        userListSelPanel.initialize();
        userListSelPanel.setBorder(BorderFactory.createTitledBorder("Users"));
        pnlCustomerUser.add(userListSelPanel);
        
        // A message that already targets everyone opens with both panels disabled, matching the
        // pre-checked box.
        if(publishedMessage.isTargetAllUsers())
        {
            customerListSelPanel.setEnabled(false);
            userListSelPanel.setEnabled(false);
        }
        pnlCustomerUser.setMinimumSize(new Dimension(550, 300));
        pnlCustomerUser.setPreferredSize(new Dimension(550, 300));
        return pnlCustomerUser;
    }
    
    public void registerComponents()
    {
        register("ckbAll", getAllCheckBox());
    }

    /**
     * @see strata.c3c.gui.PropertySheet#Canceled()
     */
    
    public void Canceled()
    {
        // The flag is restored to its original value, and both lists are replaced wholesale by
        // the snapshot taken at construction.
        if(originalAllValue)
        {
            publishedMessage.setTargetAllUsers(true);
        }
        else
        {
            publishedMessage.setTargetAllUsers(false);
        }
        // The lists are cleared before the originals are added, so entries chosen during this
        // session are dropped rather than merged; the listener is removed only afterwards, so any
        // change events from the restore still reach modelChange.
        publishedMessage.removeAllCustomerMessages();
        publishedMessage.removeAllUserMessages();
        publishedMessage.addCustomerMessages(originalCustomerList);
        publishedMessage.addUserMessages(originalUserList);
        publishedMessage.removeModelChangeListener(this);
        super.Canceled();
    }    

    /** (non-Javadoc)
     * @see strata.c3c.gui.PropertySheet#saveChanges()
     */
    
    public void saveChanges()
    {
        save();
    }    
    
    /** (non-Javadoc)
     * @see strata.c3c.gui.PropertySheet#getChangedItemString()
     */
    
    public String getChangedItemString()
    {
        return "MessageRecepient";
    }    
    
    /** (non-Javadoc)
     * @see strata.c3c.gui.ProxyContainer#isChanged()
     */
    
    public boolean isChanged()
    {
        return false;
    }    
    
    /**
     * The finally block clears the busy state even if updateRecepients throws, but in that case
     * the listener stays registered and the window stays open.
     */
    public void save() {
        try {
            setWindowBusy(true);
            
            parent.updateRecepients();
            publishedMessage.removeModelChangeListener(this);
            getProxy().setClosed(true);
        } finally {
            setWindowBusy(false);
        }
    }
    
    /**
     * Creates one Adapter on first call and returns it on later calls, whatever sheet is passed
     * then.
     */
    public Adapter getAdapter(MessageRecipientSelectorSheet mrss)
    {
        if(adapter != null)
        {
            return adapter;
        }
        adapter = new Adapter(mrss);
        return adapter;
    }
    
    class Adapter extends GUIAdapter {
        public Adapter(MessageRecipientSelectorSheet ups) {
        	
            super(ups);
        }
    }
    
    /**
     * tblUnused and tblChosen come from TwoListSelectionPanel; here the unused table is bound to
     * availCustomerList and the chosen table to the message's customer list.
     */
    private class CustomerListSelectionPanel extends TwoListSelectionPanel
    {
        private CustomerModel tblMdlUnused;
        private CustomerModel tblMdlUsed;            
        
        
        /**
         * The selected objects are gathered first because each move shrinks the list backing the
         * table: with rows {1, 2}, moving row 1 first would shift the old row 2 to index 1.
         */
        protected void processUnusedTableSelected(int[] rows)
        {
            ArrayList transferItems = new ArrayList();
            
            for(int i = 0;i<rows.length;i++)
            {
                // Column 0 of CustomerModel returns the CustomerMessage object itself, which is
                // what gets moved.
                CustomerMessage custMessage = (CustomerMessage)tblUnused.getModel().getValueAt(rows[i],0);                    
                transferItems.add(custMessage);
            }                
            
            for(int i = 0;i<transferItems.size(); i++)
            {
                CustomerMessage custMessage = (CustomerMessage)transferItems.get(i);
                publishedMessage.addCustomerMessage(custMessage);
                availCustomerList.remove(custMessage);
            }
            
            refreshTables();
        }
        
        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#processChosenTableSelected(int[])
         */
        protected void processChosenTableSelected(int[] rows)
        {
            ArrayList transferItems = new ArrayList();
            
            for(int i = 0;i<rows.length;i++)
            {
                CustomerMessage custMessage = (CustomerMessage)tblChosen.getModel().getValueAt(rows[i],0); 
                transferItems.add(custMessage);
            }
            
            for(int i = 0;i<transferItems.size(); i++)
            {
                CustomerMessage custMessage = (CustomerMessage)transferItems.get(i);
                // This is the reverse move: the message is removed from the recipients and
                // returned to the available list.
                publishedMessage.removeCustomerMessage(custMessage);
                availCustomerList.add(custMessage);
            }
            
            refreshTables();
        }            
        
        public void initialize()
        {
            initializeUnusedTable();
            initializeChosenTable();
        }
        
        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#initializeUnusedTable()
         */
        protected void initializeUnusedTable()
        {
            String lblCustSws[] = {"CustomerItem", ResourceManager.getString(this, "pkCustomer"), 
						ResourceManager.getString(this, "customer")};
            
            tblUnused.setColumnNames(lblCustSws);
            // The object and key columns get width 0 and the name column 50.
            tblUnused.setColumnWidths(new int[] {0, 0, 50});            
            
            tblMdlUnused = new CustomerModel(availCustomerList);
            tblUnused.setModel(tblMdlUnused);
        }
        
        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#initializeChosenTable()
         */
        protected void initializeChosenTable()
        {
            String lblCustSws[] = {"CustomerItem", ResourceManager.getString(this, "pkCustomer"), 
						ResourceManager.getString(this, "customerRecepient")};
            
            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[] {0, 0, 50});
            
            // The chosen table wraps whatever list getCustomerMessages returns at this point;
            // later additions and removals go through publishedMessage.
            tblMdlUsed = new CustomerModel(publishedMessage.getCustomerMessages());
            tblChosen.setModel(tblMdlUsed);
        }    
        
        /**
         * Both models are told their whole data changed, since a move affects a row in each table.
         */
        public void refreshTables()
        {
            tblMdlUnused.fireTableDataChanged();
            tblMdlUsed.fireTableDataChanged();            
        }    
        
        /**
         * Used by the "All" check box; every chosen row is read into a separate list first,
         * because removing rows while looping over getRowCount would skip rows.
         */
        public void transferUsedToUnused()
        {
            ArrayList transferItems = new ArrayList();
            
            for(int i = 0;i<tblChosen.getRowCount();i++)
            {
                CustomerMessage customerMessage = (CustomerMessage)tblChosen.getModel().getValueAt(i,0);  
                transferItems.add(customerMessage);
            }
            
            for(int i = 0;i<transferItems.size(); i++)
            {
                CustomerMessage customerMessage = (CustomerMessage)transferItems.get(i);
                publishedMessage.removeCustomerMessage(customerMessage);
                availCustomerList.add(customerMessage);
            }
            refreshTables();
        }
    }        
    
    /**
     * Rows come straight from the wrapped list. Column 0 is the message object, column 1 its
     * customer key, and column 2 the name from the parent's customer map for that key; any other
     * column yields null.
     */
    private class CustomerModel extends SgAbstractTableModel
    {
        private List customerItems = null;
        
        public CustomerModel(List customerItems)
        {
            this.customerItems = customerItems;
        }
        
        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        
        public Object getValueAt(int row, int col)
        {
            CustomerMessage message = (CustomerMessage)customerItems.get(row);
            switch(col)
            {
                case 0:
                {
                    return message;
                }
                case 1:
                {
                    return message.getKey().pkCustomer;
                }
                case 2:
                {
                    // If the key is not in the parent's map, the name cell is null.
                    return parent.getCustomerMap().get(message.getKey().pkCustomer);
                }
                default:
                {
                    return null;
                }
            }
        }
        
        public int getRowCount()
        {
            return customerItems.size();
        }
    }        
    
    /**
     * Mirrors the customer panel over availUserList and the message's user list; its bulk method
     * is spelled transferUsedToUnUsed, the name the "All" handler calls.
     */
    private class UserListSelectionPanel extends TwoListSelectionPanel
    {
        private UserModel tblMdlUnused;
        private UserModel tblMdlUsed;            
        
        
        /**
         * Selected objects are collected before moving, for the same row-shift reason as in the
         * customer panel.
         */
        protected void processUnusedTableSelected(int[] rows)
        {
            ArrayList transferItems = new ArrayList();
            
            for(int i = 0;i<rows.length;i++)
            {
                UserMessage userMessage = (UserMessage)tblUnused.getModel().getValueAt(rows[i],0); 
                transferItems.add(userMessage);
            }
            
            for(int i = 0;i<transferItems.size(); i++)
            {
                UserMessage userMessage = (UserMessage)transferItems.get(i);
                publishedMessage.addUserMessage(userMessage);
                availUserList.remove(userMessage);
            }
            
            refreshTables();
        }
        
        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#processChosenTableSelected(int[])
         */
        protected void processChosenTableSelected(int[] rows)
        {
            ArrayList transferItems = new ArrayList();
            
            for(int i = 0;i<rows.length;i++)
            {
                UserMessage item = (UserMessage)tblChosen.getModel().getValueAt(rows[i],0);                       
                transferItems.add(item);
            }
            
            for(int i = 0;i<transferItems.size(); i++)
            {
                UserMessage userMessage = (UserMessage)transferItems.get(i);
                publishedMessage.removeUserMessage(userMessage);
                availUserList.add(userMessage);
            }
            
            refreshTables();
        }            
        
        public void initialize()
        {
            initializeUnusedTable();
            initializeChosenTable();
        }
        
        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#initializeUnusedTable()
         */
        protected void initializeUnusedTable()
        {
            String lblCustSws[] = {"UserItem", ResourceManager.getString(this, "pkUser"),
						ResourceManager.getString(this, "user")};
            tblUnused.setColumnNames(lblCustSws);
			tblUnused.setColumnWidths(new int[] {0, 0, 50});

            // The unused user table shares availUserList, so initializeLists must have filled it
            // before this runs.
            tblMdlUnused = new UserModel(availUserList);
            tblUnused.setModel(tblMdlUnused);
        }
        
        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#initializeChosenTable()
         */
        protected void initializeChosenTable()
        {
            String lblCustSws[] = {"UserItem", ResourceManager.getString(this, "pkUser"),
						ResourceManager.getString(this, "userRecepient")};
            
            tblChosen.setColumnNames(lblCustSws);
			tblChosen.setColumnWidths(new int[] {0, 0, 50});			

            tblMdlUsed = new UserModel(publishedMessage.getUserMessages());
            tblChosen.setModel(tblMdlUsed);
        }    
        
        public void refreshTables()
        {
            tblMdlUnused.fireTableDataChanged();
            tblMdlUsed.fireTableDataChanged();            
        }    
        
        public void transferUsedToUnUsed()
        {
            ArrayList transferItems = new ArrayList();
            
            // Reads every chosen row before removing any, so removals cannot shift rows out from
            // under the loop.
            for(int i = 0;i<tblChosen.getRowCount();i++)
            {
                UserMessage userMessage = (UserMessage)tblChosen.getModel().getValueAt(i,0);
                transferItems.add(userMessage);
            }
            
            for(int i = 0;i<transferItems.size(); i++)
            {
                UserMessage userMessage = (UserMessage)transferItems.get(i);
                publishedMessage.removeUserMessage(userMessage);
                availUserList.add(userMessage);
            }
            refreshTables();
        }
    }        
    /**
     * Same column layout as CustomerModel, with the key from getPKUser and the name from the
     * parent's user map.
     */
    private class UserModel extends SgAbstractTableModel
    {
        private List userMessages = null;
        
        public UserModel(List userMessages)
        {
            this.userMessages = userMessages;
        }
        
        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col)
        {
            UserMessage item = (UserMessage)userMessages.get(row);
            switch(col)
            {
                case 0:
                {
                    return item;
                }
                case 1:
                {
                    return item.getKey().getPKUser();
                }
                case 2:
                {
                    return parent.getUserMap().get(item.getKey().getPKUser());
                }
                default:
                {
                    return null;
                }
            }
        }
        
        public int getRowCount()
        {
            return userMessages.size();
        }
    }    /**
     * @see strata.util.ModelChangeListener#modelChange(strata.util.ModelChangeEvent)
     */

    public void modelChange(ModelChangeEvent e) 
    {
      // Interning makes the == comparisons against string literals valid, since Java interns
      // literals; event names other than these five are ignored.
      String eventName = e.getChangeName().intern();
      
      if ((eventName == "publishedMessage.customerMessageAdded") || 
          (eventName == "publishedMessage.customerMessageRemoved"))
      {
        customerListSelPanel.refreshTables();
      }
      else if ((eventName == "publishedMessage.userMessageAdded") || 
          (eventName == "publishedMessage.userMessageRemoved"))
      {
        userListSelPanel.refreshTables();
      }
      else if(eventName == "publishedMessage.allTargetted")
      {
            customerListSelPanel.refreshTables();            
            userListSelPanel.refreshTables();
      }
    }
}
