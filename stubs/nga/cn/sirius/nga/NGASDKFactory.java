// Stand-in for UC NGA ad SDK: NGASDKFactory.
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
