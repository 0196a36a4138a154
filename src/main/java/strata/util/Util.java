package strata.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import strata.common.Config;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;

/**
 * Utility methods for when you don't know where to put new code.
 */
public final class Util
{


    private Util()
    {
    }


    /**
     * Return the url for the content image file.
     * @param imageName name of the image file (just the name, not the path)
     * @return URL for the image
     */
    public static URL getImageURL(String imageName)
    {
        // The leading slash resolves from the classpath root, not from this class's package. The
        // result is null when no such resource exists.
        String localPath = "/strata/images/"+imageName;
        URL imageURL = Util.class.getResource(localPath);
        return imageURL;
    }

    /**
     * Returns null when the URI is malformed, no cookie matches, or any error is logged. "Cookie"
     * entries are checked before "Cookie2", the name match is case-sensitive, and the first match
     * wins.
     */
    public static String getCookie(String uriString, String cookieName)
    {
        CookieManager cookieManager = (CookieManager)CookieManager.getDefault();
        try
        {
            URI uri = new URI(uriString);
            Map<String, List<String>> cookieMap = cookieManager.get(uri,  new HashMap<String, List<String>>());

            List<String> cookieList = cookieMap.get("Cookie");
            List<String> cookie2List = cookieMap.get("Cookie2");

            ArrayList<String> cookiesList = new ArrayList<>();
            if (cookieList != null)
            {
                cookiesList.addAll(cookieList);
            }

            if (cookie2List != null)
            {
                cookiesList.addAll(cookie2List);
            }

            if (cookiesList.isEmpty())
            {
                return null;
            }

            for (String cookie : cookiesList)
            {
                // Each entry is split at its first '='. An entry with no '=' gives -1, so
                // substring throws and the method logs the error and returns null.
                int index = cookie.indexOf("=");
                String cookieNamePart = cookie.substring(0, index);
                if (cookieNamePart.intern().equals(cookieName))
                {
                    String cookieValuePart = cookie.substring(index + 1);
                    return cookieValuePart;
                }
            }
        }
        catch (Exception e)
        {
            Log.error(e);
        }

        return null;
    }



    /**
     * Shared by all callers without locking. Elapsed time is measured since the previous call, or
     * since class load for the first call.
     */
    static long lastTime = System.currentTimeMillis();

    public static void printStatus(String message)
    {
        System.out.println("** Status: " + message);

        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        // Heap in use right now, in bytes: total heap minus the free part of it.
        System.out.println("  Used memory:" + (totalMemory - freeMemory));
        System.out.println("  Total memory:" + totalMemory);
        long currentTime = System.currentTimeMillis();
        System.out.println("  Elapsed: " + (currentTime - lastTime));
        lastTime = currentTime;
    }
    /**
     * Caches icons by name. A name with no resource is not cached, so it is looked up again on
     * every call.
     */
    private static Hashtable iconHash = new Hashtable();;

    /**
     * Get an icon specified by the name, based in the images folder.
     * @param name name of the icon image
     * @return the icon, or null if the icon could not be found
     */
    public static Icon getIcon(String name)
    {
        if (name == null)
        {
            return null;
        }

        Icon icon = null;
        icon = (Icon)iconHash.get(name);
        if (icon != null)
        {
            return icon;
        }

        URL iurl = getImageURL(name);

        if (iurl != null)
        {
            icon = new ImageIcon(iurl);
            iconHash.put(name, icon);
        }

        return icon;
    }

    /**
     * Shared with getImage(Component, String), so an entry may come from either loader. Missing
     * images are never stored.
     */
    private static Hashtable imageLookup = new Hashtable(203);

    /**
     * Get an image specified based on the root images folder, caching it by name.
     * @param imageName name of the image file
     * @return the image, or null if the image could not be found
     */
    public static Image getImage(String imageName)
    {
        Image image = null;


        URL imageURL = null;
        if (imageLookup.containsKey(imageName))
        {
            return (Image)imageLookup.get(imageName);
        }
        else
        {
            imageURL = getImageURL(imageName);
            if (imageURL != null)
            {
                // ImageIcon waits for loading to finish, so the cached image has known dimensions.
                image = new ImageIcon(imageURL).getImage();
                imageLookup.put(imageName, image);

            }
        }

        return image;
    }
    /**
     * Get an image specified based on the root images folder.  Do not cache it, however.
     * @param imageName name of the image file
     * @return the loaded image
     */
    public static Image getImageUncached(String imageName)
    {
        Image image = null;


        URL imageURL = null;
        
        imageURL = getImageURL(imageName);

                System.out.println("** getImageUncached");
                // Load through the toolkit and wait until the image is fully loaded
                image  = Toolkit.getDefaultToolkit().createImage(imageURL);        
                // MediaTracker needs a Component, and Component is abstract, so an empty anonymous
                // subclass serves here.
                MediaTracker mt = new MediaTracker(new Component(){});
                mt.addImage(image,0);
                // If the thread is interrupted, the image is returned while possibly still
                // loading.
                try{mt.waitForAll();}catch (InterruptedException e){}
                // Removing the image keeps the tracker from holding a reference to it.
                mt.removeImage(image,0);

        return image;
    }

