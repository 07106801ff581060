package tips;

import android.app.Activity;
import android.view.View;

import com.zaldenia.sdk.common.view.showtips.ShowPortBtmTipsView;

/**
 * 竖屏底部引导
 */
public class PortBtmTipsBuilder {

    public ShowPortBtmTipsView tipsView;

    public PortBtmTipsBuilder(Activity mActivity) {
        tipsView = new ShowPortBtmTipsView(mActivity);
    }

    /**
     * 构建
     * @return
     */
    public ShowPortBtmTipsView getTipsView() {
        return tipsView;
    }

    /**
     * 只显示一次
     * @param id
     * @return
     */
    public PortBtmTipsBuilder oneTimeId(int id) {
        tipsView.setDisplayOneTime(true);
        tipsView.setDisplayOneTimeID(id);
        return this;
    }

    /**
     * 目标
     * @param v
     * @return
     */
    public PortBtmTipsBuilder target(View v) {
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
    public PortBtmTipsBuilder highlightArea(View v, int topOffset, int bottomOffset, int radius) {
        tipsView.setHighlightArea(v, topOffset, bottomOffset, radius);
        return this;
    }

    /**
     * 描述
     * @param description
     * @return
     */
    public PortBtmTipsBuilder description(String description) {
        tipsView.setDescription(description);
        return this;
    }

    /**
     * 回调
     * @param callback
     * @return
     */
    public PortBtmTipsBuilder callback(TipsCallback callback) {
        tipsView.setCallback(callback);
        return this;
    }

    /**
     * 背景颜色
     * @param color
     * @return
     */
    public PortBtmTipsBuilder backgroundColor(int color) {
        tipsView.setBackground_color(color);
        return this;
    }

    /**
     * 标题
     * @param title
     * @return
     */
    public PortBtmTipsBuilder title(String title) {
        tipsView.setTitle(title);
        return this;
    }

    /**
     * 资源id
     * @param res
     * @return
     */
    public PortBtmTipsBuilder bitmapRes(int res) {
        tipsView.setBitmapRes(res);
        return this;
    }

    /**
     * 圈颜色
     * @param color
     * @return
     */
    public PortBtmTipsBuilder circleColor(int color) {
        tipsView.setCircleColor(color);
        return this;
    }

    /**
     * 延迟时间
     * @param delay
     * @return
     */
    public PortBtmTipsBuilder delay(int delay) {
        tipsView.setDelay(delay);
        return this;
    }

    /**
     * 描述资源id
     * @param res
     * @return
     */
    public PortBtmTipsBuilder descriptionBitmapRes(int res) {
        tipsView.setDescriptionBitmapRes(res);
        return this;
    }

    /**
     * 描述颜色
     * @param color
     * @return
     */
    public PortBtmTipsBuilder descriptionColor(int color) {
        tipsView.setDescription_color(color);
        return this;
    }

    /**
     * 标题颜色
     * @param color
     * @return
     */
    public PortBtmTipsBuilder titleColor(int color) {
        tipsView.setTitle_color(color);
        return this;
    }
}
