/*
 * Singleton controller for the property service that, on start, loads every package id listed for
 * the current run level into PropertyTypeManager. Each package is first read from its serialized
 * file through PropertyTypeManager.loadPackage; if that throws, the package is built from the
 * database, added to PropertyTypeManager and written back to a .ser file so a later start can read
 * it from disk. stop unregisters PropertyTypeManager from property type events.
 */
package strata.common.service.propertytype;

import java.util.StringTokenizer;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.PropertyTypePkg;
import strata.common.bo.PropertyTypePkgBOKey;
import strata.common.service.ServiceController;
import strata.common.service.log.Log;
import strata.util.FileUtil;

public class PropertyTypeServiceController extends ServiceController
{
   private static PropertyTypeServiceController instance = null;

   /**
    * The instance is created once, when the class loads; after destroyInstance sets it to null,
    * getInstance returns null.
    */
   static
   {
      instance = new PropertyTypeServiceController();
   }

   private PropertyTypeServiceController()
   {
      super();
   }

   public static ServiceController getInstance()
   {
      return instance;
   }

   public static void destroyInstance()
   {
      // Release all resources held by this singleton
      instance = null;
   }

   public String getServiceName()
   {
      return "Property Service";
   }

   /**
    * Builds the index from the package business object after interning its strings; any failure
    * propagates to the inner catch in start.
    */
   private static PropertyTypePkgIndex loadFromDatabase (Integer id)
                                 throws Exception
   {
      PropertyTypePkg pkg = (PropertyTypePkg)BO.read(new PropertyTypePkgBOKey(id));
      pkg.internStrings();

      PropertyTypePkgIndex pkgIndex = new PropertyTypePkgIndex(pkg);

      return pkgIndex;
   }

   public void start()
   {
      String runLevel = Config.getRunLevel();
      // The value is a whitespace-separated list of ids, so "1 3 4" makes three load attempts in
      // that order.
      String packages = Config.getProperty(runLevel + ".packages");
      StringTokenizer st = new StringTokenizer(packages);
      while (st.hasMoreTokens())
      {
         String packageID = st.nextToken();
         // The parse sits outside the try, so a non-numeric token ends start and skips every id
         // after it.
         Integer id = new Integer(Integer.parseInt(packageID));
         try
         {
            //
            // First try to load the object from the serialized disk files as we 
            // are trying to avoid the un-needed database hits.
            //
            PropertyTypeManager.loadPackage(id);
         }
         catch (Exception e)
         {
            Log.info("Unable to load package "+ id + " definition from file.  " +
                              "Reason is: " + e.getMessage() + "\n Using database...");
            try
            {
               PropertyTypePkgIndex packageIndex = loadFromDatabase(id);
               PropertyTypeManager.add(packageIndex);

               Log.info("Package " + id + " [" + packageIndex.getPackage().getName() + "] " +
                                "loaded from database.");
               Log.info("Saving package " + id + " definition (to file).");
               // Runs after the add, so if the write fails the error is logged as a load error
               // although the package is already registered. For id 3 the file is SERIALIZED_DIR +
               // "3.ser".
               FileUtil.writeObjectEtc(packageIndex,
                                         PropertyTypeManager.SERIALIZED_DIR+id+".ser");
            }
            catch (Exception inner)
            {
               Log.error(inner, "Error loading package "+ id + " definition.");
            }
         }
      }
   }

   public void stop()
   {
      PropertyTypeManager.unregisterForPropertyTypeEvents();
   }
}
