/*
 * Builds and shows AlertDialogs with one or two buttons from static calls. Each method skips the
 * title when it equals "", so title must not be null. The variants differ in which buttons forward
 * to listeners and in whether back and outside touches can close the dialog.
 */
package com.cyrelor.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class PromptManager {
	/**
	 * 显示带有两个按钮的对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param message 内容
	 * @param leftContent 左边按钮内容
	 * @param rightContent 右边按钮内容
	 * @param left 左边按钮点击事件
	 * @param right 右边按钮点击事件
	 */
	public static void showTwoButtonDialog(Context context, String title, String message, String leftContent,
										   String rightContent, DialogInterface.OnClickListener left,
										   DialogInterface.OnClickListener right) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!title.equals(""))
			builder.setTitle(title);
		// leftContent labels the positive button and rightContent the negative one; both wrappers
		// call their listener unconditionally, so left and right must be non-null.
		builder.setMessage(message).setPositiveButton(leftContent, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				left.onClick(dialog, which);
			}
		}).setNegativeButton(rightContent, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				right.onClick(dialog, which);
			}
		});

		AlertDialog ad = builder.create();
		// Not cancelable: the back key and outside touches do not dismiss it, so only one of the
		// two buttons closes it.
		ad.setCancelable(false);
		ad.show();
	}

	/**
	 * 显示只带一个按钮的对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param message 内容
	 * @param buttonMessage 按钮内容
	 */
	public static void showOneButtonDialog(Context context, String title, String message,
										   String buttonMessage, boolean isMenuCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!title.equals(""))
			builder.setTitle(title);
		// The handler is empty; AlertDialog dismisses itself after a button click, so the button
		// just closes the dialog.
		builder.setMessage(message).setPositiveButton(buttonMessage, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog ad = builder.create();
		if(!isMenuCancel){
			// When isMenuCancel is false, KEYCODE_BACK (4) and KEYCODE_SEARCH (84) are consumed
			// and the dialog is made non-cancelable, so only the button closes it.
			ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode){
						case 4:
						case 84:
							return true;
						default:
							return false;
					}
				}
			});
			ad.setCancelable(false);
		}
		ad.show();
	}

	/**
	 * 显示只带一个按钮的对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param message 内容
	 * @param buttonMessage 按钮内容
	 */
	public static void showOneButtonDialogWithClick(Context context, String title, String message,
										   String buttonMessage, final DialogInterface.OnClickListener click) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!title.equals(""))
			builder.setTitle(title);
		builder.setMessage(message).setPositiveButton(buttonMessage, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				click.onClick(dialog,which);
			}
		});
		AlertDialog ad = builder.create();
		// Left cancelable, so back or an outside touch closes it without calling click.
		ad.show();
	}
}
