/*
 * Shows a consent dialog whose text names the privacy policy and the user agreement twice each,
 * every mention being a link that opens a URL from GameConfig through ACTION_VIEW. The constructor
 * creates the views and the styled text, and builder sizes the box to a share of the screen,
 * attaches the text, enables link clicks, makes the disagree button end the process and blocks
 * back-key or outside dismissal. setAgreeClickListener only forwards the agree click to the
 * caller, so closing the dialog afterwards is left to the caller through closeDialog.
 */
package com.ixreno.brokenuniverse.xwz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixreno.brokenuniverse.xwz.GameConfig;
import com.ixreno.brokenuniverse.xwz.util.ScreenUtil;
import com.unity3d.player.R;

public class ProtocolDialog {
    private Dialog mDialog;
    private Context myContext;
    private LinearLayout container;
    private TextView protocolContent;
    private TextView disagreeBtn;
    private TextView agreeBtn;
    private SpannableStringBuilder protocolBuilder;

    /**
     * myContext must be set first, since both steps use it: initView to build the dialog and
     * initProtocolData to hand it to each link span.
     */
    public ProtocolDialog(Context context) {
        this.myContext = context;
        initView();
        initProtocolData();
    }

    private void initView() {
        mDialog = new Dialog(myContext, R.style.ProtocolDialog);
        mDialog.setContentView(R.layout.dialog_protocol);
        container = mDialog.findViewById(R.id.container);
        protocolContent = mDialog.findViewById(R.id.protocol_content);
        disagreeBtn = mDialog.findViewById(R.id.disagree_btn);
        agreeBtn = mDialog.findViewById(R.id.agree_btn);
    }

    private void initProtocolData() {
        protocolBuilder = new SpannableStringBuilder();
        protocolBuilder.append("感谢您信任并且选择我们游戏！");
        protocolBuilder.append("\n\n");
        protocolBuilder.append("我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在您进入游戏前，请务必审慎阅读");
        // pos and end bracket just the appended title, so the span covers exactly that title and
        // none of the text around it.
        int pos = protocolBuilder.length();
        protocolBuilder.append("《隐私政策》");
        int end = protocolBuilder.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the following "和", from
        // growing into the link.
        protocolBuilder.setSpan(new ProtocolClickableSpan(1,myContext), pos,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("和");
        pos = protocolBuilder.length();
        protocolBuilder.append("《用户协议》");
        end = protocolBuilder.length();
        protocolBuilder.setSpan(new ProtocolClickableSpan(2,myContext), pos,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("内的所有条款，尤其是：");
        protocolBuilder.append("\n\n");
        protocolBuilder.append("1.为了为您推荐可能感兴趣的内容／商业广告等信息、丰富信息推荐，可能需要您开启地理位置权限，您有权拒绝授权。");
        protocolBuilder.append("\n\n");
        protocolBuilder.append("2.我们可能会申请存储权限，用于存放广告下载的应用、读取图片、视频。");
        protocolBuilder.append("\n\n");
        protocolBuilder.append("3.我们可能会申请电话权限，以保障软件服务的安全运营及效率、完成广告和信息的推送和统计。请您放心，我们不会通过该权限获取您的电话号码、通话内容，也不会在您不知情的情况下拨打电话。");
        protocolBuilder.append("\n\n");
        protocolBuilder.append("4.为了预防恶意程序及安全运营所必需，我们会收集安装的应用信息或正在运行的进程信息");
        protocolBuilder.append("\n\n");
        protocolBuilder.append("您点击同意的行为即表示您已阅读完毕并同意");
        pos = protocolBuilder.length();
        protocolBuilder.append("《隐私政策》");
        end = protocolBuilder.length();
        protocolBuilder.setSpan(new ProtocolClickableSpan(1,myContext), pos, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("和");
        pos = protocolBuilder.length();
        protocolBuilder.append("《用户协议》");
        end = protocolBuilder.length();
        protocolBuilder.setSpan(new ProtocolClickableSpan(2,myContext), pos, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("的全部内容。");
    }

    public ProtocolDialog setAgreeClickListener(final View.OnClickListener listener) {
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is accepted; the click then does nothing.
                if(listener!=null){
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public ProtocolDialog builder() {
        int[] screen = ScreenUtil.getScreenSize(myContext);
        // Width and height are 60% and 80% of the two values from ScreenUtil.getScreenSize,
        // truncated by the cast; for example 2000 and 1000 give 1200 by 800.
        container.setLayoutParams(
                new FrameLayout.LayoutParams((int) (screen[0] * 0.6), (int) (screen[1] * 0.8)));
        protocolContent.setText(protocolBuilder);
        // Without LinkMovementMethod the spans are drawn but their onClick never fires.
        protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process, not just the dialog.
                System.exit(0);
            }
        });
        // With both off, the user can leave the dialog only through one of its two buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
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

    /**
     * Link span for one document title; type 1 opens the privacy policy URL and type 2 the user
     * agreement URL.
     */
    private static class ProtocolClickableSpan extends ClickableSpan {
        /**
         * 协议类型: 1:隐私政策  2：用户协议
         */
        private int type;

        /**
         * 用于打开协议链接的上下文
         */
        private Context context;

        public ProtocolClickableSpan(int type, Context context) {
            this.type = type;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            onProtocolClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the default link drawing, then overrides it with a yellow color and no
            // underline.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FDCC05"));
            ds.setUnderlineText(false);
        }

        private void onProtocolClick() {
            // Any type other than 1 or 2 makes the click do nothing.
            if (this.type == 1) {
                openUrl(GameConfig.PRIVACY_AGREEMENT_URL);
            } else if (this.type == 2) {
                openUrl(GameConfig.USER_AGREEMENT_URL);
            }
        }

        private void openUrl(String url) {
            // Hands the URL to whatever app handles ACTION_VIEW, typically a browser, started from
            // the dialog's context.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
