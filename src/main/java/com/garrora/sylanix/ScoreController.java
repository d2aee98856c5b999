/*
 * Defines eight calls across processes and the binder code that carries them. Stub is the
 * receiving side: it maps each transaction code to a method and writes one return value back.
 * Proxy is the calling side: it packs the arguments into a Parcel, blocks on transact and unpacks
 * the reply. asInterface chooses between them, so callers in the same process use the object
 * directly and callers in another process get a Proxy. Both sides must use the same descriptor,
 * codes and argument order.
 */
package com.garrora.sylanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface of ScoreUpdateService, in the Java form the aidl tool gives: the IPS page (its own
 * process) reads the user and reports scores, positions and the eye-rest alarm state through it.
 */
public interface ScoreController extends IInterface {

    String getToken() throws RemoteException;

    long getUid() throws RemoteException;

    String getUserInfo() throws RemoteException;

    String getTraceId() throws RemoteException;

    void addScoreBean(ScoreBean bean) throws RemoteException;

    void updateIPSLessonScore(int lessonId, int tid, int score) throws RemoteException;

    void updateLastPos(int id) throws RemoteException;

    void setEyeshieldAlarmState(boolean isOpen) throws RemoteException;

    abstract class Stub extends Binder implements ScoreController {
        /**
         * Written as the interface token on every call and checked by enforceInterface, so a
         * transaction sent for another interface is rejected.
         */
        private static final String DESCRIPTOR = "com.garrora.sylanix.ScoreController";
        /**
         * Codes run one after another from FIRST_CALL_TRANSACTION. onTransact's range check treats
         * SET_ALARM_STATE as the last one, so a new call goes after it and the bound must move
         * with it.
         */
        static final int GET_TOKEN = IBinder.FIRST_CALL_TRANSACTION;
        static final int GET_UID = GET_TOKEN + 1;
        static final int GET_USER_INFO = GET_TOKEN + 2;
        static final int GET_TRACE_ID = GET_TOKEN + 3;
        static final int ADD_SCORE_BEAN = GET_TOKEN + 4;
        static final int UPDATE_LESSON_SCORE = GET_TOKEN + 5;
        static final int UPDATE_LAST_POS = GET_TOKEN + 6;
        static final int SET_ALARM_STATE = GET_TOKEN + 7;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface can return it
            // inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ScoreController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder lives in this process; calls then go straight to Java
            // with no parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ScoreController ? (ScoreController) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside this call's range go to Binder's own handling, which covers the system
            // codes such as interface queries and dumps.
            if (code < GET_TOKEN || code > SET_ALARM_STATE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The Stub subclass's class loader is used to find ScoreBean's CREATOR when readValue
            // rebuilds it.
            ClassLoader loader = getClass().getClassLoader();
            Object result = null;
            switch (code) {
                case GET_TOKEN:
                    result = getToken();
                    break;
                case GET_UID:
                    // The long is boxed to a Long, so writeValue tags it as a long and the Proxy's
                    // cast to Long holds.
                    result = getUid();
                    break;
                case GET_USER_INFO:
                    result = getUserInfo();
                    break;
                case GET_TRACE_ID:
                    result = getTraceId();
                    break;
                case ADD_SCORE_BEAN:
                    addScoreBean((ScoreBean) data.readValue(loader));
                    break;
                case UPDATE_LESSON_SCORE:
                    // Java evaluates arguments left to right, so the three ints are read in the
                    // order the Proxy wrote them: lessonId, tid, score.
                    updateIPSLessonScore(data.readInt(), data.readInt(), data.readInt());
                    break;
                case UPDATE_LAST_POS:
                    updateLastPos(data.readInt());
                    break;
                // Reached only by SET_ALARM_STATE, since the range check lets in no other code
                // that lacks a case.
                default:
                    setEyeshieldAlarmState(data.readInt() != 0);
            }
            // Every call gets a reply, void ones included; for them result stays null and the
            // Proxy ignores the null value it reads back.
            reply.writeNoException();
            reply.writeValue(result);
            return true;
        }

        private static class Proxy implements ScoreController {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call; ints go as ints, anything else (a ScoreBean) as a value. */
            private Object call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        // The int arguments arrive boxed as Integer and are written with writeInt
                        // to match readInt on the Stub side; setEyeshieldAlarmState turns its
                        // boolean into 1 or 0 first so it also goes this way. A ScoreBean goes
                        // through writeValue as a Parcelable.
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else {
                            data.writeValue(arg);
                        }
                    }
                    // Flags 0 make this a two-way call, so the calling thread blocks until the
                    // service replies.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows any exception the remote side reported before the return value is
                    // read.
                    reply.readException();
                    return reply.readValue(getClass().getClassLoader());
                } finally {
                    // Both parcels go back to the pool in every case, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                return (String) call(GET_TOKEN);
            }

            @Override
            public long getUid() throws RemoteException {
                return (Long) call(GET_UID);
            }

            @Override
            public String getUserInfo() throws RemoteException {
                return (String) call(GET_USER_INFO);
            }

            @Override
            public String getTraceId() throws RemoteException {
                return (String) call(GET_TRACE_ID);
            }

            @Override
            public void addScoreBean(ScoreBean bean) throws RemoteException {
                call(ADD_SCORE_BEAN, bean);
            }

            @Override
            public void updateIPSLessonScore(int lessonId, int tid, int score) throws RemoteException {
                call(UPDATE_LESSON_SCORE, lessonId, tid, score);
            }

            @Override
            public void updateLastPos(int id) throws RemoteException {
                call(UPDATE_LAST_POS, id);
            }

            @Override
            public void setEyeshieldAlarmState(boolean isOpen) throws RemoteException {
                call(SET_ALARM_STATE, isOpen ? 1 : 0);
            }
        }
    }
}
