package strata.admin.tracker;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import strata.common.service.log.Log;

/**
 * Server side reader of a tracked log file (AdminManager.trackLogFile / readLog / stopLogTrackingThread).
 * Like FileTracker it starts one buffer length from the end of the file and then follows what is
 * appended, but it keeps the text until a client asks for it with read() instead of pushing it
 * to listeners.
 */
public class LogFileReader {

  private static int REFRESH_RATE = 3000;
  private static int DEFAULT_BUFSIZE = 32768; // 32K

  protected File file;
  protected StringBuffer pending = new StringBuffer();
  protected boolean processing;
  protected Thread runnerThread;

  public LogFileReader(String path) {
    this.file = new File(path);
  }

  public synchronized void start() {
    processing = true;
    runnerThread = new Thread(new Runner(), "LogFileReader " + file.getName());
    runnerThread.setDaemon(true);
    runnerThread.start();
  }

  public synchronized void stop() {
    processing = false;
    if (runnerThread != null) {
      runnerThread.interrupt();
    }
  }

  /**
   * Returns the text read since the last call, and forgets it.
   */
  public String read() {
    synchronized (pending) {
      String s = pending.toString();
      pending.setLength(0);
      return s;
    }
  }

  class Runner implements Runnable {
    public void run() {
      long offset = -1;
      byte[] buf = new byte[DEFAULT_BUFSIZE];
      while (processing) {
        try {
          if (file.exists()) {
            long len = file.length();
            if (offset < 0 || len < offset) {
              // first pass, or the file was rolled over: start one buffer from its end
              offset = Math.max(0, len - DEFAULT_BUFSIZE);
            }
            if (len > offset) {
              RandomAccessFile raf = new RandomAccessFile(file, "r");
              try {
                raf.seek(offset);
                int n;
                while (processing && (n = raf.read(buf)) > 0) {
                  synchronized (pending) {
                    pending.append(new String(buf, 0, n));
                  }
                  offset += n;
                }
              }
              finally {
                raf.close();
              }
            }
          }
        }
        catch (IOException e) {
          Log.error(e, "IOException in LogFileReader thread");
        }
        try {
          Thread.sleep(REFRESH_RATE);
        }
        catch (InterruptedException ie) {
        }
      }
    }
  }
}
