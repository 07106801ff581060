/*
 * Adapts android.widget.Scroller to ScrollerBase by forwarding each call, so it can be swapped
 * with the OverScroller-based adapters.
 */
package app.scroll;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerAdapter extends ScrollerBase {
   public final Scroller scroller;

   public ScrollerAdapter(Context context) {
      this.scroller = new Scroller(context);
   }

   /**
    * Moves the current position to the present time and returns true while the animation is still
    * running.
    */
   @Override
   public boolean computeOffset() {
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

   // Scroller has no overscroll, so overX and overY are ignored
   @Override
   public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
      this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
   }

   @Override
   public void forceFinished(boolean finished) {
      this.scroller.forceFinished(finished);
   }
}
