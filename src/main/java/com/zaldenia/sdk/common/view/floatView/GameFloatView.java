/*
 * Runs a draggable floating button with a pop-up menu as its own window above an Activity, added
 * through that Activity's WindowManager. The constructor calls init, which reads the real screen
 * size, fills layoutParams, builds the views through createFloatView and attaches the window, so
 * the view fields are set once construction returns. Touches move the window, snap it to the left
 * or right edge on release and restart a repeating 3-second TimerTask. Each tick posts
 * hideMessageWhat to handler, which on the first tick after a restart tucks the icon partly past
 * the edge, dims the window and closes the menu. slidePending and isOnRight are the state shared
 * by touch handling, the timer task and handler, and destroy tears down the window, task, Timer
 * and queued messages.
 */
package com.zaldenia.sdk.common.view.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.SdkConfig;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.common.util.SystemUtil;
import com.zaldenia.sdk.model.web.FloatServiceWebActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏悬浮按钮视图
 *
 * 用于在游戏中显示悬浮图标和菜单，支持拖拽、点击展开菜单、显示用户信息、礼包、客服等功能
 */
public class GameFloatView extends FrameLayout implements View.OnTouchListener {

    /**
     * Must be an Activity: init, the account click and the handler all cast it to Activity.
     */
    public Context context;

    // ==================== 常量 ====================
    public final int hideMessageWhat = 100;

    // ==================== 视图组件 ====================
    public WindowManager windowManager;        // 窗口管理器
    /**
     * Inner container of the inflated layout; setMenuSide switches its gravity between START and
     * END whenever the window docks to a side.
     */
    public FrameLayout floatContainer;         // 浮窗容器

    /**
     * Window parameters shared by every updateViewLayout call; with gravity TOP|START, x and y are
     * pixel offsets from the screen's top-left corner, and dragging, docking and rotation all
     * write x directly.
     */
    public WindowManager.LayoutParams layoutParams;  // 布局参数
    /**
     * Inflated in createFloatView; it receives both the touch listener and the menu-toggle click
     * listener, so the whole button surface reacts, not only the icon.
     */
    public View rootView;                      // 根视图

    // 悬浮按钮
    public ImageView iconImageView;    // 悬浮图标

    // ==================== 屏幕尺寸 ====================
    public int screenWidth;    // 屏幕宽度
    /**
     * Both sizes come from getRealMetrics, so they include the system bars; they are read in init
     * and again on each configuration change, and screenWidth is the x that a right-docked window
     * is placed at.
     */
    public int screenHeight;   // 屏幕高度

    // ==================== 菜单项 ====================
    public LinearLayout menuLayout;        // 菜单父布局
    public LinearLayout accountLayout;     // 账号信息
    public LinearLayout serviceLayout;     // 在线客服
    public LinearLayout giftLayout;        // 礼包列表
    public LinearLayout integralLayout;    // 积分任务
    public LinearLayout hideLayout;        // 隐藏浮窗

    // ==================== 状态标志 ====================
    public boolean isFirstShow = true;         // 是否为首次
    /**
     * Created in init and reused for every hide task; destroy cancels it and sets it to null, and
     * startHideTimer makes a new one in that case.
     */
    public Timer timer;                        // 定时器
    /**
     * Set by startHideTimer and cleared by handler when it tucks the icon, so the repeating task
     * tucks once per restart and later ticks find it false and do nothing.
     */
    public boolean slidePending;               // 滑动停靠是否待执行（定时器是否在工作）
    /**
     * Reset on ACTION_DOWN and set once a move passes the 2 px threshold; it stays true until the
     * next press.
     */
    public boolean isDragging;                 // 是否正在拖拽
    /**
     * Side chosen on the last ACTION_UP or ACTION_CANCEL; it decides the tuck direction in
     * handler, the menu side, and whether a rotation moves the window to the new right edge.
     */
    public boolean isOnRight;                  // 浮窗是否在右边

    // ==================== 触摸位置 ====================
    public float touchStartX;  // 触摸起始点X
    /**
     * Finger position inside the view at ACTION_DOWN (getX/getY); subtracting it from the raw
     * screen position during a drag keeps the same spot of the button under the finger.
     */
    public float touchStartY;  // 触摸起始点Y

    /**
     * 构造器（仅限Context）
     */
    public GameFloatView(Context context) {
        super(context);
        // init attaches the window straight away, so a constructed view is already on screen,
        // unless attaching failed, before show is called.
        init(context);
    }

