/*
 * Writes each delivered log map as one line of text through a FlatFileWriter, keeping the writer's
 * size limit in step with the configured maximum. Instances come only from the two factories:
 * createExported returns a proxy from ServiceUtil wrapping the listener, and createInternal
 * returns the listener itself. deliverMessage rereads the limit on every call and pushes any
 * change to the writer before it formats the line with buildDefaultMessage.
 */
package strata.common.service.log;

import java.io.Serializable;
import java.util.HashMap;

import strata.common.Config;
import strata.common.service.session.ServiceUtil;

public class DefaultLogListener extends BasicLogListener implements Serializable
  {
   private FlatFileWriter ffw;
   /**
    * The last limit pushed to the writer, so setMaxSize is called only when the configured value
    * changes.
    */
   private long originalLogSize = 0;
   private String fileSizeConfigKey = "maximumLogFileSizeBytes";


   private DefaultLogListener (String filePath)
     {
      originalLogSize = getMaxFileSize();
      ffw = new FlatFileWriter(filePath, originalLogSize);
     }


   public static LogListener createExported (String filePath)
     {
      DefaultLogListener listener = new DefaultLogListener (filePath);
      return (LogListener) ServiceUtil.getExportedProxy (listener);
     }


   public static LogListener createInternal (String filePath)
     {
      return new DefaultLogListener (filePath);
     }

     
   public long getMaxFileSize ()
     {
      // Falls back to 2000000 bytes when the key is not configured.
      return Config.getLong (fileSizeConfigKey, 2000000);
     }
   

    public void deliverMessage(HashMap hash)
     {
      long maxFileSize = getMaxFileSize();
      // Setting the size dynamically from the configuration file.
      // If the maximum log file size has been changed,
      // the DefaultLogListener resets the FlatFileWriter size.
      if (maxFileSize != originalLogSize)
        {
         ffw.setMaxSize (maxFileSize);
         originalLogSize = maxFileSize;
        }
      ffw.writeMessage (buildDefaultMessage(hash));
     }
    
    
    protected void finalize ()
     {
      ffw = null;
     }
  }
