/*
 * Static helpers that load a font file from the app's assets and apply it to a single widget. Each
 * call builds a new Typeface with Typeface.createFromAsset, so nothing is cached between calls,
 * and the asset path must exist under assets/fonts. The face applied is set by the path in each
 * method body, not by the method name.
 */
package info.synergy.naidisharaebareli.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class Fonts {
	/**
	 * Applies fonts/Roboto-Medium.ttf. LeaveSpinnerAdapter uses it for each spinner row and each
	 * drop-down row.
	 */
	public static void setDroidSerifRegular(Context context,TextView titleTextViewMid) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
		titleTextViewMid.setTypeface(typeFace);
	}
	
	public static void setDroidSerifBold(Context context,TextView titleTextViewMid) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSerif-Bold.ttf");
		titleTextViewMid.setTypeface(typeFace);
	}
	
	/**
	 * The widget-specific variants differ only in their parameter type. Each loads DroidSerif.ttf,
	 * or DroidSerif-Bold.ttf for the bold one, the same way as the TextView helpers.
	 */
	public static void setDroidSerifRegularToEditText(Context context,EditText titleTextViewMid) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSerif.ttf");
		titleTextViewMid.setTypeface(typeFace);
	}
	public static void setDroidSerifBoldToEditText(Context context,EditText titleTextViewMid) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSerif-Bold.ttf");
		titleTextViewMid.setTypeface(typeFace);
	}
	public static void setDroidSerifRegularToCheckBox(Context context,CheckBox titleTextViewMid) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSerif.ttf");
		titleTextViewMid.setTypeface(typeFace);
	}
	public static void setDroidSerifRegularToButton(Context context,Button titleTextViewMid) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSerif.ttf");
		titleTextViewMid.setTypeface(typeFace);
	}
	public static void setDroidSerifRegularToRadioButton(Context context,RadioButton titleTextViewMid) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSerif.ttf");
		titleTextViewMid.setTypeface(typeFace);
	}
}
