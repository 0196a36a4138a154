/*
 * Shortcut that writes a DN prompt value onto the call-forward keys of each station action. For
 * every action and every listed feature code it finds the matching keys and modifies each by key
 * number with a "NAME=value" prompt string.
 */
package strata.sa.shortcut;

import java.util.List;
import java.util.Map;

import strata.common.bo.Key;
import strata.common.bo.StationAction;

/**
 * This Class encapsulates the Shortcut for updating Call Forwarding DN
 * prompt.
 * 
 */
public class CallForwardDN implements Shortcut {
	private String name = "CFDN";
	private String description = "Change call forward DN prompt";
	public static final String STATION_ACTIONS = "Station Actions";
	public static final String DN_PROMPT = "DN Prompt";

	public CallForwardDN() {
	}

	/**
	 * @param parameters
	 *            : Map
	 */
	public void execute(Map parameters) {
		// A null prompt is not rejected; string concatenation then yields values such as
		// "CFBDN=null".
		List stActions = (List) parameters.get(STATION_ACTIONS);
		String dnPrompt = (String) parameters.get(DN_PROMPT);
		if (stActions == null)
			return;
		// Set the DN prompt on the CFB, CFD and CFF keys and the
		// forward-to DN on their call forward options.
		for (int i = 0; i < stActions.size(); i++) {
			StationAction stAction = (StationAction) stActions.get(i);
			String[] cfbdn = { "CFBDN=" + dnPrompt };
			String[] cfddn = { "CFDDN=" + dnPrompt };
			String[] cffdn = { "CFFDN=" + dnPrompt };
			activatePrompt(stAction, "CFB", cfbdn);
			activatePrompt(stAction, "CFD", cfddn);
			activatePrompt(stAction, "CFF", cffdn);
			// A single array holds the forward-to prompt and is passed to all six slash-prefixed
			// feature codes below.
			String[] fwdToDn = { "FWD TO DN=" + dnPrompt };
			activatePrompt(stAction, "/CFBLAC", fwdToDn);
			activatePrompt(stAction, "/CFBLFB", fwdToDn);
			activatePrompt(stAction, "/CFBLITG", fwdToDn);
			activatePrompt(stAction, "/CFDAAC", fwdToDn);
			activatePrompt(stAction, "/CFDAFB", fwdToDn);
			activatePrompt(stAction, "/CFDAIO", fwdToDn);
		}
	}

	/**
	 * Every key matching the feature code is modified; when no key matches, the action is left
	 * unchanged.
	 */
	private void activatePrompt(StationAction stAction, String featureCode, String[] prompt) {
		List keyList = stAction.findKeys(featureCode);
		for (int j = 0; j < keyList.size(); j++) {
			Key key = (Key) keyList.get(j);
			stAction.modify(key.getNumber(), featureCode, prompt);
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
