/*
 * Drives the app's web screens under Robolectric, with a BackendRule for each test. Robolectric
 * only records the intent an activity starts, so each test moves between screens by building the
 * next activity from that intent itself. Pages are driven through BaseWebview.callJavaMethod, the
 * native side of the page bridge. Its answers go into a list the test waits on. The shop test
 * answers the parent lock, makes an order and delivers a cancelled WeChat payment; the scan test
 * follows two route keys and decodes a QR picture it draws itself; the push test follows the home
 * page's notice webview from hidden to shown and back.
 */
package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garrora.device.DeviceRunner;
import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.wxapi.WXPayEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmebex.modulebigqr.ScanActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The web pages, the shop and the QR scan, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** A web page the home page opens. */
    static BaseWebview webPage(String url) throws InterruptedException {
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        // Opens the discovery page the way the home page's Flutter side asks for it. The intent
        // from nextStarted is then used to build WebVertiActivity by hand, since Robolectric
        // launches nothing on its own.
        flutter("callDiscoveryPage", Collections.singletonMap("discoveryUrl", url));
        return Robolectric.buildActivity(WebVertiActivity.class, nextStarted()).setup().get().findViewById(R.id.verti_tbs_webView);
    }

    /** The shop opens once the parent answers the sum; an order is made on the backend, but without the WeChat
     * app it cannot be paid; with it, WeChat pay cancelled in the WeChat app reaches the page as a failure. */
    @Test
    public void shopOrderIsPaidThroughWeChat() throws Exception {
        server.signIn("13800000141");
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        // Opening the shop first shows a lock dialog with a question in tv_ques; the shop is
        // started only after the right answer is keyed.
        flutter("callRechargePage", Collections.singletonMap("rechargeUrl", "http://127.0.0.1/h5/shop"));
        Dialog lock = BackendRule.dialogWith(R.id.tv_ques);
        // The question is split on spaces and words 0 and 2 are multiplied, so "7 ? 8" gives "56"
        // whatever the middle word is. Text of any other shape makes parseInt or the index fail.
        String[] sum = ((TextView) lock.findViewById(R.id.tv_ques)).getText().toString().split(" ");
        String answer = String.valueOf(Integer.parseInt(sum[0]) * Integer.parseInt(sum[2]));
        // Keypad ids are ordered by digit, so digits[c - '0'] is the key for character c; "56"
        // taps verify_num5, then verify_num6.
        int[] digits = {R.id.verify_num0, R.id.verify_num1, R.id.verify_num2, R.id.verify_num3, R.id.verify_num4,
                R.id.verify_num5, R.id.verify_num6, R.id.verify_num7, R.id.verify_num8, R.id.verify_num9};
        for (char c : answer.toCharArray()) {
            tap(lock.findViewById(digits[c - '0']));
        }
        // the shop opens 500 ms after the answer, through a message a worker thread posts
        Intent shop = null;
        // Each round moves the main looper's clock on by 100 ms and sleeps 10 ms of real time so
        // the worker thread can post. Fifty rounds allow 5 s of looper time against the 500 ms
        // delay.
        for (int i = 0; i < 50 && (shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The shop's URL travels in the salesH5 extra, the same extra the push link uses in the
        // last test.
        assertEquals("http://127.0.0.1/h5/shop", shop.getStringExtra("salesH5"));
        BaseWebview web = Robolectric.buildActivity(WebVertiActivity.class, shop).setup().get().findViewById(R.id.verti_tbs_webView);
        List<Object> page = new ArrayList<>();
        // Asks the page bridge to make an order of sku 'sku-l1-48'; the org.json parser accepts
        // the unquoted keys and single quotes. Backend's addOrder keeps the order unpaid on the
        // user and returns its order_no. Each answer from the native side is added to page.
        web.callJavaMethod("sylaNix.shopAddOrderV2", new JSONObject("{order_no:0,sku_id:'sku-l1-48'}"), page::add);
        await(() -> !page.isEmpty());
        JSONObject made = new JSONObject(page.remove(0).toString());
        // Without WeChat the order is still made, so its order_no is read from this answer, but
        // msg reports that WeChat is not installed.
        assertEquals("未安装微信", made.getString("msg"));
        BackendRule.installWeChat();
        web.callJavaMethod("sylaNix.shopPayOrder", new JSONObject().put("order_no", made.getString("order_no")), page::add);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Hands a user-cancelled PayResp to the app's WXPayEntryActivity as WeChat would, through
        // the intent weChatAnswers builds.
        Robolectric.buildActivity(WXPayEntryActivity.class, BackendRule.weChatAnswers(cancelled, "WXPayEntryActivity")).setup();
        await(() -> !page.isEmpty());
        // The earlier remove(0) left page empty, so index 0 is the pay call's answer. Status 0
        // marks the failure, and the answer carries the same order_no.
        JSONObject failed = new JSONObject(page.get(0).toString());
        assertEquals(0, failed.getInt("status"));
        assertEquals(made.getString("order_no"), failed.getString("order_no"));
    }

    /** A web page opens the scan page; its route keys are looked up: a book opens, a key taken off warns (1802); a scanned picture is read. */
    @Test
    public void scanPageRoutesAndReads() throws Exception {
        server.signIn("13800000140");
        // With isFlutter 0 the route opens the native ScanActivity, as the next started intent
        // shows. closeWeb 0 keeps the web page. No answer is wanted, so the callback is null.
        webPage("http://127.0.0.1/h5/discovery").callJavaMethod("sylaNix.openNativeViewRoute",
                new JSONObject("{isFlutter:0,flutterRouteName:'/base/ScanActivity',closeWeb:0}"), null);
        Activity scan = Robolectric.buildActivity(ScanActivity.class, nextStarted()).setup().get();
        // Each of these buttons looks up a route key through Backend's scanRoute; this first key
        // is known and opens the reading page.
        tap(scan.findViewById(R.id.button));
        assertEquals(ReadWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The key behind button4 is answered with 1802, which Backend gives for a key missing from
        // scan.json or marked off. The page shows it in a dialog with qr_btn_confirm.
        tap(scan.findViewById(R.id.button4));
        BackendRule.dialogWith(R.id.qr_btn_confirm);

        // Camera and storage are granted on the shadow application before the scan button is
        // tapped; after that, the capture page is the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(scan.findViewById(R.id.btn_scan));
        Intent capturing = nextStarted();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, capturing).setup().get();
        // The album button starts a picker, and the test answers the picker's intent itself.
        tap(capture.findViewById(R.id.album));
        Intent pick = nextStarted();
        // Draws this URL's code into a 300 by 300 picture, black (0) for a set module and white
        // (0xFFFFFF) otherwise. BitMatrix.get takes column then row, like setRGB. The picture is
        // saved as a PNG for the capture page to decode.
        BitMatrix code = new QRCodeWriter().encode("https://us.qr-host.example/index.html?route=qwequytuh", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File picture = File.createTempFile("code", ".png");
        ImageIO.write(image, "png", picture);
        // Returns the picture as the picker's answer, a file Uri in the intent's data.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(capture::isFinishing);
        // The capture page finishes once it has decoded the picture. Its result code and intent
        // are forwarded by hand to the scan page as the answer to the capturing intent.
        shadowOf(scan).receiveResult(capturing, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        await(() -> ShadowToast.showedToast("扫描结果为：https://us.qr-host.example/index.html?route=qwequytuh"));
    }

    /** The home page's push message shows once its page has loaded, and the link it gives opens a web page. */
    @Test
    public void pushMessageShowsAndOpensItsLink() throws Exception {
        server.signIn("13800000150");
        HourFlutterActivity home = Robolectric.buildActivity(HourFlutterActivity.class).setup().get();
        // The notice webview is created after setup, so the test waits for the field to be set.
        await(() -> home.mNotifyWebview != null);
        BaseWebview notice = home.mNotifyWebview;
        assertEquals(View.GONE, notice.getVisibility());
        // The page is marked loaded and handler 0 is answered with an empty object. The notice is
        // expected to be VISIBLE only after the looper has run the posted work.
        DeviceRunner.loaded(notice);
        notice.answerHandler(0, new JSONObject());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, notice.getVisibility());
        // landscape 0 leads to the upright WebVertiActivity and close_webview 1 hides the notice
        // again, both checked below; the link becomes the salesH5 extra.
        notice.callJavaMethod("sylaNix.msgWebPage", new JSONObject("{link:'https://courses.vendor.example/h5/camp/signup.html',landscape:0,close_webview:1}"), null);
        ShadowLooper.idleMainLooper();
        Intent page = nextStarted();
        assertEquals(WebVertiActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://courses.vendor.example/h5/camp/signup.html", page.getStringExtra("salesH5"));
        assertEquals(View.GONE, notice.getVisibility());
    }
}
