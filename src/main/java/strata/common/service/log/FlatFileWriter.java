/*
 * Appends lines to a size-limited file through SizedFileWriter, or prints them to standard out
 * when no file is wanted or it can't be opened. The choice is made once in the constructor and
 * kept in writingToStandardOut. writeMessage is synchronized, so concurrent callers can't
 * interleave one message with another's text or newline.
 */
package strata.common.service.log;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import strata.util.SizedFileWriter;

public class FlatFileWriter implements Serializable
  {
   private String filePath;
   private SizedFileWriter writer;
   private boolean writingToStandardOut = false;


   public FlatFileWriter () {}


   public FlatFileWriter (String filePth, long maxFileSize)
     {
      // A null path, "console" or an all-blank path such as "  " all select standard out, and no
      // SizedFileWriter is created.
      if ((filePth == null) || (filePth.equals("console")) || (filePth.trim().equals("")))
        {
         System.out.println ("Writing messages to standard out.");
         writingToStandardOut = true;
        }
      else
        {
         filePath = new File(filePth).getAbsolutePath();
         filePath = filePth;
         try
           {
            writer = new SizedFileWriter (filePath,
                        maxFileSize,
                        3,
                        true,
                        true);
           }
         catch (Exception e)
           {
            e.printStackTrace(System.err);
            System.err.println ("Unable to create SizedFileWriter");
            // If the file writer can't be built, messages go to standard out instead of failing on
            // each write.
            writingToStandardOut = true;
           }
        }
     }

   public long getMaxSize()
     {
      return writer.getMaxSize();
     }

   public void setMaxSize(long v)
     {
      writer.setMaxSize(v);
     }

   public synchronized void writeMessage (String message)
     {
      if (!writingToStandardOut)
        {
            try
              {
               writer.write (message);
               writer.write ("\n");
              }
            catch (IOException e)
              {
               System.err.println ("Error writing to " + filePath);
               System.err.println ("Error Message: " + e.getMessage ());
               System.err.println ("Message is " + message);
               // On a write failure the message is reported on standard error and dropped; there
               // is no retry and no fallback to standard out.
               return;
              }
          }
      else
         System.out.println (message);
     } 
  }
