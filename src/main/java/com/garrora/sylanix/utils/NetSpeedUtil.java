/*
 * Keeps one shared instance that samples network speed on a timer and pings hosts, and writes both
 * results to the web log. speedNetStart posts the task runnable on mHandler. Each run takes one
 * sample from mNetSpeed on the single-thread threadExecutor, appends it to speedList, and then
 * posts itself again on the main thread after periodTime. speedNetStop sets isStoped, cancels the
 * pending post and logs all collected samples as one JSON array. The ping path is separate:
 * addresses are pinged one after another on an io thread, and the combined result is logged under
 * the caller's tag.
 */
package com.garrora.sylanix.utils;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.PingBean;
import com.garrora.sylanix.bean.PingBeanCompare;
import com.garrora.sylanix.widget.WeakHandler;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 延时获取网络速度
 */
public class NetSpeedUtil {
    /**
     * Read on the executor thread and written by callers, hence volatile. It starts true, so the
     * task does nothing before speedNetStart.
     */
    private volatile boolean isStoped = true;
    private final static String TAG = "NetWork-NetSpeedUtil";
    private WeakHandler mHandler = new WeakHandler();
    private long periodTime;
    private NetSpeed mNetSpeed = new NetSpeed();
    private int applicationInfoUid;
    /**
     * Samples collected between start and stop. Only the executor thread adds to it, and stopSpeed
     * swaps in a fresh list before logging the old one.
     */
    private List<String> speedList;
    private List<String> hostList;

    private NetSpeedUtil() {
    }

    /**
     * Stores the extra hosts for later default pings and at once logs a ping of them under the
     * "AppInitNetWork" tag.
     */
    public void init(List<String> hostList) {
        this.hostList = hostList;
        pingNetStartToLogDefault("AppInitNetWork", "");

    }

    /**
     * 定义初始化
     */
    private static volatile NetSpeedUtil mSingleton = null;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once the instance
     * exists.
     */
    public static NetSpeedUtil getInstance() {
        if (mSingleton == null) {
            synchronized (NetSpeedUtil.class) {
                if (mSingleton == null) {
                    mSingleton = new NetSpeedUtil();
                }
            }
        }
        return mSingleton;
    }

    /***
     * @param periodTime，循环测速周期
     */
    public void speedNetStart(long periodTime) {
        // The uid is read once here and passed to every sample taken during this run.
        applicationInfoUid = SylaNixApplication.getApplication().getApplicationInfo().uid;
        this.periodTime = periodTime;
        startSpeed();
    }

    /***
     *  停止测速
     */
    public void speedNetStop() {
        stopSpeed();
    }

    /**
     * 开始测速
     */
    private void startSpeed() {
        LoganStaticUtils.writeWebLog(TAG + " : startSpeed");
        // Cleared before posting, so the first run after periodTime does not exit early; each
        // start also begins with an empty sample list.
        isStoped = false;
        if (mHandler != null) {
            if (speedList == null) {
                speedList = new ArrayList<>(1024);
            } else {
                speedList.clear();
            }
            // A repeated start cancels the pending post before posting again, so only one delayed
            // post sits on the handler.
            mHandler.removeCallbacks(task);
            mHandler.postDelayed(task, periodTime);
        }
    }

    /**
     * 停止测速
     */
    private void stopSpeed() {
        LoganStaticUtils.writeWebLog(TAG + ": stopSpeed");
        // Set first so that a sample already queued on the executor sees the flag and returns
        // without reposting.
        isStoped = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(task);
        }
        if (speedList != null && speedList.size() > 0) {
            // The old list goes to the serializer and speedList is replaced, so a later start or
            // sample never touches the list being logged.
            final List<String> logList = speedList;
            speedList = new ArrayList<>(1024);
            // Serialization runs on the same single thread as sampling, so it cannot overlap a
            // sample being added; the log write happens on the main thread.
            Flowable.create(new FlowableOnSubscribe<String>() {
                @Override
                public void subscribe(FlowableEmitter<String> e) throws Exception {
                    String s;
                    try {
                        // If conversion fails, the log gets a fixed error text instead of the
                        // JSON.
                        s = GsonUtil.getInstance().getGson().toJson(logList);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        s = "数据转换错误";
                    }
                    e.onNext(s);
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.from(threadExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            LoganStaticUtils.writeWebLog(TAG + ":  网速集合: \n " + s);
                            logList.clear();
                        }
                    });
        }

    }

