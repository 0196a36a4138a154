package strata.common.service.socket;

import java.io.Serializable;

public class FileInfo implements Serializable {
  private RemoteSocket socket;
  private int fileSize;

  public FileInfo(RemoteSocket socket, int contentLength ) {
    this.socket = socket;
    fileSize = contentLength;
  }

  public int getFileSize() { return fileSize; }
  public RemoteSocket getSocket() { return socket; }
}
