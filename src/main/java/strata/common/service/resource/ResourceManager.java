package strata.common.service.resource;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ServiceProvider;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.ParsedURL;
import strata.util.StringUtil;
import strata.util.Util;

/**
 * This class acts as a proxy to looking up int localizeable property files.
 * The convention is to store property files in a 'resource' subdirectory under the
 * strata.??? java package. The name of property file should be PREFIXResource.properties.
 * E.g. strata/common/resource/CommonResource.properties for the strata.common package
 * The first letter of the prefix must be upper case.
 * All properties in resource files MUST start with the canonical class name followed by a period.
 * E.g. strata.common.session.SessionTimedOut=Your session has timed out.
 */
public class ResourceManager {
	private static Hashtable bundles = new Hashtable();
	private final static String defaultKey = "strata.common";
	private final static String fullDefaultKey = "strata\\common\\resource\\CommonResource";
	private static final String defaultBrandingUrl = "/websrc/ribbon_branding/web/branding/";

	/**
	* Gets the appropriate resource bundle for the given name.
	* Creates a new resource bundle from the current default locale
	* if the name does not exist in the hash table. Otherwise, simply
	* retrieve the value of the name in the hash table.
	*
	* @param   name  the name to look up the ResourceBundle.
	*
	* @return  The proper ResourceBundle
	*/
	private static ResourceBundle getResourceBundle(String name) {
		ResourceBundle bundle = (ResourceBundle)bundles.get(name);
		if (bundle == null) {
			Locale locale = Locale.getDefault();
			bundle = getResourceBundle(name, locale);
		}
		return bundle;
	}
	private static ResourceBundle getResourceBundle(String name, Locale loc) {
		ResourceBundle bundle = null;
		try {
			bundle = ResourceBundle.getBundle(name, loc);
		} catch (RuntimeException e) {
			//runtime exceptions are swallowed so they do not propagate to the caller;
			//only strata bundles are logged
			if(name.startsWith("strata")) {
				Log.error("C3CD00049-Error loading resource bundle --> " + name);
			}
		}

		// Any failed load falls back to the common bundle, which is itself loaded through this
		// method. A failure of the common bundle itself gives null.
		if (bundle == null && !name.equals(convertKeyToBundleName(defaultKey))) {
			bundle = getDefaultBundle();
		}
		return bundle;
	}
	/**
	* This is the default bundle of last resort
	*
	* @return the default ResourceBundle
	*/
	private static ResourceBundle getDefaultBundle() {
		ResourceBundle bundle = (ResourceBundle)bundles.get(defaultKey);
		if (bundle == null) {
			bundle = getResourceBundle(convertKeyToBundleName(defaultKey));
		}
		if (bundle == null) {
			Log.error("Unable to find default ResourceBundle:"+fullDefaultKey);
		}
		return bundle;
	}
	/**
	* Converts the key of a resource bundle into the full name of the
	* ResourceBundle class including the package. It follows our canonical
	* format:
	* <pre>
	* key = 		   	foo.mgmt.admin.somekey.blah
	* package = 	   	foo.mgmt.resource
	* subclass = 		MgmtResource
	* result = 		foo.mgmt.resource.MgmtResource
	* </pre>
	*
	* @param key the key
	*
	* @return the full bundle name to be used with getBundle
	*/
	private static String convertKeyToBundleName(String key) {
		// Only the first two dot segments are used, so all keys of a package family share one
		// bundle: strata.mgmt.admin.Foo.bar gives strata.mgmt.resource.MgmtResource. Only the
		// first character of the second segment is upper-cased.
		String[] parts = StringUtil.split(key,".");
		String dirpath = parts[0]+"."+parts[1]+".resource";
		StringBuffer filename = new StringBuffer(30);
		char firstChar = Character.toUpperCase(parts[1].charAt(0));
		filename.append(firstChar);
		filename.append(parts[1].substring(1));
		filename.append("Resource");
		return dirpath+"."+filename.toString();
	}
	/**
	 * Gets the proper bundle for this key.
	 */
	private static ResourceBundle getBundle(String key) {
		String bname = convertKeyToBundleName(key);
		ResourceBundle bundle = getResourceBundle(bname);
		// Hashtable.contains tests values, not keys, so a bundle object already cached under any
		// name is not stored again under this one.
		if (bundle != null && !bundles.contains(bundle)) {
			bundles.put(bname,bundle);
		}
		return bundle;
	}
	/**
	 * Gets the appropriate resource bundle for the given key and locale.
	 * Creates a new resource bundle if the key does not exist in the
	 * hash table. Otherwise, simply retrieve it from the hash table.
	 *
	 * @param   key  the key to look up the ResourceBundle.
	 * @param   locale  the locale of the ResourceBundle.
	 *
	 * @return  The proper ResourceBundle
	 */
	private static ResourceBundle getBundle(String key, Locale locale) {
		String bname = convertKeyToBundleName(key);
		ResourceBundle bundle = getResourceBundle(bname,locale);
		// As above, contains compares values, so a bundle cached under another name is not added
		// under its locale-qualified name.
		if (bundle != null && !bundles.contains(bundle)) {
			bundles.put(bname+"_"+locale.toString(),bundle);
		}
		return bundle;
	}
	/**
	 * The fully quallified key is the full class and package name of the
	 * class followed by a dot (.) and <partialKey> as parameter.
	 * E.g. strata.mgmt.admin.MyClass.somekey This is called FULLKEY
	 * ie. @link{#getString(String key)} is the real 'lookup' method.
	 * @param clazz the class whose full name we use
	 * @param partialKey the partial key
	 *
	 * @return the full key
	 */
	private static String getFullKey(Class clazz, String partialKey) {
		return clazz.getName() + "." + partialKey;
	}
	private static String getFullKey(Object obj, String partialKey) {
		return getFullKey(obj.getClass(), partialKey);
	}
	/**
	 * Gets the string for the given key and default ResourceBundle.
	 * This returns the key itself if not found.
	 *
	 * @param   key  name of key under which resource is stored
	 *
	 * @return  The found resource from the proper ResourceBundle
	 */
	public static String getString(String key) {
		ResourceBundle bundle = getBundle(key);
		String value = null;
		try {
			// A missing key throws and is swallowed, and so does a null bundle. The key itself is
			// then returned, and the class-based lookups compare with it to detect a miss.
			value = bundle.getString(key);
		} catch (Exception e) {}
		if (value == null) {
			return key;
		} else {
			return value;
		}
	}

