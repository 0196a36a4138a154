package strata.common.property;

import java.util.HashMap;
import java.util.Map;

import strata.common.bo.User;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.userFolder.UserFolderManager;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.SimpleDistributedPropertyType;

/**
 * Folder-tree property type. Its values map one key, the customer key or null, to the root
 * UserFolderNode of that tree.
 */
public class UserFolder extends SimpleDistributedPropertyType
{
   static final long serialVersionUID = -3361983842117699631L;

   /**
    * Overide the getValues method so that we have custom loading.
    * If the client is connected internally the values are read from
    * the server, otherwise the folder tree is loaded locally.
    * 
    * @param context
    * @return a map that represents the property type values given the context
    */
   public Map getValues(Object context)
   {
      //If the client is connected internally then we do remote invocations
      //on the server to get the Folder tree
      if(StrataClient.isConnectedInternal())
      {
         try
         {
            // Internal clients let the server build the tree through getValuesOnServer.
            return getValuesViaRemote(context, packageID);
         }
         catch(Exception e)
         {
            Log.error(e, "C3CE00960-Error getting values from server");
            // A failed remote read is logged and gives an empty map, not an exception, so callers
            // must cope with no root at all.
            return new HashMap();
         }
      }
      else
      {
         Integer pkCustomer = null;
         if(context != null)
            pkCustomer = NumberUtil.getInteger(context);            

         Map returnMap = new HashMap();
         Integer servProvID = null;
         // Only users who are not system administrators pass their own service provider ID to the
         // tree lookup. Administrators pass null.
         if(!StrataClient.isSystemAdministrator())
         {
            User sessUser = (User)StrataClient.getIdentity();
            servProvID = sessUser.getServiceProviderID();
         }
         
         UserFolderNode root = UserFolderManager.getManager().getUserFolderTreeRoot(pkCustomer, servProvID);

         // The local map always holds exactly one entry, keyed by the customer key as a string, or
         // by null when there was no context.
         if(pkCustomer != null)
            returnMap.put(pkCustomer.toString(), root);
         else
            returnMap.put(null, root);

         
         return returnMap;
      }
   }


   protected Map getValuesViaRemote(Object queryContext, Integer packageID) throws PropertyTypeException
   {
      try
      {
         return PropertyTypeManager.getPropertyTypeService().getValuesRemote(packageID, this.getName(), queryContext);
      }
      catch(PropertyTypeException e)
      {
         // A PropertyTypeException passes through as is. Any other failure is logged and replaced,
         // so callers only ever see PropertyTypeException.
         throw e;
      }
      catch(Exception e2)
      {
         Log.error(e2);
         throw new PropertyTypeException("Error reading values on server", null);
      }
   }

   
   /**
    * Get the root node of the folder tree 
    * for the passed in context.
    *
    * @param service - StrataSessionBean
    * @param queryContext - context to use to generate the values
    * @return map of stringID's and child objects that represent 
    *         the folders in hierarchy and their child items.  This only returns
    *         one root so there is only a single entry in the map.
    */
   public Map getValuesOnServer(StrataSessionBean service, Object queryContext)
   {
       User sessUser = (User)service.getSessionContext().getIdentity();
      Integer servProvID = null;
      Integer pkCustomer = NumberUtil.getInteger(queryContext);

      // This follows the same administrator rule as the local path: a null provider ID for system
      // administrators.
      if(!sessUser.isSystemAdministrator())
      {
         servProvID = sessUser.getServiceProviderID();
      }
      
      Map map = new HashMap();
      //The passed in object can be a PKCUSTOMER or null; the combo box reads the root by its string
      map.put(queryContext == null ? null : queryContext.toString(), UserFolderManager.getManager().getUserFolderTreeRoot(pkCustomer, servProvID, sessUser));

      return map;
   }
}
