/*
 * Measurement task that asks the service for the current screen class and delivers it to the
 * receiver. Cancelling delivers null to the same receiver, so the receiver always gets a reply.
 */
package unnamed;

import java.util.Objects;

public final class ScreenViewTask extends MeasurementTask {
    public final BundleReceiver screenView;
    public final MeasurementClient tracker;

    public ScreenViewTask(MeasurementClient client, BundleReceiver receiver) {
        super(client, true);
        this.tracker = client;
        this.screenView = receiver;
    }

    @Override
    public final void cancel() {
        this.screenView.deliver(null);
    }

    @Override
    public final void execute() {
        MeasurementService service = this.tracker.service;
        // When the client has no service, this throws NullPointerException with "null reference"
        // and no query is made.
        Objects.requireNonNull(service, "null reference");
        service.getCurrentScreenClass(this.screenView);
    }
}
