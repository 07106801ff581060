/*
 * Holds one PurchaseClient and reports every outcome to a single Listener. The constructor stores
 * the public key for IapSecurity, builds the client and starts connecting at once. Requests go
 * through runWhenConnected, which either runs them or parks one in pendingRequest until the next
 * successful setup. Asynchronous client results become Listener calls, and failures are reported
 * as onError messages.
 */
package iap;

import android.app.Activity;

import com.gaa.sdk.iap.AcknowledgeParams;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.StoreInfoListener;

import java.util.List;

/**
 * Wraps the ONE store PurchaseClient for one flow: connect (setup, login, update check), then the
 * caller's requests; results go to its Listener.
 */
public class IapClientManager {
    /**
     * checkAvailability is called both when setup reports that an update is needed and after a
     * successful login flow.
     */
    public interface Listener {
        void onError(String errorMsg);
        void onConsumed(PurchaseData purchase, IapResult result);
        void onSetupFinished();
        void onAcknowledged(PurchaseData purchase, IapResult result);
        void checkAvailability();
        void queryProducts();
        void onPurchasesUpdated(List<PurchaseData> list);
    }

    public Activity activity;
    public Listener listener;
    public PurchaseClient client;
    /**
     * Set only by a successful setup. It is cleared on service disconnect and by endConnection,
     * after which runWhenConnected reconnects instead of running the request at once.
     */
    public boolean connected;
    /**
     * A single slot, so a second request parked before setup succeeds replaces the first. It is
     * not cleared after running, so each later successful setup runs it again until finishRequest
     * is called.
     */
    public Runnable pendingRequest;

    public IapClientManager(Activity activity, Listener listener, String publicKey) {
        this.activity = activity;
        this.listener = listener;
        IapSecurity.setPublicKey(publicKey);
        client = PurchaseClient.newBuilder(activity)
                .setBase64PublicKey(publicKey)
                .setListener((result, purchases) -> {
                    if (result.isSuccess() && purchases != null) {
                        listener.onPurchasesUpdated(purchases);
                    } else {
                        listener.onError(result.getMessage());
                    }
                })
                .build();
        startConnection();
    }

    public void startConnection() {
        client.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult result) {
                if (result.isSuccess()) {
                    connected = true;
                    // A parked request takes the place of onSetupFinished, so the listener hears
                    // onSetupFinished only on a setup with nothing pending.
                    if (pendingRequest != null) {
                        pendingRequest.run();
                    } else {
                        listener.onSetupFinished();
                    }
                } else if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_UPDATE) {
                    listener.checkAvailability();
                } else {
                    listener.onError(result.getMessage());
                }
            }

            @Override
            public void onServiceDisconnected() {
                connected = false;
            }
        });
    }

    /** Runs the request now, or once the connection is (re)made; finishRequest drops it. */
    public void runWhenConnected(Runnable request) {
        // A call made while disconnected parks the request and starts a new connection; when setup
        // succeeds, the request runs from onSetupFinished.
        if (connected) {
            request.run();
        } else {
            pendingRequest = request;
            startConnection();
        }
    }

    public void finishRequest() {
        pendingRequest = null;
    }

    public void endConnection() {
        // connected is cleared before ending, so the next runWhenConnected starts a fresh
        // connection.
        connected = false;
        client.endConnection();
    }

    /** After a successful store login the update/install check follows. */
    public void launchLoginFlow(IapResultListener resultListener) {
        // The caller's listener hears the login result first, and only a success then triggers
        // checkAvailability.
        client.launchLoginFlowAsync(activity, result -> {
            resultListener.onResponse(result);
            if (result.isSuccess()) {
                listener.checkAvailability();
            }
        });
    }

    public void launchUpdateOrInstall(IapResultListener resultListener) {
        client.launchUpdateOrInstallFlow(activity, resultListener);
    }

    public void getStoreInfo(StoreInfoListener storeInfoListener) {
        client.getStoreInfoAsync(storeInfoListener);
    }

    public void queryProductDetails(List<String> productIds, String productType, ProductDetailsListener detailsListener) {
        client.queryProductDetailsAsync(ProductDetailsParams.newBuilder()
                .setProductIdList(productIds).setProductType(productType).build(), detailsListener);
    }

    public void launchPurchaseFlow(PurchaseFlowParams params) {
        // The returned result only covers launching the flow. A launch failure becomes onError,
        // while the purchase outcome arrives later through the purchase listener set in the
        // constructor.
        IapResult result = client.launchPurchaseFlow(activity, params);
        if (!result.isSuccess()) {
            listener.onError(result.getMessage());
        }
    }

    public void queryPurchases(String productType) {
        client.queryPurchasesAsync(productType, (result, purchases) -> {
            // A successful query reuses onPurchasesUpdated, the same callback that live purchase
            // updates reach.
            if (result.isSuccess() && purchases != null) {
                listener.onPurchasesUpdated(purchases);
            }
        });
    }

    public void consumePurchase(PurchaseData purchase) {
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseData(purchase).build(), (result, data) -> {
            // Consume and acknowledge report the returned purchase data with the result on
            // success, and otherwise pass the message to onError.
            if (result.isSuccess()) {
                listener.onConsumed(data, result);
            } else {
                listener.onError(result.getMessage());
            }
        });
    }

    public void acknowledgePurchase(PurchaseData purchase) {
        client.acknowledgeAsync(AcknowledgeParams.newBuilder().setPurchaseData(purchase).build(), (result, data) -> {
            if (result.isSuccess()) {
                listener.onAcknowledged(data, result);
            } else {
                listener.onError(result.getMessage());
            }
        });
    }
}
