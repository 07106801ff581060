/*
 * Checks, through a short-lived billing connection, whether the user owns in-app purchases that
 * have no order id, and reports each one as a pre-registration purchase. checkPreRegister builds a
 * new client whose purchase listener does nothing, connects, and on success queries the in-app
 * purchases. If none are found it stores a check_pre_register flag and closes the connection; a
 * failed setup closes it and calls onFailure.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import logging.PrefsStore;
import logging.Logger;

import java.util.List;

public class PreRegisterChecker {
  public BillingClient billingClient;

  public PurchasesUpdatedListener purchaseListener = (billingResult, purchases) -> {
    // empty
  };

  public interface PreRegisterCallback {
     void onFailure();
    /**
     * 是否是预注册用户
     * @param isPreRegistered 是否预注册
     */
     void onPreRegistered(boolean isPreRegistered,Purchase purchase);
  }

  /**
   * Replaces billingClient on every call; a newly built client is not yet connected, so
   * startConnection always runs and the rest happens in its callback.
   */
  public void checkPreRegister(Context context, PreRegisterCallback callback){
    billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
              .setListener(purchaseListener)
              .build();
    if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED)
      billingClient.startConnection(new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          Logger.log("check register billing setup finish");
          if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
              @Override
              public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                // onPreRegistered fires once for each purchase without an order id, and the
                // connection stays open. If every purchase has an order id, or the list is empty,
                // no callback fires.
                if (purchasesList.size()>0){
                  for (Purchase purchase:purchasesList) {
                    if (TextUtils.isEmpty(purchase.getOrderId())) {
                      callback.onPreRegistered(true, purchase);
                    }
                  }
                }else{
                  PrefsStore.getInstance().put("event_record", "check_pre_register", true, context);
                  billingClient.endConnection();
                  Logger.log(new Object[]{"不是预注册用户"});
                }
              }
            });
          }else{
            billingClient.endConnection();
            callback.onFailure();
            Logger.log("check register billing setup fail");
          }
        }

        @Override
        public void onBillingServiceDisconnected() {
          Logger.log("check register billing disconnect");
        }
      });
  }

  /**
   * Returns 0 before any check has built a client.
   */
  public int getConnectionState(){
    if (billingClient !=null)
      return billingClient.getConnectionState();
    return 0;
  }
  public void disconnect() {
    if (billingClient !=null){
      billingClient.endConnection();
    }
  }
}
