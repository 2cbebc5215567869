/*
 * Deletes active pack directories whose names are missing from the received list and whose
 * recorded version differs from the store's current version.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class OrphanFileCleaner implements ResultCallback
{
    public final PackStore activeDirs;
    
    public OrphanFileCleaner(final PackStore activeDirs) {
        this.activeDirs = activeDirs;
    }
    
    @Override
    public final void onResult(final Object o) {
        final PackStore activeDirs = this.activeDirs;
        final List<String> list = (List<String>)o;
        // The current version is read once before the loop, so every directory is compared against
        // the same value.
        final int version = activeDirs.versions.get();
        for (final File file : (ArrayList<File>)activeDirs.listActiveDirs()) {
            if (!list.contains(file.getName()) && PackStore.readVersion(file, true) != version) {
                PackStore.deleteFile(file);
            }
        }
    }
}
