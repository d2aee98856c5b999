// The device runner: the phone part of the start command. Under Robolectric it starts the stand-in
// backend, points the app's hosts at it (the one setting, see ProxyHost), opens the launcher activity
// and then reads commands from standard input, one a line, and plays the user and the outside parties.
package com.garrora.device;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.backend.Backend;
import com.garrora.speech.offline.TalOfflineSpeech;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.nearme.game.sdk.GameCenterSDK;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.trtc.TRTCCloud;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Permission;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceRunner.BackFinishes.class)
public class DeviceRunner {
    /** As on the phone, a back press that reaches the activity finishes it through its own finish(). */
    @Implements(Activity.class)
    public static class BackFinishes extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected void onBackPressed() {
            // Back here always finishes the activity directly, whereas Android's
            // Activity.onBackPressed first collapses an expanded action view and pops the
            // framework fragment back stack, and only when neither applies finishes through
            // finishAfterTransition.
            real.finish();
        }
    }


    /** An activity on the back stack, with the request code it was started for (-1 for none). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps (camera, gallery, crop, browser...): {starting activity, intent}. */
    private final List<Object[]> outside = new ArrayList<>();
    private Activity last;
    private int toasts;
    private int partnerMessages;
    /** How often the user refused each permission. */
    private final Map<String, Integer> refusals = new HashMap<>();
    /** How many calls to the Dart side of each Flutter page were shown. */
    private final Map<MethodChannel, Integer> dartCalls = new HashMap<>();
    /** The surface views that have a surface, with its size. */
    private static final Map<SurfaceView, Point> SURFACES = new WeakHashMap<>();

    @Test
    public void run() throws Exception {
        String url = System.getProperty("backend.url");
        Backend backend = url == null ? Backend.start(Integer.getInteger("backend.port", 8090)) : null;
        if (backend != null) {
            url = "http://127.0.0.1:" + backend.port();
        }
        app.getSharedPreferences(SharedPreferencesUtils.LOCAL_SP, Context.MODE_PRIVATE).edit()
                .putString(Constant.Proxy_IP_Text, url).commit();
        System.out.println("backend " + url);
        String channel = System.getProperty("channel");
        if (channel != null) {
            // A partner's build of the app (its UMENG_CHANNEL meta-data, read at the Application's start) on that maker's phone.
            ShadowBuild.setManufacturer(channel);
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            info.metaData = info.metaData == null ? new Bundle() : info.metaData;
            info.metaData.putString("UMENG_CHANNEL", channel);
            SylaNixApplication.channel = SylaNixApplication.appChannel = DeviceUtils.getChannel(app);
        }
        phone(app);
        start(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print(line.trim().isEmpty() ? "" : "> " + line + "\n");
            try {
                command(line.trim());
                settle();
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
        }
        if (backend != null) {
            backend.stop();
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        String rest = w.length > 2 ? w[2] : "";
        switch (w[0]) {
            case "":
                break;
            case "show":
                show();
                break;
            case "tap":
                View target = find(arg);
                if (link(target, arg) != null) {
                    link(target, arg).onClick(target);
                } else {
                    tap(target);
                }
                break;
            case "type":
                View field = find(w[1]);
                if (field instanceof DatePicker) {
                    String[] date = rest.split("-");
                    ((DatePicker) field).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                } else {
                    ((TextView) field).setText(rest);
                }
                break;
            case "drag":
                // the user drags a seek bar's thumb to this progress and lets go
                SeekBar bar = (SeekBar) find(w[1]);
                SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
                drag.onStartTrackingTouch(bar);
                bar.setProgress(Integer.parseInt(rest));
                drag.onStopTrackingTouch(bar);
                break;
            case "scroll":
                // the user swipes a list until this item is in view
                ((RecyclerView) find(w[1])).scrollToPosition(Integer.parseInt(rest));
                break;
            case "back":
                View root = roots().get(roots().size() - 1);
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                for (long ms = Long.parseLong(arg); ms > 0; ms -= 100) {
                    Thread.sleep(Math.min(ms, 100));
                    ShadowLooper.idleMainLooper(Math.min(ms, 100), TimeUnit.MILLISECONDS);
                    settle();
                }
                break;
            case "wx-install":
                installWeChat(app);
                break;
            case "wx-auth":
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = arg;
                wechat(auth, "WXEntryActivity");
                break;
            case "wx-scan":
                // WeChat's server tells the QR login page in front that its code was scanned and authorised.
                OAuthListener qr = (OAuthListener) top();
                qr.onQrcodeScanned();
                qr.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, arg);
                break;
            case "wx-share":
                SendMessageToWX.Resp share = new SendMessageToWX.Resp();
                share.errCode = Integer.parseInt(arg);
                wechat(share, "WXEntryActivity");
                break;
            case "wx-pay":
                PayResp pay = new PayResp();
                pay.errCode = Integer.parseInt(arg);
                wechat(pay, "WXPayEntryActivity");
                break;
            case "hms-signin":
                HMSAgent.Hwid.answerSignIn(0, new SignInHuaweiId(arg, arg, "", arg));
                break;
            case "oppo-login":
                GameCenterSDK.answerLogin(true, w[1], rest);
                break;
            case "oppo-userinfo":
                GameCenterSDK.answerUserInfo(true, arg);
                break;
            case "flutter":
                Object args = rest.isEmpty() ? null : plain(new JSONTokener(rest).nextValue());
                channel().dispatch(new MethodCall(w[1], args), new MethodChannel.Result() {
                    public void success(Object result) {
                        System.out.println("dart gets: " + result);
                    }

                    public void error(String code, String message, Object details) {
                        System.out.println("dart gets error: " + code + " " + message);
                    }

                    public void notImplemented() {
                        System.out.println("dart gets: not implemented");
                    }
                });
                break;
            case "js":
                Object value = webView(roots()).callJavaMethod(w[1], rest.isEmpty() ? null : new JSONTokener(rest).nextValue(),
                        v -> System.out.println("page gets: " + v));
                System.out.println("page gets: " + value);
                break;
            case "loaded":
                loaded(webView(roots()));
                break;
            case "js-answer":
                webView(roots()).answerHandler(Integer.parseInt(w[1]), rest.isEmpty() ? null : new JSONTokener(rest).nextValue());
                break;
            case "camera":
                if (!preview(top(), arg)) {
                    answer(MediaStore.ACTION_IMAGE_CAPTURE, arg);
                }
                break;
            case "gallery":
                answer(Intent.ACTION_PICK, arg);
                break;
            case "crop":
                answer("com.android.camera.action.CROP", arg);
                break;
            case "grant":
                shadowOf(app).grantPermissions(permissions(arg));
                answerAsk();
                break;
            case "deny":
                // The user refuses the system's ask: after a first refusal the app may explain and ask again; a second is for good.
                for (String permission : permissions(arg)) {
                    shadowOf(app).denyPermissions(permission);
                    ((ShadowApplicationPackageManager) Shadow.extract(app.getPackageManager()))
                            .setShouldShowRequestPermissionRationale(permission, refusals.merge(permission, 1, Integer::sum) == 1);
                }
                answerAsk();
                break;
            case "restart":
                // The user leaves the app and opens it again from the launcher (the process and its data stay).
                while (top() != null) {
                    top().finish();
                    finish(stack.size() - 1);
                }
                start(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
                break;
            case "mic":
                TalOfflineSpeech.setInputFile(new File(arg));
                break;
            case "partner":
                // The partner in the class's RTC room (the RTC stand-in): joins, leaves, or sends the class page a message.
                String[] p = rest.split("\\s+", 2);
                TRTCCloud room = TRTCCloud.sharedInstance(app);
                if (w[1].equals("join")) {
                    room.simulateRemoteUserEnter(p[0]);
                } else if (w[1].equals("leave")) {
                    room.simulateRemoteUserExit(p[0]);
                } else {
                    room.simulateRecvCustomCmdMsg(p[0], 1, ++partnerMessages, (p.length > 1 ? p[1] : "").getBytes("UTF-8"));
                }
                break;
            default:
                System.out.println("commands: show | tap <id-name|text> | type <id-name> <text> | drag <id-name> <progress> | scroll <id-name> <position> | back | wait <ms>"
                        + " | grant|deny [permission...] | wx-install | wx-auth <code> | wx-scan <code> | wx-share <errCode> | wx-pay <errCode>"
                        + " | hms-signin <openId> | oppo-login <token> <ssoid> | oppo-userinfo <name>"
                        + " | flutter <method> [json] | js <namespace.method> [json] | js-answer <page-call> [json] | loaded"
                        + " | camera|gallery|crop <image-file> | mic <wav-file> | partner join|leave|msg <uid> [text] | restart | quit");
        }
    }

    /** The permissions named, or all the app asks for. */
    private String[] permissions(String arg) throws PackageManager.NameNotFoundException {
        return arg.isEmpty() ? app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions
                : arg.split("\\s+");
    }

    /** The system's permission dialog the app waits on, if any, answered with what the permissions now are. */
    private void answerAsk() {
        for (Object[] o : new ArrayList<>(outside)) {
            IntentForResult ask = (IntentForResult) o[1];
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction())) {
                outside.remove(o);
                String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                int[] results = new int[names.length];
                for (int i = 0; i < names.length; i++) {
                    results[i] = app.checkPermission(names[i], android.os.Process.myPid(), android.os.Process.myUid());
                }
                // Unlike Android, where the system dialog returns the user's choice for each
                // permission it asked about, this answer reports each asked permission's current
                // state from checkPermission, so a grant or deny naming other permissions still
                // answers for all the asked ones.
                shadowOf((Activity) o[0]).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            }
        }
    }

    /** The link (a ClickableSpan) with this text inside a text view, or null. */
    private static ClickableSpan link(View v, String text) {
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : null;
        for (ClickableSpan span : s instanceof Spanned ? ((Spanned) s).getSpans(0, s.length(), ClickableSpan.class) : new ClickableSpan[0]) {
            if (text.contentEquals(s.subSequence(((Spanned) s).getSpanStart(span), ((Spanned) s).getSpanEnd(span)))) {
                return span;
            }
        }
        return null;
    }

    /** The phone's speaker: a media player plays the sound file at its URL (on this machine) for as long as the file lasts. */
    private static ShadowMediaPlayer.MediaInfo speaker(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            URL url = new URL((String) f.get(source));
            // Unlike Android's MediaPlayer, which can stream from any reachable host, this speaker
            // only reads loopback URLs; any other host gets a zero-length media info, so such a
            // sound ends at once.
            if (!url.getHost().equals("127.0.0.1") && !url.getHost().equals("localhost")) {
                System.out.println("speaker cannot reach " + url);
                return new ShadowMediaPlayer.MediaInfo(0, 0);
            }
            HttpURLConnection sound = (HttpURLConnection) url.openConnection();
            byte[] head = new byte[44];
            new DataInputStream(sound.getInputStream()).readFully(head);
            // The file is taken as a canonical 44-byte WAV: the data length is divided by the byte
            // rate at header offset 28, so a 32,044-byte file at 32,000 bytes a second lasts
            // (32044 - 44) * 1000 / 32000 = 1000 ms. A real player decodes many formats.
            int ms = (int) ((sound.getContentLength() - 44) * 1000L / ByteBuffer.wrap(head, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
            sound.disconnect();
            System.out.println("speaker plays " + url + " (" + ms + " ms)");
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page (in front, or one still hidden) has finished loading: the runner fetches no page. */
    public static void loaded(DWebView page) {
        android.webkit.WebView inner = (android.webkit.WebView) page.getView();
        shadowOf(inner).getWebViewClient().onPageFinished(inner, page.getUrl());
    }

    /** What the phone gives the app: free storage (4 GB, half of it free), and its declared services, bound when the app binds. */
    public static void phone(Application app) throws Exception {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ShadowMediaPlayer.setMediaInfoProvider(DeviceRunner::speaker);
        // its encoders (Robolectric's codec, which passes on what it is given) and a microphone that hears silence in real time
        for (String mime : new String[]{"video/avc", "audio/mp4a-latm"}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        }
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // Unlike Android's AudioRecord, which returns captured sound, each read sleeps
                    // for the real time that the requested bytes take as 16-bit samples and then
                    // returns that many zero bytes: 3,200 bytes at 16,000 Hz mono sleeps 3200 *
                    // 1000 / (16000 * 1 * 2) = 100 ms.
                    Thread.sleep(sizeInBytes * 1000L / (record.getSampleRate() * record.getChannelCount() * 2));
                } catch (InterruptedException e) {
                    return 0;
                }
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                return sizeInBytes;
            }
        });
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            bindable(app, service.name);
        }
    }

    /** As the phone does for a bound service: creates and binds it when the app first binds to it. */
    @SuppressWarnings("unchecked")
    private static void bindable(Application app, String name) throws ClassNotFoundException {
        Class<? extends Service> c = (Class<? extends Service>) Class.forName(name);
        Intent intent = new Intent(app, c);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new Binder() {
            private IBinder service;

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                if (service == null) {
                    service = Robolectric.buildService(c, intent).create().get().onBind(intent);
                }
                return service.queryLocalInterface(descriptor);
            }
        });
    }

    /** As the phone does for a started service: creates it and hands it the intent. Returns whether one was started. */
    @SuppressWarnings("unchecked")
    public static boolean startServices(Application app) {
        boolean started = false;
        // Android keeps one instance of a running service and gives each start request a new,
        // increasing start id; here every pending intent builds a fresh service instance and calls
        // onStartCommand with flags 0 and start id 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; started = true) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    /** As the phone does for a surface view (a GL view): its surface is made once it is laid out and shown in a window,
     *  changed with its size, and destroyed when it is no longer shown. */
    public static void surfaces(View... roots) {
        Set<SurfaceView> shown = new HashSet<>();
        for (View root : roots) {
            shown(root, shown);
        }
        for (SurfaceView view : new ArrayList<>(SURFACES.keySet())) {
            if (!shown.contains(view)) {
                destroy(view);
            }
        }
        for (SurfaceView view : shown) {
            Point size = new Point(view.getWidth(), view.getHeight());
            Point was = SURFACES.put(view, size);
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            if (was == null) {
                new ArrayList<>(holder.getCallbacks()).forEach(c -> c.surfaceCreated(holder));
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        destroy((SurfaceView) v);
                    }
                });
            }
            // Android creates and resizes a surface through the window system as layout changes;
            // here that happens only when settle calls this. For a GL view the call then blocks up
            // to a second until a frame is drawn after the size change, so the renderer has seen
            // the new size before the next command.
            if (!size.equals(was)) {
                int frames = view instanceof GLSurfaceView ? DeviceGl.frames((GLSurfaceView) view) : 0;
                holder.emitSurfaceChanged(PixelFormat.RGBA_8888, size.x, size.y);
                if (view instanceof GLSurfaceView) {
                    DeviceGl.awaitFrame((GLSurfaceView) view, frames);
                }
            }
        }
    }

    private static void destroy(SurfaceView view) {
        if (SURFACES.remove(view) != null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            new ArrayList<>(holder.getCallbacks()).forEach(c -> c.surfaceDestroyed(holder));
        }
    }

    private static void shown(View v, Set<SurfaceView> shown) {
        if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
            if (v instanceof SurfaceView && v.getWidth() > 0 && v.getHeight() > 0) {
                shown.add((SurfaceView) v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), shown);
            }
        }
    }

    /** Runs what is due on the main thread, then follows started and finished activities. */
    private void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            ShadowLooper.idleMainLooper();
            surfaces(roots().toArray(new View[0]));
            changed = startServices(app);
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // The app's clock (System.currentTimeMillis) is the real one, as is the phone's.
                if (alarm.getTriggerAtMs() <= (alarm.getType() <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    alarms.fireAlarm(alarm);
                    changed = true;
                }
            }
            for (IntentForResult next; last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null; changed = true) {
                start(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Entry e : stack) {
            MethodChannel dart = channel(e.controller.get());
            for (int i = dart == null ? 0 : dartCalls.getOrDefault(dart, 0); dart != null && i < dart.getInvocations().size(); dartCalls.put(dart, ++i)) {
                System.out.println("to dart: " + dart.getInvocations().get(i).call.method + " " + dart.getInvocations().get(i).call.arguments);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(IntentForResult started) throws ClassNotFoundException {
        Intent intent = started.intent;
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Where Android would hand the intent to another app, here an intent that resolves to no
        // activity of this package is only logged and kept in outside, together with the activity
        // that asked, until a camera, gallery, crop, grant, deny or WeChat command answers it.
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("outside: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            outside.add(new Object[]{top(), started});
            return;
        }
        Activity below = top();
        if (below != null) {
            controller(below).pause();
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
            stack.add(new Entry(controller, started.requestCode));
            last = controller.get();
            controller.setup();
            System.out.println("opened " + c.getSimpleName());
        } finally {
            if (below != null) {
                controller(below).stop();
            }
        }
    }

    private void finish(int i) throws PackageManager.NameNotFoundException {
        Entry entry = stack.remove(i);
        Activity activity = entry.controller.get();
        boolean wasTop = i == stack.size();
        if (wasTop) {
            entry.controller.pause();
            Activity under = top();
            if (under != null) {
                if (entry.requestCode >= 0) {
                    shadowOf(under).callOnActivityResult(entry.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                controller(under).restart().resume();
            }
            entry.controller.stop();
        }
        String process = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).processName;
        if (process.equals(app.getPackageName())) {
            entry.controller.destroy();
        } else {
            // An activity of its own process may end that process (System.exit there); the app's process goes on.
            SecurityManager before = System.getSecurityManager();
            // On Android an activity declared in another process runs in its own VM, so
            // System.exit there ends only that process. Here every activity shares this JVM, so
            // while such an activity is destroyed, this security manager turns exit into a
            // SecurityException that is caught below, and it lets every other permission check
            // pass.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("process " + process + " ended");
                }
            });
            try {
                entry.controller.destroy();
            } catch (RuntimeException e) {
                System.out.println("process " + process + " ended");
                // its window goes with the process
                WindowManagerGlobal.getInstance().removeView(activity.getWindow().getDecorView(), true);
            } finally {
                System.setSecurityManager(before);
            }
        }
        System.out.println("closed " + activity.getClass().getSimpleName() + (top() == null ? " (the app has no activity left)" : ""));
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (Entry e : stack) {
            if (e.controller.get() == activity) {
                return e.controller;
            }
        }
        throw new IllegalStateException();
    }

    /** The windows in front, bottom first: the top activity's, then those of its dialogs and popups. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<View> below = new ArrayList<>();
        for (Entry e : stack) {
            (e.controller.get() == top() ? roots : below).add(e.controller.get().getWindow().getDecorView());
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (root.getVisibility() == View.VISIBLE && !roots.contains(root) && !below.contains(root) && (!(context instanceof Activity) || context == top())) {
                roots.add(root);
            }
        }
        return roots;
    }

    private void show() {
        System.out.println("activity " + (top() == null ? "none" : top().getClass().getName()));
        for (View root : roots()) {
            String what = "window " + root.getClass().getSimpleName();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow().getDecorView() == root) {
                    what = "dialog " + d.getClass().getName();
                }
            }
            System.out.println(top() != null && root == top().getWindow().getDecorView() ? "screen" : what);
            print(root, 1);
        }
        for (Object[] o : outside) {
            System.out.println("waiting outside: " + ((IntentForResult) o[1]).intent);
        }
    }

    private void print(View v, int depth) {
        String id = name(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof EditText && text.length() == 0 && ((EditText) v).getHint() != null) {
            text = "hint: " + ((EditText) v).getHint();
        }
        if (!id.isEmpty() || (text != null && text.length() > 0) || v instanceof DWebView) {
            System.out.println(new String(new char[depth]).replace("\0", "  ") + (id.isEmpty() ? "-" : id) + " "
                    + v.getClass().getSimpleName() + (text == null || text.length() == 0 ? "" : " \"" + text + "\"")
                    + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "")
                    + (v instanceof DWebView ? " " + ((DWebView) v).getUrl() : ""));
        }
        for (int i = 0; v instanceof DWebView && i < ((DWebView) v).getHandlerCalls().size(); i++) {
            DWebView.HandlerCall call = ((DWebView) v).getHandlerCalls().get(i);
            System.out.println(new String(new char[depth + 1]).replace("\0", "  ") + "page call " + i + ": " + call.method + " " + new JSONArray(Arrays.asList(call.args)));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    print(child, depth + 1);
                }
            }
        }
    }

    private static String name(View v) {
        if (v.getId() <= 0) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The visible view with this id name or text, looked for in the front window first. */
    private View find(String key) {
        List<View> roots = roots();
        // "name#2": the second visible view of that id name or text (list items that show no text)
        int[] skip = {key.matches(".+#\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) - 1 : 0};
        key = key.matches(".+#\\d+") ? key.substring(0, key.lastIndexOf('#')) : key;
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), key, skip);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    private View find(View v, String key, int[] skip) {
        if ((key.equals(name(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText())) || link(v, key) != null)
                && skip[0]-- == 0) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                View found = child.getVisibility() == View.VISIBLE ? find(child, key, skip) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the list item or clickable parent it sits in. */
    private void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
            if (p.isClickable()) {
                if (p.isEnabled()) {
                    p.performClick();
                } else {
                    System.out.println("disabled");
                }
                return;
            }
        }
        System.out.println("not clickable");
    }

    /** The WeChat app answers a request: it starts the app's entry activity with the answer. */
    private void wechat(BaseResp resp, String entry) {
        outside.removeIf(o -> "com.tencent.mm".equals(((IntentForResult) o[1]).intent.getComponent() == null ? null
                : ((IntentForResult) o[1]).intent.getComponent().getPackageName()));
        weChatAnswers(app, resp, entry);
    }

    /** The WeChat app installed, signed with the certificate the WeChat SDK checks for. */
    public static void installWeChat(Context app) throws ReflectiveOperationException {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** What the WeChat app sends: the answer, to the app's entry activity (e.g. "WXEntryActivity"). */
    public static void weChatAnswers(Context app, BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
    }

    /** The method channel of the Flutter page in front. */
    private MethodChannel channel() throws IllegalAccessException {
        MethodChannel channel = channel(top());
        if (channel == null) {
            throw new IllegalStateException("no Flutter page in front");
        }
        return channel;
    }

    /** The method channel of this page, null for a page that is not a Flutter page. */
    private static MethodChannel channel(Activity page) throws IllegalAccessException {
        for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == MethodChannel.class) {
                    f.setAccessible(true);
                    return (MethodChannel) f.get(page);
                }
            }
        }
        return null;
    }

    private DWebView webView(List<View> roots) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            DWebView web = webView(roots.get(i));
            if (web != null) {
                return web;
            }
        }
        throw new IllegalStateException("no web page in front");
    }

    private DWebView webView(View v) {
        if (v instanceof DWebView) {
            return (DWebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DWebView web = webView(((ViewGroup) v).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    /** A camera the page (or a part of it, such as its camera window's renderer) has open and previewing gets the picture
     *  as its next frame (NV21, in the frame's middle); false when none does. */
    public static boolean preview(Object page, String path) throws Exception {
        Camera camera = camera(page, true);
        if (camera != null) {
            // A real previewing camera delivers frames continuously from its sensor; here each
            // camera command delivers a single NV21 frame. The frame is a white luma plane with
            // neutral chroma (128), and the picture is drawn in grey levels (BT.601 weights) in a
            // centred square three fifths of the shorter side: for a 640x480 preview that is
            // 460,800 bytes and a 288-pixel square starting at column 176, row 96.
            Camera.Size size = camera.getParameters().getPreviewSize();
            BufferedImage image = ImageIO.read(new File(path));
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            Arrays.fill(frame, (byte) 128);
            Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
            int side = Math.min(size.width, size.height) * 3 / 5;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int rgb = image.getRGB(x * image.getWidth() / side, y * image.getHeight() / side);
                    int luma = (299 * (rgb >> 16 & 255) + 587 * (rgb >> 8 & 255) + 114 * (rgb & 255)) / 1000;
                    frame[((size.height - side) / 2 + y) * size.width + (size.width - side) / 2 + x] = (byte) luma;
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
            return true;
        }
        return false;
    }

    /** A previewing camera in the object's fields, or (deeper) in those of the app's objects it holds. */
    private static Camera camera(Object o, boolean deeper) throws IllegalAccessException {
        for (Field f : o.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            Object v = f.get(o);
            Camera c = v instanceof Camera && shadowOf((Camera) v).isPreviewing() ? (Camera) v
                    : deeper && v != null && v.getClass().getName().startsWith("com.garrora.") ? camera(v, false) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** The other app (camera, gallery, crop) answers the app's waiting request with the image file. */
    private void answer(String action, String path) throws Exception {
        for (Object[] o : outside) {
            IntentForResult request = (IntentForResult) o[1];
            if (action.equals(request.intent.getAction())) {
                outside.remove(o);
                Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
                if (out != null) {
                    try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
                        Files.copy(new File(path).toPath(), os);
                    }
                }
                Intent result = new Intent().setData(out != null ? out : Uri.fromFile(new File(path)));
                shadowOf((Activity) o[0]).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result);
                return;
            }
        }
        throw new IllegalStateException("the app is not waiting for " + action);
    }

    /** JSON as the Flutter codec hands it over: maps, lists, strings, numbers. */
    private static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, plain(((JSONObject) v).get(key)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(plain(((JSONArray) v).get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}
