/*
 * Hosts the authentication steps as ViewPager pages under a tab strip that is disabled. initData
 * takes the "data" extra. When it is present, the screen enters edit mode with that record;
 * otherwise it starts from an empty UserAuthInfoBean.Data. It also fetches a token from
 * AuthService on a background task and stores it in the static authToken field.
 */
package com.peltatra.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.peltatra.R;
import com.peltatra.adapter.AuthFragmentAdapter;
import com.peltatra.baidu.AuthService;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.view.NoScrollViewPager;
import com.velrerio.base.BaseActivity;

public class AuthActivity extends BaseActivity {

   /**
    * Public so the hosted pages can read and fill in the same record object.
    */
   public UserAuthInfoBean.Data userAuthInfoBean;

   /**
    * True only when a record came in through the intent.
    */
   public boolean isEdit;

   public NoScrollViewPager mViewPager;

   private XTabLayout mTabLayout;

   private AuthFragmentAdapter adapter;
   private TextView tv_top;
   /**
    * Static, so it is shared through the class rather than this instance; it stays null until the
    * first GetToken task finishes.
    */
   public static String authToken;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_auth);
      initUI();
      initData();
   }

   @Override
   protected void initUI() {
      tv_top = findViewById(R.id.tv_top);
      tv_top.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });
      mViewPager = findViewById(R.id.view_pager);
      mViewPager.setScanScroll(false);
      mViewPager.setOffscreenPageLimit(4);
      mTabLayout = findViewById(R.id.tab_layout);
      adapter = new AuthFragmentAdapter(getSupportFragmentManager(), context);
      mViewPager.setAdapter(adapter);
      mTabLayout.setupWithViewPager(mViewPager);
      mTabLayout.setEnabled(false);
   }

   @Override
   protected void initData() {
      userAuthInfoBean = (UserAuthInfoBean.Data) getIntent().getSerializableExtra("data");
      if (userAuthInfoBean != null) {
         isEdit = true;
      } else {
         // Data is an inner class, so it needs an outer UserAuthInfoBean instance to be created.
         userAuthInfoBean = new UserAuthInfoBean().new Data();
      }
      // AuthService.getAuth runs off the main thread, and its result is assigned to authToken back
      // on the main thread in onPostExecute.
      new GetToken().execute();
   }

   private class GetToken extends AsyncTask<String, String, String> {

      @Override
      protected String doInBackground(String... arg0) {
         String token = AuthService.getAuth();
         return token;
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         // Only a fixed message is logged, never the token value itself.
         Log.e("token", "auth token updated");
         authToken = result;

      }
   }

}
