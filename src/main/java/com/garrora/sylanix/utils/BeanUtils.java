/*
 * Maps raw server codes, labels and timestamps to the values and display text the app shows, and
 * wraps several stores of shared state behind static calls. The status and type checks are
 * one-line comparisons against fixed integers. The date helpers parse strings through
 * Utils.dateFormat or Utils.dateFormat2, then compare or reformat the result. Session data travels
 * as beans built by the make methods, is serialized with Gson and is written through SessionDao,
 * keyed by ids those beans carry. Preference flags live in the SharedPreferencesUtils singleton
 * under fixed keys and read back as false or zero when absent, while openH5Uri consumes the
 * pending Uri held in Constant and clears it after dispatch.
 */
package com.garrora.sylanix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.ExceptionBean;
import com.garrora.sylanix.bean.HeaderUserBean;
import com.garrora.sylanix.bean.SessRecordDbBean;
import com.garrora.sylanix.bean.SessionDbBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.bean.SessionStatus;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.inter.IReportUserStudyView;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.LogUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BeanUtils {
    /**
     * Evaluated once when the class is initialized, so it holds the moment BeanUtils was first
     * loaded, not the time of any later call.
     */
    public static final long BABY_DEFAULT_BIRTHDAY = System.currentTimeMillis();
    public static final String BABY_DEFAULT_NAME = "呱小宝";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String DEFAULT_NOT_LOGIN = "未登录";
    public static final String PARENT_DEFAULT_NAME = "的大朋友";
    public static final String PARENT_DEFAULT_AVATAR = "https://courses.app-host.example/app-h5/for_app/default_avatar_panda.png";
    public static final Boolean PARENT_DEFAULT_IS_BIND_PHONE = false;
    /**
     * Reuses the phone-binding default, so both binding defaults are false together.
     */
    public static final Boolean PARENT_DEFAULT_IS_BIND_WECHAT = PARENT_DEFAULT_IS_BIND_PHONE;
    /**
     * transParentTypeToString names only 2 and 3, so this default type falls to its last, fallback
     * label.
     */
    public static final int PARENT_DEFAULT_USER_TYPE = 1;
    public static final int BABY_DEFAULT_LEVEL = 1;
    public static final int BABY_DEFAULT_AGE = 3;
    public static final int BABY_DEFAULT_GENDER = 1;
    public static final String BABY_DEFAULT_AVATAR_BOY = "https://courses.app-host.example/share/default_avatar_boy.png";
    public static final String BABY_DEFAULT_AVATAR_GIRL = "https://courses.app-host.example/share/default_avatar_girl.png";
    public static final String PHOTO_DATA_FORMAT = "yyyy/MM/dd";
    /**
     * Eleven digits: a 1, any two digits, then eight more; the anchors make the find() in
     * isMatchered behave as a whole-string match.
     */
    public static final String PHONE_PATTERN = "^(1[0-9][0-9])\\d{8}$";
    /**
     * Narrower than PHONE_PATTERN: the first three digits must fall in one of the listed prefix
     * ranges before the final eight digits.
     */
    public static final String PHONE_PATTERN2 = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(16[0-9]))\\d{8}$";
    public static final String VERIFY = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

    // 验证手机号是否合法：
    public static boolean isPhoneNumber(String number) {
        // Example: "13800000000" matches, while "1380000000" (ten digits) fails, and so does any
        // string with leading or trailing text, because of ^ and $.
        return isMatchered(PHONE_PATTERN, number);
    }

    public static boolean isPhoneNumber2(String number) {
        return isMatchered(PHONE_PATTERN2, number);
    }

    public static boolean isVerifyNumber(String number) {
        // Counts characters only; a null argument throws NullPointerException.
        return number.length() == 6;
    }

    public static boolean isVerifyNumberFor4(String number) {
        return number.length() == 4;
    }

    /**
     * 验证手机号是否合法
     */
    public static boolean isChinaPhoneLegal(String mobiles) {
        // The pattern is compiled again on each call; matches() requires the whole string to fit,
        // and a null argument throws.
        Pattern PHONE_NUMBER = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|6[6]|7[05-8]|8[0-9]|9[89])\\d{8}$");
        return PHONE_NUMBER.matcher(mobiles).matches();
    }

    // 正则匹配
    public static boolean isMatchered(String pattern, String number) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        // find() accepts a match anywhere in the input, so only anchored patterns reject extra
        // surrounding text; all three pattern constants are anchored with ^ and $.
        return m.find();
    }

    // 判断孩子的性别
    public static int transGenderToInt(String gender) {
        // Produces the same 1 and 2 codes that getGenderString and isGenderLegal use; an
        // unrecognized label gives 0, which isGenderLegal rejects, and null throws at equals.
        if (gender.equals("小王子")) {
            return 1;
        } else if (gender.equals("小公主")) {
            return 2;
        } else {
            return 0;
        }
    }

    public static int transProfileGenderToInt(String gender) {
        // Same 1/2/0 coding as transGenderToInt, but keyed on a second pair of labels.
        if (gender.equals("男宝宝")) {
            return 1;
        } else if (gender.equals("女宝宝")) {
            return 2;
        } else {
            return 0;
        }
    }

    // 根据性别获取默认头像
    public static String getDefaultAvatarByGender(String gender) {
        // Unrecognized labels fall back to the boy avatar, whereas transGenderToInt returns 0 for
        // the same labels.
        if (gender.equals("小王子")) {
            return BABY_DEFAULT_AVATAR_BOY;
        } else if (gender.equals("小公主")) {
            return BABY_DEFAULT_AVATAR_GIRL;
        } else {
            return BABY_DEFAULT_AVATAR_BOY;
        }
    }

    public static String getProfileDefaultAvatarByGender(String gender) {
        if (gender.equals("男宝宝")) {
            return BABY_DEFAULT_AVATAR_BOY;
        } else if (gender.equals("女宝宝")) {
            return BABY_DEFAULT_AVATAR_GIRL;
        } else {
            return BABY_DEFAULT_AVATAR_BOY;
        }
    }

    // 年龄字符串转为整数，"8+"按8处理
    public static int transAgeToInt(String age) {
        if (age.equals("8+")) {
            return 8;
        }
        // Integer.valueOf throws NumberFormatException for anything that is not a plain integer,
        // such as "" or "8 +"; "5" gives 5.
        return Integer.valueOf(age);
    }

    // 课程分类转换为类型
    public static int transCategoryToType(String category) {
        // Only "0" to "3" keep their own value; any other string, for example "7", maps to 2, and
        // null throws.
        if (category.equals("0")) {
            return 0;
        } else if (category.equals("1")) {
            return 1;
        } else if (category.equals("2")) {
            return 2;
        } else if (category.equals("3")) {
            return 3;
        } else {
            return 2;
        }
    }

    // 判断不同阶段
    public static int transStageToLevel(String stage) {
        // Null gives 0; surrounding spaces are trimmed, so " level2 " gives 2; any other non-null
        // text gives 1.
        if (stage != null) {
            if (stage.trim().equals("level1")) {
                return 1;
            } else if (stage.trim().equals("level2")) {
                return 2;
            } else if (stage.trim().equals("level3")) {
                return 3;
            } else {
                return 1;
            }
        }
        return 0;
    }

    //价格处理
    public static String formatPrice(double price) {
        // Uses the default-locale NumberFormat, which groups digits and keeps at most three
        // fraction digits. In a locale with comma grouping, 1234.5 prints as "1,234.5" and 12.0
        // prints as "12".
        return NumberFormat.getInstance().format(price);
    }

    //年龄处理
    public static String getAgeString(int age) {
        return age + "岁";
    }

    //性别处理
    public static String getGenderString(int value) {
        // Any value other than 2, including the 0 that transGenderToInt returns for unknown
        // labels, shows the first label.
        switch (value) {
            case 1:
                return "小王子";
            case 2:
                return "小公主";
            default:
                return "小王子";
        }
    }

    //头像处理
    public static int getLocalDefaultAvatarByGender(int gender) {
        // Returns a local drawable resource id, whereas getDefaultAvatarByGender(int) returns a
        // URL; both treat every value except 2 as the first gender.
        switch (gender) {
            case 1:
                return R.drawable.user_info_avatar_boy;
            case 2:
                return R.drawable.user_info_avatar_girl;
            default:
                return R.drawable.user_info_avatar_boy;
        }
    }

    public static String getDefaultAvatarByGender(int gender) {
        switch (gender) {
            case 1:
                return BeanUtils.BABY_DEFAULT_AVATAR_BOY;
            case 2:
                return BeanUtils.BABY_DEFAULT_AVATAR_GIRL;
            default:
                return BeanUtils.BABY_DEFAULT_AVATAR_BOY;
        }
    }

    /**
     * Joins the age text and the gender text with no separator, so (3, 2) gives "3岁小公主".
     */
    public static String transBabyInfoToString(int age, int gender) {
        String descrip = "";
        descrip += getAgeString(age);
        descrip += getGenderString(gender);
        return descrip;
    }

    public static boolean isGenderLegal(int gender) {
        return gender == 2 || gender == 1;
    }

    // 用户类型转换为显示文字
    public static String transParentTypeToString(int userType) {
        // Only 2 and 3 have their own labels; every other value, including
        // PARENT_DEFAULT_USER_TYPE, gets the last label.
        if (userType == 2) {
            return "普通用户";
        }
        if (userType == 3) {
            return "VIP用户";
        }
        return "游客";
    }

    public static boolean canBeBuy(int status) {
        return status == 1;
    }

    public static boolean canNotBeBuy(int status) {
        return status == 0;
    }

    public static boolean isSkuPublicToUser(int skuPublicType) {
        return skuPublicType == 0;
    }

    //交付类型处理
    public static boolean isLive(int skuType) {
        return skuType == 1;
    }

    public static boolean isWaiting(int skuType) {
        return skuType == 0;
    }

    // 课时是否已经购买
    public static boolean isHourBought(int hour_status) {
        return hour_status == 2;
    }

    // 课程homepage内容显示 0 未开始 1 已开始 2已结束
    public static boolean isUnitNotYetBegin(int unit_status) {
        // Unit status 0, 1 and 2 are separate states; any other value satisfies none of the three
        // unit checks.
        return unit_status == 0;
    }

    public static boolean isUnitIng(int unit_status) {
        return unit_status == 1;
    }

    public static boolean isUnitFinished(int unit_status) {
        return unit_status == 2;
    }

    // 课程是否已结束
    public static boolean isLessonFinished(int status) {
        return status == 2;
    }

    //解析课程
    public static boolean isSalesLesson(int sub_tag) {
        return sub_tag == 1;
    }

    public static boolean isReadLesson(int sub_tag) {
        return sub_tag == 6;
    }

    // 是否为体验课
    public static boolean isTrailLesson(String category) {
        // Both "default" and "0" count as a trial lesson. Calling equals on the argument means
        // null throws here, while isElecLesson compares the other way round and returns false for
        // null.
        if (category.equals("default")) {
            return true;
        }
        return "0".equals(category);
    }

    public static boolean isElecLesson(String category) {
        return "3".equals(category);
    }

    //session 已完成
    public static boolean isSessionFinished(int status) {
        // Session status 1, 2 and 3 each have their own check, and any other value satisfies none
        // of them.
        return status == 2;
    }

    //session 未完成
    public static boolean isSessionNotFinished(int status) {
        return status == 1;
    }

    //session 锁定
    public static boolean isSessionLocked(int status) {
        return status == 3;
    }

    //session 是否为访客
    public static boolean isVisitor(int is_new) {
        return is_new == 1;
    }

    //session 是否为老用户
    public static boolean isSessionOldUser(int is_new) {
        return is_new == 0;
    }

    //简单后台首页模块
    public static boolean isHomeMainLesson(int module_id) {
        return module_id == 0;
    }

    //错误提示的，token 过期还是403
    public static boolean isTokenFailed(int status) {
        // 401 and 403 are HTTP status codes, and the two helpers let callers branch on them
        // separately.
        return status == 401;
    }

    public static boolean is403Failed(int status) {
        return status == 403;
    }

    // skutype
    public static boolean isIPSLesson(int tParent) {
        return tParent == 2;
    }

    public static boolean isIpsTypeFlashCard(int ipsType) {
        return ipsType == 8;
    }

    // 首页的reading
    public static boolean isHomeReadLesson(int subtag) {
        return subtag == 2;
    }

    // 首页的hour
    public static boolean isHomeHourLesson(int subtag) {
        return subtag == 2;
    }

    //首页的hw sale
    public static boolean isHomeHwSaleLesson(int subtag) {
        return subtag == 4;
    }

    // 首页的IPS
    public static boolean isHomeIPSLesson(int iPSType) {
        return iPSType == 0;
    }


    // 首页的tutor
    public static boolean isHomeGeneralLesson(int generalType) {
        return generalType == 3;
    }

    public static boolean isHomeSaleLesson(int handState) {
        return handState == 1;
    }

    public static boolean isHomeWatchLesson(int verbalState) {
        return verbalState == 1;
    }

    public static boolean isTutorLesson(int tParent) {
        return tParent == 3;
    }

    // zero battle
    public static boolean isZeroBattle(int subtag) {
        return subtag == 1;
    }

    /**
     * 是否为正课
     */
    public static boolean isFormatLesson(int sub_tyoe) {
        return sub_tyoe == 0;
    }

    /**
     * 是否为录播课
     */
    public static boolean isVODLesson(int subtype) {
        return subtype == 1;
    }

    /**
     * 是否为AI 1v1课
     */
    public static boolean isAI1v1Lesson(int subtype) {
        return subtype == 7;
    }

    /**
     * @param subtype
     * @return true代表是AI1v2
     */
    public static boolean isAI1v2Lesson(int subtype) {
        return subtype == 8;
    }

    /**
     * 代表是1V4
     */
    public static boolean isTutor1v4Lesson(int subtype) {
        return subtype == 5;
    }

    public static boolean isWatchLesson(int subtype) {
        return subtype == 4;
    }

    /**
     * 是否带上学习报告
     */
    public static boolean isHasStudyReport(int type) {
        // True for subtype 1 or 7, the values accepted by isVODLesson and isAI1v1Lesson.
        return isVODLesson(type) || isAI1v1Lesson(type);
    }

    /**
     * 这个课时是Ai1V2
     */
    public static boolean isAI1v2Hour(int sub_tag) {
        return sub_tag == 1;
    }

    /**
     * 是否显示课时订单引导
     */
    public static boolean shouldShowHourGuide(int mHourOverdueInsideFlag) {
        // True when the flag is exactly 0 or has bit 0x4 set: 0, 4 and 6 give true, while 3 gives
        // false.
        return hasNewHourOrder(mHourOverdueInsideFlag) || hasNoOrder(mHourOverdueInsideFlag);
    }

    public static boolean hasNewHourOrder(int mHourOverdueInsideFlag) {
        // Tests a single bit: 5 & 4 = 4 gives true, and 3 & 4 = 0 gives false.
        return (mHourOverdueInsideFlag & 0x4) > 0;
    }

    public static boolean hasNoOrder(int mHourOverdueInsideFlag) {
        return mHourOverdueInsideFlag == 0;
    }

    /**
     * 时间戳获取
     */
    public static String getTimeStamp(String dateStr) {
        // Parses with Utils.dateFormat and returns milliseconds since the epoch as decimal text.
        return String.valueOf(Utils.dateFormat(dateStr).getTime());
    }

    //当前日期的时间戳
    public static String getCurDateStamp() {
        // Returns today's date as DATE_FORMAT text in the default locale, not a numeric stamp.
        String dateStr = formatDate(new Date(System.currentTimeMillis()));
        return dateStr;
    }

    // 转换阅读数的单位
    public static String getReadNumStamp(int data) {
        // Checks from the largest threshold down using integer division: 95000 gives "9w+", 45000
        // gives "4w+", 2500 gives "2k+" and 999 gives "999". Every value from 90000 up is capped
        // at "9w+".
        if (data / 90000 > 0) {
            return "9w+";
        } else if (data / 10000 > 0) {
            return (data / 10000) + "w+";
        } else if (data / 1000 > 0) {
            return (data / 1000) + "k+";
        } else {
            return String.valueOf(data);
        }
    }

    // 将后台timestamp格式的的时间转换为**月**日
    public static String transStartToDateString(String date) {
        // Parses with Utils.dateFormat2, while the neighbouring methods use Utils.dateFormat.
        // Calendar.MONTH is zero-based, hence the +1, so a month index of 2 prints as 3.
        Date startTime = Utils.dateFormat2(date);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(startTime);
        return (mCalendar.get(Calendar.MONTH) + 1)
                + "月" + mCalendar.get(Calendar.DAY_OF_MONTH)
                + "日";
    }

    // 将后台timestamp格式的的时间转换为**月**日
    public static String transStartToDateForCourses(String date) {

        // Same month-and-day text as transStartToDateString, but parsed by Utils.dateFormat;
        // Calendar.getInstance reads fields in the device's default time zone.
        Date startTime = Utils.dateFormat(date);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(startTime);
        return (mCalendar.get(Calendar.MONTH) + 1)
                + "月" + mCalendar.get(Calendar.DAY_OF_MONTH)
                + "日";

    }

    // 将后台timestamp格式的的时间转换为**年**月**日
    public static String transStartToDateWithYearForCourses(String date) {
        Date startTime = Utils.dateFormat(date);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(startTime);
        // Puts the year in front of the same month-and-day text.
        return mCalendar.get(Calendar.YEAR)
                + "年" + (mCalendar.get(Calendar.MONTH) + 1)
                + "月" + mCalendar.get(Calendar.DAY_OF_MONTH)
                + "日";

    }

    // 将后台timestamp格式的的时间转换为**年**月
    public static String transToDateForPurchase(String date) {
        Date startTime = Utils.dateFormat(date);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(startTime);
        return mCalendar.get(Calendar.YEAR)
                + "年" + (mCalendar.get(Calendar.MONTH) + 1)
                + "月";
    }

    // 判定数组
    public static <D> boolean isEmpty(List<D> data) {
        // Null lists and zero-size lists both count as empty.
        return data == null || data.isEmpty();
    }

    // 判断是否空字符串
    public static boolean isEmptyString(String data) {
        if (data == null) {
            return true;
        }
        return data.equals("");
    }

    public static boolean isJsonEmptyString(String data) {
        // True for null, for "" and for the literal texts "null" and "[]" that a JSON field can
        // carry; a blank string such as " " is not treated as empty.
        if (data == null || (data != null && data.equals("null"))
                || (data != null && data.equals("[]")) || data.equals("")) {
            return true;
        }
        return false;
    }

    //老师日历的时间
    public static String getLessonDate(String startAt) {
        if (isJsonEmptyString(startAt)) {
            return "";
        } else {
            // Keeps the first 16 characters, so text laid out as yyyy-MM-dd HH:mm:ss becomes
            // yyyy-MM-dd HH:mm; shorter input throws StringIndexOutOfBoundsException.
            return startAt.substring(0, 16);
        }
    }

    // 获取课程入口的时间
    public static String getLessonTime(String startAt) {
        if (isJsonEmptyString(startAt)) {
            return "";
        } else {
            StringBuilder mStringBuilder = new StringBuilder();
            // Only the today and tomorrow branches fall through to append a time. A date this week
            // returns the weekday text alone, and a later date returns month and day, adding the
            // year only outside this year.
            if (TimeUtils.isToday(startAt)) {
                mStringBuilder.append("今天 ");
            } else if (TimeUtils.isTomorrow(startAt)) {
                mStringBuilder.append("明天 ");
            } else if (TimeUtils.isThisWeek(startAt)) {
                return TimeUtils.getDayOfWeek(startAt);
            } else {
                if (TimeUtils.isThisYear(startAt)) {
                    return BeanUtils.transStartToDateForCourses(startAt);
                } else {
                    return BeanUtils.transStartToDateWithYearForCourses(startAt);
                }
            }

            // In a yyyy-MM-dd HH:mm:ss string, characters 11 to 15 are HH:mm; the length check
            // lets a date-only value through without throwing, leaving just the day word.
            if (startAt.length() > 16) {
                mStringBuilder.append(startAt.substring(11, 16));
            }
            return mStringBuilder.toString();
        }
    }

    // 获取首页课程入口的时间
    public static String getHomeLessonTime(String startAt) {
        if (isJsonEmptyString(startAt)) {
            return "";
        } else {
            StringBuilder mStringBuilder = new StringBuilder();
            // Unlike getLessonTime, every date other than today or tomorrow gets a weekday word.
            // The time is appended with no space, and the substring needs at least 16 characters.
            if (TimeUtils.isToday(startAt)) {
                mStringBuilder.append("今天");
            } else if (TimeUtils.isTomorrow(startAt)) {
                mStringBuilder.append("明天");
            } else {
                mStringBuilder.append(TimeUtils.getDayOfWeek(startAt));
            }
            mStringBuilder.append(startAt.substring(11, 16));
            return mStringBuilder.toString();
        }
    }

    // 获取今天课程入口的时间（时:分）
    public static String getTodayLessonTime(String startAt) {
        if (isJsonEmptyString(startAt)) {
            return "";
        } else {
            // Returns HH:mm from a yyyy-MM-dd HH:mm:ss string, ignoring the date part.
            return startAt.substring(11, 16);
        }
    }

    // 距开课不足15分钟（abandonClassStatus为true时10分钟）时可以进入课程
    public static boolean isNotBeforeTooMuch(String startAt, boolean abandonClassStatus) {
        if (isJsonEmptyString(startAt)) {
            return false;
        }
        Date currentTime = new Date(System.currentTimeMillis());
        Date startTime = Utils.dateFormat(startAt);
        // Returns true once the current time is at or after the start minus the lead time: 10
        // minutes when abandonClassStatus is true, otherwise 15. For a 10:00:00 start, at 09:47
        // only the 15-minute case is true; at 09:52 both cases are true.
        return !currentTime.before(abandonClassStatus ? new Date(startTime.getTime() - 10 * 60 * 1000)
                : new Date(startTime.getTime() - 15 * 60 * 1000));
    }

    // 距开课不足10分钟时可以进入课程
    public static boolean isTutorBeforeTooMuch(String startAt) {
        if (isJsonEmptyString(startAt)) {
            return false;
        }
        Date currentTime = new Date(System.currentTimeMillis());
        Date startTime = Utils.dateFormat(startAt);
        // Same test with a fixed 10-minute lead: for a 10:00:00 start it is true from 09:50:00 on,
        // including any time after the start.
        return !currentTime.before(new Date(startTime.getTime() - (10 * 60 * 1000)));
    }

    // 获取和当前时间的时间差（秒）
    public static long getGapSeconds(String startAt, String currentTime) {
        Log.d("SylaNixApplication", "getGapSeconds:start_at=" + startAt + ", currentTime:" + currentTime);
        if (BeanUtils.isJsonEmptyString(startAt) || BeanUtils.isJsonEmptyString(currentTime)) {
            // Missing input yields Integer.MAX_VALUE, widened to long, instead of a real gap.
            return Integer.MAX_VALUE;
        }
        Date current = Utils.dateFormat(currentTime);
        Date start = Utils.dateFormat(startAt);
        long gap = start.getTime() - current.getTime();
        // Division truncates toward zero: a start of 10:05:00 and a current time of 10:00:30 give
        // 270000 ms and 270 s, while a gap of -1500 ms gives -1, not -2.
        long seconds = gap / 1000;
        Log.d("SylaNixApplication", "gapSeconds:gap=" + gap + ", seconds:" + seconds + ", min:" + gap/ (60 * 1000));
        return seconds;
    }

    // 获取和开课时间3mins的时间差（秒）,和当前时间的时间差（秒）
    public static long Count3minsGapSeconds(String startAt, String currentTime) {
        Log.d("SylaNixApplication", "getGapSeconds:start_at=" + startAt + ", currentTime:" + currentTime);
        if (BeanUtils.isJsonEmptyString(startAt) || BeanUtils.isJsonEmptyString(currentTime)) {
            return Integer.MAX_VALUE;
        }
        Date current = Utils.dateFormat(currentTime);
        Date start = Utils.dateFormat(startAt);
        // Measures to three minutes (180000 ms) after the start: a start of 10:00:00 and a current
        // time of 10:01:00 give 120 seconds, and the result turns negative after 10:03:00.
        Date startAddTmp = new Date(start.getTime()+(180 * 1000));
        long gap = startAddTmp.getTime() - current.getTime();
        long seconds = gap / 1000;
        Log.d("SylaNixApplication", "gapSeconds:gap=" + gap + ", seconds:" + seconds + ", min:" + gap/ (60 * 1000));
        return seconds;
    }

    // 获取和开课时间3mins的时间差（秒）,和当前时间的时间差（秒）
    public static long Count3minsGapSeconds(String startAt, long currentTime) {
        Log.d("SylaNixApplication", "Count3minsGapSeconds:start_at=" + startAt + ", currentTime:" + currentTime);
        // Here currentTime is in epoch seconds, so 0 stands for missing, and the value is
        // multiplied by 1000 before it is subtracted from the millisecond start.
        if (BeanUtils.isJsonEmptyString(startAt) || (currentTime==0)) {
            return Integer.MAX_VALUE;
        }
        Date start = Utils.dateFormat(startAt);
        Date startAddTmp = new Date(start.getTime()+(180 * 1000));
        long gap = startAddTmp.getTime() - currentTime*1000;
        long seconds = gap / 1000;
        Log.d("SylaNixApplication", "Count3minsGapSeconds:gap=" + gap + ", seconds:" + seconds + ", min:" + gap/ (60 * 1000));
        return seconds;
    }

    // 获取和当前时间的时间差（秒）
    public static long getGapSeconds(String startAt, long currentTime) {
        Log.d("SylaNixApplication", "getGapSeconds:start_at=" + startAt + ", currentTime:" + currentTime);
        if (BeanUtils.isJsonEmptyString(startAt) ||(currentTime==0)) {
            return Integer.MAX_VALUE;
        }
        Date start = Utils.dateFormat(startAt);
        // Scales the current time from epoch seconds to milliseconds so both sides share a unit;
        // the result is again truncated to whole seconds.
        long gap = start.getTime() - currentTime*1000;
        long seconds = gap / 1000;
        Log.d("SylaNixApplication", "gapSeconds:gap=" + gap + ", seconds:" + seconds + ", min:" + gap/ (60 * 1000));
        return seconds;
    }

    // 判定一段时间是否过时
    public static boolean isOrderSkuOverdue(String startDate) {
        Date currentTime = new Date(System.currentTimeMillis());
        Date startTime = Utils.dateFormat(startDate);
        // A start equal to the current instant counts as not overdue; isOrderSkuNotYetStart
        // returns the opposite for every input, including that tie.
        return startTime.before(currentTime);
    }

    // 结束时间不为空时可以评论
    public static boolean isTutorCanReview(String end_data_tutor) {
        // Only an empty string gives false; the text "null" gives true, and a null reference
        // throws.
        if (end_data_tutor.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    // 判定一段时间是否已经开始
    public static boolean isOrderSkuNotYetStart(String startDate) {
        Date currentTime = new Date(System.currentTimeMillis());
        Date startTime = Utils.dateFormat(startDate);
        return !startTime.before(currentTime);
    }

    // 判定一段时间是否过时(end_date字段)
    public static boolean isSkuOverdue(String endDate) {
        Date currentTime = new Date(System.currentTimeMillis());
        // Parses the end date with Utils.dateFormat2, whereas the start-date checks use
        // Utils.dateFormat.
        Date endTime = Utils.dateFormat2(endDate);
        return endTime.before(currentTime);
    }

    /**
     * 是否是在今天之前
     */
    public static boolean isBeforeToday(String startDate) {
        if (isJsonEmptyString(startDate)) {
            return false;
        }
        Date currentTime = new Date(System.currentTimeMillis());
        Date startTime = Utils.dateFormat(startDate);
        // Compares with the current instant rather than the start of today; null, "", "null" or
        // "[]" give false.
        return startTime.before(currentTime);
    }

    public static String formatDate(Date date) {
        // Builds a new SimpleDateFormat on each call; SimpleDateFormat instances are not
        // thread-safe, so a shared one would need synchronization.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }

    public static String formatDateAndTime(Date date) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(date);
    }

    public static ExceptionBean makeExceptionBean(String uid, String methodName, String errorMessage) {
        ExceptionBean mExceptionBean = new ExceptionBean();
        mExceptionBean.setName(methodName);
        ExceptionBean.ContentBean mContent = new ExceptionBean.ContentBean();
        String osVersion = android.os.Build.VERSION.RELEASE; //获取系统版本
        String mPhoneMode = android.os.Build.BRAND + " " + android.os.Build.MODEL;
        mContent.setSystem("android " + osVersion);
        mContent.setDevice(mPhoneMode);
        mContent.setVersion("4.6.0 " + DeviceUtils.getAppEnv());
        mContent.setUserid(uid);
        mContent.setTime(formatDateAndTime(new Date(System.currentTimeMillis())));
        mContent.setException(errorMessage);
        // Serializes the content bean to a JSON string and stores it as the outer bean's content,
        // so the outer bean carries JSON text inside one of its fields.
        mExceptionBean.setContent(new Gson().toJson(mContent));

        return mExceptionBean;
    }

    public static SessionInfo makeSessionBean(int sku_id, int unit_id, int session_id,
                                              int session_tp, int request_id, int data) {
        SessionInfo mSessinfo = new SessionInfo();
        mSessinfo.setSku_id(sku_id);
        mSessinfo.setUnit_id(unit_id);
        mSessinfo.setSession_id(session_id);
        mSessinfo.setSession_tp(session_tp);
        // request_id becomes the bean id, which saveSessionToDb then uses as the database row key.
        mSessinfo.setId(request_id);
        mSessinfo.setValue(data);
        return mSessinfo;
    }

    public static SessionStatus makeSessionStatus(int sessionId, int phase, int status) {
        SessionStatus mSessionStatusBean = new SessionStatus();
        // Parameter names differ from the setters: sessionId fills the class-hour field, phase
        // fills the session field and status fills the type field. saveSessionStatusToDb builds
        // its key from those three fields.
        mSessionStatusBean.setClasshour_id(sessionId);
        mSessionStatusBean.setSession_id(phase);
        mSessionStatusBean.setSession_type(status);
        return mSessionStatusBean;
    }

    //session一些信息保存到数据库中
    public static void saveSessionToDb(SessionInfo mSessinfo) {
        // Stores the whole bean as JSON text; the row id is its getId value, so two beans with the
        // same id reach insertSessionInfo with the same key.
        String sessionInfo = new Gson().toJson(mSessinfo);
        SessionDbBean mSessionBean = new SessionDbBean();
        mSessionBean.setSession_info(sessionInfo);
        mSessionBean.setId((long) mSessinfo.getId());
        SessionDao.insertSessionInfo(mSessionBean);
        MLogUtils.d("save seesion to db:" + sessionInfo);
    }

    //session一些信息保存到数据库中
    public static void saveSessionStatusToDb(SessionStatus mSessinfoStatus) {
        try {
            // Any exception thrown here, by serialization or by the insert, is printed and
            // swallowed, so the caller cannot tell whether the row was written.
            String sessionInfo = new Gson().toJson(mSessinfoStatus);
            SessionDbBean mSessionBean = new SessionDbBean();
            mSessionBean.setSession_info(sessionInfo);
            // One key per class hour, session and type: the class hour in the high half, above any
            // SessionInfo id, then the session and the type in its lowest byte.
            long dbId = ((long) mSessinfoStatus.getClasshour_id() << 32) + ((long) mSessinfoStatus.getSession_id() << 8) + mSessinfoStatus.getSession_type();
            mSessionBean.setId(dbId);
            SessionDao.insertSessionInfo(mSessionBean);
            MLogUtils.d("save seesion status to db:" + sessionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除那个记录
    public static void removeSessionFromDb(Long key) {
        // Deletes by row key, which may be a SessionInfo id or a key built in
        // saveSessionStatusToDb.
        SessionDao.deleteSessionInfoByKey(key);
        MLogUtils.d("remove seesion to db:" + key);
    }

    // 建立recordID和sessionid的关系
    public static SessRecordDbBean makeSessRecord(String sessionId, String recordId) {
        // Only builds the bean; saveSessRecordToDb must be called to store it.
        SessRecordDbBean dbBean = new SessRecordDbBean();
        dbBean.setSessionId(sessionId);
        dbBean.setRecordId(recordId);
        return dbBean;
    }

    // 保存recore 到数据库
    public static void saveSessRecordToDb(SessRecordDbBean dbBean) {
        SessionDao.insertSessionRecord(dbBean);
        MLogUtils.d("save seesion record from db:" + dbBean);
    }

    // 获取record，
    public static SessRecordDbBean getSessRecordFromDb(String recordId) {
        MLogUtils.d("getSessRecordFromDb from db:" + recordId);
        SessRecordDbBean recordDbBean = SessionDao.queryRecord(recordId);
        MLogUtils.d("getSessRecordFromDb: recordDbBean = " + recordDbBean);
        return recordDbBean;
    }

    public static void updateDbSessRecord(SessRecordDbBean recordDbBea) {
        MLogUtils.d("updateDbSessRecord recordDbBea:"+recordDbBea);
        SessionDao.updateSessionRecord(recordDbBea);
    }

    // 删除sessionID
    public static void removeSessRecordFromDb(String sessionId) {
        // Looks the row up first through getSessRecordFromDb and deletes it only when one is
        // returned; with no match, nothing happens.
        SessRecordDbBean sessRecord = getSessRecordFromDb(sessionId);
        if (sessRecord != null) {
            MLogUtils.d("remove SessRecord from db:" + sessionId);
            SessionDao.deleteSessionRecord(sessRecord);
        }
    }

    // 记录是不是第一次登录
    public static void addLoginFlag() {
        // Stored under "isfirst" through SharedPreferencesUtils, where apply() writes
        // asynchronously; hasLoginFlag reads false before the flag is added and after it is
        // removed.
        SharedPreferencesUtils.getInstance().put("isfirst", true).apply();
    }

    public static void removeLoginFlag() {
        LogUtils.d("call  BeanUtils.removeLoginFlag()");
        SharedPreferencesUtils.getInstance().getEditor().remove("isfirst").apply();
    }

    public static boolean hasLoginFlag() {
        boolean isfirst = SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("isfirst", false);
        return isfirst;
    }

    //首次安装标志
    public static void addInstalledFlag() {
        // This class has no method that removes this key, unlike the login flag.
        SharedPreferencesUtils.getInstance().put("isFirstInstall", true).apply();
    }

    public static boolean hasInstalledFlag() {
        boolean isfirstInstall = SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("isFirstInstall", false);
        return isfirstInstall;
    }

    //下次不再弹出绑定微信弹框——标志位
    public static void addBindWxFlag() {
        // Once stored, hasBindWxFlag reads true; hasBindWxFlag defaults to false while the key is
        // absent.
        SharedPreferencesUtils.getInstance().put("bindWxFlag", true).apply();
    }

    public static void removeBindWxFlag() {
        LogUtils.d("call  BeanUtils.removeLoginFlag()");
        SharedPreferencesUtils.getInstance().getEditor().remove("bindWxFlag").apply();
    }

    public static boolean hasBindWxFlag() {
        boolean isfirstLogin = SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("bindWxFlag", false);
        return isfirstLogin;
    }


    /*Flutter总开关*/
    public static void addFlutterStatus(int status) {
        SharedPreferencesUtils.getInstance().put("flutter_status", status).apply();
    }

    public static void removeFlutterStatus() {
        SharedPreferencesUtils.getInstance().getEditor().remove("flutter_status").apply();
    }

    public static boolean isFlutterOn() {
        // True when the stored status is 0 or the key is absent; any other stored value reads as
        // off.
        boolean is_Flutter_on_int = SharedPreferencesUtils.getInstance().getSharedPreference().getInt("flutter_status", 0) == 0;
        return is_Flutter_on_int;
    }

    //服务器接受生日的时候以seconds为单__backend是milliseconds
    public static long formatBirthdayToSave(long currentTimeMillis) {
        // Integer division drops the sub-second part: 1500 ms gives 1 s, which
        // formatBirthdayToShow turns back into 1000 ms.
        return currentTimeMillis / 1000;
    }

    //服务器接受生日的时候以seconds为单__backend是milliseconds
    public static long formatBirthdayToShow(long birthTime) {
        return birthTime * 1000;
    }

    // 记录隐私权限
    public static void addPrivacyTermFlag() {
        SharedPreferencesUtils.getInstance().put("agreePrivacyTerm", true).apply();
    }

    public static void removePrivacyTermFlag() {
        LogUtils.d("call  BeanUtils.removeLoginFlag()");
        SharedPreferencesUtils.getInstance().getEditor().remove("agreePrivacyTerm").apply();
    }

    public static boolean hasPrivacyTermFlag() {
        boolean has_privacyTerm = SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("agreePrivacyTerm", false);
        return has_privacyTerm;
    }

    //是否允许使用网络
    public static boolean hasAllowNetwork() {
        // An absent key reads as false, and no method in this class writes "allowNetwork".
        boolean wifiAllow = SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("allowNetwork", false);
        return wifiAllow;
    }

    //记录闹铃的时间
    public static void addAlarmTimeRecord(long time) {
        SharedPreferencesUtils.getInstance().put("alarmTime", time).apply();
    }

    public static long getAlarmTimeRecord() {
        long time = SharedPreferencesUtils.getInstance().getSharedPreference().getLong("alarmTime", 0);
        return time;
    }

    public static void removeAlarmTimeRecord() {
        SharedPreferencesUtils.getInstance().getEditor().remove("alarmTime").apply();
    }

    public static boolean hasAlarmTimeRecord() {
        long time = SharedPreferencesUtils.getInstance().getSharedPreference().getLong("alarmTime", 0);
        // Zero doubles as "no record", so after addAlarmTimeRecord(0), hasAlarmTimeRecord reports
        // false.
        if (time != 0L) {
            return true;
        }

        return false;
    }

    //记录护眼的时间间隔
    public static void addEyeShieldGap(int minutes) {
        SharedPreferencesUtils.getInstance().put("eyeShieldTime", minutes).apply();
    }

    public static int getEyeShieldGap() {
        // An absent key reads as 0.
        int time = SharedPreferencesUtils.getInstance().getSharedPreference().getInt("eyeShieldTime", 0);
        return time;
    }

    public static void removeEyeShieldGap() {
        SharedPreferencesUtils.getInstance().getEditor().remove("eyeShieldTime").apply();
    }

    //-------以下是厂商合作----------
    public static String getChannel(Context context) {
        return DeviceUtils.getChannel(context);
    }

    public static String getChannel() {
        // Same lookup as the Context overload, using the application object from BaseApplication
        // as the Context.
        return DeviceUtils.getChannel(BaseApplication.getApplication());
    }

    //华为渠道
    public static boolean isHwChannel(Context context) {
        String channelID = DeviceUtils.getChannel(context);
        // Both conditions must hold: the channel text must contain the marker, and
        // Build.MANUFACTURER must equal the same name ignoring case. A matching channel on another
        // maker's device therefore gives false.
        return channelID.contains("huawei") && phoneManufacturer("huawei");
    }

    public static boolean isHwChannel() {
        // Reads the channel cached in SylaNixApplication.channel instead of asking DeviceUtils.
        return SylaNixApplication.channel.contains("huawei") && phoneManufacturer("huawei");
    }

    //判断是否是某个手机厂商
    private static boolean phoneManufacturer(String phoneName) {
        String brand = Build.MANUFACTURER;
        LogUtils.i("MANUFACTURER=" + brand);
        // equalsIgnoreCase with a null brand returns false rather than throwing.
        if (phoneName.equalsIgnoreCase(brand)) {
            return true;
        }
        return false;
    }

    //oppo渠道
    public static boolean isOPPOChannel() {
        // Requires the channel to equal the marker exactly, whereas isHwChannel accepts any
        // channel that contains its marker.
        return "oppo".equals(SylaNixApplication.channel) && phoneManufacturer("oppo");
    }

    //是否是厂商合作渠道
    public static boolean isCoopraterChannel() {
        return isHwChannel() || isOPPOChannel();
    }

    //用户授权信息
    public static String getUserDataInfo() {
        UserBiz userSessionBiz = UserBiz.obtain();
        HeaderUserBean headerUserBean = new HeaderUserBean();
        // Serializes the token, the uid as text, the app version, the user type and the channel
        // into one JSON string; env is set to 3 on every call.
        headerUserBean.setAuthorization(userSessionBiz.getToken());
        headerUserBean.setUID(String.valueOf(userSessionBiz.getUid()));
        headerUserBean.setVersion(BaseApplication.appVersion);
        headerUserBean.setUserType(userSessionBiz.getType());
        headerUserBean.setChannel(SylaNixApplication.channel);
        headerUserBean.setEnv(3);
        return new Gson().toJson(headerUserBean);
    }

    public static int getDimens(int resId) {
        // getDimensionPixelOffset truncates the scaled dimension to an int pixel count.
        return SylaNixApplication.getInstance().getResources().getDimensionPixelOffset(resId);
    }

    public static int dip2px(float dpValue) {
        final float scale = SylaNixApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    //根据资源文件的id获取到颜色文件的值
    public static int getColor(int resID) {
        return SylaNixApplication.getInstance().getResources().getColor(resID);
    }

    //判断是不是网络断开的
    public static boolean isNoConnectNetwork(String exception) {
        // TextUtils.isEmpty covers both null and "". A match also shows a short toast, so using
        // this only to test a message still notifies the user.
        if (!TextUtils.isEmpty(exception) && exception.contains("No address associated")) {
            ToastUtils.getInstance().showToastShort("网络连接断开啦，请检查网络哦");
            return true;
        } else {
            return false;
        }
    }

    public static String getToby_Url() {
        String toby_url = "";

        // Falls back to the built-in address when Constant.Toby_NetWork_Url is null or empty.
        if (TextUtils.isEmpty(Constant.Toby_NetWork_Url)) {
            toby_url = "https://online.app-host.example/tobyai/index.html";
        } else {
            toby_url = Constant.Toby_NetWork_Url;
        }

        return toby_url;
    }

    // H5页面的调取native
    public static void openH5Uri(final IReportUserStudyView mView) {
        if (Constant.H5OpenPageWelComeUri != null) {
            try {
                // One-shot 700 ms timer: onTick is left empty and all the work happens in
                // onFinish, so the shared Uri is read 700 ms after this call.
                new CountDownTimer(700, 700) {
                    @Override
                    public void onTick(long base) {
                    }

                    @Override
                    public void onFinish() {
                        // Checked again because the shared Uri may have been cleared while the
                        // timer ran, for example by another timer that finished first.
                        if (Constant.H5OpenPageWelComeUri == null) {
                            return;
                        }
                        Uri uri = Constant.H5OpenPageWelComeUri;
                        String dataString = uri.toString();
                        MLogUtils.d("isH5PageOpen dataString=" + dataString + ";path=" + uri.getEncodedPath());

                        // The query parameter "type" takes priority; the encoded path is consulted
                        // only when "type" is empty or missing.
                        String action = uri.getQueryParameter("type");

                        String path = uri.getEncodedPath();
                        if (!TextUtils.isEmpty(action)) {
                            switch (action) {
                                case "webview":
                                    // Takes the text after the first "url=" in the raw string as
                                    // the target, including any query of its own; text after a
                                    // second "url=" would be cut off. For example,
                                    // "...?type=webview&url=X" passes "X".
                                    String[] splitArr = dataString.split("url=");
                                    if (splitArr.length < 2) {
                                        break;
                                    }
                                    String returnStr = splitArr[1];
                                    MLogUtils.d("isH5PageOpen url=" + returnStr);
                                    RouteConstant.callVerticleWeb(returnStr);
                                    break;
                                case "ai":
                                case "activity":
                                    String classHourId = uri.getQueryParameter("class_hour_id");
                                    String sessionId = uri.getQueryParameter("session_id");
                                    String skuId = uri.getQueryParameter("spu_id");
                                    // 进入正课
                                    int phase = action.equals("ai") ? 1 : 0;
                                    mView.dealEnterAIClass(classHourId, sessionId, skuId, phase);
                                    break;
                            }
                        } else if (!TextUtils.isEmpty(path)) {
                            // Each known path selects tab 0 to 3; other paths, and type values
                            // other than the three handled, do nothing.
                            switch (path) {
                                case "/home":
                                    mView.changeFirstPageTab(0);
                                    break;
                                case "/mycourses":
                                    mView.changeFirstPageTab(1);
                                    break;
                                case "/vipexclusive":
                                    mView.changeFirstPageTab(2);
                                    break;
                                case "/me":
                                    mView.changeFirstPageTab(3);
                                    break;
                            }
                        }
                        // Cleared after every dispatch, matched or not, so a later onFinish does
                        // not act on the same Uri again.
                        Constant.H5OpenPageWelComeUri = null;
                    }
                }.start();
            } catch (Exception e) {
                // The catch covers only creating and starting the timer; exceptions thrown later
                // inside onFinish are not caught here.
                e.printStackTrace();
            }
        }

    }

    //获取 谁邀请我码的唯一码
    public static String getUserInviteCode() {
        // Returns "" when no code is stored.
        return SharedPreferencesUtils.getInstance().getString(Constant.USER_INVITECODE, "");
    }

    //通过资源文件的id获取到文件的string 值
    public static String getString(int resID) {
        return SylaNixApplication.getInstance().getResources().getString(resID);
    }

    //获取用户的uid
    public static long getUid() {
        return UserBiz.obtain().getUid();
    }

    //获取用户的token
    public static String getToken() {
        return UserBiz.obtain().getToken();
    }

    //获取用户信息
    public static ABCUserBean getUserInfoLocale() {
        return UserBiz.obtain().getUserInfoLocale();
    }

    //通过资源的ID获取到drawable
    public static Drawable getDrawable(int resID) {
        Drawable drawable = SylaNixApplication.getInstance().getResources().getDrawable(resID);
        // A Drawable has no bounds until they are set; using the minimum width and height lets it
        // be placed as is, for example as a compound drawable of a TextView.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public static String getChromeVersion() {
        try {
            // Returns "" when the named package is not installed, because getPackageInfo then
            // throws NameNotFoundException.
            PackageInfo info = SylaNixApplication.getInstance().getPackageManager().getPackageInfo("com.android.chrome", 0);
            String packageName = info.versionName;
            MLogUtils.d("系统浏览器内核版本=" + packageName);
            return packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