	public static String getString(String key, Locale locale) {
		ResourceBundle bundle = getBundle(key,locale);
		String value = null;
		try {
			value = bundle.getString(key);
		} catch (Exception e) {}
		if (value == null) {
			return key;
		} else {
			return value;
		}
	}
	/**
	 * Use sparingly - clears everything from memory
	 */
	public static void uncacheResources() {
		bundles = new Hashtable();
		Class clazz = ResourceBundle.class;
		Field cacheList;
		try {
			// This reaches into a private ResourceBundle field by name. If it is absent or
			// inaccessible, the error is logged and only this class's table has been cleared, so
			// ResourceBundle.getBundle may still return its cached bundles.
			cacheList = clazz.getDeclaredField("cacheList");
			cacheList.setAccessible(true);
			((Map)cacheList.get(ResourceBundle.class)).clear();
		} catch (Exception e) {
			Log.error(e);
		}
	}
	/**
	 * Same as getString(Object obj, String partialKey) except we
	 * return null if the property is not properly defined.
	 */
	public static String getStringOrNull(Object obj, String key) {
		String str = getString(obj,key);
		// A miss returns the full key, which ends with key. A real value that happens to end with
		// the same text is also reported as null.
		if (str.endsWith(key)) str = null;
		return str;
	}

	/**
	 * Same as getString(Class clazz, String partial) except we
	 * return null if the property is not properly defined.
	 */
	public static String getStringOrNull(Class clazz, String key) {
		String str = getString(clazz,key);
		if (str.endsWith(key)) str = null;
		return str;
	}

