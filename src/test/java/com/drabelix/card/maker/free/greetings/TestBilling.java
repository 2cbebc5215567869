package com.drabelix.card.maker.free.greetings;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.android.vending.billing.InAppBillingService;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the Play Store's part, its billing service stand-in installed where the billing client finds it. */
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
}
