/*
 * Posted to the activity handler after a page loads; it logs activity.position, the start index
 * for the next request.
 */
package com.syrilin.suggestfeedback;

import android.util.Log;

// 延长加载 从哪个起始位置加载
class NextIndexLogger implements Runnable {
    final NextPageLoader loader;

    NextIndexLogger(NextPageLoader loader) {
        this.loader = loader;
    }

    public void run() {
        Log.d("FeedbackDebug", "nextIndex:" + loader.activity.position);
    }

}
