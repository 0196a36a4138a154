/*
 * Singleton switch-management controller that also serves as its own management bean. start runs
 * the superclass start, caches the SwitchManager and reads all switch ids, then loads and installs
 * each switch unless the "preloadSwitches" setting is false. Each JMX accessor looks the switch up
 * by id through SwitchManager on every call and returns a view of that switch's connection pool.
 */
package strata.common.service.pswitch;

import java.util.Collection;
import java.util.List;

import strata.common.Config;
import strata.common.service.ServiceController;

public class SwitchServiceController extends ServiceController implements SwitchServiceControllerMBean
{
   /**
    * Set only in start; the JMX accessors below ignore it and fetch the manager again on each
    * call.
    */
   SwitchManager switchManager = null;
   private static SwitchServiceController instance = null ;
 
   static 
	{
      instance = new SwitchServiceController();
	}
	
   public static ServiceController getInstance()
	{
		return instance ;
	}

	public static void destroyInstance() 
	{
		// Release all resources held by this singleton
		instance = null ;
	}


   public String getServiceName()
   {
      return "Switch Management";
   }

   public void start()
   {
      super.start();
      switchManager = SwitchManager.getSwitchManager();

      // lets get a list of switch ids and preinitialize them
      //

      List switchIds = SwitchDb.getInstance().readSwitchIds();

      // Defaults to true; the ids are read from SwitchDb before this check, so that read happens
      // even when preloading is turned off.
      boolean preloadSwitches =  Config.getBoolean("preloadSwitches", true);
      if ( ! preloadSwitches ) return;

      for (int i = 0; i < switchIds.size(); i++)
      {
         final String switchId = (String)switchIds.get(i);
         // Switches load one after another on the calling thread, in the order SwitchDb returned
         // them.
         switchManager.loadAndInstallSwitch(switchId);
      }
   }

   public Collection getSwitchList()
   {
      return SwitchManager.getSwitchManager().getSwitches();
   }

   public boolean resetSwitchConnection( String switchID ,  String connName )
   {
      try
      {
         // Any exception, including an unknown switch id, becomes false, so a caller cannot tell a
         // failed lookup from a refused reset.
         return SwitchManager.getSwitchManager().getSwitch( switchID ).getConnectionPool().resetConnection( connName );
      }
      catch ( Exception e )
      {
         return false;
      }
   }

   public Collection getActiveConnectionList( String switchID )
   {
      try
      {
         return SwitchManager.getSwitchManager().getSwitch( switchID ).getConnectionPool().getActiveConnectionsForJMX() ;
      }
      catch ( UnknownSwitch e )
      {
         // The checked UnknownSwitch is wrapped because the management interface declares no
         // checked exceptions; the three accessors below do the same.
         throw new RuntimeException( e );
      }
   }

   public Collection getInactiveConnectionList( String switchID )
   {
      try
      {
         return SwitchManager.getSwitchManager().getSwitch( switchID ).getConnectionPool().getInactiveConnectionsForJMX();
      }
      catch ( UnknownSwitch e )
      {
         throw new RuntimeException( e );
      }
   }

   public Collection getUsedConnectionList( String switchID )
   {
      try
      {
         return SwitchManager.getSwitchManager().getSwitch( switchID ).getConnectionPool().getUsedConnectionsForJMX();
      }
      catch ( UnknownSwitch e )
      {
         throw new RuntimeException( e );
      }
   }

   public Collection getDefunctConnectionList( String switchID )
   {
      try
      {
         return SwitchManager.getSwitchManager().getSwitch( switchID ).getConnectionPool().getDefunctConnectionsForJMX();
      }
      catch ( UnknownSwitch e )
      {
         throw new RuntimeException( e );
      }
   }
}
