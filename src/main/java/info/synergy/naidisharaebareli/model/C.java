package info.synergy.naidisharaebareli.model;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Font helpers for list rows.
 */
public class C {

    public static Typeface getCalibriFontTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Calibri.ttf");
    }

    /**
     * The view's parent, or the view itself when it has none.
     */
    public static View getParentView(View view) {
        return view.getParent() instanceof View ? (View) view.getParent() : view;
    }

    /**
     * Sets the typeface on every TextView in the view's tree.
     */
    public static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
