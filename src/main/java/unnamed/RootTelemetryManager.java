/*
 * Lazily created process-wide singleton that holds a telemetry configuration, plus a fixed default
 * configuration built once when the class loads.
 */
package unnamed;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;

public final class RootTelemetryManager
{
    public static final RootTelemetryConfiguration DEFAULT_CONFIG;
    public static RootTelemetryManager instance;
    public RootTelemetryConfiguration configuration;
    
    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized RootTelemetryManager getInstance() {
        if (RootTelemetryManager.instance == null) {
            RootTelemetryManager.instance = new RootTelemetryManager();
        }
        return RootTelemetryManager.instance;
    }
    
    static {
        DEFAULT_CONFIG = new RootTelemetryConfiguration(0, false, false, 0, 0);
    }
}
