// Small working replacement, written for this app, of the SuperButton library
// (top.androidman.SuperButton), which no registry here serves.
package top.androidman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Button of the layouts and dialogs: a clickable TextView; the layouts give its text, colours
 * and gravity.
 */
public class SuperButton extends TextView {

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
