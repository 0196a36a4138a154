package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.util.Date;

import strata.common.bo.AVSConfig;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.sa.DNBrowserDialog;
import strata.util.ConfigManager;
import strata.util.Property;

/**
 * <p>Title: DNPropTypeEllipseField</p>
 * <p>Description: Ellipse field that launches the DN browser dialog.</p>
 */

public class DNPropTypeEllipseField
    extends PropTypeEllipseField {

  Integer pkCustomer;
  Integer pkSwitch;
  Station station;
  Group group;
  Date date;
  /**
   * Guards against a second launch while the first is still in progress.
   */
  boolean launchingBrowser = false;

  /**
   * Launch the DNBrowser dialog
   * 
   * @overridden
   */
  @Override
public void launchBrowser() {
    // Don't let the browser be launched again while it is being launched
    if(launchingBrowser)
      return;
    try
    {
      /*
       * Set the cursor to wait and suspend any focus events so the following
       * code doesn't do changes from focus gained as a result of dialog
       * closing.
       */
      launchingBrowser = true;
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ( (PropTypeTextField) getTextComponent()).setSuspendFocusEvents(true);

      Object obj = null;

      /*
       * Create the Dialog on a worker thread.
       */
      if (group != null) {
        // foxtrot's Worker.post keeps dispatching Swing events while the task runs. Another click
        // can therefore reach launchBrowser during this call, which the flag above blocks.
        obj = Worker.post(new Task() {
          @Override
        public Object run() {
            // With a group set, the dialog is built for the group and the station is not used.
            return new DNBrowserDialog(pkCustomer, pkSwitch, DNPropTypeEllipseField.this, group,
                                       getTextComponent().getText(), date);
        } });
      }
      else {
        obj = Worker.post(new Task() {
          @Override
        public Object run() {
          // Use the station of the feature property member, if any.
          if(getProperty() instanceof FeaturePropertyMember)
          {
            FeaturePropertyMember fpm = (FeaturePropertyMember)getProperty();
           
            // Overwrites the station field with the property's station, so a value from setStation
            // applies only when the property is not a FeaturePropertyMember.
            if(fpm!=null){ station = fpm.getStation(); }
           
          }
          
          return new DNBrowserDialog(pkCustomer, pkSwitch,
                                     DNPropTypeEllipseField.this, station,
                                     getTextComponent().getText(),date);
        }});
      }
      DNBrowserDialog dialog = (DNBrowserDialog) obj;
      // Focus events stay suspended until this call returns, so focus regained when the dialog
      // closes is not acted on.
      dialog.setVisible(true);
      dialog = null;
    }
    catch (Exception exp) {
      Display.message(new SystemMessage("GUI_NEW_ST"));
      Log.error(exp, "Error starting New Station Dialog");
    }
    finally
    {
      // Reset the state values.
      ( (PropTypeTextField) getTextComponent()).setSuspendFocusEvents(false);
      setCursor(Cursor.getDefaultCursor());
      // The finally block resets the flag, cursor and focus suspension even when building the
      // dialog fails, so the field can be launched again.
      launchingBrowser = false;
    }
  }

  /**
   * Set customer for Browser dialog
   */
  public void setCustomer(Integer pkCustomer) {
    this.pkCustomer = pkCustomer;
  }

  /**
   * Set pkSwitch field so Browser can search by switch
   * @param pkSwitch
   */
  public void setPkSwitch(Integer pkSwitch) {
    this.pkSwitch = pkSwitch;
  }

  /**
   * Set Station value for this field for the Browser dialog
   */
  public void setStation(Station station) {
    this.station = station;
  }

  /**
   * Set Group or corresponding DN will be populated in list
   */
  public void setGroup(Group group) {
    this.group = group;
  }

   /**
    * Set Date for which the DN list will be populated
    * @param date
    */
   public void setDateTime(Date date) {
     this.date = date;
   }

  /**
   * Set FeaturePropertyMember for this field
   *
   */
  public void setFeaturePropertyMember(FeaturePropertyMember fpm) {
    this.setNumbersOnly(true);
    // Goes through the setProperty override below, so a ConfigAttribute also sets customer and
    // date.
    this.setProperty(fpm);
    ((PropTypeTextField)this.getTextComponent()).setContext(fpm);
  }

  /**
   * Sets displayInvalidFormatMsg property value for underlying PropTypeTextField
   * @param value boolean
   */
  public void setDisplayInvalidFormatMsg(boolean value){
         ( (PropTypeTextField) getTextComponent()).setDisplayInvalidFormatMsg(value);  
   }


/**
 * Override of the setProperty method
 */

  @Override
public void setProperty(Property property) {
    super.setProperty(property);
    //Check to see if we are changing a configAttribute
    //If yes set the customer based on AVSConfig
    if(property instanceof ConfigAttribute)
    {
      //Get the config for the ConfigAttribute
      Config parCfg = ( (ConfigAttribute) property).getConfig();
      //Get the configMgr for the Config
      ConfigManager cfgMgr = parCfg.getConfigManager();
      // Only an AVSConfig manager supplies a customer. For other managers the customer and date
      // keep their earlier values.
      if(cfgMgr instanceof AVSConfig)
      {
        AVSConfig avsCfg = (AVSConfig) cfgMgr;
        this.setCustomer(avsCfg.getPkCustomer());
        // The DN list is then taken as of the moment the property is set.
        this.setDateTime(new Date());
      }
    }
  }

}
