/*
 * Follows the end of a file on a background thread and passes newly read text to the registered
 * listeners. start() launches a Runner that loops while processing is true. Each runAction pass
 * clears the listeners, opens the file at most bufSize bytes before its end, then reads and prints
 * chunks, sleeping refreshRate ms after a short read. restart() and stop() set flags and interrupt
 * the thread. When processing ends, the runner empties the listener list.
 */
package strata.admin.tracker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.service.log.Log;

/**
 * Refresh rate is in milliseconds, buffer size is in bytes.
 */
public class FileTracker {
  /**
   * Default polling interval in milliseconds, used by the constructors that take no delay.
   */
  private static int REFRESH_RATE = 3000;
  /**
   * Default size in bytes of both each read and how far back from the end tracking begins.
   */
  private static int DEFAULT_BUFSIZE = 32768; // 32K

  protected static final String lineSeparator = System.getProperty("line.separator");

  protected int bufSize;
  protected int refreshRate;
  protected File file;
  /**
   * Guarded by synchronizing on the list itself, because the runner iterates it while callers add
   * and remove. The runner sets it to null when it stops.
   */
  protected List outputList;

  protected boolean processing;
  /**
   * When set, the read loop exits and the next runAction pass reopens the file near its end,
   * clearing listeners first.
   */
  protected boolean needsRestart;
  protected Thread runnerThread;

  public FileTracker(File file, int bufSize, int delay, TrackerOutputListener[] out) {
    this.file = file;
    this.bufSize = bufSize;
    this.refreshRate = delay;

    // A null array gives zero listeners instead of failing.
    int outSize = (out != null) ? out.length : 0;
    outputList = new ArrayList(outSize);

    for(int i=0; i < outSize; i++) {
      addOutputDestination(out[i]);
    }
  }

  public FileTracker(File file, TrackerOutputListener[] dest) {
    this(file, DEFAULT_BUFSIZE, REFRESH_RATE, dest);
  }

  public FileTracker(String filename, TrackerOutputListener[] dest) {
    File file = new File(filename);

    this.file = file;
    this.bufSize = DEFAULT_BUFSIZE;
    this.refreshRate = REFRESH_RATE;

    int outSize = (dest != null) ? dest.length : 0;
    this.outputList = new ArrayList(outSize);

    for(int i=0; i < outSize; i++) {
      addOutputDestination(dest[i]);
    }
  }

  public FileTracker(String filename, TrackerOutputListener dest) {
    File file = new File(filename);

    this.file = file;
    this.bufSize = DEFAULT_BUFSIZE;
    this.refreshRate = REFRESH_RATE;

    this.outputList = new ArrayList();
    addOutputDestination(dest);
  }

  /**
   * restart, stop and stopAndWait dereference runnerThread, so start must be called before any of
   * them. Each call replaces runnerThread with a new thread.
   */
  public synchronized void start() {
    processing = true;

    runnerThread = new Thread(new Runner());
    runnerThread.start();
  }

  public synchronized void restart() {
    // The interrupt wakes a runner sleeping between polls, so the flag is seen at once rather than
    // after refreshRate ms.
    needsRestart = true;
    runnerThread.interrupt();
  }

  public synchronized void stop() {
    processing = false;
    runnerThread.interrupt();
  }

  /**
   * Spins with yield until the runner ends, which follows its current read or sleep and
   * removeListeners.
   */
  public synchronized void stopAndWait() throws InterruptedException {
    // Shut down the tracker thread.
    stop();

    // Wait for the tracker thread to finish.
    while (runnerThread.isAlive()) {
      Thread.yield();
    }
  }

  public boolean addOutputDestination(TrackerOutputListener trackerOutput) {
    synchronized (outputList) {
      return outputList.add(trackerOutput);
    }
  }

  public boolean removeOutputDestination(TrackerOutputListener trackerOutput) {
    synchronized (outputList) {
      return outputList.remove(trackerOutput);
    }
  }

  /**
   * Returns the live list, not a copy.
   */
  public List getTrackerDestinations() {
    return outputList;
  }

  public File getTrackedFile() {
    return file;
  }

