/*
 * Scans the pack directories in the pack store and keeps those whose pack path contains an assets
 * directory. It then loads the stored state of each kept pack by name and registers those states
 * with the pack records. Registration returns a task: on success it runs orphan file cleanup
 * against the same store, and on failure it passes to the shared error handler.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class PackScanTask implements Runnable {

  public final PackScanConfig config;

  public PackScanTask(PackScanConfig config) {
    this.config = config;
  }

  @Override
  public final void run() {

    final PackScanConfig config = this.config;
    final PackRecord existingRecords = (PackRecord) config.packRecordProvider.get();
    final PackStore diskRef = config.packStore;
    final Map nameToDescriptorMap = new HashMap();

    try {
      // An IOException from any directory, for example from getCanonicalPath, stops the rest of
      // the scan, but packs found before it are still registered.
      for (File currentDir : (ArrayList<File>) diskRef.listPackDirectories()) {
        String pathPattern = diskRef.getPackPath(
            currentDir.getName());
        PackDescriptor result = (PackDescriptor) null;

        if (pathPattern != null) {
          File assetsDir = new File(pathPattern, "assets");
          // A pack without an assets folder is logged and left out, so it gets no state entry
          // below.
          if (!assetsDir.isDirectory()) {
            PackStore.logger.error("Failed to find assets directory: %s", assetsDir);
          } else {
            String assetsAbsPath = assetsDir.getCanonicalPath();
            result = new PackDescriptor(0, pathPattern, assetsAbsPath);
          }
        }

        if (result != null) {
          nameToDescriptorMap.put(currentDir.getName(), result);
        }
      }
    } catch (IOException ioError) {
      PackStore.logger.error("Could not process directory while scanning installed packs: %s", ioError);
    }

    Map descriptorRegistry = new HashMap();

    for (Object name : nameToDescriptorMap.keySet()) {
      String packName = (String) name;
      descriptorRegistry.put(packName, diskRef.loadPackState(packName));
    }

    PackTask packTask = existingRecords.registerPacks(descriptorRegistry);

    // Both listeners run on executors taken from the same provider, with the provider called
    // separately for each.
    Executor directExecutor = (Executor) config.executorProvider.get();
    OrphanFileCleaner cleaner = new OrphanFileCleaner(diskRef);
    packTask.addOnSuccessListener(directExecutor, cleaner);
    packTask.addOnFailureListener((Executor) config.executorProvider.get(),
        PackErrorHandler.INSTANCE);
  }
}
