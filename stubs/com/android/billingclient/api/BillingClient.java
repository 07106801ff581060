// Stand-in for Google Play Billing (com.android.billingclient:billing): BillingClient, members the app calls.
// No Play account and no products: a purchase flow ends USER_CANCELED. Tests use BillingClient.Testing.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public interface ConnectionState { int DISCONNECTED = 0; int CONNECTED = 2; }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1; int OK = 0; int USER_CANCELED = 1; int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3; int ITEM_UNAVAILABLE = 4; int DEVELOPER_ERROR = 5; int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType { String INAPP = "inapp"; String SUBS = "subs"; }

    public interface SkuType { String INAPP = "inapp"; String SUBS = "subs"; }

    /** Test-only: the store's products, the next paid purchase, a pre-registration reward, the Play country, the signing key. */
    public static final class Testing {
        static final Map<String, Long> prices = new HashMap<>();
        static final Map<String, String> currencies = new HashMap<>();
        static final Set<String> paidNext = new HashSet<>();
        static final Set<String> subscriptions = new HashSet<>();
        static final List<Purchase> owned = new ArrayList<>();
        static String countryCode;
        static KeyPair keys;

        /** Lists a product (one-time price in micros). */
        public static void addProduct(String productId, long priceMicros, String currencyCode) {
            prices.put(productId, priceMicros);
            currencies.put(productId, currencyCode);
        }

        /** Lists a subscription with one offer. */
        public static void addSubscription(String productId) { subscriptions.add(productId); }

        public static boolean isSubscription(String productId) { return subscriptions.contains(productId); }

        /** The next purchase flow for this product is paid. */
        public static void setNextPurchasePaid(String productId) { paidNext.add(productId); }

        public static void setCountryCode(String code) { countryCode = code; }

        /** Play's pre-registration reward: an owned product with no order id. */
        public static void grantPreRegisterReward(String productId) throws JSONException {
            owned.add(sign(new JSONObject().put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", UUID.randomUUID().toString()).put("acknowledged", false)));
        }

        /** Base64 X.509 public key whose private half signs every Purchase. */
        public static synchronized String publicKey() {
            return Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        }

        public static synchronized void reset() {
            prices.clear(); currencies.clear(); paidNext.clear(); subscriptions.clear(); owned.clear(); countryCode = null;
        }

        static synchronized KeyPair keyPair() {
            try {
                if (keys == null) {
                    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                    g.initialize(2048);
                    keys = g.generateKeyPair();
                }
                return keys;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        static Purchase sign(JSONObject json) {
            try {
                Signature s = Signature.getInstance("SHA1withRSA");
                s.initSign(keyPair().getPrivate());
                String text = json.toString();
                s.update(text.getBytes(StandardCharsets.UTF_8));
                return new Purchase(text, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Builder {
        final Context context;
        PurchasesUpdatedListener listener;

        Builder(Context context) { this.context = context; }

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        /**
         * This stub builds even without enablePendingPurchases or a listener; Play Billing's build
         * throws in both cases.
         */
        public BillingClient build() { return new BillingClient(context, listener); }
    }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    final Context context;
    final PurchasesUpdatedListener listener;
    final Handler main = new Handler(Looper.getMainLooper());
    int state = ConnectionState.DISCONNECTED;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    static BillingResult result(int code) { return new BillingResult(code, ""); }

    public int getConnectionState() { return state; }

    public void startConnection(BillingClientStateListener l) {
        // Connects at once and always reports OK; onBillingServiceDisconnected is never called
        // here.
        state = ConnectionState.CONNECTED;
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * Returns to DISCONNECTED here, so a later startConnection works again; Play's client goes
     * CLOSED and cannot be reused.
     */
    public void endConnection() { state = ConnectionState.DISCONNECTED; }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        // Answers whether or not the client is connected; Play Billing reports
        // SERVICE_DISCONNECTED before startConnection.
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            if (ProductType.SUBS.equals(p.productType)) {
                if (Testing.subscriptions.contains(p.productId)) list.add(new ProductDetails(p.productId, null, "offer-" + p.productId));
                continue;
            }
            Long price = Testing.prices.get(p.productId);
            if (price == null) continue;
            list.add(new ProductDetails(p.productId, new ProductDetails.OneTimePurchaseOfferDetails(price, Testing.currencies.get(p.productId)), null));
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String id : params.skus) {
            // Only priced one-time products are listed; the sku type is ignored, so subscriptions
            // never come back from this path.
            if (Testing.prices.containsKey(id)) list.add(new SkuDetails(id));
        }
        main.post(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
    }

    /** Shows no sheet: the flow ends USER_CANCELED unless the test set the product paid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (state != ConnectionState.CONNECTED) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        String productId = params.productId();
        // A subscription is bought through one of its offers.
        if (params.productDetailsParamsList != null) {
            BillingFlowParams.ProductDetailsParams details = params.productDetailsParamsList.get(0);
            if (details.productDetails.offerToken != null && !details.productDetails.offerToken.equals(details.offerToken)) {
                return result(BillingResponseCode.DEVELOPER_ERROR);
            }
        }
        if (!Testing.paidNext.remove(productId)) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
            return result(BillingResponseCode.OK);
        }
        Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", activity.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId)
                    .put("acknowledged", false);
            purchase = Testing.sign(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Testing.owned.add(purchase);
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), list));
        return result(BillingResponseCode.OK);
    }

    /** Owned purchases not yet consumed. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        // Ignores the product type asked for, so in-app and subscription purchases come back
        // together; Play Billing returns only the requested type.
        List<Purchase> list = new ArrayList<>(Testing.owned);
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (int i = 0; i < Testing.owned.size(); i++) {
            Purchase p = Testing.owned.get(i);
            if (p.getPurchaseToken().equals(params.purchaseToken)) {
                try {
                    Testing.owned.set(i, Testing.sign(new JSONObject(p.getOriginalJson()).put("acknowledged", true)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                code = BillingResponseCode.OK;
            }
        }
        int c = code;
        main.post(() -> l.onAcknowledgePurchaseResponse(result(c)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean removed = Testing.owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> l.onConsumeResponse(result(code), params.purchaseToken));
    }

    /** The Play account's country: none unless the test set one. */
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        String country = Testing.countryCode;
        main.post(() -> l.onBillingConfigResponse(
                result(country == null ? BillingResponseCode.ERROR : BillingResponseCode.OK),
                country == null ? null : new BillingConfig(country)));
    }
}
