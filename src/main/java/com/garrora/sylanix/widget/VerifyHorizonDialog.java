/*
 * Presents the same multiplication check as a modal dialog, built from its own layout resource and
 * logged under its own screen-title label. The nested Builder inflates that layout, sends every
 * digit tap to its onClick, and holds the factors, the typed text, a spring that shakes the
 * wrong-answer mark, and a handler for success. A tap appends a digit and checkAnswer tests the
 * text against the product. A full match reports onCorrected after 500 ms, a correct leading tens
 * digit waits for the next tap, and any other input is cleared, shaken away and replaced by a new
 * question. Create the Builder on a Looper thread, set the listener, call createDialog, then show.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.SAStaticUtils;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries no behaviour of its own; the Builder's anonymous subclass adds the show override.
 */
public class VerifyHorizonDialog extends Dialog {

    /**
     * Passing 0 lets the platform Dialog constructor pick the default theme.
     */
    public VerifyHorizonDialog(Context context) {
        this(context, 0);
    }

    public VerifyHorizonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * One Builder per dialog: the constructor creates the dialog, and the Builder stays its
     * digit-button listener for its whole life.
     */
    public static class Builder implements View.OnClickListener {

        /**
         * Start and target of the shake; onSpringUpdate maps the value to translationX by
         * multiplying by 10, so a shake begins 10 px right of rest.
         */
        final int springStartValue = 1;
        final int springEndValue = 0;

        private String mMessage;
        private final Context mContext;
        private final VerifyHorizonDialog mDialog;
        private final View mRootView;
        /**
         * Read by CheckHandler when the success message arrives; when null, neither outcome is
         * reported to anyone.
         */
        public OnAnswerListener mAnswerListener;
        private android.view.View.OnClickListener mPositiveBtnClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VerifyHorizonDialog.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };

