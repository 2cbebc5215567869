/*
 * Handles the SKU details reply for one product request. A null or empty list reports error 101
 * through the billing helper. Otherwise the first SkuDetails and its a() value are passed, with
 * the product id and activity, to a SkuDetailsRunnable posted on the helper's handler.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public final class SkuDetailsQueryHandler implements SkuDetailsCallback {
    public final Activity activity;
    public final InAppBillingHelper manager;
    public final String productId;

    public SkuDetailsQueryHandler(InAppBillingHelper billingHelper, Activity activity, String productId) {
        this.manager = billingHelper;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResponseInfo billingResult, List list) {
        InAppBillingHelper billingHelper = this.manager;
        Activity activity = this.activity;
        String productId = this.productId;
        // Null and empty lists are treated alike and stop here, so list.get(0) below always has an
        // element.
        if (list == null || list.isEmpty()) {
            Log.d("onSkuResponse: ", "product id mismatch with Product type");
            billingHelper.reportError(101, null);
            return;
        }
        // Only the first entry is used; any further entries are ignored.
        SkuDetails skuDetails = (SkuDetails) list.get(0);
        String detailValue = skuDetails.a();
        // Posting runs the follow-up on the helper's handler instead of inside this callback.
        billingHelper.handler.post(new SkuDetailsRunnable(billingHelper, skuDetails, productId, activity, detailValue));
    }
}
