/*
 * Keeps one shared instance that checks whether the local "app" folder matches the server's file
 * list, and stages any changed or new files in "app/AdminUiUpgrade". The constructor works out the
 * folder paths from the process working directory. It then creates its helpers and reads two maps
 * from relative path to checksum: one from the local files and one from the server client.
 * isLatestVersion compares the two maps. downloadLatestVersion shows a progress dialog while the
 * changed and new files are fetched into the upgrade folder and the local-only files are written
 * to a delete list.
 */
package strata.common.service.version;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import strata.c3c.gui.ProgressBarDialog;
import strata.common.Config;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.ws.coreui.CoreWSClient;

public class AdminUIVersionHandler {

    private String rootDirectory;
    private String adminUIDirectory;
    private String adminUIUpgradeDirectory;
    private String adminUIFilePath;
    /**
     * Set when the object is built, before the constructor body runs. Each download URL is this
     * base followed by the file's key in URL form.
     */
    private final String resourceUrl = StrataClient.getWebCodeBase() + "/core/c3c";
    /**
     * Created on the first getInstance call, so only the first caller's parent frame is ever used.
     */
    private static AdminUIVersionHandler instance;
    private CoreWSClient coreWSClient;
    private AdminUIVersionUtil adminUIVersionUtil;
    /**
     * Local map, keyed by path relative to the app folder with a leading separator (for example
     * "\lib\a.jar"), with the CRC32 value as the value. It is matched key by key against the
     * server map, so both maps must use the same key form.
     */
    private Map<String, Long> currentFiles;
    private Map<String, Long> latestFiles;
    private JFrame parent;
    private AdminUiUpgradeLauncher adminUIUpgradeLauncher;

    /**
     * The order matters: each path builds on the one before it, the launcher needs all three
     * paths, and collectFiles needs both helpers. An IOException here can only come from resolving
     * the working directory; it is logged and the rest of the setup is skipped.
     */
    private AdminUIVersionHandler(JFrame parent) {
        try {
            this.parent = parent;
            setRootDirectory();
            setAdminUIDirectory();
            setAdminUIUpgradeDirectory();
            setAdminUIFilePath();
            initCoreWSClient();
            initAdminUIVersionUtil();
            initAdminUIUpgradeLauncher();
            collectFiles();
        } catch (IOException ex) {
            Log.error(ex.getMessage());
        }
    }

    private void setRootDirectory() throws IOException {
        // "." resolves against the process working directory, so starting from /opt/x puts the app
        // folder at /opt/x/app.
        rootDirectory = new File(".").getCanonicalPath();
    }

    private void setAdminUIDirectory() {
        adminUIDirectory = rootDirectory + File.separator + "app";
    }

    private void setAdminUIUpgradeDirectory() {
        adminUIUpgradeDirectory = adminUIDirectory + File.separator + "AdminUiUpgrade";
    }

    private void setAdminUIFilePath() {
        adminUIFilePath = rootDirectory + File.separator + AdminUIVersionUtil.ADMIN_UI_APP + ".exe";
    }

    public static AdminUIVersionHandler getInstance(JFrame parent) {
        if (instance == null) {
            instance = new AdminUIVersionHandler(parent);
        }
        return instance;
    }

    /**
     * Returns false when getLatestVersion reports failure or throws. The dialog is hidden in
     * finally so it never stays open after an error.
     */
    public boolean downloadLatestVersion() {
        boolean result = true;
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(parent);
        try {
            progressBarDialog.setVisible(true);
            result = getLatestVersion();
        } catch (Exception e) {
            Log.error(e);
            result = false;
        } finally {
            progressBarDialog.setVisible(false);
        }
        return result;
    }

    private void initCoreWSClient() {
        if (coreWSClient == null) {
            coreWSClient = new CoreWSClient();
        }
    }

    private void initAdminUIVersionUtil() {
        if (adminUIVersionUtil == null) {
            adminUIVersionUtil = new AdminUIVersionUtil();
        }
    }

