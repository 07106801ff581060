/*
 * Adapts android.widget.OverScroller to ScrollerBase by forwarding each call. When restartPending
 * is set, the next computeOffset advances the scroller once, discards that result, and returns the
 * result of a second step.
 */
package app.scroll;

import android.content.Context;
import android.widget.OverScroller;

public class OverScrollerAdapter extends ScrollerBase {
   /**
    * computeOffset clears it after the discarded step, so it affects only one call.
    */
   public boolean restartPending = false;
   public final OverScroller scroller;

   public OverScrollerAdapter(Context context) {
      this.scroller = new OverScroller(context);
   }

   @Override
   public boolean computeOffset() {
      if (this.restartPending) {
         this.scroller.computeScrollOffset();
         this.restartPending = false;
      }

      return this.scroller.computeScrollOffset();
   }

   @Override
   public int getCurrentX() {
      return this.scroller.getCurrX();
   }

   @Override
   public int getCurrentY() {
      return this.scroller.getCurrY();
   }

   @Override
   public boolean isFinished() {
      return this.scroller.isFinished();
   }

   @Override
   public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
      this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
   }

   @Override
   public void forceFinished(boolean finished) {
      this.scroller.forceFinished(finished);
   }
}
