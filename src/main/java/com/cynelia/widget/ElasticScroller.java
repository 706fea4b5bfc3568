/*
 * Animates a layout's scroll offset from current toward target. Each step moves it by one
 * sixteenth of the starting distance, one step every 10 ms on the layout's handler, until it
 * reaches target or stop is called.
 */
package com.cynelia.widget;

final class ElasticScroller implements Runnable {
    public final static int STEP_DIVISOR = 16;

    final ElasticLinearLayout layout;

    private boolean running;
    private final int step;
    private int current;
    private int target;

    public ElasticScroller(ElasticLinearLayout layout, int current, int target) {
        this.layout = layout;
        running = true;
        // Integer division: going from 160 to 0 gives a step of 10, so 16 frames; going from 10 to
        // 0 gives 0, and run jumps straight to target.
        step = (current - target) / STEP_DIVISOR;
        this.current = current;
        this.target = target;
    }

    @Override
    public void run() {
        if (step == 0) {
            layout.scrollToOffset(target);
            return;
        }

        if (Math.abs(current) <= Math.abs(step)) {
            layout.scrollToOffset(target);
            current = target;
        } else {
            current -= step;
            layout.scrollToOffset(current);
        }
        // Reposts only while it is short of target and not stopped. stop also removes any post
        // still pending.
        if (current != target && running)
            layout.handler.postDelayed(this, 10);
    }

    public void stop() {
        running = false;
        layout.handler.removeCallbacks(this);
    }
}
