/*
 * Wraps an Android Dialog that shows a one-line waiting prompt. Construct it, call builder to
 * create the dialog and its text view, optionally adjust cancelability and text, then show.
 * closeDialog dismisses only a dialog that is currently showing.
 */
package com.ixreno.brokenuniverse.xwz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.unity3d.player.R;

public class LoadingDialog {
    private Dialog mDialog;
    private Context myContext;
    /**
     * Default prompt, shown by builder and restored when setDialogText gets null or empty text.
     */
    private String dialogText = "加载中，请稍后...";
    private TextView tvDialogContent;

    public LoadingDialog(Context context) {
        this.myContext = context;
    }

    /**
     * Must run before setCancelable, setDialogText, show or getDialog, which use the views
     * created here. closeDialog and isShowing also work before it.
     */
    public LoadingDialog builder() {
        mDialog = new Dialog(myContext, R.style.LoadingDialog);//dialog样式
        mDialog.setContentView(R.layout.dialog_loading);
        tvDialogContent = mDialog.findViewById(R.id.loaderdialog_text);
        tvDialogContent.setText(dialogText);
        // By default the back key and an outside touch both close the dialog; setCancelable can
        // switch both off together.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        return this;
    }


    /**
     * 设置返回键及点击外部是否可关闭dialog
     */
    public LoadingDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置提示语
     **/
    public LoadingDialog setDialogText(String msg) {
        // Null or empty text falls back to the default prompt.
        if (!TextUtils.isEmpty(msg)) {
            tvDialogContent.setText(msg);
        } else {
            tvDialogContent.setText(dialogText);
        }
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        // The null check lets this run before builder, and dismiss is called only while the dialog
        // is visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
