// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap): PurchaseClient, members the app calls.
// The user is signed in to the store app but pays nothing: a purchase flow ends
// RESULT_USER_CANCELED. Tests use PurchaseClient.Testing.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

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

public class PurchaseClient {
    public interface ResponseCode {
        int RESULT_OK = 0; int RESULT_USER_CANCELED = 1; int RESULT_ERROR = 6; int RESULT_ITEM_NOT_OWNED = 8;
        int RESULT_NEED_UPDATE = 11;
    }

    /** Test-only: the store's products, the next paid purchase, the signing key. */
    public static final class Testing {
        static final Map<String, ProductDetail> products = new HashMap<>();
        static final Set<String> paidNext = new HashSet<>();
        static final List<PurchaseData> owned = new ArrayList<>();
        /**
         * Created lazily on first use: one RSA 2048 pair for the whole process, kept across
         * reset().
         */
        static KeyPair keys;

        /** Lists an in-app product with its price as the store shows it. */
        public static void addProduct(String productId, String price, String currencyCode) {
            products.put(productId, new ProductDetail(productId, "inapp", productId, price, currencyCode));
        }

        /** The next purchase flow for this product is paid. */
        public static void setNextPurchasePaid(String productId) { paidNext.add(productId); }

        /** Base64 X.509 public key whose private half signs every PurchaseData. */
        public static synchronized String publicKey() {
            return Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        }

        public static synchronized void reset() { products.clear(); paidNext.clear(); owned.clear(); }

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

        static PurchaseData sign(JSONObject json) {
            try {
                Signature s = Signature.getInstance("SHA1withRSA");
                s.initSign(keyPair().getPrivate());
                String text = json.toString();
                s.update(text.getBytes(StandardCharsets.UTF_8));
                return new PurchaseData(text, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Builder {
        PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        /**
         * The key is ignored and nothing is verified; purchases here are signed with Testing's own
         * key, whose public half comes from Testing.publicKey().
         */
        public Builder setBase64PublicKey(String key) { return this; }

        public PurchaseClient build() { return new PurchaseClient(listener); }
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    final PurchasesUpdatedListener listener;
    final Handler main = new Handler(Looper.getMainLooper());

    PurchaseClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    static IapResult result(int code) { return new IapResult(code, code == ResponseCode.RESULT_OK ? "" : "code " + code); }

    public void startConnection(PurchaseClientStateListener l) {
        main.post(() -> l.onSetupFinished(result(ResponseCode.RESULT_OK)));
    }

    /**
     * Nothing is held open, so nothing is closed.
     */
    public void endConnection() {
    }

    public void launchLoginFlowAsync(Activity activity, IapResultListener l) {
        main.post(() -> l.onResponse(result(ResponseCode.RESULT_OK)));
    }

    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener l) {
        main.post(() -> l.onResponse(result(ResponseCode.RESULT_OK)));
    }

    /** No store server here, so no store code. */
    public void getStoreInfoAsync(StoreInfoListener l) {
        main.post(() -> l.onStoreInfoResponse(result(ResponseCode.RESULT_ERROR), null));
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener l) {
        List<ProductDetail> list = new ArrayList<>();
        for (String id : params.productIds) {
            ProductDetail d = Testing.products.get(id);
            if (d != null && ("all".equals(params.productType) || d.type.equals(params.productType))) list.add(d);
        }
        main.post(() -> l.onProductDetailsResponse(result(ResponseCode.RESULT_OK), list));
    }

    /** Shows no screen: the flow ends RESULT_USER_CANCELED unless the test set the product paid. */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        // Each setNextPurchasePaid call pays for a single flow, since remove consumes the mark.
        if (!Testing.paidNext.remove(params.productId)) {
            main.post(() -> listener.onPurchasesUpdated(result(ResponseCode.RESULT_USER_CANCELED), null));
            return result(ResponseCode.RESULT_OK);
        }
        PurchaseData purchase;
        try {
            purchase = Testing.sign(new JSONObject()
                    .put("orderId", "ONE." + UUID.randomUUID())
                    .put("packageName", activity.getPackageName())
                    .put("productId", params.productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseId", UUID.randomUUID().toString())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("developerPayload", params.developerPayload)
                    .put("purchaseState", 0)
                    .put("acknowledgeState", 0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Testing.owned.add(purchase);
        List<PurchaseData> list = new ArrayList<>();
        list.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(result(ResponseCode.RESULT_OK), list));
        return result(ResponseCode.RESULT_OK);
    }

    /** Owned purchases not yet consumed. */
    public void queryPurchasesAsync(String productType, QueryPurchasesListener l) {
        // productType is ignored: every owned purchase comes back whatever type is asked for,
        // unlike the real client.
        List<PurchaseData> list = new ArrayList<>(Testing.owned);
        main.post(() -> l.onPurchasesResponse(result(ResponseCode.RESULT_OK), list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener l) {
        PurchaseData p = params.purchaseData;
        // Matching is by purchase token alone; nothing is sent to a store server.
        boolean removed = Testing.owned.removeIf(o -> o.getPurchaseToken().equals(p.getPurchaseToken()));
        main.post(() -> l.onConsumeResponse(result(removed ? ResponseCode.RESULT_OK : ResponseCode.RESULT_ITEM_NOT_OWNED), p));
    }

    public void acknowledgeAsync(AcknowledgeParams params, AcknowledgeListener l) {
        PurchaseData p = params.purchaseData;
        int code = ResponseCode.RESULT_ITEM_NOT_OWNED;
        for (int i = 0; i < Testing.owned.size(); i++) {
            if (Testing.owned.get(i).getPurchaseToken().equals(p.getPurchaseToken())) {
                try {
                    // Only the stored copy is re-signed with the new state; the PurchaseData
                    // handed in and posted back still reads unacknowledged, and a later
                    // queryPurchasesAsync shows the change.
                    Testing.owned.set(i, Testing.sign(new JSONObject(p.getOriginalJson()).put("acknowledgeState", 1)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                code = ResponseCode.RESULT_OK;
            }
        }
        int c = code;
        main.post(() -> l.onAcknowledgeResponse(result(c), p));
    }
}
