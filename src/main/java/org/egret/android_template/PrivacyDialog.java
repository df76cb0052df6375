/*
 * Modal privacy dialog with a custom style; neither the back key nor a touch outside it can
 * dismiss it.
 */
package org.egret.android_template;

import android.app.Dialog;
import android.content.Context;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.dialog_user_center_setting);
        setContentView(R.layout.dialog_privacyhd);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
