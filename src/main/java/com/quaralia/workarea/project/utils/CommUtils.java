/*
 * Static helpers for sharing content, decoding Base64 images, turning backslash-u escape text into
 * characters, launching a WeChat mini program and appending the access token to URLs. share()
 * reads its parameters from a JSONObject and chooses among text, image and web-page forms, using
 * base64ToBitmap for image data and saveLogo for the web-page thumbnail. The other methods stand
 * alone and take shared values from ServiceLocator or CusConstants.
 */
package com.quaralia.workarea.project.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.StorageUtil;
import app.file.FileIntents;
import app.service.ServiceLocator;
import app.ui.toast.ToastUtil;

import java.io.File;

import org.json.JSONObject;

public class CommUtils {

	/**
	 * 保存logo
	 */
	public static Bitmap saveLogo(Context context) {
		String logoImgPath = StorageUtil.getStorageDir();

		//创建目录
		File file = new File(logoImgPath);
		// A failed mkdirs only shows a toast; execution continues.
		if (!file.exists() && !file.mkdirs()) {
			ToastUtil.show(context, context.getString(R.string.file_create_fail));
		}
		// The launcher icon is returned whatever happened to the directory; share() uses it as the
		// web-page image.
		return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

	}

	/**
	 * 自定义分享弹框显示分享项去处
	 *
	 * @param platform
	 *         显示的平台，如Wechat
	 * @param shareParam
	 *         Json封装的数据，主要包括 shareTitle：分享标题 shareText：分享文本信息 shareURL：分享网页地址 shareImage：分享图片地址（推荐）
	 *         shareImageLocalPath：分享图片本地地址 shareImageBase64：分享Base64位图片
	 *         shareContentType：分享类型， 1：文本信息、2：图片信息、其他：网页
	 */
	public static void share(Context context, String platform, JSONObject shareParam, PlatformActionListener listener) {
		// optString yields an empty string for absent keys, so a missing shareContentType is
		// neither "1" nor "2" and takes the web-page branch.
		String shareTitle = shareParam.optString("shareTitle");
		String shareText = shareParam.optString("shareText");
		String shareUrl = shareParam.optString("shareURL");
		String shareImage = shareParam.optString("shareImage");
		String shareImageLocalPath = shareParam.optString("shareImageLocalPath");
		String shareImageBase64 = shareParam.optString("shareImageBase64");
		String shareContentType = shareParam.optString("shareContentType");

		OnekeyShare oks = new OnekeyShare();
		/*指定分享的平台*/
		if (platform != null) {
			oks.setPlatform(platform);
		}
		if (TextUtils.equals(shareContentType, "1")) {
			oks.setTitle(shareTitle);
			oks.setTitleUrl(shareUrl); // 标题的超链接
			oks.setText(shareText);
		}
		else if (TextUtils.equals(shareContentType, "2")) {
			// Image sources are tried in order: remote URL, then Base64 data, then a local path;
			// if all three are empty no image is set before show().
			if (!TextUtils.isEmpty(shareImage)) {
				oks.setImageUrl(shareImage);
			}
			else if (!TextUtils.isEmpty(shareImageBase64)) {
				// Base64 data is first written to share.jpg in the app's files directory so the
				// share can use a file path.
				String path = context.getFilesDir().getAbsolutePath() + File.separator + "share.jpg";
				// Everything up to and including the first comma is dropped, which strips a
				// data-URI prefix; without a comma indexOf gives -1 and decoding starts at index
				// 0.
				byte[] bytes = Base64.decode(shareImageBase64.substring(shareImageBase64.indexOf(",") + 1), Base64.DEFAULT);
				boolean flag = FileIntents.saveBytes(bytes, path);
				if (flag) {
					oks.setImagePath(path);
				}
				else {
					oks.setImageData(base64ToBitmap(shareImageBase64));//保存失败时直接使用图片数据
				}
			}
			else if (!TextUtils.isEmpty(shareImageLocalPath)) {
				oks.setImagePath(shareImageLocalPath);
			}
		}
		else {
			oks.setTitle(shareTitle);
			oks.setTitleUrl(shareUrl); // 标题的超链接
			oks.setText(shareText);
			oks.setUrl(shareUrl);
			oks.setImageData(saveLogo(context));
		}
		oks.show(context);
	}

	/**
	 * Base64转换为图片
	 *
	 * @param data
	 *         图片的base64码 对应于本地静态地址
	 * @return Bitmap
	 */
	public static Bitmap base64ToBitmap(String data) {
		// Example: "data:image/png;base64,AAAA" decodes only "AAAA", while "AAAA" alone is decoded
		// whole. Malformed Base64 makes Base64.decode throw, and bytes that are not an image make
		// decodeByteArray return null.
		byte[] bytes = Base64.decode(data.substring(data.indexOf(",") + 1), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 处理hex 字符串  然后解析中文
	 */
	public static String unicode(String hex) {
		String[] hexStr = hex.split("\\\\u");
		String msg = "";
		for (int i = 1; i < hexStr.length; i++) {
			int hexVal = Integer.valueOf(hexStr[i], 16);
			msg += (char) hexVal;
		}
		return msg;
	}

	/**
	 * 跳转小程序
	 *
	 * @param userName
	 *         小程序原始id
	 * @param path
	 *         拉起小程序页面的可带参路径
	 * @param miniprogramType
	 *         0：正式版、1：开发版、2：体验版
	 */
	public static void goMininProgram(Context context, String userName, String path, int miniprogramType) {

		// A new API client is created on every call with the app id from CusConstants, and the
		// result of sendReq is not checked.
		IWXAPI api = WXAPIFactory.createWXAPI(context, CusConstants.WX_OPEN_ID);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName; // 填小程序原始id
		req.path = path;                  // 拉起小程序页面的可带参路径
		req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}

	public static String addToken(String url) {
		// Separator depends on an existing "?": "a.html" becomes "a.html?token=…" and "a.html?x=1"
		// becomes "a.html?x=1&token=…". A "?" that appears after a "#" also counts, so the token
		// is then appended inside the fragment.
		if (url.contains("?")) {
			url = url + "&token=" + ServiceLocator.getService(ICommonInfoProvider.class).getToken().optString("access_token");
		}
		else {
			url = url + "?token=" + ServiceLocator.getService(ICommonInfoProvider.class).getToken().optString("access_token");
		}
		return url;
	}

}
