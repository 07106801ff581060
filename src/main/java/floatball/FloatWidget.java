/*
 * Shows a floating view inside a caller-supplied container and takes it away again after three
 * seconds. Builder collects settings into a Params object, whose constructor first adapts size and
 * offsets to the screen density. build() hands that Params to the widget constructor, which runs
 * initLayout at once. initLayout installs an animated LayoutTransition on the container, adds the
 * inflated or custom view, wires the click listener and position of the child with id
 * open_user_left, and starts a countdown whose finish removes the view. Building a widget
 * therefore already changes the container.
 */
package floatball;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.FenlaDexSdk;
import com.zaldenia.sdk.common.util.SystemUtil;

import logging.Logger;

public class FloatWidget {

    /**
     * Replaced in initLayout by params.verticalOffset in landscape or params.topOffset in
     * portrait; it keeps -25 only for other orientations.
     */
    public int verticalOffset = -25;
    /**
     * Passed straight to setElevation, which takes pixels, so the shadow depth does not scale with
     * density.
     */
    public int elevation = 64;
    public boolean showing = false;
    public boolean hiding = false;  //是否正在消失中

    public Context context;
    public DisplayMetrics metrics;

    public Params params;
    public View floatView;
    public View leftView;
    public CountDownTimer timer;


    /**
     * All layout work happens here, so construction must run with a container already set in
     * params.
     */
    public FloatWidget(Params params) {
        this.params = params;
        this.context = params.context;
        initLayout();
    }

