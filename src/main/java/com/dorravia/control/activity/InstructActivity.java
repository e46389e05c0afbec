/*
 * Help screen that picks Chinese, Russian or English instructions for the alarm's arm, disarm and
 * home-arm keys and for appliance control, loads them into a WebView and closes on the back
 * button. The language is decided once, in initComponent, by MyUtil locale checks.
 */
package com.dorravia.control.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.MyUtil;

public class InstructActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    WebView web;
    ImageView back_btn;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_instruct);
        initComponent();
    }


    public void initComponent() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        web = (WebView) findViewById(R.id.web);
        String data = "";
        // Checks run in order: Chinese first, then Russian, and any other locale falls through to
        // the English text.
        if (MyUtil.isZh(mContext)) {
            data = "<div style=\"font-size:16px;\"><h3>按键功能</h3><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;按“布防”键，使报警器进入布防状态，同时手机会进行 滴 一声提示；按“撤防”键，使报警器进入撤防状态，手机发出 滴滴 二声；按“在家布防”键，使报警器进入在家布防状态，手机发出滴一声。" +
                    "<h3>家电控制功能</h3><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;需要匹配相应的设备就可以对一路家电控制" +
                    "</div>";
        } else if (MyUtil.isRu(mContext)) {
            // Unlike the other branches, this text has no div, headings or font-size style, so the
            // WebView shows it as one plain run; the escaped backslash yields a single backslash
            // character in the displayed text.
            data = "Назначение кнопок : Нажмите клавишу \"Поставить на охрану\", чтобы включить сигнализацию, телефон издаст однократный звуковой сигнал; Нажмите клавишу \"Снять с охраны\", чтобы отключить сигнализацию, телефон издаст звуковой сигнал два раза ;нажмите \"Частичная постановка на охрану\" для постановки заданных охранных зон, телефон также издаст однократный звуковой сигнал." +

                    "Управление устройствами через реле : управляется замыканием\\размыканием соответствующего оборудования";
        } else {
            data = "<div style=\"font-size:16px;\"><h3>Function of keys</h3><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "Press “arm” key to enter arming state, in the mean time, your smart phone will prompt a sound of “di”," +
                    " and press “disarm” key, makes the alarm enter into disarm state, your phone will have two sound of “di”," +
                    " press “at home arm” key, the alarm will enter into the state of intelligent arm state, your phone will still have a sount of “di”" +
                    "<h3>Home appliance control function</h3><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "match the corresponding device, then it can control one-route of home appliance." +
                    "</div>";
        }

        // The utf-8 encoding lets the Chinese and Cyrillic characters render correctly from the
        // in-memory string.
        web.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        back_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }


            default: {
                break;
            }

        }

    }
}
