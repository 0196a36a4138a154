package strata.report;

import java.io.IOException;

/**
 * RemoteDocument is an interface to a document stored on the server. The
 * implementor should not allow content to be set in this class.
 */

public interface RemoteDocument {

  public void setContentType(String contentType);

  public String getContentType();

  /**
   * Renaming may fail with IOException. Only metadata can be set through this interface, never
   * content.
   */
  public void setFileName(String fileName) throws IOException;

  public String getFileName();

  public void setFileExtension(String fileExtension);

  public String getFileExtension();

  public void setFileDescription(String fileDescription);

  public String getFileDescription();

}
