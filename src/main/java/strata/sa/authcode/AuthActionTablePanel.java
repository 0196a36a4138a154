/*
 * Shows a collection of AuthCodeAction objects in a seven-column, multi-select table, and turns
 * text dragged onto it into new actions on the order. AuthcodeTableModel reads each row straight
 * from the action collection: column 0 holds the action object itself, column 6 the switch key,
 * and both are given zero width. A drop on the table or its viewport goes through
 * TableDropListener to dropDataOnTable. That method parses colon-separated lines off the event
 * thread, reads each matching AuthCode and adds a type-1 action to the order. destroy releases the
 * table and scroll pane once.
 */
package strata.sa.authcode;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class AuthActionTablePanel 
    extends JPanel
    implements  GCHelper
{
	
    private SgTable               
                          tblAuth;
    private BOCollection  actions = null;
    private JScrollPane  		scroller;
    private boolean               destroyInvoked              = false;
    private Order                 order;
    
    /**
     * With this constructor actions and order stay null, so the model is built over a null
     * collection.
     */
    public AuthActionTablePanel() {
		init();
    }
    
    /**
     * Both fields are stored before init runs, because init builds the table model from the
     * actions field.
     */
    public AuthActionTablePanel(Order order, BOCollection actions) {
        this.actions            = actions;
        this.order 				= order;
        init();
    }

    public void init(){
        setLayout(new BorderLayout());        
        tblAuth = new DnDSgTable(1
                         , 3
                         ,false
                         ,true);
        tblAuth.setMultiSelection(true);
        scroller =  SgTable.createTableScrollPane(tblAuth); 
        setBackground(UIManager.getColor("Table.background"));
        // Seven names to match the seven model columns; the blank first and last columns get width
        // 0 below, which keeps the action object and switch key in the model but out of sight.
        tblAuth.setColumnNames(new String[] {"",  
		        ResourceManager.getString(this, "action"),
                ResourceManager.getString(this, "status"),
                ResourceManager.getString(this, "authGroup"),
                ResourceManager.getString(this, "authCode"),
                ResourceManager.getString(this, "description"),
                ""});

        tblAuth.setColumnWidths(new int[] {0,100,150,150,150,200,0});
        
        // The model reads the actions field, so any constructor must assign it before calling
        // init.
        tblAuth.setModel (new AuthcodeTableModel(actions));
        
        JPanel scrollPanel = SgTable.createPanel(scroller);
        
        add(scrollPanel, BorderLayout.CENTER);
        
        // Add the drop listeners
        DropTargetListener dtl = new TableDropListener();
        // The drop target goes on both the viewport and the table, so a drop on the empty area
        // below the last row is handled as well as a drop on a row.
        addDropTarget(scroller.getViewport(), dtl);
        addDropTarget(tblAuth, dtl);
    }
        	
    
    private class TableDropListener implements DropTargetListener
    {
    	// data has been dragged onto the target
    	public void dragEnter(DropTargetDragEvent dtde) 
    	{
    		// accept it
    		dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    	}
    	
    	// user left the target
    	public void dragExit(DropTargetEvent dte) 
    	{
    		// do nothing here
    	}
    	
    	// data has been dragged over
    	public void dragOver(DropTargetDragEvent  dtde) 
    	{
    	    // Accepts whichever action the user is choosing at the moment, so changing modifier
    	    // keys mid-drag is still allowed.
    	    dtde.acceptDrag(dtde.getDropAction());
    	}
    	
    	// user has released the mouse button over target
    	public void drop(DropTargetDropEvent  dtde) 
    	{	
    		// The drop is accepted before the data is read, as the AWT drag-and-drop protocol
    		// requires.
    		dtde.acceptDrop(dtde.getDropAction());
    		
    		Transferable transferable = dtde.getTransferable();
    		
    		try 
    		{
    			// Only text is read; a drag without a string flavor throws here, and the catch
    			// reports the drop as failed.
    			Object data = transferable.getTransferData(DataFlavor.stringFlavor); 
    			
    			// get the data back
    			dropDataOnTable(data);
    			
    			// Reported as successful whenever dropDataOnTable returns, because that method
    			// catches its own failures and shows a message instead of throwing.
    			dtde.dropComplete(true);
    		} 
    		catch (Exception exp) 
    		{
    			dtde.dropComplete(false);
    			return ;
    		} 
    	}
    	
    	// user changed action during drop
    	public void dropActionChanged(DropTargetDragEvent dtde) 
    	{
    	    dtde.acceptDrag(dtde.getDropAction());
    	}
    }
    
    class AuthcodeTableModel 
        extends     AbstractBOCollectionTableModel
    {    	
    	BOCollection actions = null;
        
        public AuthcodeTableModel(BOCollection actions)
        {
            super(actions);
            setColumnTypes(new Object[] {
                    Object.class,
                    String.class,
                    String.class, 
                    String.class,
                    String.class,
                    String.class,
                    Integer.class});
        }

		public Object getValueAt(int row, int col)
		{
			// The row index is used directly as the position in the model's collection.
			AuthCodeAction ac = (AuthCodeAction)getCollection().get(row);
            
			switch (col)
			{
                case 0:
                    return ac;
                    
				case 1:
					// The action's type code is used as an index into the typeNames array.
					return AuthCodeAction.typeNames[ac.getActionTypeCode()];
                      
				case 2:
					 return AuthActionTablePanel.this.getStatusCode (ac);
                    
                case 3:
                    return ac.getAuthCode().getAuthGroupCode();
                    
                case 4:
                    return ac.getAuthCode().getAuthCode();
                    
                case 5:
                    return ac.getAuthCode().getDescription();	
                    
                case 6:
                    return ac.getAuthCode().getPKSwitch();

				default:
					return "";
			}
		}
    }
    
    /**
     * Processed actions show their current state name; any other action shows state name 0 when
     * ready and state name 2 when not.
     */
    private String getStatusCode (AuthCodeAction aca)
    {
    	if (aca.isProcessed())
    	{
    		return aca.getStateName();
    	}
    		
    	if (aca.isReady())
    	{
    		return aca.getStateName(0);
    	}
    	else 
    		if (!aca.isReady())
    		{
    			return aca.getStateName(2);
    		}
    			
    	return "";
    }
    	
    
    /** Returns the table instance 
     */
    public SgTable getTable(){
        return tblAuth;
    }
    
    /**
     * Returns how many columns there are in the table.
     * @return int
     *             
     */
    public int getColumnCount()
    {
        // Asks the current model, so the count follows any model set later by updateTableModel.
        return getTable().getModel().getColumnCount();
    }
    
    /**
     * Updates the TableModel for the JTable.
     * @param actions
     *            the authcode actions to show in the table.
     */
    public void updateTableModel(
        BOCollection actions)
    {	    	
        // Replaces the whole model rather than updating the old one; the new model reads from the
        // collection passed in here.
        tblAuth.setModel(new AuthcodeTableModel (actions));
    }
       
    /** Adds a ListSelectionListener to the table.
     * @param lsnr 
     *               the listener to add
     */
    public void addListSelectionListener (ListSelectionListener lsnr){
        tblAuth.getSelectionModel().addListSelectionListener(lsnr);
    }
    
    /** Removes a ListSelectionListener from the table.
     * @param lsnr 
     *               the listener to remove
     */
    public void removeListSelectionListener (ListSelectionListener lsnr){
        tblAuth.getSelectionModel().removeListSelectionListener(lsnr);
    }
    
    /** Adds a Mouse listener to the table.
     * @param lsnr 
     *               the listener to add
     */
    public void addMouseListener (MouseListener lsnr){
        // Overrides the JPanel method, so mouse listeners go to the table and not to this panel.
        tblAuth.addMouseListener(lsnr);
    }
    
    /** Removes a Mouse listener from the table.
     * @param lsnr 
     *               the listener to remove
     */
    public void removeMouseListener (MouseListener lsnr){
        tblAuth.removeMouseListener(lsnr);
    }
    
    /**
     * The flag makes repeat calls do nothing. After the first call getTable returns null.
     */
    public void destroy(){
        if(destroyInvoked)
            return;
        destroyInvoked = true;
        
        tblAuth        = null;
        
        
        remove(scroller);
        scroller       = null;
    }
    
    // registers the given listener so data can be dropped on the component
    public void addDropTarget(Component c, DropTargetListener dtl)
    {
        DropTarget dt = new DropTarget(c, dtl);
        c.setDropTarget(dt);
    }
    
    // handles the actual drop on the table
    public void dropDataOnTable(Object data)
    {    	    		
		// A non-String payload throws here, before the task is posted, and drop then reports
		// failure.
		final String droppedString = (String) data;
		
		try	{
			// Worker.post runs the task off the event thread while the UI keeps handling events,
			// and blocks this call until the task ends. An exception thrown by the task comes back
			// out of post and reaches the catch at the end of this method.
			Worker.post(new Task()
			{
			    public Object run()
			    {
					// A null or empty drop does nothing.
					if (droppedString != null && !droppedString.equals(""))
					{
						// Each CRLF-separated line is expected as fields split on ":", with field
						// 0 the group, field 1 the code and field 3 the switch key; field 2 is not
						// used. For example "G1:1234:x:7" gives group "G1", code "1234" and switch
						// 7. A line with fewer than four fields throws outside the inner try,
						// which ends the task and shows the ORD_SAVE message; lines added before
						// it stay on the order.
						String rows[] = StringUtil.split(droppedString, "\r\n");
					
						
						for (int i = 0; i < rows.length; i++)
						{
							String row[] = StringUtil.split(rows[i], ":");															
							Integer pkSwitch = NumberUtil.getInteger(row[3]);
							String authGroup = row[0];
							String  codeStr  = row[1];
							
							AuthCode authCode = null;
			                
			                try {
			                	
			                	// There is an existing auth code header with all these fields.
			                	// check if this action already exists in the list. If so throw up an error.
			                	// Else create a copy of the existing in a new action and add to the list.
			                	//
			                	if (order!=null)
			                	{
			                		// Duplicate check against the order's existing actions on
			                		// switch, group and code. A match shows ATHCODE_EXISTS and
			                		// returns from the task, so the remaining lines are skipped
			                		// while earlier ones remain added.
			                		Iterator iter = order.getAuthCodeActions().iterator();
			                		
			                		while (iter.hasNext())
			                		{
			                			AuthCodeAction aca = (AuthCodeAction) iter.next();
			                			AuthCode ac = aca.getAuthCode();
			                			if (ac.getPKSwitch().equals(pkSwitch) &&
			                				ac.getAuthGroupCode().equals(authGroup) &&
			                				ac.getAuthCode().equals(codeStr))
			                			{
			                				Display.message(new SystemMessage("ATHCODE_EXISTS"));
			                				
			                				return null;
			                			}			
			                		}
			                	}
			                	 					
								// Matches any status below 2. Quotes in the group and code are
								// doubled, and the switch key goes in as a bare number.
								authCode = (AuthCode) BO.read(AuthCode.class,
									"pk_switch=" + pkSwitch + " and " +
				                    "auth_grp='" + authGroup.replace("'", "''") + "' and " +
									"auth_code='" + codeStr.replace("'", "''") + "' and " +
									"status_code < 2");
									
								// The group is looked up for the logged-in customer. When it is
								// found, the code read above has its status set to 0.
								AuthGroup group =  SwitchManager
								.getSwitchManager()
								.getAuthGroup(pkSwitch,
											  StrataClient
											  .getIdentity()
											  .getPkCustomer(), authGroup);
								
								if (group != null) 
								{
									authCode.setStatusCode(0); 
								}
									
							} catch (NoSuchBOException ex){
								
							} catch (Exception boex){
								Log.error(boex);
							}
								            
			                // This line is reached after a NoSuchBOException and after a logged
			                // error as well. In those cases authCode is still null and the action
			                // is built with it.
			                AuthCodeAction action = new AuthCodeAction(authCode, 1);						
			                order.add (action);					
						}
						
						return null;
					}
					return null;
				}
			});
		}
		catch (Exception e)
		{
			// Any failure raised out of the task is shown as the ORD_SAVE message.
			Display.message (new SystemMessage ("ORD_SAVE"));
		}
    }
}