        /**
         * Dismisses without notifying the answer listener; the back key does the same because
         * create makes the dialog cancelable.
         */
        private final View.OnClickListener mCloseBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VerifyHorizonDialog.class);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };

        private View.OnClickListener mRefleshBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VerifyHorizonDialog.class);
                setQuestion();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
        private TextView mEtAnswer;
        private TextView mTvQues;
        private ImageView mIvWrongAns;
        private ImageButton mBtnClose;
        private Button mBtnNum0;
        private Button mBtnNum1;
        private Button mBtnNum2;
        private Button mBtnNum3;
        private Button mBtnNum4;
        private Button mBtnNum5;
        private Button mBtnNum6;
        private Button mBtnNum7;
        private Button mBtnNum8;
        private Button mBtnNum9;

        /**
         * This flag is true only while the input matches the tens digit of a two-digit product,
         * so that partial input skips onWrongAnswer.
         */
        boolean isFirstCorrect = false;

        /**
         * Drives only the wrong-mark shake, yet its at-rest callback also starts the next
         * question, so the shake doubles as the round timer.
         */
        final Spring mSpring;
        /**
         * Set together by setQuestion to values 1 to 9, making the expected product 1 to 81.
         */
        int numA = 1;
        int numB = 1;

        /**
         * Bound to the Looper of the thread that ran the constructor, which is where onCorrected
         * will be called.
         */
        private CheckHandler mHandler;

        public Builder(Context context) {
            mContext = context;
            // Each call to show first draws a fresh question and clears the input, so reopening
            // never shows a stale answer.
            mDialog = new VerifyHorizonDialog(context, R.style.AppTheme_Dialog_Verify) {
                @Override
                public void show() {
                    setQuestion();
                    super.show();
                }
            };
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.dialog_verify_layout_hori, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Must come before the spring and the wrong-mark click listener, since both
            // dereference mIvWrongAns, which makeView assigns.
            makeView();
            mSpring = SpringSystem.create().createSpring();
            // Low friction against high tension makes the spring overshoot its target repeatedly
            // before resting, producing the shake.
            mSpring.setSpringConfig(SpringConfig
                    .fromOrigamiTensionAndFriction(200, 3));
            mSpring.addListener(new SimpleSpringListener() {

                @Override
                public void onSpringUpdate(Spring spring) {
                    // You can observe the updates in the spring
                    // state by asking its current value in onSpringUpdate.
                    float value = (float) spring.getCurrentValue();
                    mIvWrongAns.setTranslationX(value * 10);
                }

                @Override
                public void onSpringEndStateChange(Spring spring) {
                    super.onSpringEndStateChange(spring);
                }

                @Override
                public void onSpringActivate(Spring spring) {
                    super.onSpringActivate(spring);
                }

                @Override
                public void onSpringAtRest(Spring spring) {
                    super.onSpringAtRest(spring);
                    // Once the shake settles, the mark disappears and a new question, with empty
                    // input, replaces the one answered wrongly.
                    removeWrongMark();
                    setQuestion();
                }
            });

            mIvWrongAns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, VerifyHorizonDialog.class);
                    // Toggles the target between 1 and 0 so each tap on the mark shakes it again,
                    // and a new question follows when it rests.
                    mSpring.setEndValue(mSpring.getEndValue() == springStartValue ? springEndValue : springStartValue);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            mHandler = new CheckHandler(this);
        }

        /**
         * Resolves every view from mRootView. The close button is wired to dismiss and tagged with
         * analytics properties, while the digit buttons are excluded from automatic tracking and
         * all call this Builder's onClick.
         */
        private void makeView() {
            mEtAnswer = (TextView) mRootView.findViewById(R.id.tv_answer);
            mTvQues = (TextView) mRootView.findViewById(R.id.tv_ques);
            mIvWrongAns = (ImageView) mRootView.findViewById(R.id.verify_iv_wrong_answer);
            mBtnClose = (ImageButton) mRootView.findViewById(R.id.verify_btn_close);
            mBtnClose.setOnClickListener(mCloseBtnClickListener);
            JSONObject properties = new JSONObject();
            try {
                properties.put("$element_content", "关闭家长锁");
                properties.put("$title", "家长锁");
                SensorsDataAPI.sharedInstance(mContext).setViewProperties(mBtnClose, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mBtnNum0 = (Button) mRootView.findViewById(R.id.verify_num0);
            mBtnNum1 = (Button) mRootView.findViewById(R.id.verify_num1);
            mBtnNum2 = (Button) mRootView.findViewById(R.id.verify_num2);
            mBtnNum3 = (Button) mRootView.findViewById(R.id.verify_num3);
            mBtnNum4 = (Button) mRootView.findViewById(R.id.verify_num4);
            mBtnNum5 = (Button) mRootView.findViewById(R.id.verify_num5);
            mBtnNum6 = (Button) mRootView.findViewById(R.id.verify_num6);
            mBtnNum7 = (Button) mRootView.findViewById(R.id.verify_num7);
            mBtnNum8 = (Button) mRootView.findViewById(R.id.verify_num8);
            mBtnNum9 = (Button) mRootView.findViewById(R.id.verify_num9);
            final View[] views = new View[]{mBtnNum0, mBtnNum1, mBtnNum2,
                    mBtnNum3, mBtnNum4, mBtnNum5, mBtnNum6, mBtnNum7, mBtnNum8, mBtnNum9};
            for (int i = 0; i < views.length; i++) {
                views[i].setOnClickListener(this);
                SensorsDataAPI.sharedInstance().ignoreView(views[i]);
            }
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setAnswerListener(OnAnswerListener listener) {
            mAnswerListener = listener;
            return this;
        }

        /**
         * Turns checkAnswer's result into a callback. A match has a short-lived thread queue
         * message 0 on mHandler with a 500 ms delay, so onCorrected runs later on the handler's
         * thread. A partial answer is silent, and anything else calls onWrongAnswer right away.
         */
        private void performCheckAnswer(final String currentAsnwer) {
            if (checkAnswer(currentAsnwer)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }).start();

            } else {
                if (!isFirstCorrect && mAnswerListener != null) {
                    mAnswerListener.onWrongAnswer();
                }

            }
        }

        /**
         * Sets the content view, cancel rules and screen tracking, then hands back the single
         * dialog this Builder owns; call it before show.
         */
        public VerifyHorizonDialog createDialog() {
            create();
            return mDialog;
        }

        /**
         * Each factor is rand.nextInt(9) + 1, that is 1 to 9. The question text lists the smaller
         * factor first, so numA 8 and numB 2 appear as 2 and 8 with the same product 16. The input
         * is cleared so the new question starts empty.
         */
        private void setQuestion() {
            Random rand = new Random();
            this.numA = rand.nextInt(9) + 1;
            this.numB = rand.nextInt(9) + 1;
            if (numA <= numB) {
                mTvQues.setText(String.format(mContext.getResources().getString(R.string.dialog_verify_ques), numA, numB));
            } else {
                mTvQues.setText(String.format(mContext.getResources().getString(R.string.dialog_verify_ques), numB, numA));
            }
            mEtAnswer.setText("");

        }

        private void create() {
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            // Outside touches do not close the dialog; only back or the close button do.
            mDialog.setCanceledOnTouchOutside(false);
            SAStaticUtils.trackViewScreenTitleOnly("家长锁-横屏");
        }

        /**
         * Matches the full input against the product's decimal string, so leading zeros or extra
         * digits fail. Example: 6 × 7 = 42 and tmpAns1 = 4; input 4 sets isFirstCorrect and
         * returns false, then 42 returns true, while 5 or 43 is wrong. With a one-digit product
         * such as 1 × 5 = 5, tmpAns1 is 0, so any other single digit is wrong immediately.
         */
        private boolean checkAnswer(String currentAsnwer) {
            int tmpAns = this.numA * this.numB;
            int tmpAns1 = tmpAns / 10;
            int tmpAns2 = tmpAns % 10;
            isFirstCorrect = false;
            if (currentAsnwer.equals(String.valueOf(tmpAns))) {
                return true;
            }
            // Only the tens digit typed so far: wait for the next digit
            if (tmpAns1 != 0 && currentAsnwer.equals(String.valueOf(tmpAns1))) {
                isFirstCorrect = true;
                return false;
            } else {
                // The 500 ms delay leaves the wrong input on screen before it is cleared and the
                // mark appears; the shake itself starts now, and its rest later hides the mark and
                // replaces the question.
                mEtAnswer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtAnswer.setText("");
                        mIvWrongAns.setVisibility(View.VISIBLE);
                    }
                }, 500);
                // Setting the current value before the target makes each shake start from the same
                // offset, whatever state an earlier shake left.
                mSpring.setCurrentValue(springStartValue);
                mSpring.setEndValue(springEndValue);
                return false;
            }
        }

        /**
         * Rebuilds the answer from the current text plus the tapped digit, hides the wrong mark,
         * writes the text back and checks it. An id that matches no case appends nothing and
         * rechecks the text as it is.
         */
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, VerifyHorizonDialog.class);
            StringBuilder sb = new StringBuilder(mEtAnswer.getText().toString());
            switch (v.getId()) {
                case R.id.verify_num0:
                    sb.append("0");
                    break;
                case R.id.verify_num1:
                    sb.append("1");
                    break;
                case R.id.verify_num2:
                    sb.append("2");
                    break;
                case R.id.verify_num3:
                    sb.append("3");
                    break;
                case R.id.verify_num4:
                    sb.append("4");
                    break;
                case R.id.verify_num5:
                    sb.append("5");
                    break;
                case R.id.verify_num6:
                    sb.append("6");
                    break;
                case R.id.verify_num7:
                    sb.append("7");
                    break;
                case R.id.verify_num8:
                    sb.append("8");
                    break;
                case R.id.verify_num9:
                    sb.append("9");
                    break;
            }
            removeWrongMark();
            mEtAnswer.setText(sb.toString());
            performCheckAnswer(mEtAnswer.getText().toString().trim());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Runs on every tap and when the spring rests; the visibility check avoids resetting a
         * mark that is already gone.
         */
        private void removeWrongMark() {
            if (mIvWrongAns.getVisibility() != View.GONE) {
                mIvWrongAns.setVisibility(View.GONE);
            }
        }

        /**
         * Keeps only a WeakReference to the Builder, so a queued delayed message cannot hold the
         * Builder and its dialog in memory; if the reference has cleared, the message is ignored.
         */
        static class CheckHandler extends Handler {
            WeakReference<Builder> mWeakReference;

            public CheckHandler(Builder builder) {
                mWeakReference = new WeakReference<>(builder);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Builder builder;
                if ((builder = mWeakReference.get()) == null) {
                    return;
                }
                if (builder.mAnswerListener != null) {
                    builder.mAnswerListener.onCorrected();
                }
            }
        }

        /**
         * onCorrected is delivered through the handler roughly 500 ms after a full match.
         * onWrongAnswer is called synchronously during the wrong tap, and not for a correct
         * leading tens digit.
         */
        public interface OnAnswerListener {
            void onCorrected();

            void onWrongAnswer();
        }
    }
}
