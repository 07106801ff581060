// Stand-in for AdMob (Google Mobile Ads SDK): RewardItem (amount and type of a reward).
package com.google.android.gms.ads.rewarded;

/**
 * The real RewardItem is an interface, not a class.
 */
public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
