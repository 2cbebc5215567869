/*
 * When executed, first delivers a null result to the controller's client, then sends state 1 with
 * false through that client's handler.
 */
package unnamed;

public final class ControllerTask extends CallbackTask {
    public final ClientController controller;

    public ControllerTask(ClientController controller, TaskListener listener) {
        super(listener);
        this.controller = controller;
    }

    @Override
    public final void execute() {
        ClientController controller = this.controller;
        controller.client.onResult(null);
        controller.client.handler.sendState(1, false);
    }
}