  public int getBufferSize() {
    return bufSize;
  }

  /**
   * Takes effect on the next runAction pass, which allocates its buffer from bufSize.
   */
  public void setBufferSize(int bufferSize) {
    this.bufSize = bufferSize;
  }

  public int getRefreshRate() {
    return refreshRate;
  }

  public void setRefreshRate(int refreshRate) {
    this.refreshRate = refreshRate;
  }

  class Runner implements Runnable {
    public void run() {
      while (processing) {
        runAction();
      }
      removeListeners();
    }

    /**
     * One tracking session, from opening the file until a restart or stop is seen or an I/O error
     * occurs.
     */
    protected void runAction() {
      FileInputStream fis = null;
      try {
        long lastActivityTime;
        long fileSize;
        // Listeners are cleared first so that a reopened file replaces their content instead of
        // being appended to it.
        clear();

        needsRestart = false;

        fileSize = file.length();

        byte[] byteArray = new byte[bufSize];

        BufferedInputStream bis;
        boolean dataWasFound;
        boolean noDataLeft;
        int numBytesRead;

        lastActivityTime = 0;

        // Skip to 1 buffer length from the end (unless we have an empty file).
        fis = new FileInputStream(file);

        // Example: a 100,000-byte file with bufSize 32,768 skips 67,232 bytes, so the first read
        // returns the last 32,768. A file no larger than bufSize is read from its start.
        if (fileSize > bufSize) {
          fis.skip(fileSize - bufSize);
        }

        // Read from the tracked file.
        bis = new BufferedInputStream(fis);

        while (processing && !needsRestart) {
          numBytesRead = bis.read(byteArray, 0, byteArray.length);

          // Did we need to wait for data?
          dataWasFound = (numBytesRead > 0);

          if (dataWasFound) {
            print(new String(byteArray, 0, numBytesRead));
            lastActivityTime = System.currentTimeMillis();
          }
          else {
            // Check for restart
            needsRestart = file.exists() && file.length() > 0 &&
              (file.lastModified() > lastActivityTime);
          }

          // Was less than a full buffer read?
          noDataLeft = (numBytesRead < byteArray.length);

          // Wait for more data.
          if (noDataLeft && !needsRestart) {
            // An interrupt from restart or stop cuts the sleep short, and the loop condition then
            // rechecks both flags.
            try {
              Thread.sleep(refreshRate);
            }
            catch (InterruptedException ie) {
            }
          }
        }

        bis.close();
        fis.close();
      }
      catch (IOException e) {
        // Also catches a missing file and RemoteException from a listener. The outer loop retries
        // after one refresh period.
        Log.error(e, "IOException in LogTracker thread");
        try {
          Thread.sleep(refreshRate);
        }
        catch (InterruptedException ie) {
        }
      }
      finally {
        // Runs on every path, including when an exception skipped the closes above.
        if (fis != null) {
          try {
            fis.close();
          }
          catch (IOException e) {
          }
        }
      }
    }

    /**
     * Sends the chunk to every listener in list order while holding the list lock. The size check
     * skips a null or empty list without locking.
     */
    void print(String s) throws RemoteException {
      if ((outputList != null) && (outputList.size() > 0)) {
        synchronized (outputList) {
          Iterator i = outputList.iterator();

          while (i.hasNext()) {
            TrackerOutputListener trackerOutput = (TrackerOutputListener) i.next();

            trackerOutput.print(s);
          }
        }
      }
    }

    void clear() throws RemoteException {
      if ((outputList != null) && (outputList.size() > 0)) {
        synchronized (outputList) {
          Iterator i = outputList.iterator();

          while (i.hasNext()) {
            TrackerOutputListener trackerOutput = (TrackerOutputListener) i.next();

            trackerOutput.clear();
          }
        }
      }
    }

    /**
     * Runs once after processing ends. It empties the list and then drops the reference.
     */
    void removeListeners() {
      if ((outputList != null) && (outputList.size() > 0)) {
        synchronized (outputList) {
          Iterator i = outputList.iterator();

          while (i.hasNext()) {
            i.next();
            i.remove();
          }

          outputList = null;
        }
      }
    }
  }
}
