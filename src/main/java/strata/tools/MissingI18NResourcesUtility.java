/*
 * Reports missing translation keys across the locale variants of a fixed set of resource bundles
 * and one Flex bundle. The constructor runs the whole job: it loads every readable locale file of
 * each bundle and takes the largest file of each bundle as the master. It records each master key
 * absent from another locale together with the master's value, and prints keys found only outside
 * the master. The recorded entries are then printed grouped by bundle and locale in key=value
 * form. Loading, comparing and dumping share the two maps held in fields, and the comparison
 * empties the loaded Properties as it goes.
 */
package strata.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class MissingI18NResourcesUtility
{
	/**
	 * The empty entry stands for the base file with no locale suffix.
	 */
	private static String[] supportedLocales = { "", "en_US", "de_DE" };

	private static String[] guiPropertyFiles = {
				"strata/admin/resource/AdminResource", 	
				"strata/avs/resource/AvsResource", 	
				"strata/c3c/resource/C3cResource", 	
				"strata/collection/resource/CollectionResource", 	
				"strata/common/resource/CommonResource", 	
				"strata/map/resource/MapResource", 	
				"strata/nms/resource/NmsResource", 	
				"strata/nortel/resource/NortelResource", 	
				"strata/report/resource/ReportResource", 	
				"strata/sa/resource/SaResource", 	
				"strata/schedule/resource/ScheduleResource", 	
				"strata/smdr/resource/SmdrResource", 	
				"strata/subscriber/resource/SubscriberResource", 	
	};

	/**
	 * Loaded from a per-locale folder instead of a suffixed name, so its map keys are the raw
	 * locale strings.
	 */
	private static String flexPropertyFile = "C3CFlex";

	/**
	 * Bundle base name to a map from locale key to its loaded Properties; locales whose file could
	 * not be read are absent.
	 */
	private HashMap propertyFileMap = new HashMap();	
	/**
	 * File title (base name plus locale key) to a list of "key=master value" lines missing from
	 * that file.
	 */
	private HashMap changeMap = new HashMap();

	public MissingI18NResourcesUtility()
	{
		readPropertyFiles();
		compareFiles();
		dumpChangeMap();
	}

	private void readPropertyFiles()
	{
		for(int i = 0; i < guiPropertyFiles.length; i++)
		{
			HashMap fileMap = new HashMap();			
			String baseName = guiPropertyFiles[i];
			
			for(int j = 0; j < supportedLocales.length; j++)
			{
				String localeStr = supportedLocales[j];
				// A non-empty locale becomes a suffix, e.g. "de_DE" gives "_de_DE" and a file
				// ending in _de_DE.properties; the empty locale keeps the bare base name.
				if(!localeStr.trim().equals(""))
					localeStr = "_" + localeStr;
				Properties properties = new Properties();
				try
				{
					// Files are found under the directory named by the version.root system
					// property; if it is unset, string concatenation inserts the text null at the
					// start of the path.
					loadProperties(properties, System.getProperty("version.root")+"/src/java" + File.separator + baseName + localeStr + ".properties");
					fileMap.put(localeStr, properties);
				}
				catch(IOException e)
				{
					// A missing en_US file is not announced; every other missing file is.
					if(!localeStr.equals("_en_US"))					
						System.out.println("No Properties found for: "+baseName + localeStr);
				}
			}
			propertyFileMap.put(baseName, fileMap);
		}
		
		// the strange odd case of the Flex Properties
		{
			String baseName = flexPropertyFile;
			HashMap fileMap = new HashMap();			
			for(int j = 0; j < supportedLocales.length; j++)
			{
				String localeStr = supportedLocales[j];
				Properties properties = new Properties();
				try
				{
					loadProperties(properties, "c:/cygwin/home/devuser/C3C/C3CFlex-V8_19/locale/" + localeStr + File.separator + baseName + ".properties");
					fileMap.put(localeStr, properties);
				}
				catch(IOException e)
				{
					System.out.println("Error finding Properties for: "+baseName + localeStr);				
				}
			}
			propertyFileMap.put(baseName, fileMap);
		}
	}

	/**
	 * The stream is closed in finally, so a failed load does not leave it open.
	 */
	private static void loadProperties(Properties properties, String path) throws IOException
	{
		FileInputStream in = new FileInputStream(path);
		try
		{
			properties.load(in);
		}
		finally
		{
			in.close();
		}
	}

	private void compareFiles()
	{
		Iterator i = propertyFileMap.keySet().iterator();
		for(;i.hasNext();)
		{
			String	baseName = (String)i.next();

			HashMap fmap			= (HashMap)propertyFileMap.get(baseName);
			
			// Find the biggest of the available files	
			String biggestName = "";
			// Starting at -1 lets even an empty file become master. Strict > keeps the first
			// locale seen on a tie, so with sizes 120, 118 and 0 the 120-entry file wins.
			int biggest = -1;
			Iterator iter = fmap.keySet().iterator();
			for(;iter.hasNext();)
			{
				String locale = (String)iter.next();
				Properties props = (Properties)fmap.get(locale);
				if(props.size() > biggest)
				{
					biggestName = locale;
					biggest = props.size();
				}
			}
			// check if no master file then skip this basename 
			Properties props = (Properties)fmap.get(biggestName);
			// Null only when no file loaded for this bundle, since biggestName is then still "".
			if(props == null)
			{
				System.out.println("No Properties found for: "+baseName + biggestName);
				continue;
			}
			Iterator iter1 = props.keySet().iterator();
			for(;iter1.hasNext();)
			{
				String key = (String)iter1.next();

				if(key.trim().equals(""))
					continue;

				String knownValue = (String)props.get(key);

				// Now compare 
				Iterator iter2 = fmap.keySet().iterator();
				boolean compared = false;
				for(;iter2.hasNext();)
				{
					String locale = (String)iter2.next();
					Properties props2 = (Properties)fmap.get(locale);
					// skip the master set
					if(locale.equals(biggestName)) continue;

					// Matched keys are removed from the other locale, so only its extra keys
					// remain for the leftover scan below.
					if(props2.get(key) != null)
						props2.remove(key);
					else
					{
						addToChangeMap(baseName + locale, key, knownValue);
					}
					compared = true;
				}
				// The master key is removed once compared, so the master Properties ends up
				// emptied; with no other locale loaded, nothing is compared or recorded.
				if(compared)
					iter1.remove();			
			}
			// now check the left overs...stuff not in the master set
			Iterator iter2 = fmap.keySet().iterator();
			// Anything still left in a non-master locale has no counterpart in the master and is
			// reported.
			for(;iter2.hasNext();)
			{
				String locale = (String)iter2.next();
				// skip the master set
				if(locale.equals(biggestName)) continue;

				Properties props2 = (Properties)fmap.get(locale);
				Iterator iter3 = props2.keySet().iterator();
				for(;iter3.hasNext();)
				{
					String key = (String)iter3.next();
					System.out.println("Key <"+ key+"> IS IN: "+ baseName + locale +" But missing from: "+ baseName + biggestName);
				}
			}
		}
	}
	
	/**
	 * Titles follow HashMap iteration order and are not sorted; lines within a title keep the
	 * order in which they were recorded.
	 */
	private void dumpChangeMap()
	{
		Iterator i = changeMap.keySet().iterator();
		for(;i.hasNext();)
		{
			String title = (String)i.next();

			System.out.println("\n\n## Resources for "+title);
			ArrayList list = (ArrayList)changeMap.get(title);
			Iterator iter = list.iterator();
			for(;iter.hasNext();)
			{
				String value = (String)iter.next();
				System.out.println(value);
			}
		}
	}
	
	/**
	 * Here key is the file title and value the property key; appends "value=knownValue" to that
	 * title's list, creating the list on first use.
	 */
	private void addToChangeMap(String key, String value, String knownValue)
	{
			ArrayList list = (ArrayList)changeMap.get(key);
			if(list == null)
			{
				list = new ArrayList();
				changeMap.put(key, list);
			}
			list.add(value+"="+knownValue);
	}
		
	public static void main(String[] args)
	{
		new MissingI18NResourcesUtility();
	}
}
