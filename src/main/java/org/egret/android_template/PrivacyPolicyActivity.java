/*
 * Title-less activity that shows the privacy policy in a WebView built in code inside the layout's
 * container, with a back button that finishes the activity and cleanup of the WebView on destroy.
 */
package org.egret.android_template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PrivacyPolicyActivity extends Activity {
    private FrameLayout web_view_container;
    private WebView web_view;
    ImageView web_backbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_policy);
        initView();
    }
    private void initView(){
        web_view_container=findViewById(R.id.web_view_container);
        // Built from the application context rather than the activity, then added to the container
        // at full size.
        web_view=new WebView(getApplicationContext());
        ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(WebView.LayoutParams.MATCH_PARENT,WebView.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(params);
        // Setting a WebViewClient keeps link navigation inside this view instead of handing it to
        // an external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);
        web_view.loadUrl("https://privacy.publisher.example/mu_yh.html");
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
        // The view is removed from its container before destroy(), so it is no longer attached
        // when released.
        super.onDestroy();
        web_view_container.removeAllViews();
        web_view.destroy();
    }
}
