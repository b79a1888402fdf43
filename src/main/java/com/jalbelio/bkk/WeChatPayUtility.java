/*
 * Starts a WeChat in-app payment for a prepay id issued elsewhere. pay creates a new instance and
 * calls wechatPay. wechatPay checks that the WeChat package is installed, creates the shared
 * IWXAPI on first use, fills a PayReq with a nonce and a timestamp in seconds, signs it and sends
 * it to the WeChat client. The signature is the uppercase MD5 hex of the signed fields sorted by
 * key and joined as key=value&, with key=API_KEY added at the end. mWXApi is static and shared by
 * all instances, so isWechatSupportPay needs wechatPay to have created it first.
 */
package com.jalbelio.bkk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WeChatPayUtility {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	private static final String API_KEY = "YOUR_WECHAT_API_KEY";
	private static final String NOTIFY_URL = "";

	/**
	 * Created once and reused for later payments, while registerApp still runs on every call.
	 */
	private static IWXAPI mWXApi = null;

	
	public static String pay(Context ctx, String prepayid, int fee) {
		return new WeChatPayUtility().wechatPay(ctx, prepayid, fee);
	}
	/*
	 * 微信支付
	 */
	public String wechatPay(Context ctx, String prepayid, int fee) {
		System.out.println("检查是否安装微信客户端");
		// When WeChat is missing, the user gets a toast and "FAIL" comes back before the SDK is
		// touched.
		if (!isWechatInstalled(ctx)) {
			Toast.makeText(ctx, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
			return "FAIL";
		}
		try {
			if (mWXApi == null) {
				mWXApi = WXAPIFactory.createWXAPI(ctx, APP_ID);
			}
			mWXApi.registerApp(APP_ID);
			PayReq req = new PayReq();
			req.appId = APP_ID;
			req.partnerId = PARTNER_ID;
			req.prepayId = prepayid;
			req.nonceStr = genNonceStr();
			// Milliseconds divided by 1000 give whole seconds, so 1700000000123 becomes
			// "1700000000".
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			// This must equal the "package" value put into buildParams, so the signed text matches
			// the request that is sent.
			req.packageValue = "Sign=WXPay";

			// 拼接签名
			Map<String, String> signParams = buildParams(PARTNER_ID, prepayid, req.nonceStr,
					req.timeStamp, fee);
			req.sign = genSign(signParams, API_KEY);
			// 调起支付面板
			mWXApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			// 提示调起支付异常
			Toast.makeText(ctx, "支付发生异常", Toast.LENGTH_SHORT).show();
		}
		return "SUCCESS";
	}

	/**
	 * 检查微信客户端
	 * */
	public boolean isWechatInstalled(Context ctx) {
		boolean installed = false;
		try {
			PackageManager pm = ctx.getPackageManager();
			// With flags set to 0, no extra package data is requested, and a missing package
			// throws NameNotFoundException, which is handled below.
			PackageInfo info = pm.getPackageInfo(
					"com.tencent.mm", 0);
			if (info != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	
	/**
	 * 检查当前微信版本是否支持支付
	 * @return 是否支持支付 boolean
	 */
	public boolean isWechatSupportPay() {
		return mWXApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
	}
	

	public String genNonceStr() {
		// A random number from 0 to 9999 is turned into decimal text and then hashed, so "42"
		// gives a 32-character hex nonce.
		return  getMessageDigest(String.valueOf(new Random()
				.nextInt(10000)).getBytes());
		
	}

	/**
	 * sign
	 */
	public String genSign(Map<String, String> params,String apiKey) {
		StringBuilder sb = new StringBuilder();

		Object[] keys = params.keySet().toArray();
		// The natural String order gives appid, noncestr, package, partnerid, prepayid, timestamp.
		Arrays.sort(keys);
		for (Object key : keys) {
			sb.append(key + "=" + params.get(key) + "&");
		}
		// The loop's trailing '&' joins on here, producing "appid=…&…&timestamp=…&key=" followed
		// by the key.
		sb.append("key=" + apiKey);
		return getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}

	/**
	 * 生成签名元素
	 */
	private Map<String, String> buildParams(String partnerId, String prepayId,
			String nonceStr, String timeStamp, int fee) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", APP_ID);
		map.put("partnerid", partnerId);
		map.put("prepayid", prepayId);
		map.put("noncestr", nonceStr);
		map.put("timestamp", timeStamp);
		map.put("package", "Sign=WXPay");
		return map;
	}

	private String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			StringBuilder sb = new StringBuilder();
			for(byte b:md){
				// Masking with 0xFF reads the byte as unsigned, so -1 prints as "ff", and the 16
				// digest bytes give 32 lowercase hex characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

	}

}
