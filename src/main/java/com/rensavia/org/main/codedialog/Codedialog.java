/*
 * Dialog that shows the current user's card code and QR image. Both are read from CommomUtil's
 * user info on every show call, not once at construction.
 */
package com.rensavia.org.main.codedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.model.UserInfo;

public class Codedialog extends Dialog {

    public Codedialog(Context context) {
        super(context);
        // This must run before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_codedialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        UserInfo userInfo = CommomUtil.getIns().getUserInfo();
        String cardCode = userInfo == null || userInfo.getCardCode() == null ? "" : userInfo.getCardCode();
        ((TextView) findViewById(R.id.codedialog_code)).setText("会员卡号　" + cardCode);
        // With no user, the code text is empty and the image view keeps whatever it showed before.
        if (userInfo != null) {
            CommomUtil.getIns().imageLoaderUtil.display(userInfo.getQrCode(),
                    (ImageView) findViewById(R.id.codedialog_image));
        }
        super.show();
    }
}
