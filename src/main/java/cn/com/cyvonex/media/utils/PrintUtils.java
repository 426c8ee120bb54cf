/*
 * Appends timestamped lines to an on-screen log held in a TextView and keeps a ScrollView parent
 * scrolled to the newest entry.
 */
package cn.com.cyvonex.media.utils;

import android.os.Handler;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * @describe 日志打印工具类
 */

public class PrintUtils {
    private final TextView mTextView;
    private StringBuilder mStringBuilder = new StringBuilder();

    public PrintUtils(TextView pTextView) {
        mTextView = pTextView;
    }

    public void print(String pStr) {
        // run is called directly rather than posted, so the view is updated on the caller's thread
        // and print has to be called from the UI thread.
        new MyRunnable(pStr).run();
    }

    private class MyRunnable implements Runnable {
        private final String mStr;

        public MyRunnable(String pStr) {
            mStr = pStr;
        }

        @Override
        public void run() {
            // Once the text passes 10000 characters the whole buffer is emptied before appending,
            // so the view restarts with just the new line.
            if (mStringBuilder.length() > 10000) {
                mStringBuilder.delete(0, mStringBuilder.length());
            }
            mStringBuilder.append(System.currentTimeMillis())
                    .append(":")
                    .append("\t").append(mStr).append("\n");
            mTextView.setText(mStringBuilder.toString());
            ViewParent lParent = mTextView.getParent();
            if (lParent instanceof ScrollView) {
                Handler lHandler = mTextView.getHandler();
                if (lHandler != null) {
                    // Posted so the scroll happens after the new text is laid out and the height
                    // includes it.
                    lHandler.post(() -> ((ScrollView) lParent).scrollTo(0, mTextView.getHeight()));
                }
            }
        }
    }

}