    /**
     * Animators carry a null target because LayoutTransition sets each added child as the target.
     * The child grows in from double size and full transparency while sliding 400 px back from the
     * right.
     */
    public final Animator enterAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(null, "ScaleX", 2f, 1f),
                ObjectAnimator.ofFloat(null, "ScaleY", 2f, 1f),
                ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f),
                ObjectAnimator.ofFloat(null, "translationX", 400.0f, 0f));
        return animatorSet;
    }


    /**
     * The four bounds properties with zero values are placeholders. LayoutTransition fills in each
     * shifting sibling's real start and end bounds. The scale values make those siblings pulse to
     * three times their size and back while they move.
     */
    public final Animator appearingAnimator() {
        return ObjectAnimator.ofPropertyValuesHolder(
                (Object) null,
                PropertyValuesHolder.ofInt("left", 0, 0),
                PropertyValuesHolder.ofInt("top", 0, 0),
                PropertyValuesHolder.ofInt("right", 0, 0),
                PropertyValuesHolder.ofInt("bottom", 0, 0),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 3f, 1f));
    }

    /**
     * Mirror of enterAnimator: the removed child shrinks to nothing, fades out and slides 400 px
     * to the right.
     */
    public final Animator exitAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(//
                ObjectAnimator.ofFloat(null, "ScaleX", 1f, 0f),//
                ObjectAnimator.ofFloat(null, "ScaleY", 1f, 0f), //
                ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f),//
                ObjectAnimator.ofFloat(null, "translationX", 0.0f, 400f));
        return animatorSet;
    }

    /**
     * Siblings that move after a removal briefly collapse to zero scale and spring back; rotation
     * stays at 0 throughout.
     */
    public final Animator disappearingAnimator() {
        return ObjectAnimator.ofPropertyValuesHolder(
                (Object) null,
                PropertyValuesHolder.ofInt("left", 0, 0),
                PropertyValuesHolder.ofInt("top", 0, 0),
                PropertyValuesHolder.ofInt("right", 0, 0),
                PropertyValuesHolder.ofInt("bottom", 0, 0),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("rotation", 0f, 0, 0));
    }


    /**
     * 初始化视图
     */
    public final void initLayout() {

        // The transition applies to every child added to or removed from the container, not just
        // floatView.
        LayoutTransition transitioner = new LayoutTransition();
        transitioner.setAnimator(LayoutTransition.APPEARING, enterAnimator());//添加
        transitioner.setDuration(LayoutTransition.APPEARING, 200);
        transitioner.setStartDelay(LayoutTransition.APPEARING, 0);

        transitioner.setAnimator(LayoutTransition.DISAPPEARING, exitAnimator());//删除
        transitioner.setDuration(LayoutTransition.DISAPPEARING, 200);

        transitioner.setAnimator(LayoutTransition.CHANGE_APPEARING, appearingAnimator());
        // setDuration without a type sets all four transition types to 200 ms at once.
        transitioner.setDuration(200);

        transitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, disappearingAnimator());
        transitioner.setDuration(200);
        transitioner.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        transitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                android.util.Log.i("zyq", "LayoutTransition:endTransition");
            }

            @Override
            public void startTransition(LayoutTransition transition, final ViewGroup container, View view, int transitionType) {
                android.util.Log.i("zyq", "LayoutTransition:startTransition");
            }
        });

        // Set before addView so that adding floatView already plays the APPEARING animation.
        params.container.setLayoutTransition(transitioner);
        // 通过布局 (a custom view stands in for the inflated layout, so it must hold the same ids)
        floatView = params.customView != null ? params.customView : LayoutInflater.from(context).inflate(R.layout.float_email_view, null);
        // 添加到容器中
        params.container.addView(floatView);
        // The layout or custom view must contain this id; otherwise findViewById returns null and
        // the next line throws.
        leftView = floatView.findViewById(R.id.open_user_left);
        leftView.setOnClickListener(params.clickListener);

        ViewCompat.setElevation(leftView, elevation);//设置浮起

        // 设置Layout约束
        ViewGroup.MarginLayoutParams layoutParams = null;


        // Layout params must match the type of leftView's parent (the layout's root), or the
        // parent drops its own fields such as gravity or rules. Width wraps the content and height
        // comes from Params, which density may have changed.
        if (leftView.getParent() instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        } else if (leftView.getParent() instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        }

        // Width and height are only logged; placement below uses fixed margins.
        metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Logger.debug("params.rootView" + width);
        int orientation = context.getResources().getConfiguration().orientation;

        // Landscape: the margin starts at 280. If the shared SDK object reports a rect right above
        // 0 and a rect top above 0, it drops to 180. For example, right 50 and top 20 give 180,
        // while right 50 and top 0 keep 280.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            verticalOffset = params.verticalOffset;
            /****横屏*****/
            layoutParams.topMargin = 280;
            FenlaDexSdk sdk = FenlaDexSdk.GAME_SDK;
            if (sdk.getRectRight() > 0) {
                if (sdk.getRectTop() > 0) {
                    layoutParams.topMargin = 180;
                } else {
                    layoutParams.topMargin = 280;
                }
            }

            leftView.setLayoutParams(layoutParams);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses a fixed 400 px top margin. Any other orientation value leaves leftView
            // with the params it was inflated with.
            verticalOffset = params.topOffset;

            layoutParams.topMargin = 400;
            leftView.setLayoutParams(layoutParams);
        }

        // The timer is created after the view is added, so the three-second countdown starts from
        // the moment of display. CountDownTimer posts through a Handler bound to the constructing
        // thread's looper, so the widget is built on a looper thread such as the UI thread.
        createTimer();
        timer.start();
    }


    public final void createTimer() {
        // Runs for 3000 ms with 10 ms ticks that do nothing; only onFinish matters.
        timer = new CountDownTimer(3000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                timer.cancel();
                removeFloatView();
            }
        };
    }

    /**
     * The container still holds the transitioner, so this removal plays the DISAPPEARING
     * animation.
     */
    public void removeFloatView() {
        // Each null check lets this run when the view or the container was never set.
        if (floatView != null && (params != null) && (params.container != null)) {
            params.container.removeView(floatView);
        }
    }

    /**
     * Setters write straight into the shared Params. The Params constructor has already applied
     * density defaults, so any setter call overrides them.
     */
    public static class Builder {
        public Params P;

        public Builder(Context context, ViewGroup view) {
            P = new Params(context);
            P.container = view;
        }


        public Builder setBottomMargin(int bottomMargin) {
            P.bottomMargin = bottomMargin;
            return this;
        }

        /**
         * The only size setter initLayout reads: it becomes leftView's height, while width always
         * wraps content.
         */
        public Builder setHeight(int height) {
            P.height = height;
            return this;
        }

        public Builder setResId(int resId) {
            P.resId = resId;
            return this;
        }

        public Builder setRightMargin(int rightMargin) {
            P.rightMargin = rightMargin;
            return this;
        }


        public Builder setWidth(int width) {
            P.width = width;
            return this;
        }

        /**
         * 自定义视图
         */
        public Builder setCustomView(View customView) {
            P.customView = customView;
            return this;
        }


        /**
         * Attached to leftView only, not to the whole floatView.
         */
        public Builder setClickListener(View.OnClickListener clickListener) {
            P.clickListener = clickListener;
            return this;
        }


        /**
         * Each call creates a new widget sharing the same Params, and each one adds a view and
         * starts its own timer.
         */
        public FloatWidget build() {
            return new FloatWidget(P);
        }

        public Builder setDuration(int displayDuration) {
            return this;
        }
    }

    /**
     * The field defaults match the 2.75 and 2.7 density branches; adaptToDensity overwrites them
     * for other recognised densities.
     */
    public static class Params {
        public int size = 130;//浮标大小
        public int iconSize = 130;//浮标图标内边距
        public int animDuration = 500;//浮标移动动画时长
        public int displayDuration = 330;//浮标展开收起/展示文字动画时长
        public int bottomOffset = 120;// 距离底部的偏移量
        public int topOffset = -50; // 距离顶部的偏移量
        public int verticalOffset = 0;
        public int width = 130; // 宽度
        public int height = 130; //  高度
        public int rightMargin;
        public int bottomMargin;
        public Context context;
        public View customView;
        public int resId;
        public ViewGroup container;
        public View.OnClickListener clickListener;
        /**
         * The scaled width is computed only for the log. For example, 1080 px at density 3 gives
         * round(1080*130/3/360*3) = 390, logged as 130.
         */
        public Params(Context context) {
            this.context = context;
            float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            float screenDensity = context.getResources().getDisplayMetrics().density;
            screenWidth = Math.round(screenWidth * 130 / screenDensity /360 * screenDensity);
            Logger.debug("2.75f" + (int)(screenWidth/screenDensity));
            adaptToDensity(0, context);
        }

        //适配部分的密度问题
        public void adaptToDensity(int screenWidth, final Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            Logger.debug("2.75f=" + density);
            if(density == 2) {
                // 2x
                this.width = 80;
                this.height = 80;

                this.displayDuration = 200;

                // With the navigation bar hidden, both offsets become 0. With it shown, only
                // bottomOffset changes, and topOffset stays at its default of -50.
                if (!SystemUtil.isNavigationBarShow(context)) {
                    this.bottomOffset = 0;
                    this.topOffset = 0;
                } else {
                    this.bottomOffset = 80;
                }

            } else if(density <= 1) {
                // 1x
                this.width = 50;
                this.height = 50;

                this.displayDuration = 200;

                this.bottomOffset = 60;
                this.topOffset = 30;
            } else if(density == 4) {
                // 4x
                this.width = 180;
                this.height = 180;

                this.displayDuration = 400;

                this.bottomOffset = 170;
                this.topOffset = 50;
            }
            else if(density >= 3.5f) {
                // 3.5x
                this.width = 150;
                this.height = 150;

                this.displayDuration = 360;

                this.bottomOffset = 170;
                this.topOffset = 50;
            }
            else if(density == 2.75f) {
                // Repeats the field defaults, so width and height stay 130.
                this.displayDuration = 330;
                this.bottomOffset = 120;
                this.topOffset = -50;
                this.verticalOffset = 0;
            }
            else if (density == 2.7f) {
                this.displayDuration = 330;
                this.bottomOffset = 120;
                this.topOffset = -50;
                this.verticalOffset = 0;
            }
        }


    }



}