	/**
	 * This call will attempt to search upwards in the inheritance hierarchy. Nested classes
	 * fall back to their enclosing class. It also assumes a package covention ala...
	 * <pre>
	 * key = 		   	foo.mgmt.admin.somekey.blah
	 * package = 	   	foo.mgmt.resource
	 * </pre>
	 * ie. @link{#getString(String key)} is the real 'lookup' method.
	 * @param clazz the class for whom this message is meant
	 * @param partial the canonical property
	 *
	 * @return the found resource from the proper ResourceBundle
	 */
	public static String getString(Class clazz, String partial) {
		String fullKey = getFullKey(clazz,partial);
		String retString = getString(fullKey);
		// On a miss, a nested class (name holding '$') tries only its enclosing class, never its
		// own superclass. Any other class climbs its superclass chain up to Object, whose
		// superclass is null.
		if (fullKey.equals(retString)) {
			// Inner classes
			if (clazz.getName().indexOf("$") != -1) {
				if (clazz.getEnclosingClass() != null) {
					retString = getString(clazz.getEnclosingClass(),partial);
				}
			//	superclasses
			} else if (clazz.getSuperclass() != null) {
				retString = getString(clazz.getSuperclass(),partial);
				// A miss further up comes back as that ancestor's key, so this class's own key is
				// returned instead. A found value ending in "." plus partial is treated the same
				// way. The nested-class branch keeps the enclosing class's key on a miss.
				if (retString.endsWith("."+partial)) {
					return fullKey;
				}
			}
		}
		return retString;
	}
	/**
	 * Same as getString(Class clazz, String partialKey).
	 * Looks up the resource for the specified class and locale
	 */
	public static String getString(Class clazz, String partialKey, Locale locale) {
		String fullKey = getFullKey(clazz,partialKey);
		String retString = getString(fullKey,locale);
		if (fullKey.equals(retString)) {
			// Inner classes
			if (clazz.getName().indexOf("$") != -1) {
				if (clazz.getEnclosingClass() != null) {
					retString = getString(clazz.getEnclosingClass(),partialKey,locale);
				}
			//	superclasses
			} else if (clazz.getSuperclass() != null) {
				retString = getString(clazz.getSuperclass(),partialKey,locale);
				// Same treatment of an ancestor's miss as in getString(Class, String).
				if (retString.endsWith("."+partialKey)) {
					return fullKey;
				}
			}
		}
		return retString;
	}
	/**
	 * This call will attempt to search upwards in the inheritance hierarchy. Nested classes
	 * fall back to their enclosing class. It also assumes a package covention ala...
	 * <pre>
	 * key = 		    blah
	 * </pre>
	 * becomes (for example)
	 * <pre>
	 * fullKey = 		foo.mgmt.admin.MyClass.blah
	 * package = 	   	foo.mgmt.resource
	 * </pre>
	 * ie. @link{#getString(String key)} is the real 'lookup' method.
	 * @param clazz the class whose message is meant
	 * @param partial the canonical property
	 * @param args to pass to the formatter
	 *
	 * @return the found resource from the proper ResourceBundle
	 */
	public static String getString(Class clazz, String partial, Object[] args) {
		String fullKey = getFullKey(clazz,partial);
		// A miss comes back as the key run through MessageFormat. It is unchanged when it holds no
		// braces or quotes, which the equals test relies on.
		String retString = getString(fullKey,args);
		if (fullKey.equals(retString)) {
			// Inner classes
			if (clazz.getName().indexOf("$") != -1) {
				if (clazz.getEnclosingClass() != null) {
					retString = getString(clazz.getEnclosingClass(),partial,args);
				}
			//	superclasses
			} else if (clazz.getSuperclass() != null) {
				retString = getString(clazz.getSuperclass(),partial,args);
				if (retString.endsWith("."+partial)) {
					return fullKey;
				}
			}
		}
		return retString;
	}
	/**
	 * This call will attempt to search upwards in the inheritance hierarchy. Nested classes
	 * fall back to their enclosing class. It also assumes a package covention ala...
	 * <pre>
	 * key = 		    blah
	 * </pre>
	 * becomes (for example)
	 * <pre>
	 * fullKey = 		foo.mgmt.admin.MyClass.blah
	 * package = 	   	foo.mgmt.resource
	 * </pre>
	 * ie. @link{#getString(String key)} is the real 'lookup' method.
	 * @param obj object whose full name we use. 'this' is OK
	 * @param partialKey behaves like (blah) in the above examples
	 * @param args to pass to the formatter
	 *
	 * @return the found resource from the proper ResourceBundle
	 */
	public static String getString(Object obj, String partialKey, Object[] args) {
		String fullKey = getFullKey(obj,partialKey);
		String retString = getString(fullKey,args);
		if (fullKey.equals(retString)) {
			// Inner classes
			if (obj.getClass().getName().indexOf("$") != -1) {
				if (obj.getClass().getEnclosingClass() != null) {
					retString = getString(obj.getClass().getEnclosingClass(),partialKey,args);
				}
			//	superclasses
			} else if (obj.getClass().getSuperclass() != null) {
				retString = getString(obj.getClass().getSuperclass(),partialKey,args);
				if (retString.endsWith("."+partialKey)) {
					return fullKey;
				}
			}
		}
		return retString;
	}
	/**
	 * Looks up the full key and formats the resource with the given arguments.
	 */
	public static String getString(String fullkey, Object[] args) {
		String resource = getString(fullkey);
		if (resource == null) return resource;
		// "Expires in {0} days" with {5} gives "Expires in 5 days". A literal single quote in the
		// resource must be written twice.
		String fmtStr = MessageFormat.format(resource, args);
		return fmtStr;
	}

