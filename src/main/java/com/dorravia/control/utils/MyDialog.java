/*
 * Builds two custom-layout AlertDialogs: a loading dialog with text only, and a normal dialog with
 * two button areas. Text and listeners are set through the setters first and read when a show
 * method runs, so later changes don't reach a dialog already shown. Each show method returns the
 * dialog so the caller can dismiss it.
 */
package com.dorravia.control.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravia.control.neutral.R;

public class MyDialog {

	Context mContext;
	View.OnClickListener onClickListener1;
	View.OnClickListener onClickListener2;
	/**
	 * Starts empty, so a dialog shown before setContentText has blank text.
	 */
	String content_text = "";
	
	public MyDialog(Context context){
		mContext = context;
	}
	
	public AlertDialog showLoadingDialog(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View loadingLayout = inflater.inflate(R.layout.dialog_loading, null);
		TextView textView = (TextView)loadingLayout.findViewById(R.id.content_text);
		textView.setText(content_text);
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		// setContentView runs after show, and the layout params are read only after it, once the
		// view has a parent; the cast expects FrameLayout params there, and the width comes from a
		// dimension resource truncated to whole pixels.
		dialog.setContentView(loadingLayout);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)loadingLayout.getLayoutParams();
		params.width = (int)mContext.getResources().getDimension(R.dimen.Loading_dialog_width);
		params.gravity = Gravity.CENTER;
		loadingLayout.setLayoutParams(params);
		
		return dialog;
	}

	public AlertDialog showNormalDialog(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View normalLayout = inflater.inflate(R.layout.dialog_normal, null);
		TextView textView = (TextView)normalLayout.findViewById(R.id.content_text);
		RelativeLayout btnLayout1 = (RelativeLayout)normalLayout.findViewById(R.id.dialog_btn1);
		RelativeLayout btnLayout2 = (RelativeLayout)normalLayout.findViewById(R.id.dialog_btn2);
		textView.setText(content_text);
		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// A null listener leaves that button area with no click handler; nothing here dismisses
		// the dialog on click.
		if(onClickListener1 != null){
			btnLayout1.setOnClickListener(onClickListener1);
		}
		if(onClickListener2 != null){
			btnLayout2.setOnClickListener(onClickListener2);
		}
		dialog.show();
		dialog.setContentView(normalLayout);
		FrameLayout.LayoutParams params = 
				(FrameLayout.LayoutParams)normalLayout.getLayoutParams();
		params.width = (int)mContext.getResources().getDimension(R.dimen.normal_dialog_width);
		params.gravity = Gravity.CENTER;
		normalLayout.setLayoutParams(params);
		return dialog;
	}
	
	
	public void setOnButtonOkClickListener(View.OnClickListener clickListener1){
		onClickListener1 = clickListener1;
	}

	public void setOnButtonCancelClickListener(View.OnClickListener clickListener2){
		onClickListener2 = clickListener2;
	}

	public void setContentText(String text){
		content_text = text;
	}

	public void setContentText(int id){
		content_text = mContext.getResources().getString(id);
	}
}
