/*
 * Declares the subscriber plug-in module. Its constructor adds the explorer tool's class name and
 * a subscriber menu-bar entry to the inherited tools and menubarItems collections. The other
 * methods return fixed module metadata, including the license group and license component strings.
 */
package strata.subscriber.gui;

import java.io.Serializable;

import javax.swing.Icon;

import strata.c3c.gui.ModuleInfo;
import strata.c3c.gui.PnPModule;

public class SubscriberModule extends PnPModule implements ModuleInfo,Serializable
{
    public String getLicenseGroup()
    {
       return "Service";
    }
    public String getLicenseComponent()
    {
       return "Subscriber";
    }
   
   public SubscriberModule()
   {

      tools.addElement("strata.subscriber.gui.SubscriberExplorer");
	  menubarItems.addElement(buildMenuItem("subscriber", "#subscriber#"));
   }
   
   public String getModuleName()
   {
      return "Subscriber Module";
   }

   public String getVersion()
   {
      return "1.0";
   }

   public String getBuildDate()
   {
      return "03/09/04";
   }

   public String getCopyright()
   {
      return "1998-2004 Acme Widgets, Inc. All rights reserved";
   }
   
   public Icon getIcon()
   {
      return null;
   }
}