    /**
     * 创建浮窗布局
     *
     * 包含初始化所有悬浮按钮的视图
     * 以及点击事件
     */
    public final View createFloatView(final Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, then added to this FrameLayout in init.
        rootView = layoutInflater.inflate(R.layout.layout_float_view, null);
        floatContainer = (FrameLayout) rootView.findViewById(R.id.float_view);   // 悬浮按钮容器

        // 悬浮图标
        iconImageView = (ImageView) rootView.findViewById(R.id.float_view_icon_imageView);
        iconImageView.setVisibility(View.VISIBLE);

        menuLayout = (LinearLayout) rootView.findViewById(R.id.ll_menu);    // 菜单列表
        accountLayout = (LinearLayout) rootView.findViewById(R.id.ll_account);      // 账号信息

        serviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_service);      // 在线客服
        giftLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift);            // 礼包
        integralLayout = (LinearLayout) rootView.findViewById(R.id.ll_integral);    // 积分
        hideLayout= (LinearLayout)rootView.findViewById(R.id.ll_hide);              // 隐藏浮窗
        // The touch listener runs first and returns false, so the view's normal click handling
        // still follows and the click listener below sees taps.
        rootView.setOnTouchListener(this);  // 触摸事件监听

        // 点击浮窗展开/收起菜单
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing a drag still produces a click; isDragging filters it out so the menu
                // is not toggled by a drag.
                if (!isDragging) {
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.setVisibility(View.GONE);
                    } else {
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 账号信息点击
        accountLayout.setOnClickListener(v -> {
            menuLayout.setVisibility(View.GONE);
            // The menu is closed before leaving, while the gift and integral items open their
            // pages with the menu still showing.
            FenlaDexSdk.GAME_SDK.openUser((Activity) context);
        });

        // 礼包列表点击
        giftLayout.setOnClickListener(view -> {
            // The URL is the official web address from the token logic followed by the default
            // pass query; the integral item below builds the same URL and appends &jump=1.
            String mUrl = FenlaDexSdk.GAME_SDK.getTokenLogic().getOfficialWebUrl(context) +
                    SdkConfig.buildDefaultPassUrl();
            SystemUtil.openUrl(context, mUrl);
        });

        // 积分任务点击
        integralLayout.setOnClickListener(view -> {
            String mUrl = FenlaDexSdk.GAME_SDK.getTokenLogic().getOfficialWebUrl(context) +
                    SdkConfig.buildDefaultPassUrl() + "&jump=1";
            SystemUtil.openUrl(context, mUrl);
        });

        // 客服点击
        serviceLayout.setOnClickListener(view1 -> {
            menuLayout.setVisibility(View.GONE);
            IntentTool.setIntent(context, FloatServiceWebActivity.class);
        });

        // 隐藏菜单
        hideLayout.setOnClickListener(v -> menuLayout.setVisibility(View.GONE));

        // 测量View大小
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives measured sizes before any layout pass; handler
        // relies on iconImageView.getMeasuredWidth() to compute the tuck distance.
        rootView.measure(w, h);

        return rootView;
    }

    /**
     * Steps run in this order: screen size, window parameters, then build and attach. A failure
     * while attaching is only logged, leaving the window unattached, and the Timer is still
     * created afterwards.
     */
    public final void init(Context mContext) {
        Log.d("GameFloatView", "GameFloatView init()");
        context = mContext;

        windowManager = ((Activity) mContext).getWindowManager();   // 获取WindowManager
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size including the system bars, for example
        // 1080x2400, so docking and the start height below use the whole screen.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);  // 获取屏幕参数
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        layoutParams = new WindowManager.LayoutParams();            // 设置浮窗参数

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenOrientation = mContext.getResources().getConfiguration().orientation;

        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the window behind, so the game keeps
        // receiving keys while touches on the button still reach it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.START;  // 浮窗基准位置：左上角
        layoutParams.x = 0;
        // For example, screenHeight 2400 gives y = 600, a quarter of the way down on the left
        // edge.
        layoutParams.y = screenHeight / 4;                               // 给予一个初始化Y轴坐标
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Android 9.0后引入了刘海屏，要适配刘海屏就必须处理其创建出来的特殊区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 竖屏的时候，沉浸式内容和左右有挖孔都可以扩展到
        }

        try {
            addView(createFloatView(mContext));
            // No window type is set, so LayoutParams keeps its default application type and the
            // window is added through the Activity's own WindowManager.
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
            Log.d("GameFloatView", "GameFloatView addView Exception : " + e.getMessage());
        }

        timer = new Timer();
    }

    public TimerTask hideTask;     // 将要捕获的任务

    /**
     * 取消定时执行“捕获任务”
     */
    public final void cancelHideTimer() {
        // Cancels the pending task only; the Timer thread stays alive for the next startHideTimer,
        // and slidePending is left unchanged.
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    public void show() {
        Log.d("GameFloatView", "GameFloatView show()");

        iconImageView.setImageResource(R.drawable.icon_float_logo);
        try {
            setVisibility(View.VISIBLE);
            // Only the first call resets the icon, restores full opacity and starts the tuck
            // countdown; later calls just make the view visible again, in whatever state hide left
            // it.
            if (isFirstShow) {
                iconImageView.setTranslationX(0);
                layoutParams.alpha = 1.0f;
                windowManager.updateViewLayout(this, layoutParams);
                startHideTimer();
                isFirstShow = false;
            }
        } catch (Exception e) {
            Log.d("GameFloatView", "GameFloatView show() Exception : " + e.getMessage());
        }
    }

    public final void startHideTimer() {
        slidePending = true;
        // A TimerTask cannot be scheduled twice, so any previous task is cancelled and a new one
        // is built on every restart.
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
                Log.d("GameFloatView", "GameFloatView timerForHide() Exception : " + e.getMessage());
            }
        }

        // 初始化timerTask（由于有倒计时逻辑，这里每次会重新初始化）
        hideTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so it only posts a message; the views
                // are changed in handler on the thread that handler is bound to.
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = hideMessageWhat;
                    handler.sendMessage(message);
                }
            }
        };

        if (slidePending) {
            // 放置定时器
            if (timer == null) {
                // timer is null after destroy; a new Timer lets a restarted button schedule again.
                timer = new Timer();
            }

            if (timer != null) {
                // The first run comes 3000 ms from now and then every 3000 ms; runs after the
                // first find slidePending false until the next restart, so each idle period gives
                // one tuck.
                timer.schedule(hideTask, 3000, 3000); // 延时3000ms，3000ms后每隔3000ms执行一次run()
            }
        }
    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * view and handles messages there; the timer task, hide and destroy all use it with
     * hideMessageWhat.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hideMessageWhat:   // 表示还没有任何操作
                    // The tuck is skipped once the Activity is finishing or when this countdown
                    // was already handled; clearing slidePending first turns repeated ticks into
                    // no-ops.
                    if (context != null && !((Activity) context).isFinishing() && slidePending) {
                        slidePending = false;
                        // Tuck distance is 3/5 of the icon width, with integer division first:
                        // width 150 gives 150/5*3 = 90 px, and width 152 also gives 90.
                        int translationX = iconImageView.getMeasuredWidth() / 5 * 3;

                        // A right-docked icon shifts right and a left-docked one shifts left, so
                        // part of the icon sits past the screen edge.
                        if (isOnRight) {
                            iconImageView.setTranslationX(translationX);
                        } else {
                            iconImageView.setTranslationX(-translationX);
                        }

                        // While tucked the window is drawn at 70% opacity; ACTION_DOWN and the
                        // first show restore 1.0.
                        layoutParams.alpha = 0.7f;
                        windowManager.updateViewLayout(GameFloatView.this, layoutParams);
                        setMenuSide(isOnRight);
                        menuLayout.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();              // 获取屏幕参数
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The current position is kept except that a right-docked window moves to the new
        // screenWidth so it stays on the right edge; y is never changed. Portrait and landscape
        // are handled the same way, other orientations keep the position, and the update below
        // runs in every case.
        int x = layoutParams.x;
        int y = layoutParams.y;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:    // 设备为竖屏模式
                if (isOnRight) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                } else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:   // 设备为横屏模式
                if (isOnRight) {
                    layoutParams.x = screenWidth;
                    layoutParams.y = y;
                } else {
                    layoutParams.x = x;
                    layoutParams.y = y;
                }
                break;
            default:
                break;
        }

        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // 在手指变化过程中取消“捕获任务”
        // 在下方switch中，当事件为ACTION_UP、ACTION_CANCEL时，将捕获任务设置为开启
        cancelHideTimer();
        int x = (int) motionEvent.getRawX();        // 获取手指按压/移动/弹起的最终位置
        int y = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:           // 手指按压事件
                // 获取按压时的位置，记录相对于父视图左上角的位置
                touchStartX = motionEvent.getX();
                touchStartY = motionEvent.getY();

                // Pressing a tucked button brings it fully back on screen and opaque before any
                // drag starts.
                iconImageView.setTranslationX(0);   // 手指按压恢复
                layoutParams.alpha = 1.0f;
                windowManager.updateViewLayout(GameFloatView.this, layoutParams);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:           // 手指移动事件
                float X = motionEvent.getX();
                float Y = motionEvent.getY();

                // The window cannot be dragged while the menu is open; returning true consumes the
                // move so the view's own touch handling does not see it.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }

                // Either axis moving more than 2 px starts a drag, so a straight horizontal or
                // vertical slide moves the window too.
                if (Math.abs(touchStartX - X) > 2 || Math.abs(touchStartY - Y) > 2) {    // 允许响应拖拽的范围（-2，2）
                    isDragging = true;
                    // New top-left is the raw finger position minus the in-view offset: pressing
                    // at (20, 30) inside the view and moving to raw (500, 800) gives x = 480, y =
                    // 770.
                    layoutParams.x = (int) (x - touchStartX);    // 更新浮窗坐标
                    layoutParams.y = (int) (y - touchStartY);
                    windowManager.updateViewLayout(GameFloatView.this, layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:             // 手指弹起事件
            case MotionEvent.ACTION_CANCEL:
                // Docks by comparing the window's left x with half the screen width: with
                // screenWidth 1080, x = 600 is at least 540 and snaps to x = 1080 on the right,
                // while x = 300 snaps to 0 on the left.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;    // 显示在右边
                    isOnRight = true;
                } else if (layoutParams.x < screenWidth / 2) {
                    isOnRight = false;
                    layoutParams.x = 0;              // 显示在左边
                }
                iconImageView.setTranslationX(0);   // 创建浮窗头部的View恢复原状，更新浮窗的显示
                setMenuSide(isOnRight);             // 设置左右显示

                // Every release, tap or drag, restarts the 3-second tuck countdown.
                startHideTimer();
                windowManager.updateViewLayout(GameFloatView.this, layoutParams);
                touchStartX = touchStartY = 0;   // 手指移动的起始位置标记置为0
                break;
        }
        return false;
    }

    public void hide() {
        Log.d("GameFloatView", "GameFloatView hide()");

        cancelHideTimer();      // 手动关闭悬浮按钮的时候，取消定时任务

        setVisibility(View.GONE);

        // 通知Handler收起悬浮按钮
        Message message = handler.obtainMessage();
        // Posted directly, so if the timer had not tucked yet (slidePending still true) the hidden
        // button is tucked and its menu closed now; otherwise the message does nothing.
        message.what = hideMessageWhat;
        handler.sendMessage(message);
    }

    /**
     * 悬浮窗移除
     */
    public final void removeFloatView() {
        try {
            // WindowManager throws when the view is not attached; the exception is logged, so
            // removal can also run after attaching failed in init.
            windowManager.removeView(this);
        } catch (Exception e) {
            Log.d("GameFloatView", "GameFloatView removeFloatView() Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置菜单左右置位
     */
    public final void setMenuSide(boolean isOnRight) {
        // On the right the container gets gravity END, the hide item a 55 dp end margin and the
        // account item a 12 dp start margin; on the left the gravity is START and the two margins
        // swap. applyDimension converts dp to px, for example 55 dp at density 3.0 gives 165 px.
        FrameLayout.LayoutParams floatLy = (FrameLayout.LayoutParams) floatContainer.getLayoutParams();
        if (isOnRight) {
            floatLy.gravity = Gravity.END;
            floatContainer.setLayoutParams(floatLy);
            LinearLayout.LayoutParams hideSy = (LinearLayout.LayoutParams) hideLayout.getLayoutParams();
            hideSy.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, context.getResources().getDisplayMetrics()));
            hideLayout.setLayoutParams(hideSy);
            LinearLayout.LayoutParams accountLy = (LinearLayout.LayoutParams) accountLayout.getLayoutParams();
            accountLy.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.getResources().getDisplayMetrics()));
            accountLayout.setLayoutParams(accountLy);
        } else {
            floatLy.gravity = Gravity.START;
            floatContainer.setLayoutParams(floatLy);
            LinearLayout.LayoutParams hideSy = (LinearLayout.LayoutParams) hideLayout.getLayoutParams();
            hideSy.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.getResources().getDisplayMetrics()));
            hideLayout.setLayoutParams(hideSy);
            LinearLayout.LayoutParams accountLy = (LinearLayout.LayoutParams) accountLayout.getLayoutParams();
            accountLy.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, context.getResources().getDisplayMetrics()));
            accountLayout.setLayoutParams(accountLy);
        }
    }

    public void destroy() {
        // The collapse message that hide queues is removed by the removeMessages call below
        // before it can run.
        hide();
        removeFloatView();    // 移除界面
        cancelHideTimer();     // 关闭“捕获任务”

        if (timer != null) {
            // Cancelling the Timer ends its thread; setting it to null lets a later startHideTimer
            // create a new one.
            timer.cancel();
            timer = null;
        }

        try {
            handler.removeMessages(hideMessageWhat);
        } catch (Exception e) {
            Log.d("GameFloatView", "GameFloatView destroy() Exception : " + e.getMessage());
        }
    }
}
