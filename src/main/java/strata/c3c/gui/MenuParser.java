/*
 * Builds Swing menus on the given JMenuBar from a TreeMap of MenuInfo entries, each carrying a
 * layout string that a MenuLex tokenizes. The constructor walks the entries in key order, records
 * each entry's action in shared fields, and runs a recursive-descent parse starting at menu(null).
 * All the parse methods share the one lexer, read lex.curToken and advance with lex.nextToken.
 * Menus are found in the same map, created once and cached in MenuInfo.object. Region positions
 * inside a menu are compared to add separators or reject a lower position.
 */
package strata.c3c.gui;

import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import strata.common.service.log.Log;

public class MenuParser
{
	private MenuLex lex;
	private JMenuBar jmenubar;
	private SessionAction actionObj;
	private String menuName;
	private TreeMap treeMap;
	/**
	 * MenuInfo of the menu most recently reached by menuSequence; regionSequence reads and updates
	 * its menuRegion.
	 */
	private MenuInfo lastMenuMenuInfo;
	/**
	 * Entry currently being placed; itemSequence stores the built item in it, while menuSequence
	 * uses its own local of the same name.
	 */
	private MenuInfo ls;

	public MenuParser(JMenuBar menubar, final TreeMap map) throws MenuLayoutException
	{	
		jmenubar = menubar;
		treeMap = map;
		Set keys = treeMap.keySet();		
		Iterator list = keys.iterator();		
		keys = null;
		
		while(list.hasNext())
		{
			Object key = list.next();
			// The cast means every key must be a String, or a ClassCastException ends
			// construction.
			String layout = (String)key;						

			ls = (MenuInfo)treeMap.get((String)layout);
			lex = new MenuLex(ls.menuLayout);
			Object valueObj = ls.action;
			if (valueObj instanceof SessionAction)
				actionObj = (SessionAction)valueObj;
			else if (valueObj instanceof String)
				menuName = (String)valueObj;
			else if (valueObj != null)
				Log.debug("C3CD00046-Unknown menuitem type!!! --> " + valueObj.toString());
			else
				Log.debug("C3CD00047-Null object passed into MenuParser");
			// A null menu means top level, so new menus from this entry go straight onto the bar.
			menu(null);
			// Cleared so the next entry cannot inherit this entry's action or name.
			actionObj = null;
			menuName = null;
		}
	}
	
	public void menu(JMenu curMenu) throws MenuLayoutException
	{		
		// An empty layout adds nothing. Each part may be preceded by one token 6, and parts
		// continue only while token 6 follows. Token 3 makes the returned menu the parent for
		// later parts, token 4 opens a region, and any other token throws.
		if(lex.moreCharacters())
			do
			{	
				if(lex.curToken == 6)
					lex.nextToken();
				if(lex.curToken == 3)
					curMenu = menuSequence(curMenu);
				else 
					if(lex.curToken == 4)
						menuRegion(curMenu);
					else
						throw new MenuLayoutException(lex);
			}
			while(lex.moreCharacters() && lex.curToken == 6);
		else
			return;
	}
	
	public void menuRegion(JMenu curMenu) throws MenuLayoutException
	{
		regionSequence(curMenu);
		lex.nextToken();
		// After the region position, the region holds nested menus (token 3) or items (token 5),
		// separated by token 6.
		do 
		{
			if(lex.curToken == 6)
				lex.nextToken();

			if(lex.curToken == 3)
				menu(curMenu);
			else
				if(lex.curToken == 5)
	    			itemSequence(curMenu);
				else
					throw new MenuLayoutException(lex);				
			lex.nextToken();
		}
	while(lex.moreCharacters() && lex.curToken == 6);
						
	}
	
	public void regionSequence(JMenu curMenu) throws MenuLayoutException
	{
		String newRegion = sequence();
		int result = 0;
		
		// With no recorded region, any position is accepted. For a recorded "1.2" and a new "1.5",
		// the result is -1, so a separator goes in first. For a new "1.1", the result is 1 and the
		// layout is rejected.
		if(lastMenuMenuInfo.menuRegion != null)
			result = compareLocations(lastMenuMenuInfo.menuRegion, newRegion);
		else
			result = 0;
		if(result == 0)
			lastMenuMenuInfo.menuRegion = newRegion;
		else if(result == -1)
		{
			curMenu.addSeparator();
			lastMenuMenuInfo.menuRegion = newRegion;
		}
		else if(result == 1)
			throw new MenuLayoutException(lex);
	}
	
