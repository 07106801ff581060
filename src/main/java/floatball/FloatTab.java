/*
 * Draws a draggable floating icon inside a host ViewGroup and turns a tap on it into a side menu
 * of account, service, points-mall and notice entries. FloatTabBuilder creates a FloatTabConfig,
 * whose constructor picks pixel sizes from screen density and the InitBean feature flags, and
 * build() hands it to FloatTab, which inflates and positions the views at once. onTouch drags the
 * icon within clamped margins, then on release either opens the left or right menu tab (tap) or
 * slides the icon to the nearer edge (drag). Two CountDownTimers share the docked and idle flags:
 * moveTimer tucks a resting icon part-way past the edge, and dockTimer closes an open menu and
 * then restarts moveTimer. updatePoints places a single red dot from the same flags and the
 * seen-state kept in PrefsStore.
 */
package floatball;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.pointsmall.PointsMallActivity;
import com.zaldenia.sdk.model.pointsmall.PointsMallProtActivity;
import com.zaldenia.sdk.model.user.UserActivity;
import com.zaldenia.sdk.model.user.WebActivity;

import logging.Logger;
import logging.PrefsStore;

/**
 * 悬浮 球
 */
public class FloatTab implements View.OnTouchListener, View.OnClickListener {

    /**
     * Raw screen coordinates of the last ACTION_DOWN; ACTION_UP compares them with the release
     * point to tell a tap from a drag.
     */
    public int downX;
    public int downY;
    /**
     * PrefsStore file holding seen-state: scoreKey gets "Y" once the points mall is opened, and
     * noticeKey gets the notice URL last opened; initView and updatePoints compare against both.
     */
    public String prefFileName = "float_file";
    public String scoreKey = "score_key";
    public String noticeKey = "notice_key";
    /**
     * Largest left and top margins a drag may reach, computed in initView from screen size and
     * orientation; maxMoveX is also the right-edge target of the slide animation.
     */
    public int maxMoveX;
    public int maxMoveY;
    public View floatIcon;
    /**
     * Distance from the finger to the icon's left and top margins at touch down, so a drag moves
     * the icon without jumping it under the finger.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    public FloatTabConfig config;
    public View rootView;
    /**
     * Vertical allowance in dp, replaced in initView by config.leftOffset or
     * config.landscapeOffset and scaled by density for maxMoveY; a negative value lets the icon go
     * lower.
     */
    public int dockOffsetDp = -25;
    public View leftTab;
    public View rightTab;
    /**
     * Red dots placed by updatePoints; going by that code, leftPointDot is the one shown when the
     * icon sits on the right and rightPointDot when it sits on the left.
     */
    public View leftPointDot;
    public View rightPointDot;
    public DisplayMetrics metrics;
    /**
     * Per-entry dots inside the menus, shown until the matching entry is opened.
     */
    public View leftNoticeDot;
    public View rightNoticeDot;
    public View leftScoreDot;
    public View rightScoreDot;
    public Context context;
    /**
     * When true, moveTimer cancels itself on its next tick or on finish instead of tucking the
     * icon.
     */
    public boolean stopped = false;
    /**
     * False lets the next moveTimer finish tuck the icon against the edge; true leaves it in
     * place. A drag move and a finished tuck set it, a slide or a tap with any movement clears it.
     */
    public boolean docked = false;
    /**
     * Set when moveTimer tucks the icon and cleared by any drag; updatePoints uses it to choose
     * where the dot goes.
     */
    public boolean idle = false;
    /**
     * moveTimer waits 2 s before tucking the icon; dockTimer closes an open menu after 2 s.
     */
    public CountDownTimer moveTimer;
    public CountDownTimer dockTimer;

    /**
     * Shadow elevation in pixels, passed to ViewCompat.setElevation for the icon.
     */
    public int elevation = 64;


    /**
     * Views are built here, so config.parentView must already be set, and config.context must be
     * an Activity for dockTimer's cast to succeed.
     */
    public FloatTab(FloatTabConfig config) {
        this.config = config;
        this.context = config.context;
        initView();
    }

