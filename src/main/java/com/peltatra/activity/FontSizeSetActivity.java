/*
 * Lets the user pick one of three font sizes with radio buttons, saves the choice under fontSize
 * in shared preferences, applies it through BaseApplication and then opens MainActivity. initData
 * checks the button for the saved size, and the isClick flag decides which checked-change events
 * the listener acts on.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peltatra.R;
import com.peltatra.base.BaseApplication;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;

/**
 * 字体大小设置
 */
public class FontSizeSetActivity extends BaseActivity {

    private RadioButton rb_1, rb_2, rb_3;
    private RadioGroup rg_font;
    private int size = 0;
    /**
     * Gate for the change listener: an event that arrives while it is true is applied and clears
     * it, and the listener then sets it true again. An event that arrives while it is false is
     * ignored and only sets it, so the next change counts.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_set);
        initUI();
        initData();
    }

    @Override
    protected void initData() {
        // This local size shadows the field, which only the listener writes. Stored values 0, 1
        // and 2 map to rb_1, rb_2 and rb_3, and the default of 0 also arms isClick.
        int size = (int) SharedPreferencesUtils.get("fontSize", 0);
        if (size == 0) {
            isClick = true;
            rb_1.setChecked(true);
        }
        if (size == 1) {
            rb_2.setChecked(true);
        }
        if (size == 2) {
            rb_3.setChecked(true);
        }
    }

    @Override
    protected void initUI() {
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        rg_font = findViewById(R.id.rg_font);

        rg_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (isClick) {
                    isClick = false;
                    switch (checkedId) {
                        case R.id.rb_1:
                            size = 0;
                            break;
                        case R.id.rb_2:
                            size = 1;
                            break;
                        case R.id.rb_3:
                            size = 2;
                            break;
                        default:
                            break;
                    }
                    SharedPreferencesUtils.set("fontSize", size);
                    // The scale grows by 0.2 per step: size 0 gives 1.0, size 1 gives 1.2 and size
                    // 2 gives 1.4. After saving, this screen closes and MainActivity is opened.
                    BaseApplication.setAppFontSize((float) (1 + size * 0.2));
                    finish();
                    JumpUtils.jumpToClass(context, MainActivity.class);
                }

                if (!isClick) {
                    isClick = true;
                }
            }
        });
    }

}