    /**
     * 异步开始Ping
     *
     * @param typeTag    写入文件时的tag
     * @param urlOrIpStr 另外添加的域名或者ip地址字符串，为空时不添加
     */
    public void pingNetStartToLogDefault(final String typeTag, final String urlOrIpStr) {
        // Order is fixed: the built-in host first, then hostList, then the extra address. For
        // example, two entries in hostList plus one extra address give four pings.
        List<String> addressList = new ArrayList<>();
        addressList.add("www.baidu.com");
        if (hostList != null) {
            addressList.addAll(hostList);
        }
        if (!TextUtils.isEmpty(urlOrIpStr)) {
            addressList.add(urlOrIpStr);
        }
        pingNetStartToLog(typeTag, addressList);
    }

    /**
     * 异步开始Ping
     *
     * @param typeTag     写入文件时的tag
     * @param addressList 执行ping的地址列表
     */
    public void pingNetStartToLog(final String typeTag, final List<String> addressList) {
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {
                // A null or empty list emits nothing and only completes, so no log line is
                // written.
                if (addressList != null && addressList.size() > 0) {
                    List<PingBean> pingBeanList = new ArrayList<>();
                    PingBean pingBean;
                    // Addresses are pinged one at a time and each can take up to about four
                    // seconds, so three addresses can hold the io thread for around twelve
                    // seconds.
                    for (String address : addressList) {
                        pingBean = pingNet(address);
                        pingBean.initMsg();
                        pingBeanList.add(pingBean);
                    }
                    e.onNext(new GsonBuilder().disableHtmlEscaping().create().toJson(new PingBeanCompare(pingBeanList)));
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!StringUtils.isNullOrEmpty(s)) {
                            LoganStaticUtils.writeWebLog(typeTag + " --- " + s);
                        }
                    }
                });
    }

    // PING
    private PingBean pingNet(String address) {
        // Resolves the address, then runs the system ping and fills a PingBean. A bean is returned
        // on every path, with code set to success, network failure or exception.
        PingBean pingBean = new PingBean();
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            StringBuilder ipStr = new StringBuilder();
            try {
                // 域名或ip地址
                InetAddress[] addresses = InetAddress.getAllByName(address);
                if (addresses != null && addresses.length > 0) {
                    String[] ipArray = new String[addresses.length];
                    for (int i = 0; i < addresses.length; i++) {
                        ipArray[i] = addresses[i].getHostAddress();
                        // Each resolved address is listed with its index; for example, two results
                        // give "ip[0]=a,ip[1]=b,".
                        ipStr.append("ip[").append(i).append("]=").append(ipArray[i]).append(",");
                    }
                }
            } catch (UnknownHostException e) {
                // A lookup failure is recorded in the same text, and the ping still runs with the
                // raw address.
                ipStr.append("获取域名出现UnknownHostException:").append(e.toString());
            }
            pingBean.ipAdrress = ipStr.toString();
            // Sends four packets with a four-second deadline. Passing an array keeps the address
            // as a single argument.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", "-w", "4", address});//ping4次
            InputStream inputStream = process.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Output lines are joined with "###" so the whole reply fits in one log string.
                stringBuilder.append(line).append("###");
            }
            inputStream.close();
            bufferedReader.close();
            // Waits only after the output is fully read. Exit status 0 means replies came back;
            // any other status is recorded as a network failure.
            int status = process.waitFor();
            if (status == 0) {
                pingBean.code = "ping成功";

            } else {
                pingBean.code = "ping 失败--网络失败";
            }
            pingBean.successStr = stringBuilder.toString();
            return pingBean;
        } catch (Exception e) {
            e.printStackTrace();
            pingBean.code = "ping 失败--异常情况";
            pingBean.exception = e;
        } finally {
            // Runs on both paths: it closes the reader and the error stream and destroys the
            // process, so no ping child is left running.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
        return pingBean;

    }

    /**
     * -------------------------------------定时测速-----------------------------------
     */
    private ExecutorService threadExecutor = Executors.newSingleThreadExecutor();
    /**
     * 定时获取网速
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            Flowable.create(new FlowableOnSubscribe<String>() {
                @Override
                public void subscribe(FlowableEmitter<String> e) throws Exception {
                    //判断一下是否取消了网速监控的线程
                    if (isStoped) {
                        return;
                    }
                    if (mNetSpeed != null) {
                        String netSpeed = mNetSpeed.getNetSpeed(applicationInfoUid);
                        speedList.add(netSpeed);
                        e.onNext(netSpeed);
                    }
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.from(threadExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            //进行延迟消息的发送
                            if (mHandler != null) {
                                mHandler.postDelayed(NetSpeedUtil.this.task, periodTime);
                            }
                        }
                    });
        }
    };
}
