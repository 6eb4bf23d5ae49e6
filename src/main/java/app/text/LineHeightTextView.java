/*
 * Text view that takes its line height from its text appearance when the view sets none itself, as
 * long as the theme's textAppearanceLineHeightEnabled is not false. The constructor first looks
 * for a line height on the view; only when none is found does it read android:textAppearance and
 * pass that style to applyStyleLineHeight, which setTextAppearance also calls on each later
 * appearance change. readLineHeight reads each attribute and follows theme references.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import fr.selrerex.jallalor.R;

public final class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attrs) {
        // The context is wrapped in a Material theme overlay before reaching the superclass, so
        // getContext() below returns the wrapped context and its theme.
        super(MaterialThemeOverlay.wrap(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);
        int resId;
        boolean lineHeightEnabled = MaterialAttributes.resolveBoolean(getContext(), R.attr.textAppearanceLineHeightEnabled, true);
        if (lineHeightEnabled) {
            Context ctx = getContext();
            boolean useDefaultLineHeight = true;
            // Reading with textViewStyle as default style attribute makes values from the theme's
            // text view style count as set on the view.
            TypedArray a = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.MaterialTextView, android.R.attr.textViewStyle, 0);

            // The two line height attributes are tried in that order and the first non-negative
            // size wins; -1 means neither was set.
            int lineHeight = readLineHeight(ctx, a, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
            a.recycle();
            if (lineHeight != -1) {
               useDefaultLineHeight = false;
            }
            // Without a line height on the view itself, take the one of its text appearance
            if (useDefaultLineHeight) {
                // Obtained again because the first array was recycled above.
                TypedArray a2 = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.MaterialTextView, android.R.attr.textViewStyle, 0);
                // The text appearance style; -1 when the view names none, and then the line height
                // is left unchanged.
                resId = a2.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
                a2.recycle();
                if (resId != -1) {
                    applyStyleLineHeight(resId, ctx.getTheme());
                }
            }
        }
    }

    // Returns the first line height found at the given indices, resolving theme attributes, or -1
    public static int readLineHeight(Context context, TypedArray a, int... indices) {
        int lineHeight = -1;
        // The loop ends at the first index giving a size of 0 or more: with android:lineHeight
        // unset and lineHeight set, the first pass gives -1 and the second the size.
        for (int i = 0; i < indices.length && lineHeight < 0; i++) {
            int index = indices[i];
            TypedValue tv = new TypedValue();
            // A value such as ?attr/name holds the attribute id in data, so it is resolved against
            // the theme, and a theme without it yields -1.
            if (a.getValue(index, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray a2 = context.getTheme().obtainStyledAttributes(new int[] {tv.data});
                lineHeight = a2.getDimensionPixelSize(0, -1);
                a2.recycle();
            } else {
                lineHeight = a.getDimensionPixelSize(index, -1);
            }
        }
        return lineHeight;
    }

    public final void applyStyleLineHeight(int resId, Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
        int lineHeight = readLineHeight(getContext(), a, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        a.recycle();
        // Zero is applied; only a negative result leaves the current line height.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The flag and the style's theme come from the passed context, while theme references
        // inside readLineHeight resolve with the view's own context.
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyStyleLineHeight(resId, context.getTheme());
        }
    }
}
