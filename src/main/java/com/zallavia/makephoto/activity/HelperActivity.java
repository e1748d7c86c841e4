/*
 * Shows the customer-service fields of AppConst.SystemInfo (ServiceWeixin, ServiceQq and
 * ServiceTime), each after a fixed label, with a back button that closes the screen.
 */
package com.zallavia.makephoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.app.AppConst;

/**
 * Customer-service contacts from the system info.
 */
public class HelperActivity extends BaseActivity {

    public static void runActivity(Context context) {
        context.startActivity(new Intent(context, HelperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        ((TextView) findViewById(R.id.tv_service_weixin)).setText("客服微信：" + AppConst.SystemInfo.ServiceWeixin);
        ((TextView) findViewById(R.id.tv_service_qq)).setText("客服QQ：" + AppConst.SystemInfo.ServiceQq);
        ((TextView) findViewById(R.id.tv_service_time)).setText("服务时间：" + AppConst.SystemInfo.ServiceTime);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
