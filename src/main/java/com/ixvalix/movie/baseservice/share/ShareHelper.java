/*
 * Publishes links and images to WeChat friends, WeChat Moments, QQ, QZone and Sina Weibo through
 * ShareSDK. The public methods choose a platform name and hand off to a builder:
 * shareLinkViaPlatform for titled web links, shareViaPlatform for Weibo posts and
 * shareImageViaPlatform for plain images, while two image methods for Weibo and QZone build their
 * parameters inline. Every builder fills ShareParams, attaches a listener that toasts on cancel or
 * error and forwards to the optional ShareListener, and shares only when the platform's client app
 * is installed. All QQ and QZone methods except shareTitledImageQZone first show a notice dialog
 * and share only from its continue button.
 */
package com.ixvalix.movie.baseservice.share;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixvalix.common.dialog.ConfirmDialog;

import java.util.HashMap;

public class ShareHelper {
	/**
	 * Used directly as the dialog builder's context in showQqShareDialog, while every toast goes
	 * through its application context instead.
	 */
	private Context context;

	public ShareHelper(Context c) {
		this.context = c;
	}

	/** 微信分享 */
	public void shareWechatFriends(String logoUrl, String shareTitle, String shareText, String shareUrl) {
		// With a null listener, cancel and error surface only as toasts, and success gives no
		// signal at all.
		shareLinkViaPlatform(Wechat.NAME, logoUrl, shareTitle, shareText, shareUrl, null);
	}
	
	/**
	 * Same link share as shareWechatFriends, but the listener also hears about success, error or
	 * cancel.
	 */
	public void shareWechatFriendsWithCallback(String logoUrl, String shareTitle, String shareText, String shareUrl, ShareListener sl) {
		shareLinkViaPlatform(Wechat.NAME, logoUrl, shareTitle, shareText, shareUrl, sl);
	}

	/** 微信分享 */
	public void shareWechatFriends2(String logoUrl, String shareTitle, String shareText, String shareUrl) {
		// Passes the same arguments to the same builder as shareWechatFriends, so the two behave
		// identically.
		shareLinkViaPlatform(Wechat.NAME, logoUrl, shareTitle, shareText, shareUrl, null);
	}
	
	public void shareWechatFriendsWithCallback2(String logoUrl, String shareTitle, String shareText, String shareUrl, ShareListener sl) {
		shareLinkViaPlatform(Wechat.NAME, logoUrl, shareTitle, shareText, shareUrl, sl);
	}

	/** 微信分享-朋友圈 */
	public void shareWechatMoments(String logoUrl, String shareTitle, String shareText, String shareUrl) {
		// Moments takes the same link parameters as a friend share; only the ShareSDK platform
		// name differs.
		shareLinkViaPlatform(WechatMoments.NAME, logoUrl, shareTitle, shareText, shareUrl, null);
	}
	
	public void shareWechatMomentsWithCallback(String logoUrl, String shareTitle, String shareText, String shareUrl, ShareListener sl) {
		shareLinkViaPlatform(WechatMoments.NAME, logoUrl, shareTitle, shareText, shareUrl, sl);
	}

	/** 微信分享-朋友圈 */
	public void shareWechatMoments2(String logoUrl, String shareTitle, String shareText, String shareUrl) {
		shareLinkViaPlatform(WechatMoments.NAME, logoUrl, shareTitle, shareText, shareUrl, null);
	}
	
	public void shareWechatMomentsWithCallback2(String logoUrl, String shareTitle, String shareText, String shareUrl, ShareListener sl) {
		shareLinkViaPlatform(WechatMoments.NAME, logoUrl, shareTitle, shareText, shareUrl, sl);
	}