	/**
	 * This call will attempt to search upwards in the inheritance hierarchy. Nested classes
	 * fall back to their enclosing class. It also assumes a package covention ala...
	 * <pre>
	 * key = 		   	foo.mgmt.admin.somekey.blah
	 * package = 	   	foo.mgmt.resource
	 * </pre>
	 * ie. @link{#getString(String key)} is the real 'lookup' method.
	 * @param obj object to whose message we look
	 * @param partialKey the partial key without the class name
	 *
	 * @return the found resource from the proper ResourceBundle
	 */
	public static String getString(Object obj, String partialKey) {
		String fullKey = getFullKey(obj,partialKey);
		String retString = getString(fullKey);
		if (fullKey.equals(retString)) {
			// Inner classes
			if (obj.getClass().getName().indexOf("$") != -1) {
				if (obj.getClass().getEnclosingClass() != null) {
					retString = getString(obj.getClass().getEnclosingClass(),partialKey);
				}
			//	superclasses
			} else if (obj.getClass().getSuperclass() != null) {
				retString = getString(obj.getClass().getSuperclass(),partialKey);
				if (retString.endsWith("."+partialKey)) {
					return fullKey;
				}
			}
		}
		return retString;
	}
	/**
	 * Looks up the full key of the object's class for the given locale.
	 * No search in the inheritance hierarchy is done.
	 * @param obj object to whose message we look
	 * @param partialKey the partial key without the class name
	 * @param locale the locale to use
	 *
	 * @return the found resource from the proper ResourceBundle
	 */
	public static String getString(Object obj, String partialKey, Locale locale) {
		// Unlike the other overloads there is no enclosing-class or superclass fallback, and a
		// miss returns the full key.
		return getString(getFullKey(obj,partialKey),locale);
	}
  private static Hashtable brandingProperties=new Hashtable();
  private static java.util.HashMap imageCache = new java.util.HashMap();
	private static Hashtable brandedBaseURLs=new Hashtable();

