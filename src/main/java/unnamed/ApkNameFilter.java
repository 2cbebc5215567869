/*
 * Filename filter that accepts APK files whose names start with a given prefix followed by a
 * hyphen.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkNameFilter implements FilenameFilter {
    public final String prefix;

    public ApkNameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // With prefix "app", "app-2.apk" passes but "app.apk" does not, and both checks are
        // case-sensitive.
        return name.startsWith(prefix + "-") && name.endsWith(".apk");
    }
}
