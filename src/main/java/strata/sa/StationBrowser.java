/*
 * Framework tool wrapper for StationBrowserPanel that registers a start-tool action and offers it
 * on both the menu bar and the tool bar. When built with a parent and transaction type, init()
 * hands both to the panel after the framework creates it. main starts the browser on its own.
 */
package strata.sa;

import java.util.Vector;

import javax.swing.UIManager;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;
import strata.common.service.StrataClient;

public class StationBrowser
	extends FrameworkAdapter
{
	private StationBrowserParent browserParent;
	/**
	 * Stays -1 when the no-argument constructor is used.
	 */
	private int transactionType = -1;

	private StartToolAction startToolAction = new StartToolAction(
			"strata.sa.StationBrowser");

	public StationBrowser()
	{
		super( "strata.sa.StationBrowserPanel" );

		register( "starttool", startToolAction );
	}
	public StationBrowser(StationBrowserParent browserParent, int transactionType)
	{
		this();
		this.browserParent = browserParent;
		this.transactionType = transactionType;
	}

	public void init()
	{
		super.init();
		// Applied only when super.init() produced a component; with the no-argument constructor
		// the panel receives a null parent and -1.
		if ( getComponent() != null )
			( (StationBrowserPanel)getComponent()).setBrowserParent(browserParent, transactionType );
	}

	public Vector getMenuBarItems()
	{
		Vector v = new Vector();
		v.add( buildMenuItem( "starttool", startToolAction ) );
		return v;
	}

	public Vector getToolBarItems()
	{
		Vector v = new Vector();
		v.addElement( startToolAction );
		return v;
	}

	public static void main( String args[] )
	{
		StrataClient.initialize();
		// Connection and look-and-feel failures are only printed; startup continues and the
		// browser is still added.
		try
		{
			StrataClient.connect("strata","strata");
		}
        catch ( Exception e )
        {
            System.err.println("Exception connecting to server");
            e.printStackTrace();
        }
		try
    	{
    		UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
    	}
    	catch(Exception e)
    	{
    		System.err.println("Error setting Windows Look and Feel");
            e.printStackTrace();
    	}
        StationBrowser browser = new StationBrowser();
        Framework.getViewManager().add( browser );
	}
}
