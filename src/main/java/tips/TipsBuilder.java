package tips;

import android.app.Activity;
import android.view.View;

import com.zaldenia.sdk.common.view.showtips.ShowTipsView;

public class TipsBuilder {

    public ShowTipsView tipsView;

    public TipsBuilder(Activity mActivity) {
        tipsView = new ShowTipsView(mActivity);
    }

    /**
     * 创建
     * @return
     */
    public ShowTipsView getTipsView() {
        return tipsView;
    }

    /**
     * 只显示一次
     * @param id
     * @return
     */
    public TipsBuilder oneTimeId(int id) {
        tipsView.setDisplayOneTime(true);
        tipsView.setDisplayOneTimeID(id);
        return this;
    }

    /**
     * 目标
     * @param v
     * @return
     */
    public TipsBuilder target(View v) {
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
    public TipsBuilder highlightArea(View v, int topOffset, int bottomOffset, int radius) {
        tipsView.setHighlightArea(v, topOffset, bottomOffset, radius);
        return this;
    }

    /**
     * 描述
     * @param description
     * @return
     */
    public TipsBuilder description(String description) {
        tipsView.setDescription(description);
        return this;
    }

    /**
     * 回调
     * @param callback
     * @return
     */
    public TipsBuilder callback(TipsCallback callback) {
        tipsView.setCallback(callback);
        return this;
    }

    /**
     * 背景颜色
     * @param color
     * @return
     */
    public TipsBuilder backgroundColor(int color) {
        tipsView.setBackground_color(color);
        return this;
    }

    /**
     * 标题
     * @param title
     * @return
     */
    public TipsBuilder title(String title) {
        tipsView.setTitle(title);
        return this;
    }

    /**
     * 资源id
     * @param res
     * @return
     */
    public TipsBuilder bitmapRes(int res) {
        tipsView.setBitmapRes(res);
        return this;
    }

    /**
     * 圈颜色
     * @param color
     * @return
     */
    public TipsBuilder circleColor(int color) {
        tipsView.setCircleColor(color);
        return this;
    }

    /**
     * 延迟
     * @param delay
     * @return
     */
    public TipsBuilder delay(int delay) {
        tipsView.setDelay(delay);
        return this;
    }

    /**
     * 描述资源id
     * @param res
     * @return
     */
    public TipsBuilder descriptionBitmapRes(int res) {
        tipsView.setDescriptionBitmapRes(res);
        return this;
    }

    /**
     * 描述颜色
     * @param color
     * @return
     */
    public TipsBuilder descriptionColor(int color) {
        tipsView.setDescription_color(color);
        return this;
    }

    /**
     * 标题颜色
     * @param color
     * @return
     */
    public TipsBuilder titleColor(int color) {
        tipsView.setTitle_color(color);
        return this;
    }
}
