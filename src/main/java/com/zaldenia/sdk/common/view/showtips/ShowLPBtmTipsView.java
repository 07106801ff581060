/*
 * Shows a full-screen tip overlay on an Activity's decor view: a dimmed layer with a bitmap drawn
 * at an anchor point, an arrow image, one line of text and a dismiss button. Callers set a target,
 * either with setTarget to use its center or with setTargetOffset for a point relative to it, and
 * the two bitmap resources, then call show. show can record a one-time id in TipsPreferences and
 * attaches the view after the configured delay. A global layout listener on the target then
 * resolves anchorPoint and targetWidth and rebuilds the content on each pass until the target has
 * a size. The button notifies the callback, removes the overlay and stores a preference flag.
 */
package com.zaldenia.sdk.common.view.showtips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenia.sdk.R;

import logging.PrefsStore;

import app.showtips.TipsFlags;
import app.showtips.TipsCallback;
import app.showtips.TipsPreferences;

public class ShowLPBtmTipsView extends RelativeLayout {

    /**
     * Center of the drawn bitmap in window coordinates; after setTargetOffset it holds the raw
     * offset until the first sized layout pass adds the target's window location.
     */
    public Point anchorPoint;

    public View target;

    public String title, description;

    public int bitmapRes, descriptionBitmapRes;

    /**
     * Milliseconds that show waits before attaching the overlay.
     */
    public int delay = 0;

    public int viewWidth;

    /**
     * A color left at 0 falls back to black for the dim layer in onDraw and to white for the text
     * in buildContent.
     */
    public int background_color, title_color, description_color;

    @SuppressWarnings("unused")
    public int viewHeight;

    /**
     * When set, show records displayOneTimeID, and a later show with the same id returns without
     * attaching anything.
     */
    public boolean displayOneTime;

    public TipsPreferences tipStore;

    public int displayOneTimeID = 0;

    public int circleColor;

    /**
     * Half the target width in center mode, or the radius passed to setTargetOffset.
     */
    public int circleRadius = 0;

    public TipsCallback callback;

    /**
     * True after setTargetOffset; selects offset mode in the layout listener.
     */
    public boolean useOffset;

    /**
     * Set on the first layout pass where the target has a nonzero size.
     */
    public boolean sized;

    /**
     * Read on every listener pass; buildContent uses targetWidth for the arrow's left margin.
     */
    public int targetWidth, targetHeight;

    public ShowLPBtmTipsView(Context context) {
        super(context);
        setupinternal();
    }

