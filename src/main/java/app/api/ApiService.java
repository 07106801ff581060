/*
 * Declares the backend HTTP endpoints as a Retrofit interface: every method POSTs a Gson
 * JsonObject as the request body and returns an RxJava Observable of Bean wrapping the typed
 * payload. Callers build the JsonObject themselves, so field names and required parameters are not
 * checked here and must match what the server expects. Endpoints group by path prefix: user for
 * account, sign-in, binding and social actions, commission for points, friends and shop, and
 * pnotify for re-checking store purchases. Retrofit's Rx adapter gives a cold Observable, so
 * nothing is sent until a subscriber attaches, and each new subscription sends the request again.
 */
package app.api;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.bean.PointsDetailBean;
import com.zaldenia.sdk.bean.PointsInviterDetailBean;
import com.zaldenia.sdk.bean.PurchasingBean;
import com.zaldenia.sdk.bean.ShopInfoBean;
import com.zaldenia.sdk.common.http.Bean;
import com.zaldenia.sdk.model.fb.ActivityBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths without a leading slash resolve relative to the Retrofit base URL, while change-password
 * and policy start with a slash and so, by Retrofit's URL rules, resolve from the host root and
 * drop any path segment of the base URL; keep this in mind when changing the base URL. Methods
 * typed Bean<Object> or Bean<JsonObject> hand back an untyped payload the caller must read by key,
 * whereas login, register and bindLogin decode into LoginBean and activityList into a List of
 * ActivityBean.
 */
public interface ApiService {
    //修改密码
    @POST("/user/change-password")
    Observable<Bean<Object>> changePassword(@Body JsonObject body);

    /**
     * 找回密码
     */
    @POST("user/find-password")
    Observable<Bean<Object>> findPassword(@Body JsonObject body);

    //one store补单
    @POST("pnotify/check-one-store")
    Observable<Bean<JsonObject>> checkOneStore(@Body JsonObject body);

    /**
     * 登录
     *
     * @param body 请求参数
     */
    @POST("user/login")
    Observable<Bean<LoginBean>> login(@Body JsonObject body);

    /**
     * google预注册
     *
     * @param body 请求参数
     */
    @POST("pnotify/check-google-pre-register")
    Observable<Bean<Object>> checkGooglePreRegister(@Body JsonObject body);

    /**
     * 绑定佣金推广码
     */
    @POST("commission/bind-code")
    Observable<Bean<Object>> bindCode(@Body JsonObject body);

    /**
     * google play补单
     */
    @POST("pnotify/check-google-play-receipt-v3")
    Observable<Bean<JsonObject>> checkGooglePlayReceiptV3(@Body JsonObject body);

    /**
     * 登出
     */
    @POST("user/logout")
    Observable<Bean<Object>> logout(@Body JsonObject body);

    /**
     * samsung支付补单
     */
    @POST("pnotify/check-samsung")
    Observable<Bean<JsonObject>> checkSamsung(@Body JsonObject body);

    /**
     * 获取积分列表
     */
    @POST("commission/score-list")
    Observable<Bean<PointsDetailBean>> scoreList(@Body JsonObject body);

    /**
     * 兑换商品
     */
    @POST("commission/exchange-goods")
    Observable<Bean<JsonObject>> exchangeGoods(@Body JsonObject body);

    /**
     * 注册请求
     */
    @POST("user/register")
    Observable<Bean<LoginBean>> register(@Body JsonObject body);

    /**
     * 游戏活动列表
     */
    @POST("user/activity-list")
    Observable<Bean<List<ActivityBean>>> activityList(@Body JsonObject body);

    /**
     * 绑定其他平台login
     */
    @POST("user/bind-login")
    Observable<Bean<LoginBean>> bindLogin(@Body JsonObject body);


    /**
     * 获取邀请好友列表
     */
    @POST("commission/friend-list")
    Observable<Bean<PointsInviterDetailBean>> friendList(@Body JsonObject body);


    /**
     * 领取奖励
     */
    @POST("user/get-award")
    Observable<Bean<JsonObject>> getAward(@Body JsonObject body);

    /**
     * 点赞
     */
    @POST("user/likes")
    Observable<Bean<JsonObject>> likes(@Body JsonObject body);

    /**
     * one store订阅补单
     */
    @POST("pnotify/check-one-store-sub")
    Observable<Bean<JsonObject>> checkOneStoreSub(@Body JsonObject body);

    /**
     * 邀请
     */
    @POST("user/invite")
    Observable<Bean<JsonObject>> invite(@Body JsonObject body);

    /**
     * 分享
     */
    @POST("user/share")
    Observable<Bean<JsonObject>> share(@Body JsonObject body);

    /**
     * 绑定邮箱
     */
    @POST("user/bind-email")
    Observable<Bean<Object>> bindEmail(@Body JsonObject body);

    /**
     * 补拉单
     */
    @POST("pnotify/pnotify")
    Observable<Bean<PurchasingBean>> pnotify(@Body JsonObject body);

    /**
     * 政策
     */
    @POST("/user/policy")
    Observable<Bean<JsonObject>> policy(@Body JsonObject body);

    /**
     * 获取店铺信息
     */
    @POST("commission/shop-info")
    Observable<Bean<ShopInfoBean>> shopInfo(@Body JsonObject body);

    /**
     * 删除账号
     */
    @POST("user/user-del")
    Observable<Bean<Object>> deleteUser(@Body JsonObject body);

    /**
     * 绑定推广码
     */
    @POST("user/set-repeater-code")
    Observable<Bean<Object>> setRepeaterCode(@Body JsonObject body);

    /**
     * 获取佣金信息
     */
    @POST("commission/get-info")
    Observable<Bean<JsonObject>> getInfo(@Body JsonObject body);

    /**
     * 重置密码
     */
    @POST("user/reset-password")
    Observable<Bean<Object>> resetPassword(@Body JsonObject body);

}