    /**
     * Synchronized on Util. The resource is found through the system class loader, not this
     * class's loader as in getImageURL. The image is cached only after waitForAll returns
     * normally.
     */
    public synchronized static Image getImage(Component component, String imageName)
    {
        Image image = (Image)imageLookup.get(imageName);
        if (image != null)
        {
            return image;
        }

        MediaTracker mt = new MediaTracker(component);
        String localPath = "strata" + File.separator + "images" +
                                       File.separator + imageName;
        Toolkit tk = Toolkit.getDefaultToolkit();
        URL imageURL = ClassLoader.getSystemResource(localPath);
        image = tk.getImage(imageURL);

        mt.addImage(image, 1);

        try
        {
            Thread.sleep(100);
        }
        catch (Exception e1)
        {
            System.out.println("Error sleeping");
        }

        try
        {
            mt.waitForAll();
            imageLookup.put(imageName, image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return image;
    }


    public synchronized static Icon getScaledIcon(String imageName, int scaleFactor)
    {
        Image image = Util.getImage(imageName);

        if (image == null)
        {
            return null;
        }

        MediaTracker tracker = new MediaTracker(new JLabel());

        // scaleFactor is a percentage, and integer division truncates: 250x100 at 50 gives 125x50.
        // A result of 0 makes getScaledInstance throw IllegalArgumentException.
        int width = image.getWidth(null) * scaleFactor / 100;
        int height = image.getHeight(null) * scaleFactor / 100;
        image = image.getScaledInstance(width,
                                      height,
                                      Image.SCALE_SMOOTH);

        tracker.addImage(image, 1);
        try
        {
            // Waits until the scaled instance is produced before it is wrapped.
            tracker.waitForID(1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return new ImageIcon(image);
    }

    public static int[][] getPixels(Image image) throws IOException
    {
        // The image must already be loaded, because getWidth and getHeight return -1 while the
        // size is unknown.
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        int[] pix = new int[w * h];
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);

        try
        {
            if (!grabber.grabPixels())
            {
                throw new IOException("Grabber returned false: "
                + grabber.status());
            }
        }
        catch (InterruptedException e)
        {
            // After an interrupt, pix may be only partly filled, but it is still converted and
            // returned.
            e.printStackTrace();
        }

        int[][] pixels = new int[w][h];
        int x = w;
        while (x-- > 0)
        {
            int y = h;
            while (y-- > 0)
            {
                // PixelGrabber fills row-major with scansize w, so (x, y) sits at y*w+x. With w=4,
                // pixel (1, 2) is at index 9. The result is indexed [x][y].
                pixels[x][y] = pix[y * w + x];
            }
        }

        grabber = null;
        return pixels;
    }

    public static String getStackTrace(Throwable t)
    {
        StringWriter stackTrace = new StringWriter();
        t.printStackTrace(new PrintWriter(stackTrace));
        return stackTrace.toString();
    }

    /**
     * With bridging off, requestURL is ignored and redirectURL is returned unchanged, which may be
     * relative.
     */
    public static String getAbsoluteRedirectURL(String requestURL, String redirectURL) throws
                                                    MalformedURLException
    {
        if (Config.getBoolean("HTTPS_HTTP_BRIDGING_ENABLED", false))
        {
            // Take the original request URL, switch its protocol to https
            // and prepend its address to the redirect URL.
            ParsedURL purl = new ParsedURL(requestURL);
            purl.setProtocol("https");
            requestURL = purl.getAddress() + redirectURL;
        }
        else
        {
            // Do not prepend host name.
            requestURL = redirectURL;
        }

        return requestURL;
    }

    /**
     * Returns true if obj1 and obj2 are equal including when they both null.
     */
    public static boolean equals(Object obj1, Object obj2)
    {
        //this always return true if both are null or are the same
        if (obj1 == obj2)
        {
            return true;
        }

        if ((obj1 == null) || (obj2 == null))
        {
            return false;
        }
        else
        {
            //since obj1 and obj2 are not the same we can call obj1.equals(obj2);
            return obj1.equals(obj2);
        }
    }
        /**
     * Compare two strings for equality.  To be equal the two strings need to be the same value.
     * In addition the two strings can be treated as equal when both are null or both are empty.
     *
     * @param origStr The original or backing store string to check against.
     * @param newStr  The new string to check against.
     * @return boolean, true if the two strings are equal, false if not.
     */
    public static boolean stringEquals(String origStr, String newStr)
    {
        // null and "" count as equal, but " " does not equal "".
        if ((origStr == newStr) ||
               ((origStr == null || origStr.equals("")) && (newStr == null || newStr.equals(""))))
        {
            return true;
        }
        else if (origStr != null && newStr != null)
        {
             return origStr.equals(newStr);
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns true if obj1 and obj2 are equal.  Assumes that this method will
     * handle situations in which either or both the of objects are null and simply
     * assumes that if any of the objects are null, the two objects are not equal.
     */
    public static boolean safeEquals(Object obj1, Object obj2)
    {
        // Unlike equals, two nulls give false.
        return (obj1 != null && obj2 != null && obj1.equals(obj2));
    }

    /**
     * Merge two pre-sorted arrays into one pre-sorted array.
     */
    public static FeatureMember[] mergeArrays(Comparable[] first, Comparable[] second)
    {
        // Every element must be a FeatureMember, or the cast throws ClassCastException. On a tie,
        // the element from second goes first.
        FeatureMember[] merged = new FeatureMember[first.length + second.length];
        int iMerged = 0,
          secondIndex = 0,
          firstIndex = 0;
        while (firstIndex < first.length && secondIndex < second.length)
        {
            if (first[firstIndex].compareTo(second[secondIndex]) < 0)
            {
                merged[iMerged++] = (FeatureMember)first[firstIndex++];
            }
            else
            {
                merged[iMerged++] = (FeatureMember)second[secondIndex++];
            }
        }
        int iRest;
        Comparable[] rest;
        // One input is exhausted, so the rest of the other is copied in order. Two empty arrays
        // give an empty result.
        if (firstIndex == first.length)
        {
            iRest = secondIndex;
            rest = second;
        }
        else
        {
            iRest = firstIndex;
            rest = first;
        }
        while (iRest < rest.length)
        {
            merged[iMerged++] = (FeatureMember)rest[iRest++];
        }

        return merged;
    }

    /**
     * Sort an array of integers.  Warning: this is the slow bubblesort.
     * @param data array to be sorted
     */
    public static void bubbleSort(int[] data)
    {
        // Each pass settles the largest remaining value at the end, so the inner bound shrinks by
        // one. A pass with no swaps ends the sort early. Arrays of length 0 or 1 skip the loop.
        for (int k = 0; k < data.length - 1; k++)
        {
            boolean isSorted = true;
            for (int i = 1; i < data.length - k; i++)
            {
                if (data[i] < data[i - 1])
                {
                    int tempVariable = data[i];
                    data[i] = data[i - 1];
                    data[i - 1] = tempVariable;
                    isSorted = false;
                }
            }
            if (isSorted)
            {
                break;
            }
        }
    }
    
    public static StringBuffer getRequestURL(HttpServletRequest request)    {
        
        StringBuffer toReturn = request.getRequestURL();
        String uri = request.getRequestURI().toString();
        
        String base = Config.getProperty("strata.network.base");
                
        // Are we using a base setting?
        if (base != null && base.trim().length() > 0)   {
            
            // If so, replace everything before the request URI
            // with the base value.
            int ndx = toReturn.indexOf(uri);
            toReturn.replace(0, ndx, base);
        }
        
        return toReturn;
    }
    
    /**
     * Code in multiple places needs to know if/when to adjust the root context.  Do it in here instead
     * @return "/c3c" when the c3c root context is configured, otherwise an empty string
     */
    public static String getRootContext()   {
        String toReturn = "";
        boolean useC3cRootContext = Config.getBoolean("strata.use.c3c.root.context", false);
        if (useC3cRootContext)   {
            toReturn = "/c3c";
        }
        
        return toReturn;
    }

    public static boolean isEndPoint(String code)   {
        
        EndPointParser epp = new EndPointParser(code);
        
        return epp.hasEndpoint();
    }


    public static String getKey(String ... strs)   {
        // ("a", "b") gives "a|b", and no arguments give "". Parts that contain '|' can collide:
        // ("a|b") and ("a", "b") produce the same key.
        return String.join("|", strs);
    }
}