	 /**
   * Returns the branding context location for this host.
   * @param serviceProviderHostName
   * @return the branding ID
   */
  public static String getBrandingID(String serviceProviderHostName) {
		// The lookup uses the name exactly as given. setBrandingID stores names lowercased,
		// initialize stores them as read. The fallbacks are the "server" entry, then
		// server.brandingID, then ribbon_branding.
		String ret = (String)domainNameToBrandingContextMap.
			get(serviceProviderHostName);
		if (ret != null)
			return ret; // this domain has its own branding profile
		ret = (String)domainNameToBrandingContextMap.get("server");
		if (ret != null)
			return ret; // this is the default domain
    ret=Config.getProperty("server.brandingID","ribbon_branding");
    return ret ;
  }
/**
 * Returns the WUI branding ID from the configuration,
 * defaulting to ribbon_branding.
 */
  public static String getWUIBrandingID() {
	String ret=Config.getProperty("server.WUIBrandingID","ribbon_branding");
	return ret ;
  }

  private static ArrayList brandedDomainNames=new ArrayList();

  /**
   * Returns a string with pairs like this:
   * "site-a.example=site_a_branding site-b.example=site_b_branding"
   */
  public static String getBrandingIDs(){
	StringBuffer buf = new StringBuffer(100);
	Iterator i = brandedDomainNames.iterator();

	while(i.hasNext()){
	  String domainName = (String)i.next();
	  String value = (String) domainNameToBrandingContextMap.
		  get(domainName);
	  // Domains without their own branding context show "<unset>". The output ends with a space.
	  if (value == null){
		value = "<unset>";
	  }
	  buf.append(domainName);
	  buf.append("=");
	  buf.append(value);
	  buf.append(" ");
	}
	return buf.toString();
  }

  // WE POINT TO THE EXTERNAL WEB SERVER NOT THE APPLICATION SERVER
	private static String getBrandedWebCodeBase(String serviceProviderHostName){
		String webCodeBase = StrataClient.getWebCodeBase();
		try {
			URL url = new URL(webCodeBase);
			StringBuffer buf = new StringBuffer(100);
			String protocol = url.getProtocol();
			// Interning lets == compare with the literals below. Only HTTP and HTTPS get a port
			// appended, and only when it differs from their default: http on 8080 keeps ":8080".
			// The code base's path is dropped.
			String upcaseProtocol = protocol.toUpperCase().intern();//speed
			buf.append(protocol);
			buf.append("://");
			buf.append(serviceProviderHostName);
			int port = url.getPort();
			if ( (upcaseProtocol == "HTTP" && port != 80) ||
				 (upcaseProtocol ==  "HTTPS" && port != 443)){
				buf.append(':');
				buf.append(port);
			}
			return buf.toString();
		} catch (MalformedURLException e){
			Log.error(e);
			// This returns the code base as configured, so its own host is kept rather than the
			// requested one.
			return webCodeBase;//this is a known 'safe value' for WEB_SRC_URL
		}
	}

	//note:  (private for now)
	//to get a field in a host specific branding context you should
	//use public API similar to:  getBrandedString(firstBrandedDomain, "viewLogo.gif")
	//where firstBrandedDomain is the host the client requested
	private static String getBrandedBaseURL(String serviceProviderHostName) {
		// Cached per host until reset or resetUIBranding. A BRAND_CONTEXT set later is not seen
		// for hosts already cached.
		String brandedBaseURL =
			(String) brandedBaseURLs.get(serviceProviderHostName);
		if (brandedBaseURL != null){
			return brandedBaseURL;
		}

		// A configured BRAND_CONTEXT overrides the host specific context.
		String brandingContext = Config.getProperty("BRAND_CONTEXT");
		if(brandingContext==null) {
			String serverBrandingID = getBrandingID(serviceProviderHostName);

			// Interned so == matches the literal. "server" keeps the code base with its path,
			// while other hosts get only protocol, host and port. Either way the result is context
			// + "/" + branding ID + "/branding/".
			if (serviceProviderHostName.intern() == "server") {
				brandingContext = StrataClient.getWebCodeBase()+"/"+serverBrandingID;
			}
			else {
				brandingContext = getBrandedWebCodeBase(
					serviceProviderHostName)+"/"+serverBrandingID;
			}
		}

		brandedBaseURL = brandingContext+"/branding/";
		brandedBaseURLs.put(serviceProviderHostName,brandedBaseURL);
		return brandedBaseURL;
	}

