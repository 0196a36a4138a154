/*
 * Shortcut that turns a macro code into an end-point type and uses it to fill in end points for
 * station actions. MacroParser parses the macro and its result is cast to a String end-point type.
 * execute then asks the station admin service to assign an end point for every station action in
 * the parameter map and stores the result on the action. getEndpoint instead generates an end
 * point for a single action through OeFactory and returns it without changing the action.
 */
package strata.sa.shortcut;

import java.util.List;
import java.util.Map;

import strata.common.bo.StationAction;
import strata.common.property.OeFactory;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.sa.macro.Macro;
import strata.sa.macro.MacroParser;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.ws.common.StrataWSException;

public class AssignEndpointMacro implements Shortcut {

  private String name = "EP_MACRO";
  private String description = "Assign End Point Macro";
  public static final String STATION_ACTIONS = "Station Actions";
  public static final String MACRO = "MACRO";
  private OeFactory endPointFactory = new OeFactory();

  public AssignEndpointMacro() {
  }

  /**
   * Assigns an end point, built from the selected macro, to each station action.
   * 
   * @param parameters : Map
   */
  public void execute(Map parameters) {
    // Both map values are cast straight to their types, so a value of the wrong type throws
    // ClassCastException.
    List stActions = (List) parameters.get(STATION_ACTIONS);
    String selMacro = (String) parameters.get(MACRO);
    // With no station action list nothing is done; a null macro is not checked and goes on to the
    // parser.
    if (stActions == null)
      return;
    for (int i = 0; i < stActions.size(); i++) {
      StationAction stAction = (StationAction) stActions.get(i);
      // A parse or service failure for one action is only printed, and the loop moves on; that
      // action keeps its old OE because setOE is never reached.
      try {

        MacroParser mp = new MacroParser();
        Macro macro = new Macro(1, selMacro);
        String endPointType = (String) mp.parse(macro);
        // The service gets the action's customer, switch, current OE code and available station
        // plus the parsed type; its answer replaces the action's OE.
        String cd = getService().autoAssignEndPoint(stAction.getPkCustomer(),
            stAction.getPkSwitch(), stAction.getOECode(),
            stAction.getAvailableStation(), endPointType);
        stAction.setOE(cd);
      } catch (ParserNotReadyException e) {
        e.printStackTrace();
      } catch (ParserException e) {
        e.printStackTrace();
      } catch (StrataWSException ex) {
        ex.printStackTrace();
      }
    }

  }

  private StationAdminService getService() {
    return StationAdminManager.getService();
  }

  /**
   * Returns "" when parsing yields null, when generation yields null, or on any exception, which
   * is logged; otherwise it returns the generated end point.
   */
  public String getEndpoint(String macroCode, StationAction sa) {
	try {

	    MacroParser mp = new MacroParser();
	    Macro macro = new Macro(1, macroCode);
	    String endPointType = (String) mp.parse(macro);
	    if (endPointType == null) return "";
	    String endPoint = autoGenerateEndPoint(endPointType, sa);
	    if (endPoint == null) return "";
	    return endPoint;
	
	  } catch (Exception e) {
	    Log.error(e, e.getMessage());
	    return "";
	  } 
		  
  }


  /**
   * OeFactory picks the generator from the action's switch type code. Any exception is logged and
   * turned into null, which getEndpoint maps to "".
   */
  private String autoGenerateEndPoint(String endPointType,
      StationAction sa) {
    try {
      String freeOe = null;
      freeOe = endPointFactory.determineOE(sa.getSwitchTypeCode())
          .autoGenerate(sa.getPkCustomer(), 
          sa.getPkSwitch(), sa.getOECode(),
          sa.getAvailableStation(), null, endPointType);
      return freeOe;
    } catch (Exception e) {
      Log.error("Error auto-generating End Point... " + e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String desc) {
    this.description = desc;
  }
}
