package com.velrerio.base;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velrerio.view.ProgressDialog;

/**
 * 所有页面的基类。子类在 onCreate 里 setContentView 之后自己调用 initUI() 和 initData()。
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context context;
    protected RequestQueue queue;
    protected ActionBar actionBar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        queue = Volley.newRequestQueue(this);
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    protected abstract void initUI();

    protected abstract void initData();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showLoading(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!show) {
            progressDialog.cancel();
        } else if (!isFinishing()) {
            progressDialog.show();
        }
    }
}
