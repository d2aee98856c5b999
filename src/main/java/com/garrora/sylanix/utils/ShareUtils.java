/*
 * Turns a share request from a JavaScript bridge call into a WeChat message and sends it through
 * the app's shared mWxAPI. parseShareInfo reads title, description, thumbnail URL, base64 image,
 * type and channel from the JSON, then on the UI thread optionally downloads the thumbnail with
 * Glide before building a ShareBean. Channel 1 sends to the timeline, channel 2 to a chat session,
 * and any other channel opens a bottom share dialog. toShareByType sends type 1 beans as images
 * and every other type as web pages; both senders clear wechat_login_mark first and fall back to
 * the app icon when no thumbnail bytes exist.
 */
package com.garrora.sylanix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ShareBean;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import wendu.dsbridge.CompletionHandler;

public class ShareUtils {

    /**
     * Each field is looked up by key in jsonObject.toString(); type and channel are read as ints,
     * and handler is used only if the dialog path is taken.
     */
    public static void parseShareInfo(Object jsonObject, Activity activity, Context context, CompletionHandler handler) {
        MLogUtils.td("callShareInfo parseShareInfo:"+jsonObject.toString());

        String title = JsonUtils.getString(jsonObject.toString(), "title");
        final String mTitle = title.isEmpty() ? "" : title;
        String description = JsonUtils.getString(jsonObject.toString(), "description");
        final String mDescription = description.isEmpty() ? "" : description;
        final String mShareThumb = JsonUtils.getString(jsonObject.toString(), "thumb");
        final String mShareUrl = JsonUtils.getString(jsonObject.toString(), "webUrl");
        String mImage = JsonUtils.getString(jsonObject.toString(), "base64Img");
        String shareImage = "";
        // Strips a data-URI prefix: for "data:image/png;base64,XYZ" the comma is at index 21, so
        // substring(22) keeps "XYZ"; with no comma, indexOf gives -1 and substring(0) keeps the
        // whole string.
        if (mImage != null && !mImage.isEmpty()) {
            //data:image/png;base64, 截取掉前缀字符串
            int index = mImage.indexOf(",");
            shareImage = mImage.substring(index + 1);
        }
        final String mShareImage = shareImage;
        final int mShareType = JsonUtils.getIntValue(jsonObject.toString(), "type");
        final int mShareChannel = JsonUtils.getIntValue(jsonObject.toString(), "channel");
        MLogUtils.td("title:" + title + ", description:" + description + ", mShareUrl:" + mShareType + ", mShareThumb:" + mShareThumb + ", mShareType:" + mShareType + ", mShareChannel:" + mShareChannel + "\n mShareImage:" + shareImage);

        // One-element array, so the Glide callback can hand the downloaded bytes to shareTask;
        // captured locals must be effectively final, so the array stays fixed while its slot
        // changes.
        final byte[][] mThumbFromNetwork = new byte[1][];

        //回调
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // shareTask reads mThumbFromNetwork[0] only when it runs, so it must run after the
                // download has stored the bytes; it is started from the success callback, the
                // failure callback, or directly when there is no thumbnail URL.
                final Runnable shareTask = new Runnable() {
                    @Override
                    public void run() {
                        ShareBean shareBean = ShareUtils.makeShareBean(mShareUrl, mTitle, mDescription, mThumbFromNetwork[0], mShareType, mShareImage);

                        int type = mShareChannel;
                        //指定参数，直接推送
                        if (type == 1) {
                            shareToTimeline(context, shareBean);
                        } else if (type == 2) {
                            shareToWxSession(context, shareBean);
                        } else {
                            showShareDialog(context, handler, shareBean);
                        }
                    }
                };
                //获取网络图片
                if (!mShareThumb.isEmpty()) {
                    // Requests the image as raw bytes with a 128 by 128 target size; on failure
                    // shareTask still runs with a null thumbnail, and the senders then use the app
                    // icon.
                    Glide.with(context).as(byte[].class).load(mShareThumb)
                            .into(new CustomTarget<byte[]>(128, 128) {
                                @Override
                                public void onResourceReady(byte[] resource, Transition<? super byte[]> transition) {
                                    mThumbFromNetwork[0] = resource;
                                    MLogUtils.td("onResourceReady :mThumbFromNetwork:" + mThumbFromNetwork[0]);
                                    shareTask.run();
                                }
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    shareTask.run();
                                }
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                } else {
                    shareTask.run();
                }
            }
        });
    }

    /**
     * 分享到微信
     */
    public static void sharePageToWx(Context context, String content, String title, String description, byte[] thumbData, int position) {

        // Returns with a toast when WeChat is not installed, before any bean is built.
        if (!SylaNixApplication.mWxAPI.isWXAppInstalled()) {
            ToastUtils.getInstance().showToastShort("您未安装微信，没有可以分享的地方哟");
            return;
        }

        ShareBean shareBean = makePageShareBean(content, title, description, thumbData);

        // A position other than 1 or 2 builds the bean but sends nothing.
        if (position == 1) {//朋友圈
            shareWebpage(context, SendMessageToWX.Req.WXSceneTimeline, shareBean);
        } else if (position == 2) {//好友
            shareWebpage(context, SendMessageToWX.Req.WXSceneSession, shareBean);
        }
    }

    /**
     * 分享到微信
     */
    public static void shareToWxSession(Context context, ShareBean shareBean) {
        if (!SylaNixApplication.mWxAPI.isWXAppInstalled()) {
            ToastUtils.getInstance().showToastShort("您未安装微信，没有可以分享的地方哟");
            return;
        }
        toShareByType(context, SendMessageToWX.Req.WXSceneSession, shareBean);
    }


    /**
     * Fixes the share type at 2, so if this bean reaches toShareByType it goes out as a web page,
     * never as an image.
     */
    public static ShareBean makePageShareBean(String url, String title, String description, byte[] thumb) {
        ShareBean Build = new ShareBean();
        Build.setShareUrl(url);
        Build.setShareTitle(title);
        Build.setShareDescription(description);
        Build.setThumbFromNetwork(thumb);
        Build.setShareType(2);
        return Build;
    }

    /**
     * @param url         分享的网页地址
     * @param title       标题
     * @param description 介绍
     */
    public static ShareBean makeShareBean(String url, String title, String description, byte[] thumb, int type, String shareImage) {

        // Copies the fields as given, including a possibly empty shareImage; the type decides
        // later in toShareByType whether the image or web-page sender is used.
        ShareBean Build = new ShareBean();
        Build.setShareUrl(url);
        Build.setShareTitle(title);
        Build.setShareDescription(description);
        Build.setThumbFromNetwork(thumb);
        Build.setShareImage(shareImage);
        Build.setShareType(type);
        return Build;
    }


    /**
     * 分享到朋友圈
     */
    public static void shareToTimeline(Context context, ShareBean shareBean) {
        toShareByType(context, SendMessageToWX.Req.WXSceneTimeline, shareBean);
    }


    /**
     * Only share type 1 goes to shareImageInfo; every other value, such as 0 or 2, is shared as a
     * web page.
     */
    public static void toShareByType(Context context, int type, ShareBean shareBean) {
        //文件分享逻辑
        if (shareBean.getShareType() != 1) {
            shareWebpage(context, type, shareBean);
        } else {
            shareImageInfo(context, type, shareBean);
        }
    }

    /**
     * 分享图文
     */
    public static void shareImageInfo(Context context, int scene, ShareBean shareBean) {

        // Writes false to wechat_login_mark before sending; shareWebpage does the same, so the
        // flag is false after any share started from this class.
        markWechatLogin(false);

        // 图片分享
        MLogUtils.e("shareImageInfo");
        try {
            //1, 初始化一个WXImageObject对象
            Bitmap bitmap = BitmapUtils.base64ToBitmap(shareBean.getShareImage());
            WXImageObject imgObj = new WXImageObject(bitmap);

            // 2, 初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // Recycled right after the image object is built from it; nothing later in this method
            // reads the bitmap.
            bitmap.recycle();

            // 网络封面或默认icon
            if (shareBean.getThumbFromNetwork() != null && shareBean.getThumbFromNetwork().length > 0) {
                msg.thumbData = shareBean.getThumbFromNetwork();
            } else {
                // With no downloaded thumbnail, the app_icon resource is decoded and converted to
                // bytes instead.
                msg.thumbData = Utils.bmpToByteArray(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.app_icon), true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives an id such as "img1234" when the clock reads 1234 ms.
            req.transaction = buildTransaction("img");
            // 3, 初始化SendMessageToWX.Req
            req.message = msg;
            // WXSceneTimeline; 朋友圈
            // WXSceneSession;//好友
            // WXSceneFavorite;//收藏
            req.scene = scene;
            // 4, 发送对象
            SylaNixApplication.mWxAPI.sendReq(req);
        } catch (Exception e) {
            // The exception is only logged; no failure is reported back to the caller.
            MLogUtils.e("Exception：" + e);
            e.printStackTrace();
        }
    }


    /**
     * 分享网页内容
     *
     * @param scene 参数说明
     *              WXSceneTimeline; 朋友圈
     *              WXSceneSession;//好友
     *              WXSceneFavorite;//收藏
     */
    public static void shareWebpage(Context context, int scene, ShareBean mShareBean) {

        markWechatLogin(false);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareBean.getShareUrl();
        // The web-page message carries the URL, while title and description are set on the message
        // itself.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareBean.getShareTitle();
        msg.description = mShareBean.getShareDescription();
        MLogUtils.td("mShareDescription:" + mShareBean.getShareTitle() + ", mDescription:" + mShareBean.getShareDescription() + ",mShareUrl:" + mShareBean.getShareUrl());
        MLogUtils.td("mThumbFromNetwork:" + mShareBean.getThumbFromNetwork());

        // 网络图片资源
        if (mShareBean.getThumbFromNetwork() != null && mShareBean.getThumbFromNetwork().length > 0) {
            msg.thumbData = mShareBean.getThumbFromNetwork();
        } else {
            msg.thumbData = Utils.bmpToByteArray(BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.app_icon), true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        SylaNixApplication.mWxAPI.sendReq(req);
    }


    /**
     * Prefixes the current epoch milliseconds with type, so "webpage" at 1234 ms gives
     * "webpage1234", and a null type gives just "1234"; two calls with the same type in the same
     * millisecond get the same id.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

    }


    //特殊SP - 微信登录标记
    public static void markWechatLogin(boolean isIn) {
        // Uses its own editor and apply(), so the write is asynchronous and does not flush
        // anything staged on the shared editor in SharedPreferencesUtils.
        SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance().getSharedPreference().edit();
        editor.putBoolean("wechat_login_mark", isIn);
        editor.apply();
    }

    //微信分享
    public static void showShareDialog(final Context context, CompletionHandler handler, final ShareBean shareBean) {
        View shareLayout = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(context, R.style.AppTheme_Dialog_Share);
        dialog.setContentView(shareLayout);
        dialog.show();

        final CompletionHandler jsHandler = handler;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and end hooks bracket the click handling, and the click is passed to
                // the analytics helper before the end hook.
                MethodInfo.onClickEventEnter(v, ShareUtils.class);
                switch (v.getId()) {
                    case R.id.view_share_weixin://微信

                        shareToWxSession(context, shareBean);

                        break;
                    case R.id.view_share_weixinfriend://朋友圈
                        shareToTimeline(context, shareBean);

                        break;
                    case R.id.share_cancel_btn:

                        // handler may be null when the caller passes none; cancel then just closes
                        // the dialog.
                        if (jsHandler != null) {
                            jsHandler.complete(0);
                            MLogUtils.d("用户取消");
                        }

                        break;
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };

        ViewGroup viewGroup_weixin = (ViewGroup) shareLayout.findViewById(R.id.view_share_weixin);
        ViewGroup viewGroup_weixin_firend = (ViewGroup) shareLayout.findViewById(R.id.view_share_weixinfriend);
        TextView cancelText = (TextView) shareLayout.findViewById(R.id.share_cancel_btn);
        viewGroup_weixin.setOnClickListener(listener);
        viewGroup_weixin_firend.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);

        // Applied after show(): removes the decor padding, stretches the dialog to full width and
        // pins it to the bottom of the screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
