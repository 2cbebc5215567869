/*
 * Holds one SettingsData reference, set once by the constructor.
 */
package unnamed;

public final class SettingsHolder2 {
    public final SettingsData settings;

    public SettingsHolder2(SettingsData settings) {
        this.settings = settings;
    }
}
