package com.peltatra.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A dialog across the whole width at the bottom of the screen.
 */
public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
