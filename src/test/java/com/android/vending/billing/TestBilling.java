package com.android.vending.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import java.io.File;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Test support, in the stand-in's package so that it alone reaches the owned purchases: the Play Store's part, its billing service stand-in installed where the billing client finds it. */
public final class TestBilling {
    private TestBilling() {
    }

    /** Registers the stand-in as the billing service of package com.android.vending and returns it. */
    public static InAppBillingService register() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingService service = new InAppBillingService(new File("stubs/java/com/android/vending/billing/products.json"));
        ComponentName name = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(name.getPackageName());
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addServiceIfNotPresent(name);
        packages.addIntentFilterForService(name, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind.setComponent(name), name, service);
        return service;
    }

    /** Records the product as bought earlier by this user: the one way to a paid purchase, for tests only. */
    public static void own(InAppBillingService service, String productId) throws Exception {
        String token = "token-" + productId + "-" + (service.owned.size() + 1);
        service.owned.put(token, new JSONObject().put("orderId", "GPA.stub-" + (service.owned.size() + 1))
                .put("productId", productId)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).put("acknowledged", false).put("autoRenewing", true));
    }
}
