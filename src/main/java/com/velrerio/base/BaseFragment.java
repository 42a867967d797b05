package com.velrerio.base;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velrerio.view.ProgressDialog;

public class BaseFragment extends Fragment {

    /** 所在的 Activity */
    protected Context context;
    protected RequestQueue queue;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        queue = Volley.newRequestQueue(context);
    }

    @Override
    public void onDetach() {
        if (queue != null) {
            queue.stop();
        }
        super.onDetach();
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void showLoading(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        if (!show) {
            progressDialog.cancel();
        } else if (isAdded()) {
            progressDialog.show();
        }
    }
}
