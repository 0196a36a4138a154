/*
 * Walks a folder tree, computes a CRC32 checksum for every regular file, and returns maps from
 * file path to checksum. The private variant turns each absolute path into a key relative to a
 * marker folder ("app" on the client, "c3c" on the server) and always uses backslashes. This makes
 * the maps from both sides comparable key by key. Other helpers turn such keys into URL paths and
 * write the list of files to delete into the upgrade folder.
 */
package strata.common.service.version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class AdminUIVersionUtil {

    public static final String ADMIN_UI_APP = "P&P AdminUI";
    /**
     * Name of the delete-list file. It is written into the upgrade folder and passed by name to
     * the upgrade application.
     */
    public static final String FILES_NEED_TO_BE_DELETED = "listFileNeedToBeDeleted";

    /**
     * Keys are absolute paths. A missing or unreadable folder gives an empty map, because
     * collectFiles skips a null listing.
     */
    public Map<String, Long> getFilesChecksumMap(String sourcePath) throws IOException {
        List<File> files = new ArrayList<File>();
        collectFiles(sourcePath, files);
        Map<String, Long> fileChecksumMap = new HashMap<String, Long>();
        for (File file : files) {
            fileChecksumMap.put(file.getAbsolutePath(), getChecksumOfFile(file));
        }
        return fileChecksumMap;
    }

    /**
     * The checksum covers the whole file, and the result is the CRC32 value of its bytes as a
     * long.
     */
    private long getChecksumOfFile(File file) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(file);
             CheckedInputStream checkedInputStream = new CheckedInputStream(fileInputStream, new CRC32())) {
            byte[] buffer = new byte[2000];
            // reading the whole stream feeds every byte into the checksum
            while (checkedInputStream.read(buffer, 0, buffer.length) >= 0) {
            }
            return checkedInputStream.getChecksum().getValue();
        }
    }

    public Map<String, Long> getFilesChecksumMapOnClientSide(String sourcePath) throws IOException {
        return getFilesChecksumMap(sourcePath, "app");
    }

    /**
     * Each key starts at the first occurrence of the marker. "C:\r\app\lib\a.jar" with marker
     * "\app\" (length 5, so 4 is used) becomes "\lib\a.jar".
     */
    private Map<String, Long> getFilesChecksumMap(String sourcePath, String directoryContainsSources) throws IOException {
        Map<String, Long> fileChecksumMap = getFilesChecksumMap(sourcePath);
        Map<String, Long> relativeFileChecksumMap = new HashMap<String, Long>();
        String startIndex = File.separator + directoryContainsSources + File.separator;
        // keep the trailing separator so relative paths start with it
        int length = startIndex.length() - 1;
        for (String absolutePath : fileChecksumMap.keySet()) {
            Long checksumValue = fileChecksumMap.get(absolutePath);
            absolutePath = absolutePath.substring(absolutePath.indexOf(startIndex) + length);
            // Forward slashes become backslashes, so keys built on Unix ("/lib/a.jar") match keys
            // built on Windows ("\lib\a.jar").
            absolutePath = convertPathToWindowStandard(absolutePath);
            relativeFileChecksumMap.put(absolutePath, checksumValue);
        }
        return relativeFileChecksumMap;
    }

    public Map<String, Long> getFilesChecksumMapOnServerSide(String sourcePath) throws IOException {
        return getFilesChecksumMap(sourcePath, "c3c");
    }

    /**
     * Walks depth-first, adding files and descending into folders. Entries that are neither a file
     * nor a folder are ignored.
     */
    private void collectFiles(String sourcePath, List<File> files) {
        File directory = new File(sourcePath);
        File[] fileList = directory.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isFile()) {
                    files.add(file);
                } else if (file.isDirectory()) {
                    collectFiles(file.getAbsolutePath(), files);
                }
            }
        }
    }

    private String convertPathToWindowStandard(String pathName) {
        if (pathName.contains("/")) {
            pathName = pathName.replace("/", "\\");
        }
        return pathName;
    }

    /**
     * "\lib\my file.jar" becomes "/lib/my%20file.jar". Only spaces are escaped.
     */
    public String convertPathToURLStandard(String pathName) {
        if (pathName.contains("\\")) {
            pathName = pathName.replace("\\", "/");
        }
        if (pathName.contains(" ")) {
            pathName = pathName.replace(" ", "%20");
        }
        return pathName;
    }

    /**
     * Writes one relative path per line and overwrites any earlier list.
     */
    public void writeFilesNeedToBeDeleted(List<String> listFilesNeedToBeDeleted, String filePath) throws IOException {
        String fullFilePath = filePath + File.separator + FILES_NEED_TO_BE_DELETED;
        File settingsFile = new File(fullFilePath);
        try (FileOutputStream fileOutputStream = new FileOutputStream(settingsFile);
             PrintStream out = new PrintStream(fileOutputStream)) {
            listFilesNeedToBeDeleted.forEach(fileNeedToBeDeleted -> out.println(fileNeedToBeDeleted));
        } catch (IOException ex) {
            throw ex;
        }
    }
}