    private void initAdminUIUpgradeLauncher() {
        if (adminUIUpgradeLauncher == null) {
            adminUIUpgradeLauncher = new AdminUiUpgradeLauncher(adminUIDirectory, adminUIUpgradeDirectory, adminUIFilePath);
        }
    }

    public AdminUiUpgradeLauncher getAdminUIUpgradeLauncher() {
        return adminUIUpgradeLauncher;
    }

    /**
     * Both maps are fetched before either field is assigned, so a failure on the server side
     * leaves both fields as they were, not half updated.
     */
    private void collectFiles() {
        try {
            Map<String, Long> clientFiles = adminUIVersionUtil.getFilesChecksumMapOnClientSide(adminUIDirectory);
            Map<String, Long> serverFiles = coreWSClient.getServerFilesMap();
            currentFiles = clientFiles;
            latestFiles = serverFiles;
        } catch (IOException ex) {
            Log.error(ex.getMessage());
        }
    }

    /**
     * If AUTO_UPDATE is off (it defaults to on), the result is always true. Collection is retried
     * once, and if either map is still missing the answer is true, so no upgrade is offered.
     * Otherwise Map.equals needs the same keys and the same checksums: {\a.jar=5} against
     * {\a.jar=7} gives false.
     */
    public boolean isLatestVersion() {
        if (autoUpdateEnabled()) {
            if (currentFiles == null || latestFiles == null) {
                collectFiles();
            }
            if (currentFiles == null || latestFiles == null) {
                return true;
            }
            return currentFiles.equals(latestFiles);
        }
        return true;
    }

    private boolean autoUpdateEnabled() {
        return Config.getBoolean("AUTO_UPDATE", true);
    }

