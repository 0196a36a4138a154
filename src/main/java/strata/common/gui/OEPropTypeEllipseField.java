package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.util.Date;

import strata.common.bo.AVSConfig;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.property.OeFactory;
import strata.common.service.log.Log;
import strata.sa.OEBrowserDialog;
import strata.sa.macro.Macro;
import strata.sa.macro.MacroParser;
import strata.util.ConfigManager;
import strata.util.Property;
import strata.util.StringUtil;

/**
 * Ellipse field that launches a browser dialog for OE values
 * 
 */
public class OEPropTypeEllipseField extends PropTypeEllipseField {
  private Integer pkCustomer;
  private Integer pkSwitch;

  private Station station;
  private Date date;
  private OeFactory oeFactory = new OeFactory();
  
  //prevent multiple clicks while processing click
  private boolean launchingBrowser = false; 

  /**
   * Calls the superclass constructor
   */
  public OEPropTypeEllipseField(int columns, int propertyTypePackageId, String propertyTypeName) {
    super(columns, propertyTypePackageId, propertyTypeName, false);
  }

  /**
   * Constructs and shows the OEBrowserDialog
   */
  public void launchBrowser() {
    // Blocks re-entry. Worker.post keeps dispatching events while the dialog is built, so a second
    // click could otherwise start another launch.
    if (launchingBrowser)
      return;
    String startingText = getText();

    // The finally block always restores focus events, the cursor and the guard flag, even when the
    // dialog fails to open.
    try {
      launchingBrowser = true;
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ((PropTypeTextField) getTextComponent()).setSuspendFocusEvents(true);
      // The task returns the built dialog. An exception thrown in the task is rethrown by
      // Worker.post and handled by the catch below.
      Object obj = Worker.post(new Task() {
        public Object run() {
          return new OEBrowserDialog(pkCustomer, pkSwitch, OEPropTypeEllipseField.this, station, getTextComponent().getText(), date);
        }
      });
      OEBrowserDialog dialog = (OEBrowserDialog) obj;
      dialog.setVisible(true);
      dialog = null;
    } catch (Exception exp) {
      Display.message(new SystemMessage("GUI_NEW_ST"));
      Log.error(exp, "Error starting New Station Dialog");
    } finally {
      //reset the cursor and unsuspend focus
      ((PropTypeTextField) getTextComponent()).setSuspendFocusEvents(false);
      setCursor(Cursor.getDefaultCursor());
      launchingBrowser = false;
    }
    // An OE picked in the browser reaches the field's listeners (the editor's, which give it to
    // the station) as a typed one does when the field loses focus.
    if (!getText().equals(startingText))
      ((PropTypeTextField) getTextComponent()).focusLost(new FocusEvent(getTextComponent(), FocusEvent.FOCUS_LOST));
  }
  
  /**
   * Set the customer key used for this field
   * 
   * @param pkCustomer customer key for this field to use 
   */
  public void setCustomer(Integer pkCustomer) {
    this.pkCustomer = pkCustomer;
  }

  /**
   * Set the switch key used for this field
   * 
   * @param pkSwitch switch key for this field to use 
   */
  public void setSwitch(Integer pkSwitch) {
    this.pkSwitch = pkSwitch;
  }
  
  /**
   * Set the station used for this field and as the text field context
   * 
   * @param station station for this field to use 
   */
  public void setStation(Station station) {
    this.station = station;
    ((PropTypeTextField)field).setContext(station);
  }
  
  public void setDateTime(Date date) {
    this.date = date;
  }

  /**
   * Set the property content for this field 
   */
  public void setFeaturePropertyMember(FeaturePropertyMember fpm) {
    // Numbers-only mode is switched on before the property is applied.
    setNumbersOnly(true);
    setProperty(fpm);
    
    //Station is set independent of the Property FPM
    if (fpm.getStation() != null)
      this.setStation(fpm.getStation());
    
    ((PropTypeTextField) getTextComponent()).setContext(fpm);    
  }
   
  public void setDisplayInvalidFormatMsg(boolean value) {
    ((PropTypeTextField) getTextComponent()).setDisplayInvalidFormatMsg(value);
  }
  
  /**
   * Overridden to set the customer and date from the AVS config of a config attribute
   */
  public void setProperty(Property property) {
    // After the superclass stores the property, a config attribute whose manager is an AVSConfig
    // also sets the customer key and sets the date to the current time.
    super.setProperty(property);
    
    if (property instanceof ConfigAttribute) {
      Config parCfg = ((ConfigAttribute) property).getConfig();
      
      ConfigManager cfgMgr = parCfg.getConfigManager();
      
      if (cfgMgr instanceof AVSConfig) {
        AVSConfig avsCfg = (AVSConfig) cfgMgr;
        
        setCustomer(avsCfg.getPkCustomer());
        
        setDateTime(new Date());
      }        
    }    
  }
  
  public String format() {
    MacroParser mp = new MacroParser();
    
    try {
      // Allow template OE to be saved w/ OE Macro
      
      if (station != null) {
        if (station.isTemplate()) {
          if (StringUtil.isEmpty(field.getText()) || mp.isMacro(field.getText())) {
            // No message
          }
          else {
            Display.message(buildSystemMessage(null, null, null, "VLD_TEMPLATE_NOT_MACRO"));
          }
        }
        else {
          Macro macro = new Macro(1, field.getText()); 
          
          String[] oeData = (String[]) mp.parse(macro);
          
          if (oeData != null) {
            return autoGenerate(oeData);
          }
        }
      }
    } catch (Exception e) {
      Log.error(e, e.getMessage());
      
      return field.getText();
    }
    
    ((PropTypeTextField) field).format();
    
    return field.getText();
  }

  /**
   * oeData[0] and oeData[1] are both read, so the array needs at least two entries. Any failure is
   * logged and null is returned.
   */
  public String autoGenerate(String[] oeData) {
    try {
      String freeOe = null;
      
      if (station != null) {
        freeOe = oeFactory.determineOE(station.switchTypeCode).autoGenerate(pkCustomer, pkSwitch, oeData[1], station, null, oeData[0]);
      }
      else {
        freeOe = oeFactory.determineOE(station.switchTypeCode).autoGenerate(pkCustomer, pkSwitch, oeData[1], station, date, null, oeData[0]);        
      }

      return freeOe;
    } catch (Exception e) {
      Log.error("Error auto-generating OE... " + e.getMessage());
      e.printStackTrace();
    }
    
    return null;
  }
  
  public void setValue(String prmValue) {
    field.setText(prmValue);
    
  }


  /**
   * A parameter object is built only for a non-null argument, keyed "0" to "2" by position. The
   * collection always gets three entries, null where an argument was null.
   */
  private SystemMessage buildSystemMessage(String parm0, String parm1, String parm2, String code) {
    SystemMessageParameter smp = null;
    SystemMessageParameter smp2 = null;
    SystemMessageParameter smp3 = null;
    
    if (parm0 != null)
      smp = new SystemMessageParameter("0", parm0);
    
    if (parm1 != null)
      smp2 = new SystemMessageParameter("1", parm1);
    
    if (parm2 != null)
      smp3 = new SystemMessageParameter("2", parm2);
    
    BOCollection boc = new BOCollection();
    boc.add(smp);
    boc.add(smp2);
    boc.add(smp3);
    
    return new SystemMessage(null, code, boc);
  } 
}
