/*
 * Shows a draggable ball inside a caller-supplied container, tucks it partly off the nearest side
 * after a pause, and swaps it for a menu panel when it is tapped. Builder fills a Config, whose
 * constructor first tunes pixel sizes for the screen density. build() then creates the ball, which
 * at once adds its view to the container and starts the dock timer. Touch handling, the dock timer
 * and the tip timer all read and write the icon's layout margins and the shared docked and idle
 * flags. A tap cancels both timers, shows a panel and starts the tip timer, whose finish hides the
 * panel and restarts the dock timer, while a drag release animates the ball to an edge and
 * restarts the dock timer.
 */
package floatball;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.util.SystemUtil;

import logging.Logger;
import logging.PrefsStore;

/**
 * 菜单球，封装悬浮窗口和菜单弹框窗口的控制、拖动等交互
 */
public class FloatBall implements View.OnTouchListener {

    /**
     * Source of screen size, density and orientation; the tip timer casts it to Activity, so it
     * must be one by the time a tap's panel closes.
     */
    public Context context;

    public View floatView;
    public View floatIcon;
    public View openUserLeft;
    public View openUserRight;
    public View pointLeft;
    public View pointRight;

    /**
     * Raw screen position of the last press, compared with the release position to tell a tap from
     * a drag.
     */
    public int downRawX;
    public int downRawY;
    /**
     * Distance from the finger to the icon's left and top margins at press time, subtracted during
     * a move so the icon keeps the same spot under the finger instead of jumping.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    /**
     * Largest left and top margins a drag may set; initView derives both from screen size, icon
     * size and orientation.
     */
    public int maxX;
    public int maxY;
    public DisplayMetrics displayMetrics;
    /**
     * Replaced in initView by the portrait or landscape value from Config before maxY is computed
     * from it.
     */
    public int marginDp = -25;
    /**
     * Elevation in pixels handed to ViewCompat for the icon's shadow.
     */
    public int elevation = 4 * 16;
    public Config config;

    /**
     * dockTimer tucks the ball two seconds after it comes to rest; tipTimer closes an open panel
     * after two seconds and then restarts dockTimer.
     */
    public CountDownTimer dockTimer;
    public CountDownTimer tipTimer;

    /**
     * When true, the dock timer cancels itself on any tick and skips tucking in onFinish.
     */
    public boolean closed = false;
    /**
     * True once the dock timer has tucked the ball or while it is being dragged; the dock timer
     * moves the ball only while this is false.
     */
    public boolean docked = false;
    /**
     * Set when the dock timer fires and cleared by dragging; layoutTips uses it to pick the tip
     * position.
     */
    public boolean idle = false;

    /**
     * initView runs inside the constructor, so the view is attached and the dock timer started as
     * soon as the ball is built.
     */
    public FloatBall(Config config) {
        this.config = config;
        context = this.config.context;
        initView();
    }

    /**
     * Hides both tip points once the "isDone" value in the "showTipFile" store is non-empty, the
     * same check layoutTips makes before placing a point.
     */
    public void hideTipIfDone() {
        if (context == null) {
            return;
        }
        String isDone = PrefsStore.getInstance().getString("showTipFile", "isDone", context);
        if (!TextUtils.isEmpty(isDone)) {
            if (pointLeft != null) {
                pointLeft.setVisibility(View.GONE);
                pointRight.setVisibility(View.GONE);
            }

        }
    }

