/*
 * An entry screen that runs once and finishes: it starts the push service according to the saved
 * push setting, then opens either the pushed message's detail page or the start page.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.push.ZwhMessageGetService;

/**
 * 启动推送服务后，打开推送详情或启动页
 */
public class FirstActivity extends Activity {
    String progId = "0";
    String pushstatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication application = BaseApplication.getInstance();
        application.addActivityInstance(this);
        // 取得本地配置
        SharedPreferences settings = FirstActivity.this.getSharedPreferences("push", 0);
        // A missing value reads as "3", so the first launch takes the first branch; any value
        // other than "3" or "1" leaves the service unstarted.
        String setting_pushstatus = settings.getString("pushstatus", "3");// 3 首次运行，1 开启推送
        if ("3".equals(setting_pushstatus)) {
            // 首次运行时启动推送并记为开启
            this.startService(new Intent(this, ZwhMessageGetService.class));
            // Storing "1" sends later launches down the second branch.
            settings.edit().putString("pushstatus", "1").commit();
        }
        else if ("1".equals(setting_pushstatus)) {// 开启推送
            this.startService(new Intent(this, ZwhMessageGetService.class));
        }
        String push = getIntent().getStringExtra("status");

        if ("push".equals(push)) {// 从推送通知进入 启动详情
            // The pushed id arrives in the progId extra and is passed where the news list passes
            // an item id.
            String time = getIntent().getStringExtra("progId");
            NewsContentActivity.skipToNewsContentPage(true, "8", "推送消息", time, "推送消息", "0", "", FirstActivity.this);
        }
        else {
            Intent intent = new Intent();
            intent.setClass(FirstActivity.this, StartpageActivity.class);
            startActivity(intent);
        }
        // Finishing in both branches keeps this screen off the back stack.
        finish();

    }
}
