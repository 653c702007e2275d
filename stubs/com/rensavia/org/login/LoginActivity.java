// Stands in for the member sign-in service: the member types a card code and is signed in through
// the app's own getMemberInfo request (as HomeFragment.login does).
package com.rensavia.org.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.UserInfo;

import java.util.List;

public class LoginActivity extends Activity {

    private EditText cardCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        cardCodeEdit = findViewById(R.id.login_card_code);
        findViewById(R.id.login_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        final String card = cardCodeEdit.getText().toString().trim();
        if (card.isEmpty()) {
            toast("请输入会员卡号");
            return;
        }
        final CommomUtil commomUtil = CommomUtil.getIns(this);
        Dialog dialog = commomUtil.showLoadDialog();
        new HttpUtils().setUrl("http://api.server.example:8080/app/api/member/getMemberInfo").setParams("pType", 0, "pValue", card)
                .setMode(HttpUtils.Mode.List)
                .setClass(UserInfo.class).post(new HttpHandler(dialog) {
                    @Override
                    public void dealMessage(Message msg) {
                        List<UserInfo> list = getList(msg);
                        if (list == null || list.isEmpty()) {
                            hasNoData();
                            return;
                        }
                        UserInfo user = list.get(0);
                        String cardCode = user.getCardCode() != null ? user.getCardCode() : card;
                        commomUtil.setUserInfo(user);
                        commomUtil.setDefaultValue("cardCode", cardCode);
                        commomUtil.setDefaultValue("userId", user.getId());
                        commomUtil.setDefaultValue("loginType", "0");
                        sendBroadcast(new Intent("backFirstFragment").setPackage(getPackageName()));
                        finish();
                    }

                    @Override
                    public void hasNoData() {
                        toast("会员不存在");
                    }

                    @Override
                    public void hasError() {

                    }
                });
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
