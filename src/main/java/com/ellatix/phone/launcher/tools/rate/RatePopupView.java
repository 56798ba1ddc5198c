package com.ellatix.phone.launcher.tools.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.keypad.launcher.R;

/**
 * Asks the user to rate the app: a message, "Rate" and "Later" buttons and a close control.
 */
public class RatePopupView extends FrameLayout {

    public RatePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_rate_popup, this);
    }

    public void setButtonListeners(View.OnClickListener yes, View.OnClickListener later) {
        findViewById(R.id.rate_yes).setOnClickListener(yes);
        findViewById(R.id.rate_later).setOnClickListener(later);
    }

    public void setCloseListener(View.OnClickListener listener) {
        findViewById(R.id.rate_close).setOnClickListener(listener);
    }
}
