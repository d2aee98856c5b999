package com.garrora.sylanix.ibiz;

import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.ExceptionBean;
import com.garrora.sylanix.bean.LoginBean;
import com.garrora.sylanix.bean.SessionStatus;
import com.garrora.sylanix.callback.OnLoginListener;
import com.garrora.sylanix.callback.OnNewRequestListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnSignatureListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;

/**
 * User and account calls. No request here takes a token listener; the only one is registered
 * separately through setTokenCheckListener. The uid is a long everywhere except
 * requestUpgradeVersion, which takes it as a String. The phone number is a long in
 * registInfoAsVisitor but a String elsewhere. requestHwFeedInfo takes no listener, so its caller
 * never learns the outcome.
 */
public interface IUserBiz {

    /**
     * Like loginByCooperateChannel, this takes a LoginBean and a strict listener, and adds the
     * phone number to bind.
     */
    void loginHwBindPhone(LoginBean login, String phoneNum, OnRequestStrictListener requestListener);

    /**华为渠道登录
     * @param login 基本信息
     * @param action 传输码
     * @param requestListener 回调
     */
    void loginByCooperateChannel(LoginBean login, String action, OnRequestStrictListener requestListener);

    /**运营同步分配
     * @param action 绑定参数类型
     * @param requestListener 回调
     */
    void requestPushInfo(int action, OnRequestStrictListener requestListener);

    /**
     * 设置L后台监听
     *
     * @param tokenListener token监听
     */
    void setTokenCheckListener(OnTokenCheckListener tokenListener);

    /**
     * 退出用户,移除登录信息
     *
     * @param requestListener
     */
    void logoutUser(OnRequestListener requestListener);

    /**
     * 移除本地登录信息
     */
    void removeLoginInfoLocal();

    /**
     * 保存返回数据到本地
     *
     * @param userBean 用户数据
     */
    void saveInfoLocale(ABCUserBean userBean);

    /**
     * 保存返回数据到本地
     *
     * @param name      小朋友名称
     * @param sex       性别
     * @param birthday  生日
     * @param grade     年级
     * @param avatarUrl 头像
     */
    void saveBabyInfoLocale(String name, int sex, long birthday, int grade, String avatarUrl);

    /**
     * 保存返回数据到本地
     *
     * @param name      家长名称
     * @param phone     家长手机号
     * @param avatarUrl 家长头像
     * @param priCode   家长地区码
     */
    void saveParentInfoLocale(String name, String phone, String avatarUrl, String priCode);

    /**
     * 获取本地用户信息
     *
     * @return 用户信息
     */
    ABCUserBean getUserInfoLocale();

    /**
     * 获取uid
     *
     * @return uid
     */
    long getUid();

    /**
     * 保存返回数据获取头像
     *
     * @param avatarUrl 头像
     */
    String savedAvatarUrlLocale(String avatarUrl);

    /**
     * 获取用户信息
     *
     * @param requestListener
     */
    void requestUserStatInfo(OnRequestListener requestListener);

    /**
     * 获取用户信息
     *
     * @param requestListener
     */
    void requestQueryUser(long uid, OnRequestListener requestListener);

    /**
     * 获取新的课时数据
     *
     * @param requestListener
     */
    void requestCenterUserInfo(OnRequestStrictListener requestListener);

    /**
     * 获取新的顶部课时数据
     *
     * @param requestListener
     */
    void requestCenterBannerInfo(OnRequestStrictListener requestListener);

    /**
     * 请求物流信息
     *
     * @param requestListener
     */
    void requestPhoneInfo(OnRequestListener requestListener);

    /**
     * 发送验证码
     *
     * @param phoneNum        手机号
     * @param requestListener listener
     */
    void requestVerifyPhone(String phoneNum, OnRequestListener requestListener);

    /**
     * 请求注册
     *
     * @param phoneNum
     * @param name
     * @param requestListener
     */
    void registInfoAsVisitor(long phoneNum, String name, OnRequestListener requestListener);

    /**
     * 带头像请求注册
     *
     * @param avatarUrl
     * @param uid
     * @param name
     * @param nickName
     * @param requestListener
     */
    void registInfoWithavatarUrl(String avatarUrl, long uid, String name, String nickName, OnRequestListener requestListener);

    /**
     * 用户修改信息
     *
     * @param user            新数据
     * @param requestListener
     */
    void requestModifyParentInfo(ABCUserBean user, OnRequestListener requestListener);

    /**
     * 获取用户OSS上传凭证
     *
     * @param userListener
     */
    void getOssToken(OnRequestListener userListener);

    /**
     * 版本新看
     *
     * @param userListener
     */
    void requestUpgradeVersion(String version, String uid, OnRequestListener userListener);