    public ShowLPBtmTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupinternal();
    }

    public ShowLPBtmTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupinternal();
    }

    public final void setupinternal() {
        // set defaults on new instance
        setVisibility(View.GONE);
        setBackgroundColor(Color.TRANSPARENT);

        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // consume clicks so they do not reach the views underneath
            }
        });

        // Every constructor path runs this, so tipStore is ready for show.
        tipStore = new TipsPreferences(getContext());
    }

    /**
     * Shows the tip-view over the given activity after the configured delay.
     *
     * @param activity The targeted activity.
     */
    public void show(final Activity activity) {
        // check if the tip-view is shown one time only
        // and if it does, gets unique id
        if ((isDisplayOneTime() && tipStore.isShown(getDisplayOneTimeID()))) {
            // Already shown under this id: the view is hidden and removed from the decor view of
            // getContext()'s Activity, and nothing is scheduled.
            setVisibility(View.GONE);
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(this);

            return;
        } else if (isDisplayOneTime()) {
            // The id is recorded when show is called, before the delay elapses.
            tipStore.markShown(getDisplayOneTimeID());
        }

        // Handler() binds to the calling thread's Looper, so show must be called on a thread that
        // has one; the wait is getDelay() milliseconds.
        new Handler().postDelayed(new Runnable() {
            // The view is added to the activity argument's decor view, but dismissal removes it
            // from getContext()'s, so both must be the same Activity for the removal to take
            // effect.
            public void run() {
                // set target view as view to the targeted layout
                ((ViewGroup) activity.getWindow().getDecorView()).addView(ShowLPBtmTipsView.this);

                // set Visibility of the view to "Visible"
                setVisibility(View.VISIBLE);

                // finally, add a ViewTreeObserver to the target-view to determine anchor points
                target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Passes where the target is still 0x0 go on to compute the anchor and rebuild
                    // the content anyway; the first pass with a size does the last computation.
                    public void onGlobalLayout() {

                        // once the target has a real size, the anchor is not computed again, and the
                        // listener is removed
                        if (sized) {
                            return;
                        } else if (target.getHeight() > 0 && target.getWidth() > 0) {
                            sized = true;
                            target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        targetWidth = target.getWidth();
                        targetHeight = target.getHeight();

                        // Center mode: a target at window (100, 400) sized 200x80 gives anchor
                        // (200, 440) and circleRadius 100.
                        if (!useOffset) {
                            // get anchor point dynamically as
                            // center of the target-view
                            int[] locations = new int[2];
                            target.getLocationInWindow(locations);
                            int x = locations[0] + target.getWidth() / 2;
                            int y = locations[1] + target.getHeight() / 2;
                            anchorPoint = new Point(x, y);

                            circleRadius = target.getWidth() / 2;
                        } else if (sized) {

                            // get anchor point dynamically as
                            // offset to the point with the given coordinates, once: unsized passes
                            // leave the offset as it is
                            int[] locations = new int[2];
                            // For example, offset (40, 20) on a target at window (100, 400) gives
                            // anchor (140, 420).
                            target.getLocationInWindow(locations);
                            int x = locations[0] + anchorPoint.x;
                            int y = locations[1] + anchorPoint.y;

                            anchorPoint = new Point(x, y);

                        }

                        //invalidate view to call ondraw
                        invalidate();

                        // buildContent begins with removeAllViews, so each pass replaces the
                        // children instead of stacking copies.
                        buildContent();

                    }
                });

            }
        }, getDelay());
    }


    public void setTarget(View target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDisplayOneTime() {
        return displayOneTime;
    }

    public void setDisplayOneTime(boolean displayOneTime) {
        this.displayOneTime = displayOneTime;
    }

    public int getDisplayOneTimeID() {
        return displayOneTimeID;
    }

    public void setDisplayOneTimeID(int id) {
        this.displayOneTimeID = id;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * The offset is resolved against the target's window location on the first layout after show
     * that gives the target a size.
     */
    public void setTargetOffset(View target, int offsetX, int offsetY, int radius) {
        // Also stores the target, so setTarget is not needed alongside this call.
        this.useOffset = true;
        this.target = target;
        anchorPoint = new Point(offsetX, offsetY);
        circleRadius = radius;
    }

    /**
     * getLeft and getTop are relative to the view's parent, unlike the window coordinates the
     * layout listener uses.
     */
    public static Point getCenterPoint(View view) {
        Point center = new Point();
        center.x = view.getLeft() + view.getWidth() / 2;
        center.y = view.getTop() + view.getHeight() / 2;
        return center;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw allocates a full-size ARGB_8888 bitmap, composes the overlay on it and then
        // copies it to the real canvas.
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(result);
        Paint myPaint = new Paint();
        // setAlpha(180) afterwards replaces any alpha in the chosen color, giving about 70%
        // opacity (180 of 255).
        if (getBackground_color() != 0) {
            myPaint.setColor(getBackground_color());
        } else {
            myPaint.setColor(Color.parseColor("#000000"));
        }

        myPaint.setAlpha(180);
        myCanvas.drawRect(0, 0, myCanvas.getWidth(), myCanvas.getHeight(), myPaint);

        // bitmapRes must name a bitmap resource, and anchorPoint must be set, before the first
        // draw; copy with mutable true yields an ARGB_8888 bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getBitmapRes());

        Bitmap bitmapOrg = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Paint paintDraw = new Paint();
        paintDraw.setColor(getResources().getColor(android.R.color.transparent));
        // With DST_IN the dim layer is scaled by the source's alpha, and drawBitmap only touches
        // the bitmap's rectangle, so the dim layer outside it stays as drawn; the next draw paints
        // the bitmap itself on top.
        paintDraw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The bitmap is centered on anchorPoint: a 120x120 bitmap with anchor (200, 440) is drawn
        // from (140, 380).
        myCanvas.drawBitmap(bitmapOrg, anchorPoint.x - bitmapOrg.getWidth() / 2, anchorPoint.y - bitmapOrg.getHeight() / 2, paintDraw);
        myCanvas.drawBitmap(bitmapOrg, anchorPoint.x - bitmapOrg.getWidth() / 2, anchorPoint.y - bitmapOrg.getHeight() / 2, new Paint());
        canvas.drawBitmap(result, 0, 0, new Paint());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public final void buildContent() {
        // Rebuilt from scratch on every call, and the layout listener calls it on each of its
        // passes.
        removeAllViews();
        RelativeLayout myRelativeLayoutTot = new RelativeLayout(getContext());
        LayoutParams lpTot = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //make content image
        ImageView img = new ImageView(getContext());
        LayoutParams onlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        img.setId(R.id.showtip_points_arrow);
        img.setLayoutParams(onlayoutParams);
        img.setImageResource(getDescriptionBitmapRes());
        // The arrow sits on the bottom edge, 90 px up and targetWidth + 120 px from the left, so a
        // 200 px wide target puts it 320 px in; these margins are raw pixels, not dp.
        onlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        onlayoutParams.leftMargin=targetWidth+120;
        onlayoutParams.bottomMargin=90;
        myRelativeLayoutTot.addView(img);
        //set rule for RelativeLayoutTot
        myRelativeLayoutTot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));



        addView(myRelativeLayoutTot);

        // set subtitle
        TextView subTitle = new TextView(getContext());
        subTitle.setId(R.id.showtip_points_text);
        // The text comes from a string resource, not from the title or description fields.
        subTitle.setText(getContext().getString(R.string.showtip_more_scroe_tips));
        if (getDescription_color() != 0) {
            subTitle.setTextColor(getDescription_color());
        } else {
            subTitle.setTextColor(Color.WHITE);
        }

        subTitle.setTextSize(17);
        LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Content stacks upward from the arrow: the text goes above the arrow and the button above
        // the text, both centered horizontally; these rules refer to the ids set on the arrow and
        // the text.
        subParams.addRule(RelativeLayout.ABOVE, R.id.showtip_points_arrow);
        subTitle.setLayoutParams(subParams);
        subParams.bottomMargin = 20;
        subParams.rightMargin = 30;
        subParams.leftMargin = 30;
        subParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        myRelativeLayoutTot.addView(subTitle);


        Button okbutton = new Button(getContext());
        okbutton.setId(R.id.close_points);
        okbutton.setText(getContext().getString(R.string.showtip_points_kown));
        okbutton.setBackgroundResource(R.drawable.icon_points_btn);
        okbutton.setTextColor(Color.WHITE);
        okbutton.setTextSize(18);
        okbutton.setGravity(Gravity.CENTER);

        LayoutParams okbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        okbutton.setLayoutParams(okbParams);
        okbParams.addRule(RelativeLayout.ABOVE, R.id.showtip_points_text);
        okbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        okbParams.topMargin = 50;
        okbParams.bottomMargin=20;
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On dismissal the callback runs first, then the overlay is hidden and removed,
                // TipsFlags.enabled is set, and "open" is stored under the package-name-prefixed
                // key in the showTipFile preferences.
                if (getCallback() != null) {
                    getCallback().onDismiss();
                }
                setVisibility(View.GONE);
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(ShowLPBtmTipsView.this);
                TipsFlags.enabled = true;
                PrefsStore.getInstance().put("showTipFile", getContext().getPackageName() + "showTipFist", "open", getContext());
            }
        });
        myRelativeLayoutTot.addView(okbutton);

    }

    public int getBitmapRes() {
        return bitmapRes;
    }

    public void setBitmapRes(int bitmapRes) {
        this.bitmapRes = bitmapRes;
    }

    public int getDescriptionBitmapRes() {
        return descriptionBitmapRes;
    }

    public void setDescriptionBitmapRes(int descriptionBitmapRes) {
        this.descriptionBitmapRes = descriptionBitmapRes;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public TipsCallback getCallback() {
        return callback;
    }

    public void setCallback(TipsCallback callback) {
        this.callback = callback;
    }

    public int getBackground_color() {
        return background_color;
    }

    public void setBackground_color(int background_color) {
        this.background_color = background_color;
    }

    public int getTitle_color() {
        return title_color;
    }

    public void setTitle_color(int title_color) {
        this.title_color = title_color;
    }

    public int getDescription_color() {
        return description_color;
    }

    public void setDescription_color(int description_color) {
        this.description_color = description_color;
    }
}
