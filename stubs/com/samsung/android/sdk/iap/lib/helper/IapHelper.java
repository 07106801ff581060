// Stand-in for Samsung IAP 6 (com.samsung.android.sdk.iap.lib): IapHelper, members the app calls.
// The store has no products and takes no payment unless a test sets one (IapHelper.Testing);
// otherwise a payment ends with error 1 (cancelled). The operation mode is kept only.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IapHelper {
    public static final int IAP_PAYMENT_IS_CANCELED = 1;

    /** Test-only: the store's products and the next paid purchase. */
    public static final class Testing {
        static final Map<String, ProductVo> products = new HashMap<>();
        static final Set<String> paidNext = new HashSet<>();
        static final List<PurchaseVo> owned = new ArrayList<>();

        /** Lists a consumable item with its price. */
        public static void addProduct(String itemId, double price, String currencyCode) {
            products.put(itemId, new ProductVo(price, currencyCode));
        }

        /** The next payment for this item is paid. */
        public static void setNextPurchasePaid(String itemId) { paidNext.add(itemId); }

        public static void reset() { products.clear(); paidNext.clear(); owned.clear(); }
    }

    static IapHelper instance;
    final Handler main = new Handler(Looper.getMainLooper());
    HelperDefine.OperationMode mode;

    /**
     * The context is ignored; one helper serves the whole process.
     */
    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) instance = new IapHelper();
        return instance;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) { this.mode = mode; }

    /**
     * productType is ignored; every unconsumed purchase is listed, always with error 0.
     */
    public void getOwnedList(String productType, OnGetOwnedListListener l) {
        ArrayList<OwnedProductVo> list = new ArrayList<>();
        for (PurchaseVo p : Testing.owned) list.add(new OwnedProductVo(p.getPurchaseId(), p.getIsConsumable()));
        main.post(() -> l.onGetOwnedProducts(new ErrorVo(0, ""), list));
    }

    public void getProductsDetails(String itemIds, OnGetProductsDetailsListener l) {
        ArrayList<ProductVo> list = new ArrayList<>();
        // Ids are split on commas and trimmed, and unknown ids are dropped: "a, x" with only a
        // listed gives one product.
        for (String id : itemIds.split(",")) {
            ProductVo p = Testing.products.get(id.trim());
            if (p != null) list.add(p);
        }
        main.post(() -> l.onGetProducts(new ErrorVo(0, ""), list));
    }

    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener l) {
        // Each paid flag covers one payment and is then removed; otherwise error 1 is posted, yet
        // the call still returns true.
        if (!Testing.products.containsKey(itemId) || !Testing.paidNext.remove(itemId)) {
            main.post(() -> l.onPayment(new ErrorVo(IAP_PAYMENT_IS_CANCELED, "Payment is cancelled."), null));
            return true;
        }
        PurchaseVo purchase;
        try {
            purchase = new PurchaseVo(new JSONObject()
                    .put("itemId", itemId)
                    .put("purchaseId", UUID.randomUUID().toString())
                    .put("orderId", "S." + UUID.randomUUID())
                    .put("purchaseDate", System.currentTimeMillis())
                    .put("passThroughParam", passThroughParam)
                    .put("consumable", true).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Testing.owned.add(purchase);
        main.post(() -> l.onPayment(new ErrorVo(0, ""), purchase));
        return true;
    }

    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener l) {
        ArrayList<ConsumeVo> list = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            // An id that is not owned adds no entry, and the error still stays 0.
            if (Testing.owned.removeIf(p -> p.getPurchaseId().equals(id.trim()))) list.add(new ConsumeVo());
        }
        main.post(() -> l.onConsumePurchasedItems(new ErrorVo(0, ""), list));
        return true;
    }

    public void dispose() {
    }
}
