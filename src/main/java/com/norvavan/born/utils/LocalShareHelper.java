/*
 * Builds an Android share Intent and starts it, aimed either at a fixed activity in one of several
 * third-party apps or at the system chooser. Callers fill a ShareConfig from getBuilder();
 * launch() copies its values into the outer class's static fields and then calls shareImage, which
 * reads only those statics, so each share overwrites the last and a direct shareImage call reuses
 * the last launched values. getComponentName turns the platform code into an explicit component
 * when isInstalled finds the package. With no URIs the intent carries text; one URI uses
 * ACTION_SEND and several use ACTION_SEND_MULTIPLE.
 */
package com.norvavan.born.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LocalShareHelper {
    /**
     * Shared share state, written only by ShareConfig.launch and read by shareImage; it stays in
     * place between shares.
     */
    private static String contentTitle;
    private static String contentDesc;
    private static String appName;
    private static ArrayList<Uri> picUris;
    private static String fileType;
    private static int platform;

    /**
     * Platform codes passed to ShareConfig.to. 0 means none was chosen and makes shareImage
     * return; SYSTEMSHARE has no case in getComponentName, so it always resolves to the chooser.
     */
    public static final int WECHAT = 1; // 微信
    public static final int WECHAT_TIMELINE = 2;  //微信朋友圈
    public static final int QQ = 3; // QQ
    public static final int QZONE = 4; // QQ空间
    public static final int SINA = 5;   //新浪微博
    public static final int INSTAGRAM = 6; //Ins
    public static final int FACEBOOK = 7; //Facebook
    public static final int WHATSAPP = 8; //WhatsApp
    public static final int TWITTER = 9;
    public static final int GMAIL = 10;
    public static final int SYSTEMSHARE = 11;
    /**
     * Marker with source retention and no members; it is put on the int parameter of
     * ShareConfig.to but does not itself limit the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {

    }

    /**
     * Maps the static platform to an explicit activity and returns it only if its package is
     * installed. An unknown code, SYSTEMSHARE or a missing app gives null.
     */
    private static ComponentName getComponentName(Context context) {
        switch (platform) {
            case WECHAT:
                ComponentName wechatComponentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                if (isInstalled(context, "com.tencent.mm")) {
                    return wechatComponentName;
                }
                break;
            case WECHAT_TIMELINE:
                ComponentName wechatTalkComponentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                if (isInstalled(context, "com.tencent.mm")) {
                    return wechatTalkComponentName;
                }
                break;
            case QQ:
                ComponentName qqComponentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                if (isInstalled(context, "com.tencent.mobileqq")) {
                    return qqComponentName;
                }
                break;
            case QZONE:
                ComponentName qzoneComponentName = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                if (isInstalled(context, "com.qzone")) {
                    return qzoneComponentName;
                }
                break;
            case SINA:
                ComponentName sinaComponentName = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                if (isInstalled(context, "com.sina.weibo")) {
                    return sinaComponentName;
                }
                break;
            case INSTAGRAM:
                ComponentName instagramComponentName = new ComponentName("com.instagram.android", "com.instagram.share.common.ShareHandlerActivity");
                if (isInstalled(context, "com.instagram.android")) {
                    return instagramComponentName;
                }
                break;
            case FACEBOOK:
                ComponentName facebookComponentName = new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                if (isInstalled(context, "com.facebook.katana")) {
                    return facebookComponentName;
                }
                break;
            case WHATSAPP:
                ComponentName whatsappComponentName = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
                if (isInstalled(context, "com.whatsapp")) {
                    return whatsappComponentName;
                }
                break;
            case TWITTER:
                ComponentName twitterName = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerShareActivity");
                if (isInstalled(context, "com.twitter.android")) {
                    return twitterName;
                }
                break;
            case GMAIL:
                ComponentName gmailComponentName = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmailExternal");
                if (isInstalled(context, "com.google.android.gm")) {
                    return gmailComponentName;
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Text-only mode is keyed on null, not on an empty list; launch turns an empty list into null
     * so that empty means text.
     */
    private static boolean isSimpleText() {
        return picUris == null;
    }

    /**
     * Exactly one URI; two or more fall to the ACTION_SEND_MULTIPLE branch.
     */
    private static boolean isSingleFile() {
        return picUris != null && picUris.size() == 1;
    }


    /**
     * Returns silently for a null context or platform 0. The component is resolved before the
     * intent is filled, so a missing target app stops the share with a long toast.
     */
    public static void shareImage(Context context) {
        if (context == null) {
            return;
        }

        if (platform == 0) {
            return;
        }
        Intent intent = new Intent();
        ComponentName component = getComponentName(context);
        // A null component for SYSTEMSHARE is expected and leads to the system chooser. For any
        // other platform, null means the app is missing or the platform code is unknown.
        if (component == null && platform != SYSTEMSHARE) {
            ToastUtils.showLong("应用未安装");
            return;
        }
        // For SINA the intent is also restricted to the Weibo package, in addition to the
        // component set below.
        if (platform==SINA){
            intent.setPackage("com.sina.weibo");
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Title and text extras are added only when set; the text goes under both EXTRA_TEXT and
        // the "Kdescription" key.
        if (isSimpleText()) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            if (contentTitle != null) {
                intent.putExtra(Intent.EXTRA_TITLE, contentTitle);
            }
            if (contentDesc != null) {
                intent.putExtra(Intent.EXTRA_TEXT, contentDesc);
                intent.putExtra("Kdescription", contentDesc);
            }
        } else {
            if (fileType != null) {
                intent.setType(fileType);
            } else {
                // Without an explicit file type the MIME type is left fully open.
                intent.setType("*/*");
            }
            if (isSingleFile()) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, picUris.get(0));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, picUris);
            }
        }

        //允许接收方读取分享的Uri，并在新任务中启动
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION + Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit component starts that activity directly; otherwise the user picks a target
        // from the chooser.
        if (component != null) {
            intent.setComponent(component);
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    public static ShareConfig getBuilder() {
        return new ShareConfig();
    }

    /**
     * Chainable builder; each setter returns this, and nothing reaches the shared fields until
     * launch.
     */
    public static class ShareConfig {
        private Context context = null;
        private String contentTitle = null;
        private String contentDesc = null;
        private String appName = null;
        /**
         * Starts as an empty list so addImageUri works without setPicUris.
         */
        private ArrayList<Uri> picUris = new ArrayList<>();
        private String fileType = null;
        private int platform = 0;

        public ShareConfig from(Context context) {
            this.context = context;
            return this;
        }

        public ShareConfig to(@Platform final int platform) {
            this.platform = platform;
            return this;
        }

        public ShareConfig setContentDesc(String contentDesc) {
            this.contentDesc = contentDesc;
            return this;
        }

        public ShareConfig setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        /**
         * Keeps the caller's list itself, so later addImageUri calls append to that same list.
         */
        public ShareConfig setPicUris(ArrayList<Uri> uris) {
            this.picUris = uris;
            return this;
        }

        public ShareConfig setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public ShareConfig addImageUri(Uri uri) {
            this.picUris.add(uri);
            return this;
        }

        public ShareConfig setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        /**
         * Copies every field into the statics first, because shareImage reads only those; an empty
         * URI list is stored as null, which selects text-only sharing.
         */
        public void launch() {
            LocalShareHelper.appName = this.appName;
            LocalShareHelper.contentTitle = this.contentTitle;
            LocalShareHelper.platform = this.platform;
            LocalShareHelper.contentDesc = this.contentDesc;
            if (this.picUris.size() > 0) {
                LocalShareHelper.picUris = this.picUris;
            } else {
                // 没有图片时按纯文本分享，不沿用上一次的图片
                LocalShareHelper.picUris = null;
            }
            LocalShareHelper.fileType = this.fileType;
            shareImage(this.context);
        }
    }

    /**
     * Scans the whole installed-package list and compares names, so each check costs time in
     * proportion to the number of packages; a null list gives false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo item = packages.get(i);
                if (item.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
