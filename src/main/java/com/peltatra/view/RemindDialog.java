package com.peltatra.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltatra.R;

/**
 * A question with two buttons: the left one closes the dialog, the right one closes it and runs
 * rightClick(). The close icon iv_cancel shows only when a caller makes it visible.
 */
public abstract class RemindDialog extends BaseDialog {

    public TextView tv_des;
    public TextView tv_left;
    public TextView tv_right;
    public View iv_cancel;
    public View iv_line;

    public RemindDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_remind);
        tv_des = findViewById(R.id.tv_des);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_line = findViewById(R.id.iv_line);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        tv_left.setOnClickListener(close);
        iv_cancel.setOnClickListener(close);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                rightClick();
            }
        });
    }

    public abstract void rightClick();

    public void setDes(String des) {
        tv_des.setText(des);
    }
}
