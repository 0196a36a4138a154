/*
 * Wizard step that holds a shortcut and a DN prompt string. On next or finish it passes the step's
 * station actions and the prompt to the shortcut in a map keyed "Station Actions" and "DN Prompt",
 * then moves to the completion step. Back returns to the shortcut list.
 */
package strata.sa.bulkedit;

import java.util.HashMap;

import strata.sa.shortcut.Shortcut;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class CallForwardDN
extends ShortcutStep
{
	private Shortcut shortcut;
	private String dnPrompt;

	public CallForwardDN(Wizard wizard)
	{
		super(wizard);
	}//constructor


	public Step next()
	{
		return completeOperation();
	}


	public Step back()
	{
		return getShortcutList();
	}


	public Step finish()
	{
		return completeOperation();
	}


	/**
	 * setShortcut has to be called before next or finish, because execute is called on the field
	 * directly and refresh sets it back to null.
	 */
	private Step completeOperation()
	{
		HashMap paramMap = new HashMap();
		paramMap.put("Station Actions",getStationActions());
		paramMap.put("DN Prompt",dnPrompt);
        shortcut.execute(paramMap);
		return getFunctionComplete();
	}


	public void setShortcut(Shortcut shortcut)
	{
		this.shortcut = shortcut;
	}


	public Shortcut getShortcut()
	{
		return shortcut;
	}


	public void setDNPrompt(String dnPrompt)
	{
		this.dnPrompt = dnPrompt;
	}


	public String getDNPrompt()
	{
		return dnPrompt;
	}


	/**
	 * Only the shortcut is cleared here; the DN prompt keeps its last value.
	 */
	public void refresh()
	{
		shortcut = null;
	}


}//CallForwardDN
