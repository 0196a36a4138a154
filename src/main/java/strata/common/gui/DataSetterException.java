package strata.common.gui;

import strata.common.bo.SystemMessage;

/**
 *  General Exception thrown when an error occurs setting data
 *  within a modal dialog
 */
public class DataSetterException extends Exception
{
   /**
    * The message is stored as given, possibly null, and getSystemMessage returns that same
    * reference.
    */
   private SystemMessage sysMessage;

   /**
    * Initialize a DataSetterException
    * @param sysMessage SystemMessage describing an exception
    */
   public DataSetterException(SystemMessage sysMessage)
   {
      this.sysMessage = sysMessage;
   }

   /**
    * Returns the error in the form of a system message.
    * @return SystemMessage describing the exception
    */
   public SystemMessage getSystemMessage()
   {
      return sysMessage;

   }
}
