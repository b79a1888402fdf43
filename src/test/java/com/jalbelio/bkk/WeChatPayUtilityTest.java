/*
 * Checks WeChatPayUtility's pay flow against a fake WeChat install in Robolectric's package
 * manager. installWeChat registers a package that carries the SDK's own expected signature and the
 * metadata the SDK reads, so the SDK treats it as WeChat. Without that install, pay must return
 * FAIL and show a toast. With it, pay must start an activity whose extras carry a request signed
 * by genSign, and support is decided by the installed SDK version.
 */
package com.jalbelio.bkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatPayUtilityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands WeChat's app in: its certificate and the metaData that the SDK reads. */
    private void installWeChat(int sdkVersion) throws Exception {
        // Reads the SDK's private constant by reflection so that the fake package's signature
        // matches what the SDK compares against.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) cert.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(
                "com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", sdkVersion);
        // A second install under the same package name replaces the earlier entry, and the support
        // test relies on this.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void payWithoutWeChatFails() {
        assertEquals("FAIL", WeChatPayUtility.pay(app, "wx201", 100));
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paySendsSignedRequestToWeChat() throws Exception {
        installWeChat(0x22000001);
        assertEquals("SUCCESS", WeChatPayUtility.pay(app, "wx201", 100));
        // The request fields arrive as extras under _wxapi_payreq_ keys, where the package field
        // is named packagevalue.
        Bundle sent = shadowOf(app).getNextStartedActivity().getExtras();
        assertEquals("wx201", sent.getString("_wxapi_payreq_prepayid"));
        Map<String, String> params = new HashMap<String, String>();
        for (String key : new String[] {"appid", "partnerid", "prepayid", "noncestr", "timestamp"}) {
            params.put(key, sent.getString("_wxapi_payreq_" + key));
        }
        params.put("package", sent.getString("_wxapi_payreq_packagevalue"));
        // Recomputes the signature from the sent fields with the same key string, so this holds
        // only when pay signs exactly these fields with that key.
        assertEquals(new WeChatPayUtility().genSign(params, "YOUR_WECHAT_API_KEY"),
                sent.getString("_wxapi_payreq_sign"));
    }

    @Test
    public void supportsPayFromApi0x22000001() throws Exception {
        installWeChat(0x22000000);
        WeChatPayUtility.pay(app, "wx202", 1);
        WeChatPayUtility utility = new WeChatPayUtility();
        // 0x22000000 reads as unsupported and 0x22000001 as supported, and the answer follows
        // whichever version is installed when the method is asked.
        assertFalse(utility.isWechatSupportPay());
        installWeChat(0x22000001);
        assertTrue(utility.isWechatSupportPay());
    }

    @Test
    public void signsSortedParamsWithKey() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        // The fixed expected digest pins genSign's output for these two params and this key.
        assertEquals("F8F06AFA2E241A36469B9DAC959B3474", new WeChatPayUtility().genSign(params, "k"));
    }
}
