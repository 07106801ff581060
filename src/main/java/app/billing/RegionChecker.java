/*
 * Reads the user's billing country code through a short-lived billing connection. checkRegion
 * builds a new client whose purchase listener does nothing, connects, and after a successful setup
 * asks for the billing config. An OK response that carries a config passes its country code to
 * onRegion, and every other outcome calls onError.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PurchasesUpdatedListener;

import logging.Logger;

public class RegionChecker {

  public BillingClient billingClient;

  public PurchasesUpdatedListener purchaseListener = (billingResult, purchases) -> {
    // empty
  };

  public interface RegionCallback {
    void onRegion(String regionCode);

    void onError();
  }

  /**
   * Replaces billingClient on each call; nothing in this method ends the connection in either
   * outcome, and only disconnect does.
   */
  public void checkRegion(Context context, RegionCallback callback){
    billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchaseListener)
            .build();
    if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED)
      billingClient.startConnection(new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          Logger.log("check region billing setup finish");
          if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){
            GetBillingConfigParams billingConfigParams =GetBillingConfigParams.newBuilder().build();
            billingClient.getBillingConfigAsync(billingConfigParams, new BillingConfigResponseListener() {
              @Override
              public void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig) {
                // A null config counts as a failure even when the response code is OK.
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK&&billingConfig!=null){
                  String country=billingConfig.getCountryCode();
                  // The country code goes to the debug log under the BillingSdk tag and is also
                  // passed on.
                  Log.d("BillingSdk", "onBillingConfigResponse: "+country);
                  callback.onRegion(country);
                }else{
                  Logger.log("check region onBillingConfigResponse fail");
                  callback.onError();
                }
              }
            });

          }else{
            callback.onError();
            Logger.log("check region billing setup fail");
          }
        }
        @Override
        public void onBillingServiceDisconnected() {
          Logger.log("check region billing disconnect");
        }
      });
  }


  /**
   * Returns 0 before checkRegion has built a client.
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
