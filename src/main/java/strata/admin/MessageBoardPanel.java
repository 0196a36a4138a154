/*
 * Lists published message-board messages in an admin viewer and opens MessageBoardPropertySheet
 * views to create or edit them. getQueryInformation checks the license and then fetches the rows
 * from the message board service. processDelete asks the user to confirm, deletes the message and
 * publishes it through MessageBoardClientManager. Column setup and context-menu actions come
 * through the overridden methods.
 */
package strata.admin;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.PublishedMessage;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.log.Log;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.common.service.messageboard.MessageBoardService;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class MessageBoardPanel
	extends AdminViewerPanel
	implements NodeParent, ViewerPanelInterface
{
	public MessageBoardPanel()
	{
		init( this );
	}

	public Object[] getTableColumnTypes()
	{
		Object[] types = {Integer.class, String.class};
		return types;
	}

	public String[] getTableColumnNames()
	{
		String[] names = {ResourceManager.getString( this,"colOne"), ResourceManager.getString( this,"colTwo")  };
		return names;
	}

	public int[] getTableColumnWidths()
	{
		// The first, Integer column gets zero width.
		int[] widths = {0,50};
		return widths;
	}

	public String toString()
	{
		return ResourceManager.getString( this,"toString");
	}
	public boolean useSplitAppearance()
	{
		return false;
	}
	public Vector getQueryInformation( String value )
	{
		return null;
	}

	public Vector getDropDownPopulationData()
	{
		return null;
	}
	
	public String getInformationLabel()
	{
		return null;
	}
	
	public Vector getQueryInformation()
	{
		// Without a "Message Board" license, no rows are returned at all.
		if ( !validateLicense("Message Board"))
			return null;
		RowDataStore rds = null;
		MessageBoardService service = MessageBoardClientManager.getInstance().getService();
		try
		{
			// On failure the error is logged and rds stays null, yet the vector is still returned
			// holding that null store.
			rds = service.getPublishedMessages();
		}
		catch ( RemoteException re )
		{
			Log.error( re, "C3CE00005-RemoteException getting Message data" );
		}
		catch ( Exception e )
		{
			Log.error( e, "C3CE00006-Exception trying to get Message data" );
		}
			
		Vector v = new Vector();
		v.addElement( rds );
		// The vector holds the row store first, then the Integer 2.
		v.addElement( new Integer(2) );
		return v;
	}

	public void processNew()
	{
		MessageBoardPropertySheet s = new MessageBoardPropertySheet(this, false);
		Framework.getViewManager().add( s.getAdapter( s ));
		clearStatusBar();
	}

	public void processNew( int pkMessage )
	{
		// Builds the same sheet as processEdit, but passes true instead of false.
		MessageBoardPropertySheet mbps = new MessageBoardPropertySheet( this,  new Integer(pkMessage), true );
		Framework.getViewManager().add( mbps.getAdapter( mbps ));
		clearStatusBar();
	}

	public void processEdit( int pkMessage )
	{
		clearStatusBar();
		// The busy state and status text cover the sheet's construction and are both cleared once
		// the sheet is added.
		setWindowBusy( true );
 		setStatusText( openingStatus );
		MessageBoardPropertySheet mbps = new MessageBoardPropertySheet( this,  new Integer(pkMessage), false );
		Framework.getViewManager().add( mbps.getAdapter( mbps ));
		setWindowBusy( false );
		clearStatusBar();
	}

	public void processDelete( int pkMessage )
	{
		Object[] o = {ResourceManager.getString( this,"deleteMessage")};
		JOptionPane infoPane = new JOptionPane(o,JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION );
		JDialog jd = infoPane.createDialog( this, ResourceManager.getString( this,"confirmDelete") );
		jd.show();
		Object retValue = infoPane.getValue();
		// a dialog closed without choosing leaves no Integer value
		if ( !(retValue instanceof Integer) )  return;
		Integer i = (Integer) retValue;
		// Only value 0, the OK button of OK_CANCEL_OPTION, goes on; Cancel gives a non-zero value.
		if ( i.intValue() != 0 )  return;
		try
		{
			setWindowBusy( true );
			setStatusText( ResourceManager.getString( this,"deleteStatus") );
			PublishedMessage message = MessageBoardClientManager.getInstance().getPublishedMessage( new Integer(pkMessage) );
			// delete() is followed by publish(), which passes the deleted message to the client
			// manager. Any exception shows the NO_RMSERVPROV message, and the busy state is
			// cleared afterwards either way.
			message.delete();
			MessageBoardClientManager.getInstance().publish( message );
		}
		catch ( Exception e )
		{
			Display.message( new SystemMessage( "NO_RMSERVPROV" ) );
		}

		clearStatusBar();
		setWindowBusy( false );
	}

	public String getFunctionString()
	{
		return "strata.admin.MessageBoardPropertySheet$Adapter";
	}
	
	public boolean usedAsInternalTab()
	{
		return false;
	}
	/**
	 * Field initializers run before the constructor body, so openingStatus is set before
	 * init(this) and any processEdit call.
	 */
	private String openingStatus = ResourceManager.getString( this,"openingStatus");
	
	public Vector getAbstractActionsList()
	{
		Vector v = super.getAbstractActionsList();
	
		// Adds New, Copy, Edit and Delete entries to the table's context menu on each call; these
		// lines do not change the returned superclass vector.
		tbl.enableCTXMenu(true);
		tbl.addActionToCTXMenu(getNewAction());
		tbl.addActionToCTXMenu(getCopyAction());
		tbl.addActionToCTXMenu(getEditAction());
		tbl.addActionToCTXMenu(getDeleteAction());

		return v;
	}
}