    public final void initView() {
        // A custom view stands in for the inflated layout, so it must hold the same ids.
        floatView = config.customView != null ? config.customView : LayoutInflater.from(this.context).inflate(R.layout.float_view, null);
        // The view joins the container before any lookups; each findViewById result below is used
        // without a null check, so the layout must hold all five ids.
        config.container.addView(this.floatView);
        floatIcon = floatView.findViewById(R.id.float_icon);
        openUserLeft = floatView.findViewById(R.id.open_user_left);
        openUserRight = floatView.findViewById(R.id.open_user_right);
        pointRight = floatView.findViewById(R.id.float_point_right);
        pointLeft = floatView.findViewById(R.id.float_point_left);
        // Both panels share the caller's click listener, while only the icon receives touch
        // events, which onTouch handles.
        openUserLeft.setOnClickListener(config.clickListener);
        openUserRight.setOnClickListener(config.clickListener);
        floatIcon.setOnTouchListener(this);
        ViewCompat.setElevation(floatIcon, elevation);
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        // The params subclass matches the icon's parent (the layout's root, not the container) so
        // it keeps its margins when attached.
        if (floatIcon.getParent() instanceof FrameLayout) {
            marginLayoutParams = new FrameLayout.LayoutParams(config.iconWidth, config.iconHeight);
        } else if (floatIcon.getParent() instanceof RelativeLayout) {
            marginLayoutParams = new RelativeLayout.LayoutParams(config.iconWidth, config.iconHeight);
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(config.iconWidth, config.iconHeight);
        }
        displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Logger.log("params.rootView" + screenWidth);
        // Landscape swaps the icon's width and height and lets the ball travel edgeOffset pixels
        // past the right edge, e.g. a 2400 px wide screen, 130 px icon and edgeOffset 120 give
        // maxX 2390.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            marginDp = config.landscapeMarginDp;
            int iconSize = config.iconHeight;
            maxX = screenWidth - iconSize + config.edgeOffset;

            marginLayoutParams.width = iconSize;
            marginLayoutParams.height = config.iconWidth;
            int maxSize = screenHeight - iconSize;
            maxY = maxSize - (int) (context.getResources().getDisplayMetrics().density * marginDp);

            // The icon starts 280 px from the top, or 200 px when the SDK reports both a positive
            // rect right and a positive rect top.
            marginLayoutParams.topMargin = 280;
            FenlaDexSdk gameSdk = FenlaDexSdk.GAME_SDK;
            int sideX = gameSdk.getRectRight();
            if (sideX > 0) {
                int rectTop = gameSdk.getRectTop();
                if (rectTop > 0) {
                    marginLayoutParams.topMargin = 200;
                } else {
                    marginLayoutParams.topMargin = 280;
                }
            }
            floatIcon.setLayoutParams(marginLayoutParams);
            layoutTips(marginLayoutParams, false, "end", false);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            marginDp = config.portraitMarginDp;
            int iconSize = config.iconWidth;
            // Portrait allows no overshoot: the left margin stops one icon width short of the
            // screen width.
            maxX = screenWidth - iconSize;

            marginLayoutParams.width = iconSize;
            marginLayoutParams.height = config.iconHeight;
            int maxSize = screenHeight - marginLayoutParams.height;
            // A negative marginDp raises the limit: with density 2.75, screen height 2400, icon
            // 130 and marginDp -50, maxY = 2270 - (int)(-137.5) = 2270 + 137 = 2407.
            maxY = maxSize - (int) (context.getResources().getDisplayMetrics().density * marginDp);

            marginLayoutParams.topMargin = 400;
            floatIcon.setLayoutParams(marginLayoutParams);
            layoutTips(marginLayoutParams, false, "end", false);
        }
        // The timers are created only here, so onTouch depends on initView having completed;
        // starting dockTimer begins the countdown to the first tuck.
        initTimers();
        dockTimer.start();
    }

    public final void initTimers() {
        // Two-second countdown with 10 ms ticks whose only tick work is to stop early once closed
        // is set.
        dockTimer = new CountDownTimer(2000, 10) {
            @Override
            public void onTick(long l) {
                if (closed) {
                    dockTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // On the first expiry after start-up or a drag, new FrameLayout params push the
                // ball partly out of view; when already docked it only changes dockLeftOffset and
                // refreshes the tips.
                if (closed) {
                    dockTimer.cancel();
                    return;
                }
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                idle = true;
                if (!docked) {
                    docked = true;
                    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(config.iconWidth, config.iconHeight);

                    // dockLeftOffset holds rightDockOffset for the push below and is then set to
                    // endLeftOffset for later taps.
                    config.dockLeftOffset = config.rightDockOffset;
                    FenlaDexSdk gameSdk = FenlaDexSdk.GAME_SDK;
                    int rectX = gameSdk.getRectRight();
                    if (rectX > 0) {
                        int rectTop = gameSdk.getRectTop();

                        // The ball counts as beside the SDK rect when its top margin lies between
                        // the rect's top minus the icon height and the rect's bottom; if it is
                        // also at or left of the rect's right edge it tucks against that edge,
                        // e.g. rect right 100 and hiddenOffset 80 give a left margin of 20.
                        if (params.topMargin >= (rectTop - config.iconHeight) && params.topMargin <= gameSdk.getRectBottom()) {
                            int leftMargin = 0;
                            if (params.leftMargin <= gameSdk.getRectRight()) {
                                leftMargin = -config.hiddenOffset + gameSdk.getRectRight();
                            } else {
                                leftMargin = params.leftMargin + config.dockLeftOffset;
                            }
                            params1.setMargins(leftMargin, params.topMargin, 0, params.bottomMargin);
                        } else {
                            int leftMargin = 0;
                            // Within 10 px of the left edge the ball tucks to -hiddenOffset,
                            // otherwise it moves right by dockLeftOffset: with defaults a margin
                            // of 0 becomes -80 and a margin of 950 becomes 1015.
                            leftMargin = params.leftMargin <= 10 ? -config.hiddenOffset : params.leftMargin + config.dockLeftOffset;
                            params1.setMargins(leftMargin, params.topMargin, 0, params.bottomMargin);
                        }
                    } else {
                        int leftMargin = 0;
                        leftMargin = params.leftMargin <= 10 ? -config.hiddenOffset : params.leftMargin + config.dockLeftOffset;
                        params1.setMargins(leftMargin, params.topMargin, 0, params.bottomMargin);
                    }
                    floatIcon.setLayoutParams(params1);
                    floatIcon.setVisibility(View.VISIBLE);
                    openUserRight.setVisibility(View.GONE);
                    openUserLeft.setVisibility(View.GONE);
                    config.dockLeftOffset = config.endLeftOffset;
                    // The tips are placed from params, the icon's layout params as read before the
                    // new ones were set.
                    FloatBall.this.layoutTips(params, false, "end", idle);
                } else {
                    config.dockLeftOffset = config.endLeftOffsetAlt;
                    FloatBall.this.layoutTips(params, false, "end", true);
                }

            }
        };
        // Two-second countdown with 20 ms ticks that does nothing until it finishes.
        tipTimer = new CountDownTimer(2000, 20) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                        openUserRight.setVisibility(View.GONE);
                        openUserLeft.setVisibility(View.GONE);
                        pointLeft.setVisibility(View.GONE);
                        pointRight.setVisibility(View.GONE);
                        floatIcon.setVisibility(View.VISIBLE);
                        FloatBall.this.layoutTips(params, false, "end", idle);
                    }
                });
                dockTimer.start();
            }
        };
    }

    /**
     * Detaches the ball's view from the container, doing nothing when the view, config or
     * container is null.
     */
    public void removeView() {
        if (floatView == null) {
            return;
        }
        if (config == null) {
            return;
        }
        if (config.container == null) {
            return;
        }
        this.config.container.removeView(floatView);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // ANDing getAction with getActionMasked yields the masked action, because the masked bits
        // are a subset of the full action value.
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = x;
                downRawY = y;
                ViewGroup.MarginLayoutParams down_params = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                touchOffsetX = x - down_params.leftMargin;
                touchOffsetY = y - down_params.topMargin;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger.log("ACTION_POINTER_UP2");
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move hides the tips, clears idle and places the icon so the press point
                // stays under the finger, clamped to [0, maxX] and [0, maxY].
                layoutTips(null, true, "run", idle);
                docked = true;
                idle = false;
                int marginLeft = x - touchOffsetX;
                // The cast requires FrameLayout params. Both initView (for the layout's FrameLayout
                // root) and the dock timer install them.
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
                if (marginLeft <= 0) {
                    marginLeft = 0;
                } else if (marginLeft >= maxX) {
                    marginLeft = maxX;
                }
                params1.leftMargin = marginLeft;
                int marginTop = y - touchOffsetY;
                if (marginTop <= 0) {
                    marginTop = 0;
                } else if (marginTop >= maxY) {
                    marginTop = maxY;
                }
                params1.topMargin = marginTop;
                params1.rightMargin = 0;
                params1.bottomMargin = 0;
                floatIcon.setLayoutParams(params1);
                break;
            case MotionEvent.ACTION_UP:
                // A release within 9 px of the press on both axes counts as a tap.
                int rawdx = Math.abs(downRawX - x);
                int rawdy = Math.abs(downRawY - y);
                // A release within 9 px of the press on both axes counts as a tap.
                if (rawdx < 10 && rawdy < 10) {
                    // treated as a click: open the menu panel on the side the ball sits on
                    if (rawdx > 0 || rawdy > 0) {
                        // Any movement means ACTION_MOVE may have put the icon back inside [0,
                        // maxX], undoing a tuck, so docked is cleared to let the dock timer tuck
                        // it again; a release exactly at the press point keeps docked as it was.
                        docked = false;
                    }
                    // Both timers stop so neither moves the ball nor closes the panel early;
                    // tipTimer restarts the cycle.
                    tipTimer.cancel();
                    dockTimer.cancel();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                    params1 = new FrameLayout.LayoutParams(config.panelWidth, config.panelHeight);
                    // Near the left edge (margin below 10) the panel starts at 0 with no right
                    // margin; otherwise it starts hideGap left of the icon with tipInset on the
                    // right, e.g. icon at 800, hideGap 180 and dockLeftOffset 65 give a right
                    // panel at 800 - 180 - 65 = 555.
                    params1.setMargins(params.leftMargin < 10 ? 0 : params.leftMargin - config.hideGap, params.topMargin, params.leftMargin < 10 ? 0 : config.tipInset, params.bottomMargin);
                    FloatBall.this.layoutTips(params, true, "end", false);
                    // A margin above 10 shows the right panel, shifted by dockLeftOffset as last
                    // set by the dock timer or the edge animation; a margin of exactly 10 falls to
                    // the left panel, which is forced to 0.
                    if (params.leftMargin > 10 && params.leftMargin >= 0) {
                        params1.leftMargin -= config.dockLeftOffset;
                        openUserRight.setLayoutParams(params1);
                        floatIcon.setVisibility(View.GONE);
                        openUserRight.setVisibility(View.VISIBLE);
                    } else {
                        params1.leftMargin = 0;
                        openUserLeft.setLayoutParams(params1);
                        floatIcon.setVisibility(View.GONE);
                        openUserLeft.setVisibility(View.VISIBLE);
                    }
                    pointLeft.setVisibility(View.GONE);
                    pointRight.setVisibility(View.GONE);
                    tipTimer.start();
                } else {
                    // slide the ball to the nearest screen edge
                    Animation animation = new Animation() {
                        @Override
                        public void applyTransformation(float interpolatedTime, Transformation t) {
                            // Each frame re-reads the current margin, so the steps compound
                            // instead of following a straight line, but at interpolatedTime 1 the
                            // formula lands exactly on 0 or on maxX.
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                            int num = params.leftMargin;
                            // The side is chosen by the release's raw x against half the screen
                            // width, not by the icon's margin.
                            if (x < displayMetrics.widthPixels / 2) {
                                params.leftMargin = (int) (num - num * interpolatedTime);
                            } else {
                                params.leftMargin = (int) (num + (maxX - num) * interpolatedTime);
                            }
                            floatIcon.setLayoutParams(params);
                            if (1.0 == interpolatedTime) {

                                // At the end of the slide dockLeftOffset takes runLeftOffset,
                                // which a tap before the next tuck will use.
                                config.dockLeftOffset = config.runLeftOffset;

                                FloatBall.this.layoutTips(params, false, "run", idle);
                            }
                        }
                    };
                    animation.setDuration(config.duration);
                    floatIcon.startAnimation(animation);

                    // Clearing docked lets the dock timer, restarted here, tuck the ball two
                    // seconds after release.
                    docked = false;
                    idle = false;
                    dockTimer.start();
                }
                break;
        }
        // Returning true consumes every event, so the icon keeps receiving the rest of the
        // gesture.
        floatIcon.getRootView().invalidate();
        return true;
    }

    /**
     * Every path leaves both points GONE; paths past the early returns also give one point new
     * 20x20 FrameLayout params, and params may be null only when close is true.
     */
    public final void layoutTips(ViewGroup.MarginLayoutParams params, boolean close, String type, boolean idle) {
        if (close) {
            pointLeft.setVisibility(View.GONE);
            pointRight.setVisibility(View.GONE);
            return;
        }
        // A token logic state of 2 hides the points just as a close request does.
        if (FenlaDexSdk.GAME_SDK.getTokenLogic().getState(context)==2) {
            pointLeft.setVisibility(View.GONE);
            pointRight.setVisibility(View.GONE);
            return ;
        }
        String isDone = PrefsStore.getInstance().getString("showTipFile", "isDone", context);
        if (!TextUtils.isEmpty(isDone)) {
            pointLeft.setVisibility(View.GONE);
            pointRight.setVisibility(View.GONE);
            return;
        }
        // At the left edge (margin 10 or less) pointRight sits 10 px above the ball's top, 20 px
        // from the left when idle and iconWidth - 20 otherwise.
        if (params.leftMargin <= 10) {
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(20, 20);
            params1.topMargin = params.topMargin - 10;
            if (idle) {
                params1.leftMargin = 20;
            } else {
                params1.leftMargin = config.iconWidth - 20;
            }
            pointRight.setLayoutParams(params1);
            pointRight.setVisibility(View.GONE);
            pointLeft.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(20, 20);
            params1.topMargin = params.topMargin - 10;
            // Otherwise pointLeft is placed from the screen width: landscape adds
            // landscapeRightInset for "run" or non-idle and landscapeLeftInset for idle "end",
            // portrait subtracts rightDockOffset when idle and rightDockMargin otherwise, e.g.
            // 1080 - 65 = 1015.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (TextUtils.equals("run", type)) {
                    params1.leftMargin = context.getResources().getDisplayMetrics().widthPixels + config.landscapeRightInset;
                } else {
                    if (idle) {
                        params1.leftMargin = context.getResources().getDisplayMetrics().widthPixels + config.landscapeLeftInset;
                    } else {
                        params1.leftMargin = context.getResources().getDisplayMetrics().widthPixels + config.landscapeRightInset;
                    }
                }
            } else {
                if (idle) {
                    params1.leftMargin = context.getResources().getDisplayMetrics().widthPixels - config.rightDockOffset;
                } else {
                    params1.leftMargin = context.getResources().getDisplayMetrics().widthPixels - config.rightDockMargin;
                }
            }
            pointLeft.setLayoutParams(params1);
            pointLeft.setVisibility(View.GONE);
            pointRight.setVisibility(View.GONE);
        }
    }

    /**
     * Pixel sizes and offsets shared by the ball; the initializers are the values kept on
     * densities that applyDensityConfig does not match, such as 3.0.
     */
    public static class Config {
        public Context context;
        public ViewGroup container;
        public int resId;
        public int iconWidth = 130;
        public int iconHeight = 130;
        public int panelWidth = 330;
        public int panelHeight = 150;
        public int duration = 500;
        public int hideGap = 180;
        public int tipInset = 50;
        public int hiddenOffset = 80;
        public int edgeOffset = 120;
        public int portraitMarginDp = -50;
        public int landscapeMarginDp = 0;
        /**
         * Changed at run time by the dock timer and the edge animation, and read by taps and by
         * the dock timer's right-side push.
         */
        public int dockLeftOffset = 65;
        public int rightDockOffset = 65;
        public int rightDockMargin = 130;
        public int landscapeLeftInset = 65;
        public int landscapeRightInset = 0;
        public int runLeftOffset = 15;
        public int endLeftOffset = -10;
        public int endLeftOffsetAlt = 10;

        public View customView;
        public View.OnClickListener clickListener;
        public int rightMargin;

        public int defaultWidth = 130;
        public int defaultHeight = 130;
        public int defaultDuration = 500;
        public int bottomMargin;

        public Config(Context context) {
            this.context = context;

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            float density = context.getResources().getDisplayMetrics().density;
            int ballWidth = Math.round(screenWidth * 130 / density / 360.0F * density);
            Logger.log("2.75f" + (int) (ballWidth / density));
            // Density tuning runs during construction, so Builder setters called afterwards
            // override the tuned sizes.
            applyDensityConfig(0, context);
        }

        /**
         * Checks run in order and each matched branch returns, so density 4 is caught before the
         * 3.5-and-above bucket: density 4 gives 180 px icons, density 3.5 gives 150 px.
         */
        public void applyDensityConfig(int marginDp, Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            Logger.log("2.75f=" + density);
            if (density == 2f) {
                iconWidth = 80;
                iconHeight = 80;
                panelWidth = 200;
                panelHeight = 100;

                hideGap = 170;
                tipInset = 190;
                hiddenOffset = 40;
                dockLeftOffset = 45;
                rightDockOffset = 45;
                rightDockMargin = 95;
                landscapeLeftInset = -45;
                landscapeRightInset = -95;
                runLeftOffset = -45;
                endLeftOffset = 0;
                endLeftOffsetAlt = 0;
                // At density 2, without a navigation bar portraitMarginDp and edgeOffset drop to
                // 0; with one, edgeOffset is 80.
                if (!SystemUtil.isNavigationBarShow(context)) {
                    portraitMarginDp = 0;
                    edgeOffset = 0;
                } else {
                    edgeOffset = 80;
                }
                return;
            }
            if (density <= 1f) {
                iconWidth = 50;
                iconHeight = 50;
                panelWidth = 200;
                panelHeight = 50;
                hideGap = 130;
                tipInset = 100;
                hiddenOffset = 20;
                edgeOffset = 60;
                portraitMarginDp = 30;
                return;
            }
            if (density == 4) {
                iconWidth = 180;
                iconHeight = 180;
                panelWidth = 400;
                panelHeight = 190;
                hideGap = 210;
                tipInset = 90;
                hiddenOffset = 80;
                edgeOffset = 170;
                portraitMarginDp = 50;
                runLeftOffset = 25;
                endLeftOffset = -20;
                endLeftOffsetAlt = 65;
                return;
            }
            if (density >= 3.5f) {
                iconWidth = 150;
                iconHeight = 150;
                panelWidth = 360;
                panelHeight = 150;
                hideGap = 210;
                tipInset = 90;
                hiddenOffset = 90;
                edgeOffset = 170;
                portraitMarginDp = 50;
                return;
            }
            // The 2.75 and 2.7 branches keep the icon at its current size and differ only in
            // endLeftOffsetAlt, 65 against 80.
            if (density == 2.75f) {
                panelWidth = 330;
                panelHeight = 150;
                hideGap = 180;
                tipInset = 50;
                hiddenOffset = 80;
                edgeOffset = 120;
                portraitMarginDp = -50;
                landscapeMarginDp = 0;
                duration = defaultDuration;
                dockLeftOffset = 65;
                rightDockOffset = 65;
                rightDockMargin = 130;
                landscapeLeftInset = 65;
                landscapeRightInset = 0;
                runLeftOffset = 15;
                endLeftOffset = -10;
                endLeftOffsetAlt = 65;
                return;
            }
            if (density == 2.7f) {
                panelWidth = 330;
                panelHeight = 150;
                hideGap = 180;
                tipInset = 50;
                hiddenOffset = 80;
                edgeOffset = 120;
                portraitMarginDp = -50;
                landscapeMarginDp = 0;
                duration = defaultDuration;
                dockLeftOffset = 65;
                rightDockOffset = 65;
                rightDockMargin = 130;
                landscapeLeftInset = 65;
                landscapeRightInset = 0;
                runLeftOffset = 15;
                endLeftOffset = -10;
                endLeftOffsetAlt = 80;
            }
        }
    }

    /**
     * Creates the Config, density tuning already applied, and records the container; each setter
     * overwrites one Config field and returns the builder for chaining.
     */
    public static class Builder {
        public Config config;

        public Builder(Context context, ViewGroup container) {
            config = new Config(context);
            config.container = container;
        }

        public Builder setBottomMargin(int bottomMargin) {
            config.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setDuration(int duration) {
            config.duration = duration;
            return this;
        }

        public Builder setHeight(int height) {
            config.iconHeight = height;
            return this;
        }

        public Builder setIconResId(int resId) {
            config.resId = resId;
            return this;
        }

        public Builder setRightMargin(int rightMargin) {
            config.rightMargin = rightMargin;
            return this;
        }

        /**
         * Width and height set here replace the density-tuned icon size, and initView reads them
         * for the icon's layout params.
         */
        public Builder setWidth(int width) {
            config.iconWidth = width;
            return this;
        }

        public Builder setCustomView(View view) {
            config.customView = view;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            config.clickListener = clickListener;
            return this;
        }

        /**
         * Each call constructs a new FloatBall over the same Config, adding another view to the
         * container and starting another dock timer.
         */
        public FloatBall build() {
            return new FloatBall(this.config);
        }
    }
}