    /**
     * mkdir creates only the last folder level, so the app folder must already exist. The delete
     * list is written only after every download has succeeded, and only when it has entries.
     */
    private boolean getLatestVersion() {

        boolean result = true;
        if (currentFiles == null || latestFiles == null) {
            return false;
        }
        File directory = new File(adminUIUpgradeDirectory);
        if (!directory.exists()) {
            directory.mkdir();
        }
        try {
            downloadUpdatedFiles(currentFiles, latestFiles);
            List<String> listFilesNeedToBeDeleted = getFilesNeedToBeDeleted(currentFiles, latestFiles);
            tracingFile(listFilesNeedToBeDeleted, "fileNamesToBeDeleted");
            if (!listFilesNeedToBeDeleted.isEmpty()) {
                adminUIVersionUtil.writeFilesNeedToBeDeleted(listFilesNeedToBeDeleted, adminUIUpgradeDirectory);
            }
        } catch (IOException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Downloads stop at the first file that fails, and the IOException signals the failure to
     * getLatestVersion.
     */
    private void downloadUpdatedFiles(Map<String, Long> clientFilesMap, Map<String, Long> serverFilesMap)
            throws java.io.IOException {
        boolean result = true;
        if (Config.debugging) {
            clientFilesMap.forEach((s, l) -> Log.debug(String.format("%s - %s (%d KB)", "clientFilesMap", s, l)));
            serverFilesMap.forEach((s, l) -> Log.debug(String.format("%s - %s (%d KB)", "serverFilesMap", s, l)));
        }
        List<String> fileNeedToBeUpdated = getFilesNeedToBeUpdated(clientFilesMap, serverFilesMap);
        List<String> fileNeedToBeAdded = getFilesNeedToBeAdded(clientFilesMap, serverFilesMap);
        List<String> fileNamesToBeDownloaded = new ArrayList<>(fileNeedToBeUpdated);
        fileNamesToBeDownloaded.addAll(fileNeedToBeAdded);
        // Sorting gives a fixed lexicographic download order, whatever order the map iterates in.
        List<String> sortedFileNamesToBeDownloaded = fileNamesToBeDownloaded.stream().sorted().collect(Collectors.toList());
        tracingFile(sortedFileNamesToBeDownloaded, "fileNamesToBeDownloaded");
        for (String fileName : sortedFileNamesToBeDownloaded) {
            if (!downloadFileToUpgradeDirectory(fileName)) {
                result = false;
                break;
            }
            Log.debug(String.format("%s - %s", "fileNamesIsDownloaded", fileName));
        }
        if (!result) {
            throw new IOException();
        }
    }

    private void tracingFile(List<String> list, String action) {
        if (Config.debugging) {
            list.forEach(file -> Log.debug(String.format("%s - %s", action, file)));
        }
    }

    /**
     * Selects keys present on both sides whose checksums differ. For client {\a=1,\b=2} and server
     * {\a=1,\b=3}, the result is [\b].
     */
    private List<String> getFilesNeedToBeUpdated(Map<String, Long> clientFilesMap, Map<String, Long> serverFilesMap) {
        return clientFilesMap.entrySet().stream()
                .filter(cfm -> serverFilesMap.containsKey(cfm.getKey())
                && !cfm.getValue().equals(serverFilesMap.get(cfm.getKey()))).map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    /**
     * Selects the keys that only the client has. These are the files the upgrade application is
     * told to remove.
     */
    private List<String> getFilesNeedToBeDeleted(Map<String, Long> clientFilesMap, Map<String, Long> serverFilesMap) {
        // keys start with a separator; strip it to get a path relative to the app directory
        return clientFilesMap.keySet().stream()
                .filter(key -> !serverFilesMap.containsKey(key))
                .map(key -> key.substring(1))
                .collect(Collectors.toList());
    }

    /**
     * Keys only the server has. They keep their leading separator, which
     * downloadFileToUpgradeDirectory relies on when it appends the key straight onto the upgrade
     * folder path.
     */
    private List<String> getFilesNeedToBeAdded(Map<String, Long> clientFilesMap, Map<String, Long> serverFilesMap) {
        return serverFilesMap.keySet().stream().filter(key -> !clientFilesMap.containsKey(key)).collect(Collectors.toList());
    }

    private void showDialog(String errorMessage) {
        JOptionPane.showMessageDialog(parent, errorMessage, "AdminUI Upgrade", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The local path keeps the key's own separators, and only the request URL is converted.
     * "\lib\my file.jar" is saved under AdminUiUpgrade\lib and fetched from resourceUrl +
     * "/lib/my%20file.jar". Because both catch blocks end the process with status 1, false comes
     * back only from the containment check.
     */
    private boolean downloadFileToUpgradeDirectory(String fileName) {
        boolean result = false;
        String filePath = adminUIUpgradeDirectory + fileName;
        if (!isInsideUpgradeDirectory(filePath)) {
            Log.error(String.format("%s - %s", "fileNameOutsideUpgradeDirectory", fileName));
            return false;
        }
        // Cuts at the last File.separator to find the parent folder. For
        // "...\AdminUiUpgrade\lib\a.jar" this is "...\AdminUiUpgrade\lib", which mkdirs then
        // creates with any missing levels.
        String fileDirectory = filePath.substring(0, filePath.lastIndexOf(File.separator));
        File directory = new File(fileDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        fileName = adminUIVersionUtil.convertPathToURLStandard(fileName);

        try (ReadableByteChannel rbc = Channels.newChannel(new URL(resourceUrl + fileName).openStream());
             FileOutputStream fos = new FileOutputStream(filePath)
        ) {
            // With Long.MAX_VALUE as the count, the transfer takes everything the blocking URL
            // stream supplies, up to its end.
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
            result = true;
        } catch (FileNotFoundException ex) {
            showDialog(ResourceManager.getString(this, "copyFileError"));
            System.exit(1);
        } catch (IOException ex) {
            Log.error(ex);
            System.exit(1);
        }
        return result;
    }

    /**
     * normalize collapses ".." before the prefix test, so a key like "\..\x.exe" resolves outside
     * the folder and is rejected. The equality test also rejects a name that points at the upgrade
     * folder itself.
     */
    private boolean isInsideUpgradeDirectory(String filePath) {
        Path base = Paths.get(adminUIUpgradeDirectory).toAbsolutePath().normalize();
        Path target = Paths.get(filePath).toAbsolutePath().normalize();
        return target.startsWith(base) && !target.equals(base);
    }

}
