/*
 * Shares a title, text, a link and the launcher icon to WeChat chat, WeChat Moments, QQ and QQ
 * Zone through the Umeng social SDK. Each method registers a platform handler with its app id and
 * key, builds that platform's content object, sets it as the share media on one shared controller
 * and then posts it. Most methods report the outcome through one shared toast listener.
 * wxShareText instead calls closeToast on the controller config and passes a listener that does
 * nothing.
 */
package com.quadebex.mtym.common.tools;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.quadebex.mtym.R;

public class ShareUtil {
    /**
     * This id and key pair is given to every WeChat handler, in both chat and Moments shares.
     */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_APP_KEY = "YOUR_WX_APP_KEY";
    /**
     * QQ and QQ Zone handlers both use this id and key pair.
     */
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    /**
     * Every share that carries an image uses this launcher drawable.
     */
    static final int image = R.drawable.ic_launcher;
    /**
     * One controller serves every method. Each call replaces the share media left by the previous
     * call, so setShareMedia must come right before postShare.
     */
    public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    static SocializeListeners.SnsPostListener snsListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                               SocializeEntity entity) {
            // Only code 200 counts as success; any other code shows the failure toast.
            if (eCode == 200) {
                MSToast.show("分享成功");
            } else {
                MSToast.show("分享失败");
            }
        }
    };

    /**
     * 微信朋友圈分享
     * @param cont 上下文
     * @param title 标题
     * @param content 内容
     * @param url 跳转链接
     */
    public final static void wxCircleShare(final Context cont, final String title,
                                           final String content, final String url) {
        // 微信平台
        UMWXHandler wxHandler = new UMWXHandler(cont, WX_APP_ID, WX_APP_KEY);
        // This flag is the only handler setting that separates the Moments share from wxShare,
        // which uses the same id and key.
        wxHandler.setToCircle(true);
        // The handler is added before postShare so the platform is registered when the post is
        // sent.
        wxHandler.addToSocialSDK();
        // 朋友圈
        CircleShareContent multiCircle = new CircleShareContent();
        multiCircle.setTitle(title);
        multiCircle.setShareContent(content);
        multiCircle.setShareImage(new UMImage(cont, image));
        multiCircle.setTargetUrl(url);
        // postShare sends whatever media the shared controller holds at that moment, so this order
        // matters.
        mController.setShareMedia(multiCircle);
        mController.postShare(cont, SHARE_MEDIA.WEIXIN_CIRCLE, snsListener);
    }

    /**
     * 微信分享
     * @param cont 上下文
     * @param title 标题
     * @param content 内容
     * @param url 跳转链接
     */
    public static void wxShare(final Context cont, final String title,
                               final String content, final String url) {
        // 微信平台
        UMWXHandler wxHandler = new UMWXHandler(cont, WX_APP_ID, WX_APP_KEY);
        wxHandler.addToSocialSDK();
        // 分享内容
        WeiXinShareContent wxContent = new WeiXinShareContent();
        wxContent.setTitle(title);
        wxContent.setShareContent(content);
        wxContent.setShareImage(new UMImage(cont, image));
        wxContent.setTargetUrl(url);

        mController.setShareMedia(wxContent);

        mController.postShare(cont, SHARE_MEDIA.WEIXIN, snsListener);
    }

    /**
     * 微信只分享文本
     *
     * @param cont 上下文
     * @param title 分享的文本
     */
    public static void wxShareText(final Context cont, final String title) {
        // This change is made on the shared controller's config. Together with the empty listener
        // below, this share gives no toast from this code.
        mController.getConfig().closeToast();
        // 微信平台
        UMWXHandler wxHandler = new UMWXHandler(cont, WX_APP_ID, WX_APP_KEY);
        wxHandler.addToSocialSDK();
        // 分享内容
        WeiXinShareContent wxContent = new WeiXinShareContent();
        // Only the text is set: there is no title, image or link, unlike in wxShare.
        wxContent.setShareContent(title);
        mController.setShareMedia(wxContent);
        mController.postShare(cont, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {

            }
        });
    }

    /**
     * qq空间分享
     * @param act Activity
     * @param title 标题
     * @param content 内容
     * @param targetUrl 连接地址
     */
    public static void qZoneShare(Activity act, final String title,
                                  final String content, String targetUrl) {
        // qq空间分享
        QZoneSsoHandler qzone = new QZoneSsoHandler(act, QQ_APP_ID, QQ_APP_KEY);
        // QQ handlers take an Activity instead of a Context, unlike the WeChat ones.
        qzone.addToSocialSDK();

        QZoneShareContent qzone1 = new QZoneShareContent();
        // 设置title
        qzone1.setTitle(title);
        // 设置content内容
        qzone1.setShareContent(content);
        qzone1.setShareImage(new UMImage(act, image));
        // 设置跳转连接
        qzone1.setTargetUrl(targetUrl);
        // The QQ Zone content replaces any media set by an earlier share before posting.
        mController.setShareMedia(qzone1);
        mController.postShare(act, SHARE_MEDIA.QZONE, snsListener);
    }

    /**
     * qq分享
     * @param act Activity
     * @param title 标题
     * @param content 内容
     * @param targetUrl 链接地址
     */
    public static void qQShare(Activity act, final String title,
                               final String content, String targetUrl) {
        // This uses the same QQ id and key as the QQ Zone share, with a separate SSO handler for
        // QQ chat.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(act, QQ_APP_ID, QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setShareImage(new UMImage(act, image));
        qqShareContent.setTargetUrl(targetUrl);
        // As in the other methods, the media is set on the shared controller just before posting,
        // and the result goes to the shared toast listener.
        mController.setShareMedia(qqShareContent);
        mController.postShare(act, SHARE_MEDIA.QQ, snsListener);
    }
}
