// Small working replacement, written for this app, of the SuperButton library
// (top.androidman.SuperButton), which no registry here serves.
package top.androidman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Button of the layouts and dialogs: a clickable TextView whose text is centred unless the
 * layout sets android:gravity.
 */
public class SuperButton extends TextView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public SuperButton(Context context) {
        super(context);
        init(null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setClickable(true);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
    }
}
