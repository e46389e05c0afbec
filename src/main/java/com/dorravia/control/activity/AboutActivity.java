/*
 * Shows a back button and a WebView that renders the localized about_function string inside a
 * 16px-font HTML block; tapping back closes the screen.
 */
package com.dorravia.control.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.MyUtil;

public class AboutActivity extends BaseActivity implements
		View.OnClickListener {
	Context mContext;
	WebView web;
	ImageView back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_about);
		initComponent();
	}

	public void initComponent() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		web = (WebView) findViewById(R.id.web);
		MyUtil.isZh(mContext);
		// The text is wrapped in a div that fixes the font size at 16px, and five non-breaking
		// spaces act as a first-line indent.
		String data = "<div style=\"font-size:16px;\"><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+ mContext.getResources().getString(R.string.about_function)
				+ "</div>";
		web.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		back_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn : {
				finish();
				break;
			}

			default : {
				break;
			}

		}

	}
}