    /**
     * 请求advert
     *
     * @param userListener
     */
    void requestRecommendNames(OnRequestStrictListener userListener);

    /**
     * 获取推荐列表新接口
     *
     * @param userListener
     */
    void requestRecommendNamesList(OnRequestStrictListener userListener);

    /**
     * 上报位置信息
     *
     * @param type        操作类型
     * @param latitude    纬度
     * @param longitude   经度
     * @param userListener
     */
    void requestUploadLocation(int type, String latitude, String longitude, OnRequestStrictListener userListener);

    /**
     * 请求绑定手机号
     *
     * @param phoneNum
     * @param verifyCode
     * @param userListener
     */
    void requestBindPhone(String phoneNum, String verifyCode, OnNewRequestListener userListener);

    /**
     * 请求首页用户配置数据
     *
     * @param userListener
     */
    void requestHomeUserConfig(OnRequestStrictListener userListener);

    /**
     * startTime and endTime are Strings, as in requestHwFeedInfo, so their format is not enforced
     * by the type.
     */
    void requestUploadChannelInfo(long uid, String startTime, String endTime, OnRequestStrictListener userListener);

    /**
     * 上传异常给日志服务器
     *
     * @param exceptionBean
     * @param requestListener
     */
    void requestUploadLogging(ExceptionBean exceptionBean, OnRequestListener requestListener);

    /**
     * 上报sku
     *
     * @param exceptionBean
     * @param requestListener
     */
    void requestUploadLogging2(String model, long uid, ExceptionBean exceptionBean, OnRequestListener requestListener);

    /**
     * 上传课节状态
     *
     * @param sessionStatus
     * @param requestListener
     */
    void requestUploadSessionStatus(SessionStatus sessionStatus, OnRequestStrictListener requestListener);

    /**
     * 获取sku信息
     *
     * @param sku
     * @param userListener
     */
    void requestSkuCodeInfo(String sku, OnRequestStrictListener userListener);

    /**
     * 获取sku座位信息
     *
     * @param sku
     * @param userListener
     */
    void requestSkuCodeSeat(String sku, OnRequestStrictListener userListener);

    /**
     * 请求服务器分配座位
     *
     * @param sku
     * @param requestListener
     */
    void requestSalesSeat(String sku, OnRequestListener requestListener);

    /**
     * 请求授权信息
     *
     * @param params 授权码
     */
    void requestSignature(String params, OnSignatureListener signatureListener);

    /**
     * 1v4获取同班同学信息
     *
     * @param skuScence
     * @param listener
     */
    void request1v4ClassmatesInfo(int skuScence, OnRequestListener listener);

    /**
     * 1v4-销售控制
     *
     * @param requestListener
     */
    void requestSalesCtrInfo(OnRequestListener requestListener);

    /**
     * 1v1-即时拨打同班同学
     *
     * @param required
     * @param requestListener
     */
    void requestClassmatesInfo(int required, OnRequestListener requestListener);

    /**
     * 调用微信获取openId,unionId
     *
     * @param nickName
     * @param requestListener
     */
    void requestBindWx(String nickName, OnRequestStrictListener requestListener);

    /**
     * 请求解绑微信
     *
     * @param userListener
     */
    void requestUnBindWx(OnRequestStrictListener userListener);

    /**
     * 华为制造商获取feed
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param code
     * @param extra
     */
    void requestHwFeedInfo(long userId, String startTime, String endTime, String code, String extra);

    /**保存绑定手机号
     */
    void setBindPhone();
    /**
     * Takes no argument, like setBindPhone. This interface has isBindPhone but no matching getter
     * for the WeChat flag.
     */
    void setBindWechat();

    /**
     * A pre token and a pre uid are kept apart from the main token and uid, each with its own
     * getter and setter, so writing one does not change the other here.
     */
    String getPreToken();
    String getToken();
    String getPhoneNum();
    String getAvatarUrl();

    void savePreToken(String preToken);
    void saveToken(String token);
    void setPreUid(long preUid);
    void setUid(long uid);
    void setPhoneNum(String phoneNum);
    void setType(int type);
    void setThirdName(String thirdName);

    boolean isBindPhone();
    /**
     * Paired with setType, and it uses the same int values.
     */
    int getType();
    long getPreUid();
    boolean hasAccount();
    //获取中台渠道信息
    void requestVerifyNumber(String accessToken, String clientId, OnLoginListener listener);
    //微信统一登录PC，移动
    void loginByWechat(String code, OnRequestListener requestListener) ;
    //根据电话号码登录中台
    void loginByPhone(String phone, String sendCode, String type, OnRequestListener listener);
}