	public static String getBrandedURLString(String serviceProviderHostName, String key){
		String fileName = getBrandedString(serviceProviderHostName,key,
			Locale.getDefault());
		return getBrandedBaseURL(serviceProviderHostName)+fileName;
	}

	public static String getBrandedURLString(String key) {
		return getBrandedURLString("server",key);
	}

	//NOT PUBLIC INTENTIONALLY
	private static URL getBrandedURL(String serviceProviderHostName ,String fileName)
		throws java.net.MalformedURLException {
		URL url =
			new URL(getBrandedBaseURL(serviceProviderHostName) + fileName);
		return url;
	}

	public static Image getBrandedImage(String key) {
	  try {
		  URL imageURL;
		  try {
			  imageURL = new URL(getBrandedURLString(key));
		  } catch (MalformedURLException ex) {
			// fall back to the bundled default branding
				String imagePath = defaultBrandingUrl +
					getBrandedString("server",key,Locale.getDefault());
			// Classpath copy under defaultBrandingUrl. If it is absent the URL is null, which
			// fails below and ends in the error image.
			imageURL = ResourceManager.class.getResource(imagePath);
		  }
		  // Keyed by URL string, so keys resolving to the same file share one Image.
		  Image image = (Image)imageCache.get(imageURL.toString());
		  if (image != null) return image;
		  image = new ImageIcon(imageURL).getImage();

	//Let's be sure it's ready
	MediaTracker mt = new MediaTracker(new Component() {}
);
// MediaTracker needs a Component, and the empty anonymous one serves only that. waitForAll blocks
// until the image is loaded or has failed, so cached images are complete. An interrupt just ends
// the wait early.
mt.addImage(image,0);
try {
	mt.waitForAll();
} catch (InterruptedException ee) {}
		  imageCache.put(imageURL.toString(),image);
		  return image;
	  } catch(Exception e) {
		  Log.error(e);
		  // The error image is not cached, so the next call tries again.
		  return Util.getImage("error_16x16.gif");
	  }
	}

	public static Icon getBrandedIcon(String key) {
		return new ImageIcon(getBrandedImage(key));
	}
	//for internal clients only the path of the branded urls is used, on localhost
	private static Properties getBrandingProperties(String serviceProviderHostName, Locale locale) throws java.net.MalformedURLException{
	Properties properties=null;
	// Two-level cache: branding ID, then locale string such as "fr_FR", each mapping to a
	// Properties.
	Hashtable brandingPropertiesByLocale= (Hashtable)brandingProperties.get(getBrandingID(serviceProviderHostName));
	if(brandingPropertiesByLocale!=null) {
		properties = (Properties)brandingPropertiesByLocale.get(locale.toString());
	}
	if (properties == null) {
	  URL url=null;
	  if(brandingPropertiesByLocale==null) brandingPropertiesByLocale=new Hashtable();
	  try {
		boolean isNextLocale = DBUtil.isNextLocale(locale.toString());
		URL baseURL=null;

		// isNextLocale selects a locale-suffixed file, e.g. Branding_fr_FR.properties; otherwise
		// the unsuffixed file is used.
		if (isNextLocale){
		  url = getBrandedURL(serviceProviderHostName,"Branding_"+locale.toString()+".properties");
		  baseURL= new URL(StrataClient.getWebCodeBase()+"/ribbon_branding/branding/Branding_"+locale.toString()+".properties");
		} else{
		  url = getBrandedURL(serviceProviderHostName,"Branding.properties");
		  baseURL= new URL(StrataClient.getWebCodeBase()+"/ribbon_branding/branding/Branding.properties");
		}

			// If the request is from an internal client, all urls should be "localhost"
			ParsedURL purl= new ParsedURL(StrataClient.getWebCodeBase());
			// Internal clients fetch both files from localhost, keeping the code base's protocol
			// and port and each file's path.
			if(StrataClient.isConnectedInternal())
			{
				url= new URL(purl.getProtocol()+"://localhost:"+purl.getPort()+url.getPath());
				baseURL=new URL(purl.getProtocol()+"://localhost:"+purl.getPort()+baseURL.getPath());
			}
			properties = new Properties();
			// the branded properties override the base ones
			InputStream in = baseURL.openStream();
			try { properties.load(in); } finally { in.close(); }
			in = url.openStream();
			try { properties.load(in); } finally { in.close(); }

		brandingPropertiesByLocale.put(locale.toString(),properties);
		brandingProperties.put(getBrandingID(serviceProviderHostName),brandingPropertiesByLocale);
	  } catch (java.net.MalformedURLException malformedURLException){
		// Rethrown so getBrandedString falls back to the classpath copy through
		// getDefaultBrandedProperties.
		throw malformedURLException;
	  } catch (Exception e) {
		String errorUrl = (url==null)?"URL is null":url.toString();
		Log.error(e,"Error Retrieving branding properties file: "+errorUrl);
		// Whatever was loaded before the failure, or an empty table, is cached, so later calls do
		// not retry this locale until reset.
		// This call still returns whatever was loaded before the failure, or null.
		brandingPropertiesByLocale.put(locale.toString(),properties != null ? properties : new Properties());
		brandingProperties.put(getBrandingID(serviceProviderHostName),brandingPropertiesByLocale);
	  }
	}
	return properties;
  }

