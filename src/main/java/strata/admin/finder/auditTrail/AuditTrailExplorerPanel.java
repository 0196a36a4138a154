/*
 * Builds an audit-trail browser from a finder panel on the left and a results table, placed
 * together in a tree explorer. Search results arrive through updateTable, which loads a
 * RowDataStore into the table and reports an empty result in the status bar. Selecting a row
 * enables the edit action. Double-clicking a row, or choosing Edit from the context menu, opens a
 * property sheet for the selected row through the view manager. cancelAction asks the table model
 * to stop loading, and destroy detaches every listener and releases the child components.
 */
package strata.admin.finder.auditTrail;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class AuditTrailExplorerPanel extends FrameworkPanel
	implements CancelableAction, UpdateInterface
{
	JTreeExplorer explorer;

	SgToolBar tb;
    SgTable tblAuditTrail;

	public AuditTrailFinderPanel finderPanel;
    AuditTrailTablePanel tablePanel;

	EditAction editAction;
	
    CloseAction closeAction;
    
    MyMouseListener myMouseListener;
    MyCtxMenuListener myCtxMenuListener;
    MyListSelectionListener myListSelectionListener;

    boolean disposing=false;
	boolean windowBusy=false;
	boolean cellEditing=false;

	protected static final Class thisClass = AuditTrailExplorerPanel.class;

	public void init()
	{
		super.init();
		
		// The actions must exist before the listeners and setButtonsActive below use editAction,
		// and before the context menu adds them.
		createSharedActions();
		
		tablePanel = new AuditTrailTablePanel(this);
		tblAuditTrail = tablePanel.getTable();
		myMouseListener = new MyMouseListener();
        tblAuditTrail.addMouseListener(myMouseListener);

		finderPanel = new AuditTrailFinderPanel(this);
		// The finder's drop-down lists are filled before the finder is handed to the explorer.
		finderPanel.loadDropDownData();

		explorer = new JTreeExplorer(null,null,null,tb,finderPanel,null,false);
		explorer.setOKButtonVisible(false); // Never show for this object
		explorer.setCancelButtonVisible(false); // same here
		explorer.setLeftPreferredSize(new Dimension(360,420));
		explorer.setPreferredSize(new Dimension(1170,500));
		explorer.setMinimumSize(new Dimension(970, 470));
		
		myCtxMenuListener = new MyCtxMenuListener();
        // One context-menu listener serves both the table and its surrounding panel, and popupMenu
        // checks the event source to decide where to show the menu.
        tblAuditTrail.addMouseListener(myCtxMenuListener);
        myListSelectionListener = new MyListSelectionListener();
        tblAuditTrail.getSelectionModel().addListSelectionListener(myListSelectionListener);
        tablePanel.addMouseListener(myCtxMenuListener);
		
		this.add(explorer);
		explorer.setMainComponent(tablePanel);
		
		// Edit starts disabled because no row is selected yet, and MyListSelectionListener turns
		// it on once one is.
		setButtonsActive(false);
	}

    public void cancelAction()
    {
        // The status message reports how many rows had loaded when the cancel succeeded; for
        // example, 150 loaded rows put "150" into searchInterruptedMsg.
        if (tablePanel.getTable() != null){
            SgTable table = tablePanel.getTable();
            if (table.getModel() instanceof SgTableModel){
                SgTableModel model = (SgTableModel) table.getModel();
                if (model.cancel()){
                setStaticStatusText(I18NManager.getString(thisClass,"searchInterruptedMsg",
                    new Object[]{table.getRowCount()+""}));
                }
            }
        }
    }

	private void createSharedActions()
	{
		closeAction = new CloseAction();
        register("closeAction",closeAction);
        
        editAction = new EditAction();
        register("editAction",editAction);
	}

	public void setViewOnly()
	{
		super.setViewOnly();
	}

	public void setActionPermission(AbstractAction action,String pk_function)
	{
		// Permission is checked again on every call, so the same method both enables and disables
		// the action for the given function key.
		if(Framework.checkFunctionPermission(pk_function))
		{
			action.setEnabled(true);
		}
		else
		{
			action.setEnabled(false);
		}
	}

    public void destroy()
    {
        super.destroy();
        // The listeners are removed while tblAuditTrail and tablePanel are still referenced, and
        // the table itself is destroyed last because these steps still use it.
        tblAuditTrail.removeMouseListener(myMouseListener);
        myMouseListener = null;
        
        tblAuditTrail.removeMouseListener(myCtxMenuListener);
        tablePanel.removeMouseListener(myCtxMenuListener);
        tablePanel = null;
		myCtxMenuListener = null;
		
		tblAuditTrail.getSelectionModel().removeListSelectionListener(myListSelectionListener);
		myListSelectionListener = null;
		
        if(finderPanel != null)
        {
            finderPanel.destroy();
            finderPanel = null;
        }
        if(explorer != null)
        {
            explorer.destroy();
            explorer = null;
        }

		closeAction = null;
		editAction =  null;
			
        tblAuditTrail.destroy();
    }

	public void setBrowserBusy(boolean val)
	{
		// Setting busy records the flag at once but applies the window state through
		// invokeSwingSafe, while clearing applies it directly on the calling thread.
		if(val ==true)
		{
			windowBusy=true;
            Runnable runnable = new Runnable()
            {
                public void run()
                {
                    setWindowBusy(true);
                } // end run
            };
            Framework.invokeSwingSafe(runnable);

		}
		else
		{
			windowBusy=false;
			setWindowBusy(false);

		}
	}

	private void refresh()
	{
        // Re-runs the finder's current query; updateList reaches the table refresh only through
        // here.
        if(!disposing)
        {
		    finderPanel.refreshFindQuery();
        }
	}

	public void setButtonsActive(boolean state)
	{
        editAction.setEnabled(state);
	}

	public void updateTable(RowDataStore rds)
	{
		setStatusText(ResourceManager.getString(this, "updateTableMsg"));

		setWindowBusy(true);

		tblAuditTrail.setDataStore(rds, 12);
       
        // The status bar is cleared in both cases, so an empty result shows only the "No data
        // found" text.
        if (tblAuditTrail.getRowCount() != 0)
        {
            clearStatusBar();
        }else{
            clearStatusBar();
            setStatusText("No data found");
        }
	}
	
    class MyCtxMenuListener extends MouseAdapter
    {
        public void mousePressed(MouseEvent event) 
        {
            // Both press and release are checked because platforms differ in which of the two
            // events is the popup trigger.
            if (event.isPopupTrigger())
                popupMenu(event.getX(), event.getY(),event);
        }

        public void mouseReleased(MouseEvent event)
        {
            if (event.isPopupTrigger())
                popupMenu(event.getX(), event.getY(),event);
        }

        public void popupMenu(int x, int y,MouseEvent e)
        {
            JPopupMenu popup = new JPopupMenu();
            Point point = e.getPoint();
            int rowSelected = 0;
			popup.add(closeAction);
			popup.addSeparator();
            popup.add(editAction);

            // On the panel the menu is always shown, but on the table it appears only when
            // rowAtPoint finds a row, since it returns -1 over empty space.
            if( e.getSource() == tablePanel )
            {
                popup.show(tablePanel,x,y);
            }
            else if( e.getSource() == tblAuditTrail )
            {
                point = e.getPoint();
                rowSelected = tblAuditTrail.rowAtPoint( point );

                if(rowSelected != -1)
                {
                    popup.show(tblAuditTrail,x,y);
                }
            }
        }
    }
    
    class EditAction extends AbstractAction
    {

		public void actionPerformed(ActionEvent e)
		{
			setWindowBusy(true);
			setStatusText(openingStatus);
			openAuditTrailViewer();
			clearStatusBar();
		}
    }
    
	private void openAuditTrailViewer() 
	{	
		// Columns 0 and 1 are passed to the sheet as strings, and column 2 is a timestamp in
		// "yyyy-MM-dd HH:mm:ss.S" form that is reformatted with the default locale's pattern.
		Vector rowData = tblAuditTrail.getRowData(tblAuditTrail.getSelectedRow());
		String data = rowData.elementAt(2).toString();
		try 
		{
			Date aDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").parse(data);
			data =  new SimpleDateFormat().format(aDate);
		} 
		catch (ParseException e)
		{
			Log.error(e);
		}
		
		AuditTrailPropertySheet propertySheet = new AuditTrailPropertySheet(this, (String) rowData.elementAt(0), (String) rowData.elementAt(1),data);
		
		AuditTrailPropertySheet.Adapter adapter = propertySheet.getAdapter(propertySheet);
       
		// Registering the sheet's adapter with the view manager is what brings the viewer on
		// screen.
		Framework.getViewManager().add(adapter);
		
	}
    
    private class MyMouseListener extends MouseAdapter 
    {
        public void mouseClicked(MouseEvent me) 
        {
            // The check on editAction means a double-click opens the viewer only while a row is
            // selected.
            if (me.getClickCount() == 2 && editAction.isEnabled()) 
			{
				setWindowBusy(true);
				setStatusText(openingStatus);
				openAuditTrailViewer();
				AuditTrailExplorerPanel.this.clearStatusBar();
            }
        }
    }

    private class CloseAction extends AbstractAction
    {
		public void actionPerformed(ActionEvent event)
		{
			// Closing goes through the proxy rather than disposing this panel directly.
			getProxy().setClosed(true);
		}
    }
    private class MyListSelectionListener implements ListSelectionListener 
    {
        private boolean IGNORE = false;

        public void valueChanged(ListSelectionEvent e) 
        {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    		if (IGNORE) return;

            // The edit action follows the selection, enabled whenever at least one row is selected
            // and disabled when the selection is empty.
            setButtonsActive(!lsm.isSelectionEmpty());
        }
    } // end selection listener

    public void updateList()
    {
        refresh();
    }

	/**
	 * As a field initializer this is resolved when the panel is constructed, before init runs, and
	 * the status text is reused by both ways of opening the viewer.
	 */
	private String openingStatus = ResourceManager.getString(this, "openingStatus");
}