	/** QQ好友分享 */
	public void shareQq(final String imageUrl, final String shareTitle, final String shareText, final String shareUrl) {
		// Nothing is shared until the user presses the continue button in the QQ notice dialog;
		// the other button just closes it, and no listener is told.
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QQ.NAME, imageUrl, shareTitle, shareText, shareUrl, null);
			}
		});
	}

	/** QQ好友分享 */
	public void shareQqWithCallback(final String imageUrl, final String shareTitle, final String shareText,
			final String shareUrl, final ShareListener listener) {
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QQ.NAME, imageUrl, shareTitle, shareText, shareUrl, listener);
			}
		});
	}

	/** QQ好友分享 */
	public void shareQq2(final String imageUrl, final String shareTitle, final String shareText, final String shareUrl) {
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QQ.NAME, imageUrl, shareTitle, shareText, shareUrl, null);
			}
		});
	}

	/** QQ好友分享 */
	public void shareQqWithCallback2(final String imageUrl, final String shareTitle, final String shareText,
			final String shareUrl, final ShareListener listener) {
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QQ.NAME, imageUrl, shareTitle, shareText, shareUrl, listener);
			}
		});
	}
	/** QQ空间分享 */
	public void shareQZone(final String imageUrl, final String shareTitle, final String shareText, final String shareUrl) {
		// This QZone share goes through the same QQ notice dialog before posting.
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QZone.NAME, imageUrl, shareTitle, shareText, shareUrl, null);
			}
		});
	}
	
	public void shareQZoneWithCallback(final String imageUrl, final String shareTitle, final String shareText,
			final String shareUrl, final ShareListener listener) {
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QZone.NAME, imageUrl, shareTitle, shareText, shareUrl, listener);
			}
		});
	}

	/** QQ空间分享 */
	public void shareQZone2(final String imageUrl, final String shareTitle, final String shareText, final String shareUrl) {
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QZone.NAME, imageUrl, shareTitle, shareText, shareUrl, null);
			}
		});
	}
	
	/** QQ空间分享 */
	public void shareQZoneWithCallback2(final String imageUrl, final String shareTitle, final String shareText,
			final String shareUrl, final ShareListener listener) {
		showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareLinkViaPlatform(QZone.NAME, imageUrl, shareTitle, shareText, shareUrl, listener);
			}
		});
	}

	/** 新浪微博 */
	public void shareSinaWeibo(String imageUrl, String shareTitle, String shareText, String shareUrl) {
		// Weibo uses shareViaPlatform, which builds the post text from the title and the URL
		// rather than from shareText.
		shareViaPlatform(SinaWeibo.NAME, imageUrl, shareTitle, shareText, shareUrl, null);
	}
	
	public void shareSinaWeiboWithCallback(String imageUrl, String shareTitle, String shareText, String shareUrl, ShareListener listener) {
		shareViaPlatform(SinaWeibo.NAME, imageUrl, shareTitle, shareText, shareUrl, listener);
	}

	/** 新浪微博 */
	public void shareSinaWeibo2(String imageUrl, String shareTitle, String shareText, String shareUrl) {
		shareViaPlatform(SinaWeibo.NAME, imageUrl, shareTitle, shareText, shareUrl, null);
	}
	
	public void shareSinaWeiboWithCallback2(String imageUrl, String shareTitle, String shareText, String shareUrl, ShareListener listener) {
		shareViaPlatform(SinaWeibo.NAME, imageUrl, shareTitle, shareText, shareUrl, listener);
	}

	/**
	 * Shows a notice that QQ sharing earns no experience points. The positive button carries the
	 * cancel label and only dismisses, while the negative button, labelled to continue sharing,
	 * runs the action.
	 */
	public void showQqShareDialog(final ShareAction action) {
		ConfirmDialog.Builder b = new ConfirmDialog.Builder(context);
		b.setMessage("QQ分享暂不支持增加经验值哦");
		b.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		b.setNegativeButton("继续分享", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The action, and with it the ShareSDK share call, runs before the dialog is
				// dismissed.
				action.run();
				dialog.dismiss();
			}
		});
		b.create().show();
	}

	/** 分享图片到微信朋友 */
	public void shareImageWechatFriends(String imageUrl, ShareListener listener) {
		// Image-only share, so no title, text or link is sent.
		shareImageViaPlatform(Wechat.NAME, imageUrl, listener);
	}

	/** 分享图片到微信朋友圈 */
	public void shareImageWechatMoments(String imageUrl, ShareListener listener) {
		shareImageViaPlatform(WechatMoments.NAME, imageUrl, listener);
	}
	
    /**分享图片到QQ*/
    public void shareImageQq(final String imageUrl, final ShareListener listener) {
    	// Image shares to QQ and QZone also wait for the notice dialog.
    	showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareImageViaPlatform(QQ.NAME, imageUrl, listener);
			}
		});
    }
    
    /**分享图片到QQ空间*/
    public void shareImageQZone(final String imageUrl, final ShareListener listener) {
    	showQqShareDialog(new ShareAction() {
			@Override
			public void run() {
				shareImageViaPlatform(QZone.NAME, imageUrl, listener);
			}
		});
    }
    
    /**分享图片及文字到新浪微博*/
    public void shareImageWithTextSinaWeibo(String imageUrl, final String shareText, final ShareListener listener) {
        final ShareParams sp = new ShareParams();
        // Sent as a web-page share that carries only an image and text, with no title or URL set.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setImageUrl(imageUrl);
        sp.setText(shareText);
        Platform p = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Cancel and error each show a toast and then notify the listener; success only notifies
        // the listener.
        p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(context.getApplicationContext() , 
						"分享取消"
						, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareCancel();
				}
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				if (null != listener) {
					listener.onShareSuccess();
				}
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(context.getApplicationContext() , 
						"分享失败"
						, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareError();
				}
			}
        });
        // The listener is attached before this check, but when the client app is missing nothing
        // is shared: only a toast appears and the listener is never called.
        if(!p.isClientValid()) {
			Toast.makeText(context.getApplicationContext() , 
					"请安装客户端"
					, Toast.LENGTH_SHORT).show();
        } else {
            p.share(sp);
        }
    }
    
    /**分享带标题图片到空间*/
    public void shareTitledImageQZone(String imageUrl, final String title, final ShareListener listener) {
        // Unlike the other QZone methods, this one posts at once without the notice dialog.
        final ShareParams sp = new ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(imageUrl);
        sp.setTitle(title);
        // The title's link is set to the image URL itself.
        sp.setTitleUrl(imageUrl);
        Platform p = ShareSDK.getPlatform(QZone.NAME);
        p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(context.getApplicationContext()
						, "分享取消"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareCancel();
				}
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				if (null != listener) {
					listener.onShareSuccess();
				}
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(context.getApplicationContext() 
						, "分享失败"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareError();
				}
			}
        });
        if(!p.isClientValid()) {
			Toast.makeText(context.getApplicationContext() 
					, "请安装客户端"
			, Toast.LENGTH_SHORT).show();
        } else {
            p.share(sp);
        }
    }

	/**
	 * Shared core for the four image methods: an image share carrying only the image URL, the same
	 * toast-and-listener callbacks and the same installed-client guard.
	 */
	private void shareImageViaPlatform(String platformName, String imageUrl, final ShareListener listener) {
		ShareParams sp = new ShareParams();
		// 设置分享参数
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		Platform p = ShareSDK.getPlatform(platformName);
		p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(context.getApplicationContext() 
						, "分享取消"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareCancel();
				}
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				if (null != listener) {
					listener.onShareSuccess();
				}
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(context.getApplicationContext() 
						, "分享失败"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareError();
				}
			}
		});
		if (!p.isClientValid()) {
			Toast.makeText(context.getApplicationContext() 
					, "请安装客户端"
			, Toast.LENGTH_SHORT).show();
		} else {
			p.share(sp);
		}
	}

	/** 通过各个分享平台分享 */
	private void shareViaPlatform(String platform, String iconPath, String title, String text, String targetUrl, final ShareListener listener) {
		// The post text is title and targetUrl joined with no separator, e.g. title "New" and
		// targetUrl "/m/7" give "New/m/7"; a null title becomes the text "null".
		ShareParams sp = new ShareParams();
		// 设置分享参数
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setImageUrl(iconPath);
		sp.setText(title + targetUrl);
		Platform p = ShareSDK.getPlatform(platform);
		p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(context.getApplicationContext() 
						, "分享取消"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareCancel();
				}
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				if (null != listener) {
					listener.onShareSuccess();
				}
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(context.getApplicationContext() 
						, "分享失败"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareError();
				}
			}
		});
		if (!p.isClientValid()) {
			Toast.makeText(context.getApplicationContext() 
					, "请安装客户端"
			, Toast.LENGTH_SHORT).show();
		} else {
			p.share(sp);
		}
	}

	/** 通过链接来分享 */
	private void shareLinkViaPlatform(String platform, String iconPath, String title, String text, String targetUrl, final ShareListener listener) {
		// Link share used by every WeChat, QQ and QZone link method: title, trimmed text, image,
		// and the target URL.
		ShareParams sp = new ShareParams();
		// 设置分享参数
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setImageUrl(iconPath);
		sp.setTitle(title);
		// Null or empty text is passed unchanged, and longer text is cut to its first 100 UTF-16
		// chars, so a 150-char summary sends chars 0 to 99.
		sp.setText(TextUtils.isEmpty(text) ? text : (text.length() > 100 ? text.substring(0, 100) : text));
		// Both the title link and the page link get targetUrl, so whichever field a platform reads
		// carries the link.
		sp.setTitleUrl(targetUrl);
		sp.setUrl(targetUrl);
		Platform p = ShareSDK.getPlatform(platform);
		p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(context.getApplicationContext() 
						, "分享取消"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareCancel();
				}
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				if (null != listener) {
					listener.onShareSuccess();
				}
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(context.getApplicationContext() 
						, "分享失败"
				, Toast.LENGTH_SHORT).show();
				if (null != listener) {
					listener.onShareError();
				}
			}
		});
		if (!p.isClientValid()) {
			Toast.makeText(context.getApplicationContext() 
					, "请安装客户端"
			, Toast.LENGTH_SHORT).show();
		} else {
			p.share(sp);
		}
	}
	
	
	
	
	
	/**
	 * Optional result hooks; every builder null-checks the listener, so null is accepted
	 * everywhere.
	 */
	public interface ShareListener {
		void onShareSuccess();
		void onShareError();
		void onShareCancel();
	}
	
	/**
	 * Deferred share body that showQqShareDialog runs from its continue button.
	 */
	public interface ShareAction {
		public void run();
	}
}
