package strata.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * This class extends Writer and automates the behavior of different types of
 * logging facilities.
 */
public class SizedFileWriter extends Writer {

    /**
     * Writer for the log file
     */
    protected Writer fileWriter;

    /**
     * dfile for file utils
     */
    protected File dfile;

    /**
     * The full path and name of the log file.
     */
    protected String filename;

    /**
     * The maximum size in bytes of the log file.
     */
    protected long maxSize;

    /**
     * The current size in bytes of the log file.
     */
    protected long length;

    /**
     * Whether to resume at the end of any existing log file.
     */
    protected boolean append;

    /**
     * extension
     */
    protected String extension;

    /**
     * Number of backups to keep
     */
    protected int numberOfBackups;

    /**
     * Whether log rotation is audited
     */
    protected boolean audit;

    /**
     * Creates a new instance of SizedFileWriter<br>
     * With default value as follows<br>
     * append = false<br>
     * length = 0<br>
     *
     * @param filename
     * @param maxSize
     * @param numberOfBackups
     * @throws java.io.IOException
     */
    public SizedFileWriter(String filename, long maxSize, int numberOfBackups) throws IOException {
        super();
        append = false;
        length = 0;
        this.numberOfBackups = 0;
        audit = false;
        fileWriter = new FileWriter(filename);
        this.filename = filename;
        dfile = new File(filename);
        this.maxSize = maxSize;
        this.numberOfBackups = numberOfBackups;

        if (new File(filename).exists()) {
            createBackup();
        }
    }

    /**
     * Create a new instance of SizedFileWriter with
     * audit = false;
     *
     * @param filename Full path and name of file
     * @param maxSize Maximum size before doing us a rotate (createBackup)
     * @param numberOfBackups Number of backups to keep.
     * @param append Make a new a file and or append one already existing
     * @throws java.io.IOException
     */
    public SizedFileWriter(String filename, long maxSize, int numberOfBackups, boolean append)
            throws IOException {
        this(filename, maxSize, numberOfBackups, append, false);
    }

    /**
     * Fully featured Creates a new instance of SizedFileWriter
     *
     * @param filename Full path and name of file
     * @param maxSize Maximum size before doing us a rotate (createBackup)
     * @param numberOfBackups Number of backups to keep.
     * @param append Make a new a file and or append one already existing,
     * continuing the size count from the existing file's length
     * @param audit Whether or not we need to audit log rotation
     * @throws java.io.IOException
     */
    public SizedFileWriter(String filename, long maxSize, int numberOfBackups, boolean append,
            boolean audit) throws IOException {
        super();
        this.filename = filename;
        dfile = new File(filename);
        this.maxSize = maxSize;
        this.append = append;
        this.numberOfBackups = numberOfBackups;
        this.audit = audit;
        // Without append, an existing file is moved to a backup first. Otherwise the count resumes
        // from the file's length, which is 0 for a missing file.
        if (append == false && dfile.exists()) {
            createBackup();
        } else {
            length = dfile.length();
        }

        if (dfile.exists()) {
            fileWriter = new FileWriter(filename, append);
        } else {
            fileWriter = new FileWriter(filename);
        }
    }
    /**
     * Indexed by character code 0 to 31, so the order must match the codes exactly.
     */
    private static String[] unprintableASCII = {
        "[NUL]",
        "[SOH]",
        "[STX]",
        "[ETX]",
        "[EOT]",
        "[ENQ]",
        "[ACK]",
        "[BEL]",
        "[BS]",
        "[HT]",
        "[LF]",
        "[VT]",
        "[FF]",
        "[CR]",
        "[SO]",
        "[SI]",
        "[DLE]",
        "[DC1]",
        "[DC2]",
        "[DC3]",
        "[DC4]",
        "[NAK]",
        "[SYN]",
        "[ETB]",
        "[CAN]",
        "[EM]",
        "[SUB]",
        "[ESC]",
        "[FS]",
        "[GS]",
        "[RS]",
        "[US]"
    };

    private String lookupString(char c) {
        int code = (int) c;
        // char is unsigned, so codes 0 to 31 always fall inside the 32-entry table.
        if (code > 31) {
            return null;
        }
        return unprintableASCII[(int) c];
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long size) {
        Log.info("Changing log file size for log: " + filename + " to: " + size + " bytes.");
        maxSize = size;
    }