    /**
     * 提示已完成时隐藏红点
     */
    public void hideTipsIfDone() {
        if (context == null)
            return;

        // Any non-empty value under showTipFile/isDone counts as done; later updatePoints calls
        // can still show a dot again.
        String isDone = PrefsStore.getInstance().getString("showTipFile", "isDone", context);

        if (!TextUtils.isEmpty(isDone) && leftPointDot != null) {
            leftPointDot.setVisibility(View.GONE);
            rightPointDot.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout only once per instance through the rootView guard, but re-applies the
     * touch listener, elevation, layout params and drag limits on every call and starts the idle
     * countdown at the end.
     */
    public final void initView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.float_tab_view, null);
            config.parentView.addView(rootView);
            floatIcon = rootView.findViewById(R.id.float_icon);
            leftTab = rootView.findViewById(R.id.open_user_tab_left);
            rightTab = rootView.findViewById(R.id.open_user_tab_right);
            rightPointDot = rootView.findViewById(R.id.float_point_right);
            leftPointDot = rootView.findViewById(R.id.float_point_left);
            leftScoreDot = rootView.findViewById(R.id.point_left_score_ig);
            leftNoticeDot = rootView.findViewById(R.id.point_left_notice);
            rightScoreDot = rootView.findViewById(R.id.point_score_right_ig);
            rightNoticeDot = rootView.findViewById(R.id.point_right_notice);
            LinearLayout rightUser = rootView.findViewById(R.id.open_right_user);
            LinearLayout rightService = rootView.findViewById(R.id.open_right_service);
            LinearLayout rightScore = rootView.findViewById(R.id.open_right_score);
            LinearLayout rightNotice = rootView.findViewById(R.id.open_right_notice);
            LinearLayout leftUser = rootView.findViewById(R.id.open_left_user);
            LinearLayout leftService = rootView.findViewById(R.id.open_left_service);
            LinearLayout leftScore = rootView.findViewById(R.id.open_left_score);
            LinearLayout leftNotice = rootView.findViewById(R.id.open_left_notice);
            // Every menu entry on both sides routes to onClick, which dispatches by view id.
            rightUser.setOnClickListener(this);
            rightService.setOnClickListener(this);
            rightScore.setOnClickListener(this);
            rightNotice.setOnClickListener(this);

            leftUser.setOnClickListener(this);
            leftService.setOnClickListener(this);
            leftScore.setOnClickListener(this);
            leftNotice.setOnClickListener(this);
            leftTab.setOnClickListener(this);
            rightTab.setOnClickListener(this);

            // Score and notice entries are made visible only when InitBean flags them with status
            // 1; with no InitBean they keep their inflated visibility.
            if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context) != null) {
                if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getUser_level_status() == 1) {
                    rightScore.setVisibility(View.VISIBLE);
                    leftScore.setVisibility(View.VISIBLE);

                    // The score dot shows until the points mall has been opened once, which stores
                    // "Y" under scoreKey.
                    if (!TextUtils.equals(PrefsStore.getInstance().getString(prefFileName, scoreKey, context), "Y")) {
                        leftScoreDot.setVisibility(View.VISIBLE);
                        rightScoreDot.setVisibility(View.VISIBLE);
                    }
                }

                if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_status() == 1) {
                    leftNotice.setVisibility(View.VISIBLE);
                    rightNotice.setVisibility(View.VISIBLE);

                    // The notice dot compares the stored URL with the current notice URL, so a new
                    // notice URL brings the dot back even after an older one was read.
                    if (!TextUtils.equals(PrefsStore.getInstance().getString(prefFileName, noticeKey, context), FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_url())) {
                        leftNoticeDot.setVisibility(View.VISIBLE);
                        rightNoticeDot.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        // onTouch consumes every event, so both drag and tap handling live there rather than in a
        // click listener.
        floatIcon.setOnTouchListener(this);

        ViewCompat.setElevation(floatIcon, elevation);

        ViewGroup.MarginLayoutParams params;
        // 图标的父布局（布局的根，不是传入的容器）
        ViewGroup rootViewGroup = (ViewGroup) floatIcon.getParent();
        // The icon's params are made to match its parent's type because onTouch and the timers
        // read them back as MarginLayoutParams.
        if (rootViewGroup instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(config.width, config.height);
        } else if (rootViewGroup instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(config.width, config.height);
        } else {
            params = new ViewGroup.MarginLayoutParams(config.width, config.height);
        }

        //设置默认位置
        // 获取屏幕尺寸
        metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        int screenHeight = metrics.heightPixels;
        Logger.log("params.rootView" + screenWidth);

        // Orientations other than landscape and portrait skip sizing and the initial dot, leaving
        // the inflated params and zero limits, but the timers still start.
        int mCurrentOrientation = context.getResources().getConfiguration().orientation;
        //根据横竖屏来设置悬浮球位置
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {


            // Width and height are swapped, and maxMoveX adds navigationOffset so the icon's right
            // edge may go that far past widthPixels; e.g. widthPixels 2340, height 130 and
            // navigationOffset 120 give maxMoveX 2340 − 130 + 120 = 2330.
            dockOffsetDp = config.landscapeOffset;

            maxMoveX = screenWidth - config.height + config.navigationOffset;
            params.width = config.height;
            params.height = config.width;
            maxMoveY = screenHeight - params.width - (int) (context.getResources()
                    .getDisplayMetrics().density * dockOffsetDp);

            // Fixed starting top margin in pixels; the left margin of the new params is 0, so the
            // icon starts at the left edge.
            params.topMargin = 280;

            //固定位置
            floatIcon.setLayoutParams(params);

            // With leftMargin 0 and idle still false, a due dot is placed as rightPointDot at
            // config.width − 20.
            updatePoints(params, false, "end", idle);
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            dockOffsetDp = config.leftOffset;

            maxMoveX = screenWidth - config.width;
            params.width = config.width;
            params.height = config.height;
            // The cast truncates toward zero: density 2.75 with dockOffsetDp −50 gives −137, so
            // with heightPixels 2340 and a 130 px icon maxMoveY is 2340 − 130 + 137 = 2347.
            maxMoveY = screenHeight - params.height - (int) (context.getResources()
                    .getDisplayMetrics().density * dockOffsetDp);
            params.topMargin = 400;

            floatIcon.setLayoutParams(params);

            updatePoints(params, false, "end", idle);
        }

        // Timers are rebuilt and moveTimer started, so an untouched icon tucks itself 2 s after
        // setup.
        createTimers();
        moveTimer.start();
    }


    /**
     * Both timers read and write the shared docked, idle and config.currentOffset state;
     * dockTimer's finish starts moveTimer, chaining a menu close into a later tuck.
     */
    public final void createTimers() {

        //最后 悬浮球 移到侧边栏 设置一次
        moveTimer = new CountDownTimer(2000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (stopped) {
                    moveTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                if (stopped) {
                    moveTimer.cancel();
                    return;
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatIcon
                        .getLayoutParams();
                // idle turns true before the branch, so the dot call below is placed for a tucked
                // icon.
                idle = true;
                if (!docked) {
                    //如果没有停靠
                    {
                        //当前左右边距设置
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                config.width, config.height);
                        //设置不可活动的 偏移量
                        config.currentOffset = config.tabOffsetLeft;
                        //靠左时左边距为 -closedShift，否则为当前左边距加偏移量
                        params.setMargins(
                                layoutParams.leftMargin <= 10 ? -config.closedShift : layoutParams.leftMargin + config.currentOffset,
                                layoutParams.topMargin,
                                0,
                                layoutParams.bottomMargin);
                        // Worked numbers: on the left, closedShift 80 gives leftMargin −80; on the
                        // right, leftMargin 950 with tabOffsetLeft 65 becomes 1015, so a 130 px
                        // icon on a 1080 px screen hangs 65 px off-screen. The new params keep
                        // only the top and bottom margins.
                        floatIcon.setLayoutParams(params);
                        floatIcon.setVisibility(View.VISIBLE);
                        rightTab.setVisibility(View.GONE);
                        leftTab.setVisibility(View.GONE);

                        //设置停靠后的偏移量
                        config.currentOffset = config.restTarget;

                        //更新红点位置
                        updatePoints(layoutParams, false, "end", idle);
                    }
                    // The dot call above received the pre-tuck params, so the dot's side follows
                    // the margin held before tucking.
                    docked = true;
                } else {
                    //如果已经停靠 偏移量为restOffset
                    config.currentOffset = config.restOffset;
                }
            }
        };

        //展开菜单后延时收起
        dockTimer = new CountDownTimer(2000, 20) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs through the Activity's runOnUiThread; closing the menu hides both
                        // tabs and dots and shows the icon again at its existing params.
                        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatIcon
                                .getLayoutParams();

                        rightTab.setVisibility(View.GONE);
                        leftTab.setVisibility(View.GONE);
                        leftPointDot.setVisibility(View.GONE);
                        rightPointDot.setVisibility(View.GONE);


                        floatIcon.setVisibility(View.VISIBLE);
                        // The dot is redrawn 500 ms later with the params captured before the icon
                        // reappeared; the no-argument Handler binds to the looper of the thread
                        // running this runnable.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updatePoints(layoutParams, false, "end", idle);
                            }
                        }, 500);
                    }
                });
                // Restarting moveTimer means a closed menu leads to a tuck 2 s later unless docked
                // is still true.
                moveTimer.start();
            }
        };
    }


    /**
     * Does nothing when the view, config or container is missing; otherwise only detaches rootView
     * from config.parentView, leaving timers and fields as they are.
     */
    public void removeFloatView() {
        if (rootView == null || config == null || config.parentView == null) {
            return;
        }
        config.parentView.removeView(rootView);
    }


    @Override
    public void onClick(View v) {
        // Ids are matched in pairs so each entry behaves the same from the left or right menu; ids
        // not listed, such as the two tab containers, do nothing.
        if (v.getId() == R.id.open_right_user || v.getId() == R.id.open_left_user) {
            IntentTool.setIntent(context, UserActivity.class);
        } else if (v.getId() == R.id.open_right_service || v.getId() == R.id.open_left_service) {
            // 客服按钮不做处理
        } else if (v.getId() == R.id.open_right_score || v.getId() == R.id.open_left_score) {
            // Opening the points mall marks the score entry as seen for good by storing "Y", which
            // also feeds the red dot check in updatePoints.
            leftScoreDot.setVisibility(View.GONE);
            rightScoreDot.setVisibility(View.GONE);

            PrefsStore.getInstance().put(prefFileName, scoreKey, "Y", context);

            // The activity is chosen by the orientation at click time.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                IntentTool.setIntent(context, PointsMallActivity.class);
            } else {
                IntentTool.setIntent(context, PointsMallProtActivity.class);
            }
        } else if (v.getId() == R.id.open_left_notice || v.getId() == R.id.open_right_notice) {
            leftNoticeDot.setVisibility(View.GONE);
            rightNoticeDot.setVisibility(View.GONE);

            // Storing the opened URL hides the notice dot until InitBean reports a different URL.
            InitBean initBean = FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context);
            PrefsStore.getInstance().put(prefFileName, noticeKey, initBean.getActive_notice_url(), context);

            // WebActivity receives the notice URL and a localized title under the keys url and
            // title.
            Bundle bundle = new Bundle();
            bundle.putString("url", initBean.getActive_notice_url());
            bundle.putString("title", context.getResources().getString(R.string.sp_notice_title));
            IntentTool.setBundleIntent(context, WebActivity.class, bundle);
        }
    }

    /**
     * DOWN records the anchor, MOVE drags within the limits, and UP decides between opening a menu
     * and sliding to an edge.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        ViewGroup.MarginLayoutParams layoutParams;

        final int rawX = (int) motionEvent.getRawX();
        final int rawY = (int) motionEvent.getRawY();

        // Masking the action lets pointer-indexed events match the plain action constants.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                downY = rawY;
                layoutParams = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                // e.g. a touch at rawX 500 on an icon at leftMargin 460 gives touchOffsetX 40,
                // which MOVE subtracts so the icon keeps that offset under the finger.
                touchOffsetX = rawX - layoutParams.leftMargin;
                touchOffsetY = rawY - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:

                // Any movement hides the dots, marks the icon docked so a running moveTimer does
                // not tuck it mid-drag, and clears idle.
                updatePoints(null, true, "run", idle);
                docked = true;
                idle = false;
                // This cast assumes the icon holds FrameLayout.LayoutParams, which initView (for
                // the layout's FrameLayout root) and the idle timer set.
                layoutParams = (FrameLayout.LayoutParams) floatIcon.getLayoutParams();
                int left = rawX - touchOffsetX;
                // Clamped to 0..maxMoveX: with touchOffsetX 40 and maxMoveX 950, rawX 1200 gives
                // 1160, clamped to 950, and rawX 20 gives −20, clamped to 0.
                layoutParams.leftMargin = (left <= 0) ? 0 : (left >= maxMoveX) ? maxMoveX : left;
                int top = rawY - touchOffsetY;
                layoutParams.topMargin = (top <= 0) ? 0 : (top >= maxMoveY) ? maxMoveY : top;
                // Right and bottom margins are zeroed so only left and top position the icon.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                floatIcon.setLayoutParams(layoutParams);

                break;
            case MotionEvent.ACTION_UP:
                logging.Logger.log("ACTION_POINTER_UP1");

                logging.Logger.log("ACTION_POINTER_UP1");
                logging.Logger.log("ACTION_downX=" + downX);
                logging.Logger.log("ACTION_downY=" + downY);
                logging.Logger.log("ACTION_touchY=" + rawX);
                logging.Logger.log("ACTION_touchY=" + rawY);
                // Distance is measured only between the down and release points, so a drag that
                // returns near its start still counts as a tap.
                int moveX = Math.abs(downX - rawX);
                int moveY = Math.abs(downY - rawY);
                logging.Logger.log("ACTION_moveX=" + moveX);
                logging.Logger.log("ACTION_moveY=" + moveY);
                // Under 10 px of movement on both axes counts as a tap and opens the side menu.
                // Any nonzero movement clears docked, so the idle timer will tuck the icon again
                // later.
                if (moveX < 10 && moveY < 10) {
                    if (moveX > 0 || moveY > 0) {
                        docked = false;
                    }
                    // Both timers stop so no tuck runs while the menu is open; dockTimer is
                    // restarted at the end to close it.
                    dockTimer.cancel();
                    moveTimer.cancel();


                    layoutParams = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                    FrameLayout.LayoutParams nparams;
                    // The menu takes the larger dockedWidth × dockedHeight size; on the right its
                    // left margin is pulled in by dockedShift and then currentOffset, e.g.
                    // leftMargin 950, dockedShift 430 and currentOffset 65 give 950 − 430 − 65 =
                    // 455.
                    nparams = new FrameLayout.LayoutParams(config.dockedWidth,
                            config.dockedHeight);
                    logging.Logger.log("layoutParams.leftMargin=" + layoutParams.leftMargin);
                    int dockMoveX = layoutParams.leftMargin >= 10 ?
                            layoutParams.leftMargin - config.dockedShift : 0;
                    nparams.setMargins(dockMoveX, layoutParams.topMargin,
                            layoutParams.leftMargin >= 10 ? config.closedRightMargin : 0,
                            layoutParams.bottomMargin);

                    // isHide is true, so this only hides the dots and the params passed are not
                    // read.
                    updatePoints(layoutParams, true, "end", idle);
                    //左边距大于10 是往右移动
                    if (layoutParams.leftMargin <= 10 || layoutParams.leftMargin < 0) {
                        //是往左移动
                        nparams.leftMargin = 0;
                        // At the left edge the menu is pinned to margin 0 and replaces the icon on
                        // screen.
                        leftTab.setLayoutParams(nparams);
                        floatIcon.setVisibility(View.GONE);
                        leftTab.setVisibility(View.VISIBLE);
                    } else {
                        // currentOffset holds whatever the last step left: tweenTarget after a
                        // slide, restTarget after a tuck, restOffset after a finish while docked.
                        nparams.leftMargin -= config.currentOffset;
                        rightTab.setLayoutParams(nparams);
                        floatIcon.setVisibility(View.GONE);
                        rightTab.setVisibility(View.VISIBLE);
                    }
                    logging.Logger.log("layoutParams.leftMargin2=" + nparams.leftMargin);
                    logging.Logger.log("layoutParams.leftMargin2=" + nparams.rightMargin);

                    leftPointDot.setVisibility(View.GONE);
                    rightPointDot.setVisibility(View.GONE);

                    logging.Logger.log("point up");
                    // After 2 s dockTimer closes the menu by itself.
                    dockTimer.start();

                } else {
                    //非点击事件，移动到一边
                    Animation animation = new Animation() {
                        @Override
                        public void applyTransformation(float interpolatedTime, Transformation t) {
                            // Reads the current margin each frame and moves it by the fraction
                            // interpolatedTime of the remaining distance, so steps compound rather
                            // than follow a straight line from the start; at interpolatedTime 1 it
                            // lands on 0 or maxMoveX.
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatIcon.getLayoutParams();
                            int offsetX = layoutParams.leftMargin;
                            // The side comes from where the finger was released: on a 1080 px wide
                            // screen rawX 600 goes right and 400 goes left.
                            if (rawX < metrics.widthPixels / 2) {// 移动左侧
                                layoutParams.leftMargin = (int) (offsetX - offsetX * interpolatedTime);
                            } else {
                                layoutParams.leftMargin = (int) (offsetX + (maxMoveX - offsetX) * interpolatedTime);
                            }

                            floatIcon.setLayoutParams(layoutParams);
                            // On the last frame currentOffset takes tweenTarget, and the dots stay
                            // hidden because isHide is true.
                            if (1 == interpolatedTime) {
                                config.currentOffset = config.tweenTarget;
                                updatePoints(layoutParams, true, "run", idle);
                            }
                        }
                    };
                    // Duration comes from config.animDuration, 500 ms unless setDuration changed
                    // it.
                    animation.setDuration(config.animDuration);
                    floatIcon.startAnimation(animation);
                    // Clearing docked and idle lets the restarted moveTimer tuck the icon 2 s
                    // after release.
                    docked = false;
                    idle = false;
                    moveTimer.start();

                }

                break;

            //多点触屏
            case MotionEvent.ACTION_POINTER_UP:
                Logger.log("ACTION_POINTER_UP2");
                break;
        }

        // Invalidates the window's whole view hierarchy after every event so moved views redraw.
        floatIcon.getRootView().invalidate();

        // Returning true for every event keeps MOVE and UP coming to this listener.
        return true;
    }

    /**
     * Shows at most one 20×20 px dot, 10 px above the icon's top margin; the idle parameter
     * shadows the field and is what placement reads.
     */
    public final void updatePoints(ViewGroup.MarginLayoutParams layoutParams, boolean isHide, String
            scrollState, boolean idle) {
        // Callers may pass null params with isHide true, as onTouch MOVE does; any call that
        // reaches the placement below needs non-null params.
        if (isHide) {
            leftPointDot.setVisibility(View.GONE);
            rightPointDot.setVisibility(View.GONE);
            return;
        }

        if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context) == null) {
            leftPointDot.setVisibility(View.GONE);
            rightPointDot.setVisibility(View.GONE);
            return;
        }

        // With neither feature enabled there is nothing to announce.
        if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getUser_level_status() != 1
                && FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_status() != 1) {

            leftPointDot.setVisibility(View.GONE);
            rightPointDot.setVisibility(View.GONE);
            return;
        }

        // dotCount is 1 or 2 from here on, since the zero case returned above.
        int dotCount = 0;

        if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getUser_level_status() == 1) {
            dotCount++;
        }

        if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_status() == 1) {
            dotCount++;
        }


        String scoreStatus = PrefsStore.getInstance().getString(prefFileName, scoreKey, context);
        String noticeStatus = PrefsStore.getInstance().getString(prefFileName, noticeKey, context);

        // With one feature the dot hides once that feature is seen; with both it hides only when
        // both are seen, so a stored "Y" with an unread notice URL keeps it.
        if (dotCount == 1) {
            if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_status() == 1 && TextUtils.equals(noticeStatus, FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_url())) {
                leftPointDot.setVisibility(View.GONE);
                rightPointDot.setVisibility(View.GONE);
                return;
            } else
            if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getUser_level_status() == 1 && TextUtils.equals(scoreStatus, "Y")) {
                leftPointDot.setVisibility(View.GONE);
                rightPointDot.setVisibility(View.GONE);
                return;
            }
        } else {
            if (TextUtils.equals(scoreStatus, "Y") && TextUtils.equals(noticeStatus, FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_url())) {
                leftPointDot.setVisibility(View.GONE);
                rightPointDot.setVisibility(View.GONE);
                return;
            }
        }

        Logger.log("layoutParams leftMargin test=" + layoutParams.leftMargin);
        Logger.log("layoutParams width = " + layoutParams.width);


        //左边距大于10 是往右移动
        if (layoutParams.leftMargin <= 10) {
            //是往左移动
            FrameLayout.LayoutParams nparams;
            // Icon on the left: the dot sits at left margin 20 when idle, or at config.width − 20
            // otherwise, e.g. 110 for a 130 px icon.
            nparams = new FrameLayout.LayoutParams(20, 20);
            nparams.topMargin = layoutParams.topMargin - 10;
            if (idle) {
                nparams.leftMargin = 20;
            } else {
                nparams.leftMargin = config.width - 20;
            }
            rightPointDot.setLayoutParams(nparams);
            rightPointDot.setVisibility(View.VISIBLE);
            leftPointDot.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams nparams;
            nparams = new FrameLayout.LayoutParams(20, 20);
            nparams.topMargin = layoutParams.topMargin - 10;
            // Icon on the right, landscape: widthPixels plus runOffsetRight or dragOffsetRight,
            // which may be negative, e.g. 2340 − 95 = 2245 with density 2's runOffsetRight.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (scrollState.equals("run")) {
                    nparams.leftMargin = context.getResources().getDisplayMetrics().widthPixels + config.runOffsetRight;
                } else {
                    if (idle) {
                        nparams.leftMargin = context.getResources().getDisplayMetrics().widthPixels + config.dragOffsetRight;
                    } else {
                        nparams.leftMargin = context.getResources().getDisplayMetrics().widthPixels + config.runOffsetRight;
                    }
                }
            } else {
                // Portrait: widthPixels − tabOffsetLeft when idle and widthPixels − tabOffsetRight
                // otherwise, 1080 − 65 = 1015 or 1080 − 130 = 950 with the defaults.
                if (idle) {
                    nparams.leftMargin = context.getResources().getDisplayMetrics().widthPixels - config.tabOffsetLeft;
                } else {
                    nparams.leftMargin = context.getResources().getDisplayMetrics().widthPixels - config.tabOffsetRight;
                }
            }
            leftPointDot.setLayoutParams(nparams);
            leftPointDot.setVisibility(View.VISIBLE);
            rightPointDot.setVisibility(View.GONE);
        }

    }


    /**
     * 浮球配置
     */
    public static class FloatTabConfig {

        public int resId;

        public View customView;

        public android.content.Context context;

        public ViewGroup parentView = null;

        public View.OnClickListener clickListener;

        /**
         * Sizes and offsets below are pixel values; adjustForDensity overrides some of them for
         * the device's density.
         */
        public int width = 130, height = 130;

        public int defaultWidth = 130;

        public int defaultHeight = 130;

        public int maxWidth = 500;

        /**
         * Size of the opened menu tab and how far its left margin is pulled in from the icon's
         * when it opens on the right.
         */
        public int dockedWidth = 430;

        public int dockedHeight = 150;

        public int dockedShift = 180;

        /**
         * Right margin given to a menu opened on the right; closedShift is how far a tucked
         * left-side icon sits past the edge.
         */
        public int closedRightMargin = 50;

        public int closedShift = 80;

        public int rightMargin;

        public int bottomMargin;

        public int animDuration = 500;

        /**
         * Starting value of the offset onTouch subtracts from a right-side menu's margin; the
         * timers and slide animation overwrite it as the icon changes state.
         */
        public int currentOffset = 65;

        public int tabOffsetLeft = 65;

        /**
         * These four place the right-side dot relative to widthPixels in updatePoints;
         * tabOffsetLeft is also the right-side tuck shift.
         */
        public int tabOffsetRight = 130;

        public int dragOffsetRight = 65;

        public int runOffsetRight = 0;

        public int tweenTarget = 15;

        public int restTarget = -20;

        public int restOffset = 65;

        /**
         * navigationOffset extends maxMoveX in landscape; leftOffset and landscapeOffset become
         * dockOffsetDp for maxMoveY in portrait and landscape.
         */
        public int navigationOffset = 120;

        public int leftOffset = -50;

        public int landscapeOffset = 0;

        /**
         * Number of features, points mall and notice, enabled in InitBean, from 0 to 2;
         * adjustForDensity sizes the menu by it.
         */
        public int noticeCount;

        /**
         * Features are counted before sizing because adjustForDensity picks menu widths by
         * noticeCount; builder setters called later override these results.
         */
        public FloatTabConfig(Context context) {
            this.context = context;
            this.noticeCount = 0;
            logging.Logger.log("2.75f" + (int) (Math.round(defaultWidth * context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density / 360 * context.getResources().getDisplayMetrics().density) / context.getResources().getDisplayMetrics().density));

            if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context) != null) {
                if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getUser_level_status() == 1) {
                    noticeCount++;
                }

                if (FenlaDexSdk.GAME_SDK.getTokenLogic().getInitBean(context).getActive_notice_status() == 1) {
                    noticeCount++;
                }
            }

            adjustForDensity(0, context);

        }


        /**
         * Chooses overrides by exact density: 2.0, at most 1.0, 3.5, 4.0 and 2.7 each have a
         * branch, and any other value, such as 2.75 or 3.0, takes the last one.
         */
        public void adjustForDensity(int dp, Context context) {

            float density = context.getResources().getDisplayMetrics().density;
            logging.Logger.log("2.75f=" + density);
            if (density == 2) {

                // At density 2 the icon shrinks to 80 px, and one feature gets a narrower menu
                // than zero or two.
                width = 80;

                height = 80;

                if (noticeCount == 1) {
                    dockedWidth = 300;
                    dockedShift = 170;
                } else {
                    dockedWidth = 400;
                    dockedShift = 270;
                }


                dockedHeight = 100;

                closedRightMargin = 190;

                closedShift = 40;

                tabOffsetLeft = 45;

                tabOffsetRight = 95;

                dragOffsetRight = -45;

                runOffsetRight = -95;

                tweenTarget = 50;

                restOffset = 95;

                restTarget = 95;

                currentOffset = 45;

                // Without a navigation bar, landscape gets no extra reach and portrait no downward
                // allowance; with one, landscape reach is 80 px and leftOffset keeps −50.
                if (!SystemUtil.isNavigationBarShow(context)) {
                    leftOffset = 0;
                    navigationOffset = 0;
                } else {
                    navigationOffset = 80;
                }


            } else if (density <= 1) {

                // Only sizes, navigationOffset and leftOffset change here; dot, tuck and slide
                // offsets keep their defaults.
                width = 50;

                height = 50;

                dockedWidth = 200;

                dockedHeight = 50;

                dockedShift = 130;

                closedRightMargin = 100;

                closedShift = 20;

                navigationOffset = 60;

                leftOffset = 30;


            } else if (density == 3.5f) {

                width = 150;

                height = 150;

                dockedWidth = 360;

                dockedHeight = 150;

                dockedShift = 210;

                closedRightMargin = 90;

                closedShift = 90;

                navigationOffset = 170;

                leftOffset = 50;

            } else if (density == 4.0f) {

                width = 150;

                height = 150;


                // Each noticeCount branch sets tweenTarget to 0, but the assignment after the
                // branch leaves it at 25 either way.
                if (noticeCount == 1) {
                    dockedWidth = 520;
                    dockedHeight = 180;
                    dockedShift = 350;
                    closedRightMargin = 150;
                    tweenTarget = 0;


                } else {
                    dockedWidth = 750;
                    dockedHeight = 180;
                    dockedShift = 590;
                    closedRightMargin = 150;
                    tweenTarget = 0;

                }

                tweenTarget = 25;

                restTarget = -20;

                restOffset = 65;

            } else if (density == 2.7f) {

                // As at density 4, tweenTarget ends at 15 whichever noticeCount branch runs.
                if (noticeCount == 1) {
                    dockedWidth = 350;
                    dockedHeight = 150;
                    dockedShift = 220;
                    closedRightMargin = 150;
                    tweenTarget = 0;


                } else {
                    dockedWidth = 550;
                    dockedHeight = 150;
                    dockedShift = 430;
                    closedRightMargin = 150;
                    tweenTarget = 0;

                }

                tweenTarget = 15;

                restTarget = -10;

                restOffset = 80;

            } else {
                // The fallback keeps the 130 px icon and picks menu width by feature count: 380
                // for one, 550 for two, 660 for none.
                if (noticeCount == 1) {
                    dockedWidth = 380;
                    dockedHeight = 150;
                    dockedShift = 220;
                    closedRightMargin = 150;
                    tweenTarget = 0;

                } else if (noticeCount == 2) {
                    dockedWidth = 550;
                    dockedHeight = 150;
                    dockedShift = 430;
                    closedRightMargin = 150;
                    tweenTarget = 0;

                } else {
                    dockedWidth = 660;
                    dockedHeight = 150;
                    dockedShift = 540;
                    closedRightMargin = 150;
                    tweenTarget = 0;

                }
            }

        }


    }

    /**
     * Each setter writes straight into the shared config and returns the builder for chaining.
     */
    public static class FloatTabBuilder {

        public FloatTabConfig config;

        /**
         * The config is created and density-adjusted here, so every setter runs after
         * adjustForDensity and its value wins.
         */
        public FloatTabBuilder(Context context, ViewGroup parentView) {
            config = new FloatTabConfig(context);
            config.parentView = parentView;
        }

        public FloatTabBuilder setBottomMargin(int bottomMargin) {
            config.bottomMargin = bottomMargin;
            return this;
        }


        public FloatTabBuilder setDuration(int dur) {
            config.animDuration = dur;
            return this;
        }

        public FloatTabBuilder setHeight(int height) {
            config.height = height;
            return this;
        }

        public FloatTabBuilder setResId(int resId) {
            config.resId = resId;
            return this;
        }

        public FloatTabBuilder setRightMargin(int rightMargin) {
            config.rightMargin = rightMargin;
            return this;
        }

        /**
         * setWidth and setHeight replace the density-chosen icon size; initView swaps them in
         * landscape.
         */
        public FloatTabBuilder setWidth(int width) {
            config.width = width;
            return this;
        }

        public FloatTabBuilder setCustomView(View view) {
            config.customView = view;
            return this;
        }

        public FloatTabBuilder setOnClickListener(View.OnClickListener onClickListener) {
            config.clickListener = onClickListener;
            return this;
        }

        /**
         * Each build() returns a new FloatTab over the same config object, and each one inflates
         * and adds its own view to parentView immediately.
         */
        public FloatTab build() {
            return new FloatTab(config);
        }

    }


}
