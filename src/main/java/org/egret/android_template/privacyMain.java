/*
 * Holds back app start behind a consent dialog on first launch. A boolean in the "isFirstUse"
 * preferences file decides the path. If it is still true, which is the default, the dialog shows
 * the tips text with two key phrases made blue, 14dp and clickable, opening the terms and privacy
 * screens. Otherwise MainActivity starts and this activity finishes. Agreeing stores false and
 * restarts this activity, which then takes the MainActivity path; declining only closes it, so the
 * dialog shows again on the next launch.
 */
package org.egret.android_template;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class privacyMain extends Activity {
    SharedPreferences preferences;
    private boolean isFirstUse;
    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d("THIRD_SDK","passing privacyMain");
        // The preferences file and the key share one name; a missing key reads as true, so a fresh
        // install shows the dialog.
        preferences = getSharedPreferences("isFirstUse", MODE_PRIVATE);
        isFirstUse = preferences.getBoolean("isFirstUse", true);
        if (isFirstUse){
            showPrivacy();
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // finish removes this screen, so pressing back from MainActivity does not return here.
            finish();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        // The views are looked up on the dialog, so PrivacyDialog's layout must contain these ids.
        final TextView tv_privacy_tips = dialog.findViewById(R.id.tv_sprint_content);
        final TextView btn_exit = dialog.findViewById(R.id.tv_dialog_no);
        final TextView btn_enter = dialog.findViewById(R.id.tv_dialog_ok);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        String tips = getResources().getString(R.string.privacy_tips);
        //需要高亮显示的字符
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Both key strings must occur in tips, because indexOf returns -1 otherwise and setSpan
        // rejects a negative start; only the first occurrence of each is styled.
        int start1 = tips.indexOf(key1);
        int start2 = tips.indexOf(key2);
        SpannableString spannedString = new SpannableString(tips);
        //设置高亮显示的字符颜色
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        // EXCLUSIVE_INCLUSIVE only affects text inserted later at the range end; here the text is
        // set once.
        spannedString.setSpan(span1, start1, start1 +key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        spannedString.setSpan(span2, start2, start2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置高亮显示的字符大小
        AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(14,true);
        spannedString.setSpan(span3, start1, start1 +key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan span4 = new AbsoluteSizeSpan(14,true);
        spannedString.setSpan(span4, start2, start2 + key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the terms screen on top while the dialog stays in place.
                Intent intent=new Intent(privacyMain.this,TermsActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan1, start1, start1+key1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy policy screen the same way, for the second key phrase.
                Intent intent=new Intent(privacyMain.this,PrivacyPolicyActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan2, start2, start2+key2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置,如果有点击事件，那就需要这个设置
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
//赋值
        tv_privacy_tips.setText(spannedString);
//————————————————————————设置弹窗样式，不可少————————————————————————
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // For example, a screen 1080px wide gives a dialog 864px wide.
        params.width=(int) (dm.widthPixels * 0.8);//宽度,0.8代表屏幕宽度的百分比
        params.gravity= Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        //退出按钮
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining writes nothing, so the dialog appears again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        //同意按钮
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFirstUse", false);
                // commit writes synchronously before the restart, so the new instance reads false.
                editor.commit();
                // Relaunches privacyMain rather than MainActivity; the new instance reads the
                // stored false and forwards to MainActivity.
                Intent intent = new Intent(privacyMain.this, privacyMain.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
