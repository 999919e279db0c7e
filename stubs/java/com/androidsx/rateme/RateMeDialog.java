/*
 * Small working replacement for the rate dialog library, which no registry here serves (see
 * README.md): a dialog with the app's icon and name on the header colour, a close icon, a body
 * with a line of text and the stars, and a rate button that opens the app's store page.
 */
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE = "package", NAME = "name", ICON = "icon", STARS = "stars",
            HEADER = "header", CLOSE = "close", BODY = "body", BODY_TEXT = "bodyText",
            BUTTON = "button", BUTTON_PRESSED = "buttonPressed", BUTTON_TEXT = "buttonText";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle a = getArguments();
        final Context c = getActivity();

        LinearLayout header = new LinearLayout(c);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(24, 24, 24, 24);
        header.setBackgroundColor(a.getInt(HEADER));
        if (a.getInt(ICON) != 0) {
            ImageView icon = new ImageView(c);
            icon.setImageResource(a.getInt(ICON));
            header.addView(icon);
        }
        TextView name = new TextView(c);
        name.setText(a.getString(NAME));
        name.setTextColor(a.getInt(CLOSE));
        name.setTextSize(20);
        name.setPadding(24, 0, 24, 0);
        header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(c);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(a.getInt(CLOSE));
        close.setOnClickListener(v -> dismiss());
        header.addView(close);

        LinearLayout body = new LinearLayout(c);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(24, 24, 24, 24);
        body.setBackgroundColor(a.getInt(BODY));
        TextView text = new TextView(c);
        text.setText("Do you like " + a.getString(NAME) + "? Please rate it.");
        text.setTextColor(a.getInt(BODY_TEXT));
        body.addView(text);
        RatingBar stars = new RatingBar(c);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(a.getInt(STARS));
        body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button rate = new Button(c);
        rate.setText("Rate");
        rate.setTextColor(a.getInt(BUTTON_TEXT));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(a.getInt(BUTTON_PRESSED)));
        background.addState(new int[0], new ColorDrawable(a.getInt(BUTTON)));
        rate.setBackground(background);
        rate.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + a.getString(PACKAGE))));
            } catch (ActivityNotFoundException e) {
                // no store app on this device
            }
            dismiss();
        });
        body.addView(rate);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(body);
        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString(PACKAGE, appPackageName);
            args.putString(NAME, appName);
        }

        public Builder setHeaderBackgroundColor(int color) { args.putInt(HEADER, color); return this; }

        public Builder setIconCloseColorFilter(int color) { args.putInt(CLOSE, color); return this; }

        public Builder setBodyBackgroundColor(int color) { args.putInt(BODY, color); return this; }

        public Builder setBodyTextColor(int color) { args.putInt(BODY_TEXT, color); return this; }

        public Builder setRateButtonBackgroundColor(int color) { args.putInt(BUTTON, color); return this; }

        public Builder setRateButtonPressedBackgroundColor(int color) { args.putInt(BUTTON_PRESSED, color); return this; }

        public Builder setRateButtonTextColor(int color) { args.putInt(BUTTON_TEXT, color); return this; }

        public Builder setDefaultNumberOfStars(int stars) { args.putInt(STARS, stars); return this; }

        public Builder showAppIcon(int icon) { args.putInt(ICON, icon); return this; }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
