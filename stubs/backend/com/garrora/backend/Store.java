// Stand-in for the backend's user store: accounts, tokens, SMS keys and codes, WeChat and partner links, kept in memory.
package com.garrora.backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    /** One account; Gson writes it as the app's ABCUserBean. */
    static class User {
        long uid;
        int type;
        String name = "";
        int age;
        long birthday;
        int gender;
        int level;
        String avatarURL = "";
        String parentName = "";
        String parentAvatar = "";
        String mobile = "";
        String thirdName = "";
        boolean bindPhone;
        boolean bindWx;
        int is_new_user = 1;
        transient String openid;
        transient Map<String, String> config = new HashMap<>();
        transient long created = System.currentTimeMillis();
        transient String source;
        transient List<Address> addrs = new ArrayList<>();
        transient List<Record> records = new ArrayList<>();
        transient List<Push> push;
        transient List<Order> orders = new ArrayList<>();
        /** Orders made in the shop: not courses held until paid, so they stay out of orders. */
        transient List<Order> shopOrders = new ArrayList<>();
        /** The item last reported per "course_type:level". */
        transient Map<String, Integer> learned = new HashMap<>();
        /** The picture books this user has reported sharing: they are no longer share-locked for them. */
        transient Set<Integer> shared = new HashSet<>();
        /** Speaking exercises: "stars:id:q_id", "badge:id" and "pos:id" (the question left at). */
        transient Map<String, Integer> ips = new HashMap<>();
        /** Recorded lessons: the position (s) left at per session, the learning report's trace per session,
         *  and the sessions finished. */
        transient Map<String, Integer> progress = new HashMap<>();
        transient Map<String, String> traces = new HashMap<>();
        transient Set<Integer> finished = new HashSet<>();
    }

    /** A recorded lesson entered with a course token, by num_id: what the lesson host heard of it. */
    static class Vod {
        long uid, lesson;
        int videoDuration, heard, left = -1;
        final Map<Integer, Integer> scores = new HashMap<>();
    }

    /** A course the user holds (here from a redeem code); Gson writes it as the app's OrderBean, the order list's element. */
    static class Order {
        long order_id;
        String code, sku_id, name, start_at, created_at;
        int level, category, lessons;
        double price, discount;
        /** A shop order's number (what the app pays by), its WeChat prepay id once asked for, and its state:
         *  UNPAID; 2 is paid in the app's OrderBeanForQuery, which nothing here sets (only WeChat's servers would). */
        transient String order_num, prepay_id;
        transient int state;
    }

    static final int UNPAID = 1;

    /** Who used a redeem code, when, and the order it made. */
    static class Redemption {
        long uid, order_id;
        String at;
    }

    /** A delivery address; Gson writes it as the app's UserAddressBean. */
    static class Address {
        int isDefault, id;
        long uid;
        String receiver = "", phone = "", district = "", detail = "";
        int countID;
    }

    /** One finished lesson: the user's learning totals are summed from these. */
    static class Record {
        String lesson;
        int minutes, speaks, stars;
    }

    /** A push message (data/push.json) shown on one view of the app. */
    static class Push {
        int view_id;
        String h5_link;
    }

    /** What a device reported at start-up, by uuid. */
    static class Device {
        String device, come_from;
        int count;
    }

    final SecureRandom random = new SecureRandom();
    private long nextUid = 100001;
    final Map<Long, User> users = new HashMap<>();
    final Map<String, Long> byMobile = new HashMap<>();
    final Map<String, Long> byOpenid = new HashMap<>();
    final Map<String, Long> byPartner = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsKeys = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> wxPending = new HashMap<>();
    final Set<String> ossKeys = new HashSet<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final List<String[]> logs = new ArrayList<>();
    int nextAddrId = 1;
    final Map<String, Redemption> redeemed = new HashMap<>();
    long nextOrderId = 1;
    /** Course tokens (the lesson host's sign-in) and the user each stands for. */
    final Map<String, Long> courseTokens = new HashMap<>();
    final Map<Long, Vod> vods = new HashMap<>();
    long nextNumId = 1;

    User newUser(int type) {
        User u = new User();
        u.uid = nextUid++;
        u.type = type;
        users.put(u.uid, u);
        return u;
    }

    User userByMobile(String mobile) {
        Long uid = byMobile.get(mobile);
        if (uid != null) {
            return users.get(uid);
        }
        User u = newUser(2);
        u.mobile = mobile;
        u.bindPhone = true;
        byMobile.put(mobile, u.uid);
        return u;
    }

    User userByToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    String issueToken(User u) {
        String token = hex(16);
        tokens.put(token, u.uid);
        return token;
    }

    /** A code is good until it is used; a wrong try leaves it in place. */
    boolean useSmsCode(String mobile, String vcode) {
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(vcode)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    void linkWx(User u, String openid) {
        if (u.openid != null) {
            byOpenid.remove(u.openid);
        }
        u.openid = openid;
        byOpenid.put(openid, u.uid);
        u.bindWx = true;
        u.thirdName = "wx_" + openid.substring(openid.length() - 6);
    }

    void unlinkWx(User u) {
        if (u.openid != null) {
            byOpenid.remove(u.openid);
        }
        u.openid = null;
        u.bindWx = false;
        u.thirdName = "";
    }

    /** The WeChat side of the auth: each code stands for one WeChat account, always the same one. */
    static String openidOf(String code) {
        return "o" + md5("wx:" + code).substring(0, 27);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String digest(String algorithm, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8"));
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
