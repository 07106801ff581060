/*
 * OverScroller adapter whose computeOffset ignores restartPending and always advances the scroller
 * exactly once.
 */
package app.scroll;

import android.content.Context;

public class OverScrollerNoRestart extends OverScrollerAdapter {
   public OverScrollerNoRestart(Context context) {
      super(context);
   }

   @Override
   public boolean computeOffset() {
      return this.scroller.computeScrollOffset();
   }
}
