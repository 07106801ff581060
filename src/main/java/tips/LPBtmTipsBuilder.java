package tips;

import android.app.Activity;
import android.view.View;

import com.zaldenia.sdk.common.view.showtips.ShowLPBtmTipsView;

public class LPBtmTipsBuilder {

    public ShowLPBtmTipsView tipsView;

    public LPBtmTipsBuilder(Activity mActivity) {
        tipsView = new ShowLPBtmTipsView(mActivity);
    }

    /**
     * 构建
     * @return
     */
    public ShowLPBtmTipsView getTipsView() {
        return tipsView;
    }

    /**
     * 只显示一次
     * @param id
     * @return
     */
    public LPBtmTipsBuilder oneTimeId(int id) {
        tipsView.setDisplayOneTime(true);
        tipsView.setDisplayOneTimeID(id);
        return this;
    }

    /**
     * 目标
     * @param v
     * @return
     */
    public LPBtmTipsBuilder target(View v) {
        tipsView.setTarget(v);
        return this;
    }

    /**
     * 高亮区域
     * @param v
     * @param topOffset
     * @param bottomOffset
     * @param radius
     * @return
     */
    public LPBtmTipsBuilder highlightArea(View v, int topOffset, int bottomOffset, int radius) {
        tipsView.setHighlightArea(v, topOffset, bottomOffset, radius);
        return this;
    }

    /**
     * 描述
     * @param description
     * @return
     */
    public LPBtmTipsBuilder description(String description) {
        tipsView.setDescription(description);
        return this;
    }

    /**
     * 回调
     * @param callback
     * @return
     */
    public LPBtmTipsBuilder callback(TipsCallback callback) {
        tipsView.setCallback(callback);
        return this;
    }

    /**
     * 背景颜色
     * @param color
     * @return
     */
    public LPBtmTipsBuilder backgroundColor(int color) {
        tipsView.setBackground_color(color);
        return this;
    }

    /**
     * 标题
     * @param title
     * @return
     */
    public LPBtmTipsBuilder title(String title) {
        tipsView.setTitle(title);
        return this;
    }

    /**
     * 资源id
     * @param res
     * @return
     */
    public LPBtmTipsBuilder bitmapRes(int res) {
        tipsView.setBitmapRes(res);
        return this;
    }

    /**
     * 圈颜色
     * @param color
     * @return
     */
    public LPBtmTipsBuilder circleColor(int color) {
        tipsView.setCircleColor(color);
        return this;
    }

    /**
     * 延迟时间
     * @param delay
     * @return
     */
    public LPBtmTipsBuilder delay(int delay) {
        tipsView.setDelay(delay);
        return this;
    }

    /**
     * 描述资源id
     * @param res
     * @return
     */
    public LPBtmTipsBuilder descriptionBitmapRes(int res) {
        tipsView.setDescriptionBitmapRes(res);
        return this;
    }

    /**
     * 描述颜色
     * @param color
     * @return
     */
    public LPBtmTipsBuilder descriptionColor(int color) {
        tipsView.setDescription_color(color);
        return this;
    }

    /**
     * 标题颜色
     * @param color
     * @return
     */
    public LPBtmTipsBuilder titleColor(int color) {
        tipsView.setTitle_color(color);
        return this;
    }
}
