/*
 * Stand-in for Google Play's billing service (the Play Store's "com.android.vending.billing.IInAppBillingService"),
 * which this machine lacks: the Binder that the real Play Billing client binds to. It answers only the calls the
 * client makes for what the app uses (billing supported, product details, buy, owned purchases, acknowledge), with
 * the products of products.json beside it. It takes no payment: a buy ends not bought (the client reports it as
 * cancelled) and it owns nothing by itself: only code among the tests, in this
 * package (TestBilling), records an owned purchase in owned.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Binder {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /** The newest billing API version it answers: the client then asks through the calls below. */
    private static final int API_VERSION = 9;
    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** Owned purchases (their JSON as the client reads it) by purchase token; only test code adds to it. */
    final Map<String, JSONObject> owned = new LinkedHashMap<>();

    public InAppBillingService(File productsFile) throws IOException, JSONException {
        JSONArray list = new JSONArray(new String(Files.readAllBytes(productsFile.toPath()), "UTF-8"));
        for (int i = 0; i < list.length(); i++) {
            products.put(list.getJSONObject(i).getString("productId"), list.getJSONObject(i));
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 8 && code != 11 && code != 902) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = data.readInt();
        data.readString(); // the calling package
        String arg = data.readString();
        reply.writeNoException();
        try {
            if (code == 1) { // isBillingSupported(apiVersion, package, type)
                reply.writeInt(apiVersion >= 3 && apiVersion <= API_VERSION && isType(arg) ? OK : BILLING_UNAVAILABLE);
                return true;
            }
            Bundle answer;
            if (code == 2) { // getSkuDetails(3, package, type, {ITEM_ID_LIST})
                answer = skuDetails(arg, readBundle(data).getStringArrayList("ITEM_ID_LIST"));
            } else if (code == 8) { // getBuyIntentExtraParams(apiVersion, package, sku, type, payload, extras)
                answer = buy(arg, data.readString());
            } else if (code == 11) { // getPurchasesExtraParams(9, package, type, continuationToken, extras)
                answer = purchases(arg);
            } else { // acknowledgePurchaseExtraParams(9, package, purchaseToken, extras)
                JSONObject purchase = owned.get(arg);
                if (purchase != null) purchase.put("acknowledged", true);
                answer = response(purchase != null ? OK : ITEM_NOT_OWNED);
            }
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static boolean isType(String type) {
        return "subs".equals(type) || "inapp".equals(type);
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    /** The listings of the requested products of that type; unknown ones are left out. */
    private Bundle skuDetails(String type, ArrayList<String> ids) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            JSONObject product = products.get(id);
            if (product != null && type.equals(product.optString("type"))) details.add(product.toString());
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /** The buy sheet: no payment is taken, so a known product that is not owned ends cancelled. */
    private Bundle buy(String productId, String type) {
        JSONObject product = products.get(productId);
        if (product == null || !product.optString("type").equals(type)) return response(ITEM_UNAVAILABLE);
        for (JSONObject purchase : owned.values()) {
            if (productId.equals(purchase.optString("productId"))) return response(ITEM_ALREADY_OWNED);
        }
        return response(USER_CANCELED);
    }

    /** The owned purchases of that type. */
    private Bundle purchases(String type) {
        ArrayList<String> ids = new ArrayList<>(), json = new ArrayList<>(), signatures = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            String id = purchase.optString("productId");
            if (!type.equals(products.get(id).optString("type"))) continue;
            ids.add(id);
            json.add(purchase.toString());
            signatures.add("");
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", json);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}