  public static String getBrandedString(String serviceProviderHostName, String key, Locale locale)
  {
	Properties properties = null;
	String language = null, country = null, variant = null, returnValue = null;
	String[] tmp;

	if ( locale == null)
	  locale = Locale.getDefault();
	Locale supportedLocale = DBUtil.getSupportedLocale(locale);
	String nextLocale = supportedLocale.toString();

	// walk the locale fallback chain; en_US is the last resort
	while ( true)
	{
		// "fr_CA" splits into language fr, country CA and an empty variant.
		tmp = StringUtil.split(nextLocale, "_");
		language = tmp[0];
		country = tmp.length > 1 ? tmp[1] : "";
		variant = tmp.length > 2 ? tmp[2] : "";

		try
		{
			properties = getBrandingProperties( serviceProviderHostName, new Locale(language, country, variant));
		}
		catch(java.net.MalformedURLException ex)
		{
		  properties = getDefaultBrandedProperties(serviceProviderHostName,new Locale(language, country, variant));
		}

		if ( properties == null || properties.isEmpty())
		{
  		 if (language.equals("en") && country.equals("US"))
  		   return "";
		 else
  		   nextLocale = DBUtil.getNextLocaleString(nextLocale);
		}

		if (properties != null && !properties.isEmpty())
		{
		   returnValue = properties.getProperty(key);

		   if (returnValue == null)
		   {
		  	if (language.equals("en") && country.equals("US"))
		  	{
		   	   returnValue = "";
			   return returnValue;
	   		}
	   		else
	  		   nextLocale = DBUtil.getNextLocaleString(nextLocale);
		   }
		   if (returnValue != null)
			  return returnValue;
		}
	}
  }
//Uses the external web server.
public static String getBrandedString(String key){
return getBrandedString("server",key,Locale.getDefault());
}

public static Properties getDefaultBrandedProperties(String serviceProviderHostName,Locale locale) {
		Properties properties=null;
		String propertyFilePath="";

	Hashtable brandingPropertiesByLocale= (Hashtable)brandingProperties.get(getBrandingID(serviceProviderHostName));
	if(brandingPropertiesByLocale!=null) {
		properties = (Properties)brandingPropertiesByLocale.get(locale.toString());
	}
		if (properties == null) {
			if(brandingPropertiesByLocale==null) brandingPropertiesByLocale=new Hashtable();
			// en_US maps to the unsuffixed Branding.properties, other locales to
			// Branding_<locale>.properties.
			if (locale.toString().equalsIgnoreCase("en_US")) {
				propertyFilePath=defaultBrandingUrl+"Branding.properties";
			}else{
				propertyFilePath=defaultBrandingUrl+"Branding_"+locale.toString()+".properties";
			}

			properties=new Properties();
			// Loading branding properties as resource instead of stream.
			java.net.URL propertyUrl=ResourceManager.class.getResource(propertyFilePath);

			try {
		if (propertyUrl == null) throw new java.io.FileNotFoundException(propertyFilePath);
		java.io.InputStream in=propertyUrl.openStream();
		try { properties.load(in); } finally { in.close(); }
		// Stored in the same cache as remote branding, so whichever loads first for a branding ID
		// and locale is served afterwards. On IOException nothing is cached and an empty or partly
		// loaded table is returned.
		brandingPropertiesByLocale.put(locale.toString(),properties);
		brandingProperties.put(getBrandingID(serviceProviderHostName),brandingPropertiesByLocale);
			} catch ( java.io.IOException ex) {
		Log.error(ex.getMessage());
			}
		}
		return properties;
	}

