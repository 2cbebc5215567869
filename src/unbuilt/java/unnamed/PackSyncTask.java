/*
 * Runs a pack sync on the connected asset module service. It passes the client's package name, the
 * packs map converted to bundles, and a SyncPacksCallback that is given the same TaskCompletion.
 * The parent completion goes to ServiceTask.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Map;

public final class PackSyncTask extends ServiceTask {
    public final AssetPackServiceClient owner;
    public final Map packs;
    public final TaskCompletion taskCompletion;

    public PackSyncTask(AssetPackServiceClient owner, TaskCompletion parentCompletion, Map packs, TaskCompletion taskCompletion) {
        super(parentCompletion);
        this.owner = owner;
        this.packs = packs;
        this.taskCompletion = taskCompletion;
    }

    @Override
    public final void execute() {
        try {
            AssetPackServiceClient owner = this.owner;
            ((AssetModuleService) owner.connection.service).syncPacks(owner.packageName,
                    AssetPackServiceClient.toBundles(this.packs), new SyncPacksCallback(this.owner, this.taskCompletion));
        } catch (RemoteException e) {
            // A RemoteException is logged under syncPacks and then fails taskCompletion with the
            // exception wrapped in a RuntimeException, so whoever waits on it sees the failure
            // instead of hanging.
            AssetPackServiceClient.logger.logError(e, "syncPacks");
            this.taskCompletion.setException(new RuntimeException(e));
        }
    }
}
