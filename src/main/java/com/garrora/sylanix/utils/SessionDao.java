/*
 * Static wrappers over the greenDAO session tables. Each method fetches the DaoSession from
 * SylaNixApplication.getDaoInstant() on every call, then forwards to either the SessionDbBean DAO
 * or the SessRecordDbBean DAO, so that session must exist before any method runs. Inserts use
 * insertOrReplace, so saving a bean whose key already exists overwrites that row instead of
 * failing.
 */
package com.garrora.sylanix.utils;

import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.SessRecordDbBean;
import com.garrora.sylanix.bean.SessionDbBean;
import com.garrora.sylanix.gen.SessRecordDbBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 数据库操作
 */
public class SessionDao {
    public static void insertSessionInfo(SessionDbBean bean) {
        SylaNixApplication.getDaoInstant().getSessionDbBeanDao().insertOrReplace(bean);
    }

    public static void deleteSessionInfo(SessionDbBean bean) {
        SylaNixApplication.getDaoInstant().getSessionDbBeanDao().delete(bean);
    }

    public static void deleteSessionInfoByKey(long id) {
        SylaNixApplication.getDaoInstant().getSessionDbBeanDao().deleteByKey(id);
    }

    /**
     * update targets an existing row by its primary key, while insertSessionInfo can also create
     * the row.
     */
    public static void updateSessionInfo(SessionDbBean bean) {
        SylaNixApplication.getDaoInstant().getSessionDbBeanDao().update(bean);
    }

    public static List<SessionDbBean> queryAll() {
        return SylaNixApplication.getDaoInstant().getSessionDbBeanDao().loadAll();
    }

    public static long countBean() {
        return SylaNixApplication.getDaoInstant().getSessionDbBeanDao().count();
    }

    public static void insertSessionRecord(SessRecordDbBean bean) {
        SylaNixApplication.getDaoInstant().getSessRecordDbBeanDao().insertOrReplace(bean);
    }

    public static void deleteSessionRecord(SessRecordDbBean bean) {
        SylaNixApplication.getDaoInstant().getSessRecordDbBeanDao().delete(bean);
    }

    public static void deleteSessionRecordByKey(long id) {
        SylaNixApplication.getDaoInstant().getSessRecordDbBeanDao().deleteByKey(id);
    }

    public static void updateSessionRecord(SessRecordDbBean bean) {
        SylaNixApplication.getDaoInstant().getSessRecordDbBeanDao().update(bean);
    }

    /**
     * Looks up the single record whose SessionId equals sessionId exactly; queryBuilder is built
     * fresh on each call.
     */
    public static SessRecordDbBean queryRecord(String sessionId) {
        //相等
        QueryBuilder<SessRecordDbBean> queryBuilder = SylaNixApplication.getDaoInstant().getSessRecordDbBeanDao().queryBuilder();
        queryBuilder.where(SessRecordDbBeanDao.Properties.SessionId.eq(sessionId));
        // unique() returns null when no record matches and throws a DaoException when more than
        // one matches, so callers must handle a null result.
        SessRecordDbBean bean = queryBuilder.unique();

        // Logs the bean's toString, which prints "null" when nothing was found.
        MLogUtils.d("queryRecord:\n" + bean);
        return bean;
    }

    public static List<SessRecordDbBean> queryAllRecord() {
        return SylaNixApplication.getDaoInstant().getSessRecordDbBeanDao().loadAll();
    }

    public static long countRecord() {
        return SylaNixApplication.getDaoInstant().getSessRecordDbBeanDao().count();
    }
}