  /**
   * Returns the branding context of the default 'server' domain.
   */
  public static String getBrandingID(){
		// Unlike getBrandingID(String), there is no config fallback: the result is null when
		// "server" has no context.
		String ret = (String) domainNameToBrandingContextMap.
				get("server");
		return ret;
   }


  public static void setBrandingID(String serviceProviderHost,
		 String value) {
	domainNameToBrandingContextMap.put(serviceProviderHost.toLowerCase(),value);
	// reset clears the caches and re-reads the providers, so the new ID takes effect.
	reset();
  }

  public static void reset(){
	brandingProperties = new Hashtable();
	brandedBaseURLs = new Hashtable();
	imageCache = new java.util.HashMap();
	initialize();
  }

	/**
	 * Clears the caches without re-reading service providers.
	 */
	public static void resetUIBranding() {
		brandingProperties=new Hashtable();
		brandedBaseURLs = new Hashtable();
		imageCache = new java.util.HashMap();
	}
  //these are used for site branding
  private static Hashtable domainNameToServiceProviderMap=new Hashtable();
  private static Hashtable domainNameToBrandingContextMap=new Hashtable();
  private static Hashtable serviceProviderToDomainNameMap=new Hashtable();
  public static Integer getServiceProviderSID(String domainName){
	Integer spsid = (Integer)domainNameToServiceProviderMap.get(domainName);
	return spsid;
  }

  public static String getSiteDomainName(Integer serviceProviderSID) {
	String ret = (String) serviceProviderToDomainNameMap.
		get(serviceProviderSID);
	if (ret != null) return ret;
	// An unknown provider gives "", never null.
	return "";
  }

  // build hash tables from the service providers' site domain settings
  public static void initialize(){
	try {
	  BOCollection serviceProviders;
       // In PROXY_MODE no providers are read, and the site maps keep what they held.
       if (Config.getBoolean("PROXY_MODE", false))
       {
             serviceProviders = new BOCollection();
       }
       else
       {
             serviceProviders = BO.readCollection(ServiceProvider.class,"1=1");
       }

	   // Only this list is rebuilt. The three maps are only added to, so entries for providers no
	   // longer read remain.
	   brandedDomainNames = new ArrayList();

	  Iterator i=serviceProviders.iterator();
	  while (i.hasNext()) {
		ServiceProvider sp=(ServiceProvider)i.next();
		String fqdn =  sp.getSiteDomainName();
		// Providers without a site domain are skipped entirely, including their branding context.
		if (fqdn!=null) {
		  brandedDomainNames.add(fqdn);
		  domainNameToServiceProviderMap.put(fqdn,sp.getServiceProviderID());
		  serviceProviderToDomainNameMap.put(sp.getServiceProviderID(),fqdn);
		  String brandingContext=sp.getSiteBrandingContext();
		  //null if no branding, so we can then fallback to the default
		  if (brandingContext!=null) {
			domainNameToBrandingContextMap.put(fqdn,brandingContext);
		  }
		}
	  }
	} catch (BOException e) {
	  // On failure the maps keep what they held.
	  e.printStackTrace();
	}
  }


}
