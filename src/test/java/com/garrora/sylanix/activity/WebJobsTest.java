package com.garrora.sylanix.activity;

import static com.garrora.sylanix.BackendRule.await;
import static com.garrora.sylanix.BackendRule.flutter;
import static com.garrora.sylanix.BackendRule.nextStarted;
import static com.garrora.sylanix.BackendRule.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garrora.sylanix.BackendRule;
import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.BaseWebview;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmebex.modulebigqr.ScanActivity;
import com.pelmebex.modulebigqr.widget.QrWarningDialog;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The web pages, the shop and the QR scan, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** A web page the home page opens. */
    static BaseWebview webPage(String url) throws InterruptedException {
        Robolectric.buildActivity(HourFlutterActivity.class).setup();
        flutter("callDiscoveryPage", Collections.singletonMap("discoveryUrl", url));
        return Robolectric.buildActivity(WebVertiActivity.class, nextStarted()).setup().get().findViewById(R.id.verti_tbs_webView);
    }

    /** J29: a web page opens the scan page; its route keys are looked up: a book opens, a key taken off warns (1802); a scanned picture is read. */
    @Test
    public void scanPageRoutesAndReads() throws Exception {
        server.signIn("13800000140");
        webPage("http://127.0.0.1/h5/discovery").callJavaMethod("sylaNix.openNativeViewRoute",
                new JSONObject("{isFlutter:0,flutterRouteName:'/base/ScanActivity',closeWeb:0}"), null);
        Activity scan = Robolectric.buildActivity(ScanActivity.class, nextStarted()).setup().get();
        tap(scan.findViewById(R.id.button));
        assertEquals(ReadWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(scan.findViewById(R.id.button4));
        await(() -> ShadowDialog.getLatestDialog() instanceof QrWarningDialog);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(scan.findViewById(R.id.btn_scan));
        Intent capturing = nextStarted();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, capturing).setup().get();
        tap(capture.findViewById(R.id.album));
        Intent pick = nextStarted();
        BitMatrix code = new QRCodeWriter().encode("https://us.qr-host.example/index.html?route=qwequytuh", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File picture = File.createTempFile("code", ".png");
        ImageIO.write(image, "png", picture);
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(capture::isFinishing);
        shadowOf(scan).receiveResult(capturing, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        await(() -> ShadowToast.showedToast("扫描结果为：https://us.qr-host.example/index.html?route=qwequytuh"));
    }
}