    /**
     * Without append the path is truncated. With append, an existing file is extended and a
     * missing one is created.
     */
    protected void resetWriter(String path) throws IOException {
        if (append == false) {
            fileWriter = new FileWriter(path);
        } else {
            if (new File(path).exists()) {
                fileWriter = new FileWriter(path, append);
            } else {
                fileWriter = new FileWriter(path);
            }
        }
    }
    /**
     * Name of the manifest, used when audit = true
     */
    private String manifestDescription = "C3C Server Log";

    /**
     * Creates a new backup file
     *
     * @throws java.io.IOException
     */
    protected void createBackup() throws IOException {
        String filepathWithName = filename;

        boolean backupCreated = false;

        // The reopened file starts empty once the old one has been moved, so the count restarts.
        length = 0;
        fileWriter.flush();
        fileWriter.close();
        // The current file is flushed and closed before it is moved, so everything written so far
        // goes into the backup.
        if (audit && (StrataClient.isConnectedInternal())) {
            Log.audit(filename, manifestDescription);
        }
        if (dfile.exists()) {
            int backupFile = 0;
            long leastDateAndTime = 0;
            File currentBackupFile = null;
            // Backups are named filename plus slot index. With 3 backups of "app.log" they are
            // "app.log0" to "app.log2". The first free slot is taken; otherwise the slot with the
            // oldest lastModified is noted.
            for (int i = 0; i < numberOfBackups; i++) {
                currentBackupFile = new File(filepathWithName + i);
                if (!currentBackupFile.exists()) {
                    dfile.renameTo(currentBackupFile);
                    backupCreated = true;
                    break;
                } else {
                    // A zero timestamp marks "nothing recorded yet"; the first existing slot seeds
                    // the minimum.
                    if (leastDateAndTime == 0) {// initialize
                        leastDateAndTime = currentBackupFile.lastModified();
                        backupFile = i;
                    } else if (currentBackupFile.lastModified() < leastDateAndTime) {
                        leastDateAndTime = currentBackupFile.lastModified();
                        backupFile = i;
                    }
                }
            }
            // all backup slots taken: overwrite the oldest one
            if (!backupCreated) {
                // With numberOfBackups of zero the loop never runs and slot 0 ("filename0") is
                // used.
                currentBackupFile = new File(filepathWithName + backupFile);
                if (currentBackupFile.exists()) {
                    if (currentBackupFile.isFile()) {
                        currentBackupFile.delete();
                    }
                }
                dfile.renameTo(currentBackupFile);
                backupCreated = true;
            }
        }
        dfile = null;
        fileWriter = null;
        // The original path no longer exists after the rename, so resetWriter opens a fresh file
        // even when appending.
        resetWriter(filename);
        dfile = new File(filename);
    }

    /**
     * Rotation is checked before the character is written, so the file can pass maxSize by one
     * character's output. A maxSize of zero or less rotates before every character.
     */
    public synchronized void write(char oneChar) throws IOException {
        if (length >= maxSize) {
            createBackup();
        }
        int code = (int) oneChar;
        // Carriage returns are dropped entirely and not counted.
        if (code == 13) { // carriage return ignore
            return;
        }
        // do linefeed and tab specially, write normally
        if (code == 9 || code == 10) {
            fileWriter.write(oneChar);
            length++;
        } else { //otherwise lookup a symbolic name if available.
            String text = this.lookupString(oneChar);
            if (text != null) { // found a name ?
                fileWriter.write(text);
                length += text.length();
            } else { // no name found
                fileWriter.write(oneChar);
                length++;
            }
        }
    }

    @Override
    public void write(int oneChar) throws IOException {
        // Only the low 16 bits of the int are kept.
        char c = (char) oneChar;
        write(c);
        fileWriter.flush();
    }

    @Override
    public void write(char[] buf, int offset, int count) throws IOException {
        // Each character takes the lock separately, so a buffer from one caller can interleave
        // with another's output.
        for (int i = offset; i < offset + count; i++) {
            write(buf[i]);
        }
        fileWriter.flush();
    }

    @Override
    public void write(String str, int offset, int count) throws IOException {
        char[] buff = new char[count];
        buff = str.toCharArray();
        // The offset counts from the start of the whole string. Indexes past its end throw.
        for (int i = offset; i < offset + count; i++) {
            write(buff[i]);
        }
        fileWriter.flush();
    }

    @Override
    public void write(String str) throws IOException {
        write(str, 0, str.length());
    }

    @Override
    public synchronized void flush() throws IOException {
        fileWriter.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        fileWriter.close();
    }

    public boolean isAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    public void setManifestDescription(String description) {
        manifestDescription = description;
    }
}