	public void itemSequence(JMenu jmenu) throws MenuLayoutException
	{
		// The item's position text is consumed but not used.
		sequence();
			
		// Menus are created disabled, so a menu turns enabled only once something is added to it.
		jmenu.setEnabled(true);
		
		JMenuItem item;
		if(actionObj != null) {						
			item = jmenu.add(actionObj);
			ls.menuItem = item;
			// An item hidden before its menu was built is built hidden.
			item.setVisible(ls.isVisible());
		}
		else
		{
			// Without a SessionAction, the entry shows as a disabled item labelled with its String
			// action.
			item = jmenu.add(menuName);
			item.setEnabled(false);
		}
		if(ls.mnemonic != (char)0)
			item.setMnemonic(ls.mnemonic);
		if(ls.accelerator != null){
			((JMenuItem)item).setAccelerator(ls.accelerator);
		}		
	}

	public JMenu menuSequence(JMenu curMenu) throws MenuLayoutException
	{
		MenuInfo ls;
		if(lex.curToken == 3)
		{		
			sequence();		
						
			// strip the trailing '>' markers to get the lookup key
			String menuStr = lex.totalToken.toString();										
									
			// For example, "A>>" is looked up as "A".
			while (menuStr.endsWith(">"))
				menuStr = menuStr.substring(0,menuStr.length() - 1);
				
			 ls = (MenuInfo)treeMap.get((String)menuStr);				
			if(ls == null)
			{
				throw new MenuLayoutException(lex);										
			}					
		}
		else
			throw new MenuLayoutException(lex);		

		JMenu menu = (JMenu)ls.object;
		if(menu == null)
		{
			// A menu not yet built may be created only at the end of the layout.
			if(lex.moreCharacters())
				throw new MenuLayoutException(lex);
					
			menu = new JMenu((menuName == null)?"NO-NAME":menuName);

			if(ls.mnemonic != (char)0)
				menu.setMnemonic(ls.mnemonic);
			if(ls.accelerator != null)
				menu.setAccelerator(ls.accelerator);
			
			ls.object = menu;
			// Reset so the first region in a new menu is recorded without a separator.
			ls.menuRegion = null;		
			if(curMenu == null)
				jmenubar.add(menu);
			else
			{
				curMenu.setEnabled(true);
				curMenu.add(menu);
			}
			menu.setEnabled(false);
		}
		lastMenuMenuInfo = ls;
		return menu;
	}

	public String sequence() throws MenuLayoutException
	{
		String pos = position();
			
		// Token 8 must be followed by tokens 10 and 9, or the layout is rejected.
		if(lex.curToken == 8)
		{
			lex.nextToken();
			if(lex.curToken == 10)
			{
				lex.nextToken();
				if(lex.curToken == 9)
					lex.nextToken();
				else
					throw new MenuLayoutException(lex);
			}
			else
				throw new MenuLayoutException(lex);
		}
		return pos;		
	}
				
	public String position() throws MenuLayoutException
	{	
		StringBuffer pos = new StringBuffer();	
		// Advances first and then joins the text of consecutive 7 and 11 tokens with no separator.
		// If neither comes first, it returns "" and leaves that token unconsumed.
		lex.nextToken();
		do
		{
			if(lex.curToken == 11 || lex.curToken == 7)
			{	
				pos.append(lex.curString);
				lex.nextToken();
			}
		}
		while(lex.curToken == 7 || lex.curToken == 11);
		return pos.toString();
	}

	/** 
	 * Splits the passed in string into tokens using specified delimeter
	 * 
	 * @return the tokens as Integers
	 */
	private static Integer[] split(final String s, final String delim)
	{
        StringTokenizer st = new StringTokenizer(s, delim);
        Integer[] sa = new Integer[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens())
            sa[i++] = new Integer(st.nextToken());
        return sa;
	}
   
	private int compareLocations(final String orig, final String newone)
	{
		Integer[] origLocation = split(orig,".");
		Integer[] newLocation = split(newone,".");

		int i;
		// The first differing shared component decides: "2.5" against "3.1" gives -1. An empty side gives 0.
		for (i = 0; (i < newLocation.length) && (i < origLocation.length); i++)
		{
			if (origLocation[i].intValue() == newLocation[i].intValue())
				continue;
			if (origLocation[i].intValue() < newLocation[i].intValue())
				return -1;
			if (origLocation[i].intValue() > newLocation[i].intValue())
				return 1;				
		}
		
		// When one location is a prefix of the other, such as "2" against "2.1", they count as
		// equal.
		return 0;
	}

	public JMenuBar getMenuBar()
	{
		return jmenubar;
	}
	
}
