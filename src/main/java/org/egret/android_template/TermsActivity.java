/*
 * Title-less activity that shows a terms page in a WebView built in code, choosing which page to
 * load from the channel type reported by Extend. A back button finishes the activity, and the
 * WebView is detached and destroyed in onDestroy.
 */
package org.egret.android_template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hdhdxiaomi.Extend;

public class TermsActivity extends Activity {
    private FrameLayout web_view_container;
    private WebView web_view;
    ImageView web_backbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terms);
        initView();
    }
    private void initView(){
        web_view_container=findViewById(R.id.web_view_container);
        web_view=new WebView(getApplicationContext());
        ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(WebView.LayoutParams.MATCH_PARENT,WebView.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(params);
        web_view_container.addView(web_view);
        // Channel type 32 gets its own page; every other value falls through to the default page.
        Integer num=Extend.getInstance().getChannelType();
        if (num==32) web_view.loadUrl("https://privacy.publisher.example/mu_yyb.html");
        else web_view.loadUrl("https://privacy.publisher.example/mu_yinsi.html");
        web_backbtn=findViewById(R.id.web_backbtn);
        web_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The container is emptied before destroy(), so it no longer holds a released WebView.
        super.onDestroy();
        web_view_container.removeAllViews();
        web_view.destroy();
    }
}
