/*
 * Screen that starts QR scanning and resolves route keys into navigation. The scan button asks for
 * camera and storage permission, then opens the capture screen for a result; if permission is
 * denied, it sends the user to app settings. The returned code is only shown as a toast. The test
 * buttons send fixed keys, or a fixed URL through extractUrl, to requestScanRouter. That method
 * asks ScanPresenter for the route, parses the JSON into RouteBean and passes route, detail and
 * public flag to the RouteMap created in onCreate. mRouteMap is set before any listener is
 * attached, so every response callback finds it ready.
 */
package com.pelmebex.modulebigqr;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.gson.Gson;
import com.pelmebex.modulebigqr.bean.RouteBean;
import com.pelmebex.modulebigqr.widget.QrWarningDialog;
import com.pelmebex.modulerequest.OnRequestStrictListener;
import com.pelmebex.modulerequest.ScanPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.List;
import java.util.Map;

public class ScanActivity extends AppCompatActivity {

    /**
     * Request code that ties the capture screen's result back to onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 10001;
    Button mBtnScan;
    Button mBtn1;
    Button mBtn2;
    Button mBtn3;
    Button mBtn4;
    RouteMap mRouteMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Injects ARouter-annotated fields; RouteMap is then built with this activity as its
        // context.
        ARouter.getInstance().inject(this);
        mRouteMap = new RouteMap(this);
        mBtnScan = findViewById(R.id.btn_scan);
        mBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler is wrapped in enter and end tracking calls, with the view
                // click tracked just before the end call; new logic belongs between them.
                MethodInfo.onClickEventEnter(v, ScanActivity.class);
                // The permission request is asynchronous: start() returns at once and one of the
                // two actions runs later.
                AndPermission.with(ScanActivity.this)
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(ScanActivity.this, CaptureActivity.class);
                                ZxingConfig config = new ZxingConfig();
                                // Scanner config goes in the intent extra zxingConfig with
                                // full-screen scanning turned off.
                                config.setFullScreenScan(false);
                                intent.putExtra("zxingConfig", config);
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // On denial, the app details settings screen opens for this
                                // package, and the toast says scanning is not possible without
                                // permission.
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Toast.makeText(ScanActivity.this, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                            }
                        }).start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Wires the four test buttons after the scan button.
        findView();
    }

    private void findView(){
        mBtn1 = findViewById(R.id.button);
        mBtn2 = findViewById(R.id.button2);
        mBtn3 = findViewById(R.id.button3);
        mBtn4 = findViewById(R.id.button4);
        mBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanActivity.class);
                // Fixed keys are sent straight to the route request, skipping URL parsing.
                requestScanRouter("qwequytuh");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        mBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanActivity.class);
                requestScanRouter("rwiuyfsjdff");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        mBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanActivity.class);
                requestScanRouter("uoiuiwejbj");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        mBtn4.setText("callHourFlutterPageDir");
        mBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanActivity.class);
                // Feeds a fixed URL through extractUrl, exercising the host check and the route
                // parameter lookup.
                extractUrl("https://test-us.qr-host.example/index.html?route=dasdsawd");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void extractUrl(String scanUrl){
        Log.d("sy__test","extractUrl contain qr-host:" + scanUrl.contains("qr-host.example"));
        // Only URLs containing the expected host text are parsed, and their route query value
        // becomes the key. Example: a matching URL ending in ?route=abc requests key abc. A
        // missing or empty route value does nothing, and other URLs are only logged.
        if (scanUrl.contains("qr-host.example")){
            Map<String,String> map = UrlUtils.parseParams(scanUrl);
            String routeCode = map.get("route");
            if (!TextUtils.isEmpty(routeCode)){
                Log.d("sy__test","extractUrl route:" + routeCode);
                requestScanRouter(routeCode);
            }
        }else{
            Log.d("sy__test","I don't know what you say");
        }
    }

    /**
     * Always requests the same fixed key and routes from the parsed data without looking at the
     * response code.
     */
    public void requestScanRouter(){
        Log.d("sy__test","requestScanRouter:");
        ScanPresenter presenter = new ScanPresenter();
        presenter.requestScanRoute("qwequytuh", new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String data) {
                Log.d("sy__test","requestScanRouter:" + data);
                Gson gson = new Gson();
                // getData() is dereferenced directly, so a body that parses without a data object
                // throws here.
                RouteBean routeBean = gson.fromJson(data,RouteBean.class);
                Log.d("sy__test","routeBean:route=" + routeBean.getData().getRoute() + ", detail=" + routeBean.getData().getDetail());
                mRouteMap.routeTo(routeBean.getData().getRoute(), routeBean.getData().getDetail(),routeBean.getData().getIs_pub());
            }

            @Override
            public void requestFailed(int httpWhat, String failMsg) {
                // Toasts use the module's static application context rather than this activity.
                Toast.makeText(ModuleScan.mAppContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestBusinessFailed(int code, String msg) {
                Toast.makeText(ModuleScan.mAppContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The listener runs after the network reply. Code 0 routes, 1802 shows the warning dialog, and
     * any other code shows a service error toast.
     */
    public void requestScanRouter(String qrKey){
        Log.d("sy__test","requestScanRouter:" + "route = "  + qrKey);
        ScanPresenter presenter = new ScanPresenter();
        presenter.requestScanRoute(qrKey, new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String data) {
                Log.d("sy__test","requestScanRouter:" + data);
                Gson gson = new Gson();
                RouteBean routeBean = gson.fromJson(data,RouteBean.class);
                // Example: code 0 with data route 4 and is_pub 1 opens the read page; with is_pub
                // 0 the same reply opens the course session instead.
                if (routeBean.getCode() == 0){
                    Log.d("sy__test","routeBean:route=" + routeBean.getData().getRoute() + ", detail=" + routeBean.getData().getDetail());
                    mRouteMap.routeTo(routeBean.getData().getRoute(), routeBean.getData().getDetail(),routeBean.getData().getIs_pub());
                }else if (routeBean.getCode() == 1802){
                    makeWarningDialog();
                }else{
                    Toast.makeText(ModuleScan.mAppContext, "服务异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestFailed(int httpWhat, String failMsg) {
                Toast.makeText(ModuleScan.mAppContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestBusinessFailed(int code, String msg) {
                Toast.makeText(ModuleScan.mAppContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a coursepage URL joined with single ampersands and opens it through PageRouter.
     */
    void callHourFlutterPage(long hourId, String title, long sessionId) {
        String route = "coursepage?hourId=" + hourId + "&title=" + title + "&sessionId=" + sessionId;
        PageRouter.openPageByUrl(route);
    }

    /**
     * Opens the course list for a level, e.g. level 2 gives courselist?level=2.
     */
    void callHourListPage(int level) {
        String route = "courselist?level=" + level;
        PageRouter.openPageByUrl(route);
    }

    /**
     * Path number 4 resolves to the hour Flutter activity in RouteMap.getRoutePath; 3 and 5 below
     * give the watch and read pages.
     */
    void callHourFlutterPageDir() {
        ARouter.getInstance().build(RouteMap.getRoutePath(4)).navigation();
    }

    void callWatchPage(){
        ARouter.getInstance().build(RouteMap.getRoutePath(3)).navigation();
    }

    void callReadPage(){
        ARouter.getInstance().build(RouteMap.getRoutePath(5)).navigation();
    }

    private void makeWarningDialog(){
        // Confirm and close both just dismiss the dialog; nothing else follows the warning.
        new QrWarningDialog.Builder(this)
                .setConfirmClickListener(dialog -> dialog.dismiss())
                .setCloseListener(dialog -> dialog.dismiss())
                .createDialog().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is handled, and the scanned text under
        // codedContent is only shown in a toast, not routed.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Toast.makeText(this, "扫描结果为：" + content, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
