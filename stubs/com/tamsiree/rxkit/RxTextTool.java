// Small working replacement, written for this app, of RxTool's RxKit library (com.tamsiree.rxkit),
// which no registry here serves.
package com.tamsiree.rxkit;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Builds styled text segment by segment: getBuilder starts the first segment, append starts the
 * next, setProportion scales the current one, into puts the result into a TextView.
 */
public class RxTextTool {
    private RxTextTool() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /**
     * Collects the segments; the current one is added when the next starts or on into().
     */
    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private float proportion = -1;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder append(CharSequence text) {
            flush();
            this.text = text;
            return this;
        }

        /**
         * Text size of the current segment relative to the TextView's size (0.5f is half).
         */
        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public void into(TextView textView) {
            flush();
            textView.setText(builder);
        }

        private void flush() {
            if (text != null) {
                int start = builder.length();
                builder.append(text);
                if (proportion != -1) {
                    builder.setSpan(new RelativeSizeSpan(proportion), start, builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            text = null;
            proportion = -1;
        }
    }
}
