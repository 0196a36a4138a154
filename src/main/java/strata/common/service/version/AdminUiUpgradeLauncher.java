/*
 * Starts the external upgrade application as a separate Java process. Before that,
 * launchAdminUiUpgrade moves any downloaded "AdminUiUpgrade.zip" from the upgrade folder into the
 * app folder, so the process runs from the newest copy. The launch sits in a finally block, so it
 * happens even when that move fails. The command line gives the upgrade application the upgrade
 * folder, the app folder, the executable path and the name of the delete-list file.
 */
package strata.common.service.version;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import strata.common.service.log.Log;

public class AdminUiUpgradeLauncher {

    private final String adminUIDirectory;
    private final String adminUIUpgradeFilePath;
    private final String adminUIUpgradeDirectory;
    private final String adminUIFilePath;
    private static final String ADMIN_UI_UPGRADE_NAME = "AdminUiUpgrade.zip";

    public AdminUiUpgradeLauncher(String adminUIDirectory,
                                  String adminUIUpgradeDirectory,
                                  String adminUIFilePath) {
        this.adminUIDirectory = adminUIDirectory;
        this.adminUIUpgradeDirectory = adminUIUpgradeDirectory;
        this.adminUIFilePath = adminUIFilePath;
        // This archive, placed in the app folder, is the classpath for the launched process.
        adminUIUpgradeFilePath = adminUIDirectory + File.separator + ADMIN_UI_UPGRADE_NAME;
    }

    public void launchAdminUiUpgrade() {
        try {
            updateAdminUIUpgradeToLatestVersion(Path.of(adminUIUpgradeDirectory), Path.of(adminUIDirectory));
        } catch (IOException ex) {
            ex.printStackTrace();
        }finally{
            launchAdminUIUpgradeApplication();
        }
    }

    private void launchAdminUIUpgradeApplication(){
        try {
            Runtime runTime = Runtime.getRuntime();
            runTime.exec(getCommand());
        } catch (IOException ex) {
            Log.error(ex.getMessage());
        }
    }

    /**
     * The Java runtime is taken from the runtime folder next to the app folder, as
     * "<app>/../runtime/bin/java". Each path is wrapped in double quotes.
     */
    public String getCommand() {
        return String.format("\"%s/../runtime/bin/java\" -Dname=UpgradeApplication -cp \"%s\" com.rbbn.pnp.adminui.upgrade.UpgradeApplication \"%s\" \"%s\" \"%s\" \"%s\"",
                adminUIDirectory, adminUIUpgradeFilePath, adminUIUpgradeDirectory, adminUIDirectory, adminUIFilePath, AdminUIVersionUtil.FILES_NEED_TO_BE_DELETED);
    }

    /**
     * A path matches when its full text contains the archive name. The relative part is found by
     * dropping the source's name count: with source /r/app/AdminUiUpgrade (3 names),
     * /r/app/AdminUiUpgrade/AdminUiUpgrade.zip maps to /r/app/AdminUiUpgrade.zip. A failed copy or
     * delete is logged and the walk goes on.
     */
    private void updateAdminUIUpgradeToLatestVersion(Path source, Path target) throws IOException {
        int sourceNameCount = source.getNameCount();
        try (Stream<Path> pathStream = Files.walk(source)) {
            pathStream.forEach(item -> {
                if (item.toString().contains(ADMIN_UI_UPGRADE_NAME)) {
                    Path itemRelative = item.subpath(sourceNameCount, item.getNameCount());
                    try {
                        Files.copy(item, target.resolve(itemRelative), StandardCopyOption.REPLACE_EXISTING);
                        // The staged copy is deleted after copying, so the upgrade folder no
                        // longer holds the archive.
                        Files.delete(item);
                        Log.debug(String.format("%s - %s", "fileNamesIsCopied", item.getFileName().toString()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.debug(e);
                    }
                }
            });
        }
    }
}
