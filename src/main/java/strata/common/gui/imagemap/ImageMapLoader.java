/*
 * Builds polygon regions from ResourceBundle properties and keeps each loaded bundle in a static
 * cache keyed by name. Region i exists when "i.name" is present. Its points come from "i.point.1",
 * "i.point.2", and so on up to the first gap, with optional "i.color" and "i.indicator".
 * getRegions scans i from 0, skips a missing region 0, and stops at the first missing index above
 * 0.
 */
package strata.common.gui.imagemap;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import strata.util.StringUtil;

public class ImageMapLoader
{
	private static Hashtable mapTable = new Hashtable();

	public ImageMapLoader()
	{

	}

	public static ResourceBundle getImageMapFile(String mapname)
	{
		ResourceBundle bundle = (ResourceBundle)mapTable.get(mapname);

		if(bundle==null)
		{
			// getBundle throws MissingResourceException when no bundle matches; getRegion catches
			// it, so an unknown name yields an empty list from getRegions.
			bundle = ResourceBundle.getBundle(mapname);
			mapTable.put(mapname,bundle);
		}

		return bundle;
	}

	public static RegionMap getRegion(String mapname, int i)
	{
		RegionMap map = new RegionMap();
		boolean done2;
		String tmp = null;
		int j;

		try
		{
			tmp = getImageMapFile(mapname).getString(i+".name");
		}
		catch(MissingResourceException e)
		{
		}

		if(tmp==null)
			return null;

		j=0;
		done2 = false;

		while(!done2)
		{
			j++;
			String tmp2 = null;

			try
			{
				tmp2 = getImageMapFile(mapname).getString(i+".point."+j);
			}
			catch(MissingResourceException e)
			{
			}

			if(tmp2==null)
				done2 = true;
			else
			{
				map.addPoint(tmp2);
				// The region number is only set once at least one point is read.
				map.setRegionNumber(i);
			}
		}

		tmp = null;
		try
		{
			tmp = getImageMapFile(mapname).getString(i+".color");
		}
		catch(MissingResourceException e)
		{
		}

		if(tmp!=null)
		{
			map.setColor(tmp);
		}

		tmp = null;
		try
		{
			tmp = getImageMapFile(mapname).getString(i+".indicator");
		}
		catch(MissingResourceException e)
		{
		}

		if(tmp!=null)
			map.setIndicatorPoint(tmp);

		return map;
	}

	public static Vector getRegions(String mapname)
	{
		Vector v = new Vector();
		RegionMap map;
		boolean done;
		int i=0;

		done = false;
		while(!done)
		{
			map = ImageMapLoader.getRegion(mapname,i);

			// For example, with regions 1 to 3 defined, i=0 is skipped, 1 to 3 are added and i=4
			// ends the loop.
			if(i>0 && map==null)
			{
				done = true;
			}
			else if(map==null)
			{
			}
			else
			{
				v.addElement(map);
			}
			i++;
		}

		return v;
	}

	public static String getPartialName(String fullname)
	{
		// Returns the last two dot-separated parts, for example "imagemap.M5208full"; the name
		// needs at least one dot.
		String [] parts = StringUtil.split(fullname,".");

		int len = parts.length;
		return parts[len-2]+"."+parts[len-1];
	}

	public static void main(String [] args)
	{
		Vector v = getRegions("strata.common.gui.imagemap.M5208full");

		for(int i=0; i<v.size(); i++)
		{
			System.out.println(v.elementAt(i));
		}

	}


} // ImageMapLoader
