// Stand-in for ShareSDK's ShareSDK: keeps the context given at set-up and hands out the platforms by name (QQ, SinaWeibo, TencentWeibo, Wechat, WechatMoments, QZone).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static void stopSDK(Context appContext) {
		context = null;
	}

	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo(context);
		if (TencentWeibo.NAME.equals(name))
			return new TencentWeibo(context);
		if (QQ.NAME.equals(name))
			return new QQ(context);
		// The share sheet's WeChat and QZone platforms, which the app asks for by name alone.
		if ("Wechat".equals(name) || "WechatMoments".equals(name) || "QZone".equals(name))
			return new Platform(context, name) {
			};
		return null;
	}
}
