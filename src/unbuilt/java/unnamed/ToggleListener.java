/*
 * Forwards a toggle to its host: true calls host.enable(), and false passes the host to the static
 * ToggleHost.disable.
 */
package unnamed;

public final class ToggleListener implements OnToggleListener {
    public final ToggleHost host;

    public ToggleListener(ToggleHost toggleHost) {
        this.host = toggleHost;
    }

    @Override
    public final void onToggle(boolean enabled) {
        if (enabled) {
            host.enable();
            return;
        }
        ToggleHost.disable(host);
    }
}
