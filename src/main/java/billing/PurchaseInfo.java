/*
 * A holder for one purchase's order ids, token, product id, raw receipt JSON and signature. It has
 * only getters, so every field stays null unless something writes the private fields directly.
 */
package billing;

/** A Google Play receipt as SdkServerPresenter.verifyPurchase sends it. */
public class PurchaseInfo {
    private String orderId;
    private String sdkOrderId;
    private String token;
    private String productId;
    private String originalJson;
    private String signature;

    public String getOrderId() { return orderId; }
    public String getSdkOrderId() { return sdkOrderId; }
    public String getToken() { return token; }
    public String getProductId() { return productId; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
}
