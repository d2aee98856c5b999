/*
 * Shows a modal multiplication check: a random one-digit product is displayed, the user taps digit
 * buttons to build an answer, and a listener hears whether it was right. The nested Builder
 * inflates the layout, routes the ten digit buttons to its own onClick, and owns all state: the
 * two factors, the typed text, a spring that shakes the wrong-answer mark, and a handler that
 * reports success. Each tap appends a digit and checkAnswer compares the text with the product. A
 * full match schedules onCorrected after 500 ms, a correct tens digit waits for more input, and
 * anything else clears the text and draws a new question once the shake settles. Use new
 * Builder(context), optionally setAnswerListener, then createDialog and show; the Builder must be
 * created on a thread with a Looper because its handler binds to it.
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
 * A plain Dialog subclass; all behaviour lives in Builder, which creates an anonymous subclass
 * that overrides show.
 */
public class VerifyDialog extends Dialog {

    /**
     * Theme 0 leaves the theme choice to the platform Dialog constructor.
     */
    public VerifyDialog(Context context) {
        this(context, 0);
    }

    public VerifyDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Serves as both the configurator and the click listener for the digit buttons; each instance
     * owns exactly one dialog, created in its constructor.
     */
    public static class Builder implements View.OnClickListener {

        /**
         * The shake runs from 1 toward 0, and the wrong mark's translationX is value * 10, so it
         * starts 10 px right and oscillates about its resting spot.
         */
        final int springStartValue = 1;
        final int springEndValue = 0;

        private String mMessage;
        private final Context mContext;
        private final VerifyDialog mDialog;
        private final View mRootView;
        /**
         * Read by CheckHandler on the handler's thread. It may stay null, in which case both
         * outcomes go unreported.
         */
        public OnAnswerListener mAnswerListener;
        private View.OnClickListener mPositiveBtnClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VerifyDialog.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };

        /**
         * Close only dismisses; because the dialog is cancelable the back key also dismisses, and
         * no listener is told in either case.
         */
        private final View.OnClickListener mCloseBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VerifyDialog.class);
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };

        private View.OnClickListener mRefleshBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, VerifyDialog.class);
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
         * Reset and set by checkAnswer, then read straight after in performCheckAnswer; true only
         * for a partial two-digit answer, which keeps onWrongAnswer from firing.
         */
        boolean isFirstCorrect = false;

        /**
         * The single spring driving the wrong-mark shake; its at-rest callback also replaces the
         * question, so each finished shake starts a new round.
         */
        final Spring mSpring;
        /**
         * Factors of the current question, each 1 to 9 once setQuestion has run; the checked
         * answer is their product, 1 to 81.
         */
        int numA = 1;
        int numB = 1;

        /**
         * Created with no Looper argument in the constructor, so it delivers on the Looper of the
         * thread that built this Builder.
         */
        private CheckHandler mHandler;

        public Builder(Context context) {
            mContext = context;
            // Overriding show makes every appearance, including a reshow after dismiss, start with
            // a fresh question and empty input.
            mDialog = new VerifyDialog(context, R.style.AppTheme_Dialog_Verify) {
                @Override
                public void show() {
                    setQuestion();
                    super.show();
                }
            };
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.dialog_verify_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // makeView must run before the spring listener and the wrong-mark click are set up,
            // because both use mIvWrongAns, which it assigns.
            makeView();
            mSpring = SpringSystem.create().createSpring();
            // Tension 200 with friction 3 is strongly underdamped, so the value overshoots 0 many
            // times before resting, which gives a visible shake.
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
                    // Rest ends the wrong-answer sequence: the mark hides and a new question
                    // replaces the missed one, which also clears the typed text.
                    removeWrongMark();
                    setQuestion();
                }
            });

            mIvWrongAns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, VerifyDialog.class);
                    // Tapping the mark flips the spring's target between 1 and 0, restarting a
                    // shake; when it rests a new question is drawn as well.
                    mSpring.setEndValue(mSpring.getEndValue() == springStartValue ? springEndValue : springStartValue);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            mHandler = new CheckHandler(this);
        }

        /**
         * Looks up all views and attaches listeners. The close button gets analytics view
         * properties, while the ten digit buttons are excluded from automatic view tracking and
         * routed to this Builder's onClick.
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
         * Acts on checkAnswer's result. A full match posts message 0 to mHandler with a 500 ms
         * delay from a short-lived thread, so onCorrected runs later on the handler's thread. A
         * partial answer does nothing, and any other answer calls onWrongAnswer at once.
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
         * Applies the content view and cancel rules and logs the screen view; call before show. It
         * returns the same dialog on each call, so repeated calls only reapply these settings.
         */
        public VerifyDialog createDialog() {
            create();
            return mDialog;
        }

        /**
         * nextInt(9) yields 0 to 8, so each factor is 1 to 9. The smaller factor is shown first:
         * numA 7 and numB 3 display 3 then 7, and the product is unchanged. Clearing the answer
         * here means every new question starts with empty input.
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
            // Touches outside the dialog are ignored, while the back key still cancels.
            mDialog.setCanceledOnTouchOutside(false);
            SAStaticUtils.trackViewScreenTitleOnly("家长锁-竖屏");
        }

        /**
         * Compares the whole input with the product's decimal text, so leading zeros or extra
         * digits never match. Example: 3 × 4 = 12 and tmpAns1 = 1; input 1 sets isFirstCorrect and
         * returns false, then 12 returns true, while 2 or 13 takes the wrong path. For a one-digit
         * product such as 2 × 3 = 6, tmpAns1 is 0, so any non-matching digit is wrong at once.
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
                // The text is cleared and the mark shown only after 500 ms, so the wrong digits
                // stay visible briefly. The spring starts at once, and its at-rest callback later
                // hides the mark and draws a new question.
                mEtAnswer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtAnswer.setText("");
                        mIvWrongAns.setVisibility(View.VISIBLE);
                    }
                }, 500);
                // Jumping to 1 and then targeting 0 starts every shake from the same offset,
                // wherever an earlier shake stood.
                mSpring.setCurrentValue(springStartValue);
                mSpring.setEndValue(springEndValue);
                return false;
            }
        }

        /**
         * Appends the tapped digit to the current text, hides any wrong mark, then checks the new
         * text. An id outside the switch appends nothing and rechecks the existing text.
         */
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, VerifyDialog.class);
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
         * Called on each tap and when the spring rests; the guard skips the call when the mark is
         * already hidden.
         */
        private void removeWrongMark() {
            if (mIvWrongAns.getVisibility() != View.GONE) {
                mIvWrongAns.setVisibility(View.GONE);
            }
        }

        /**
         * Static and holding the Builder only weakly, so a pending delayed message does not keep
         * the Builder and its dialog alive; if the Builder has been collected the message is
         * dropped.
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
         * onCorrected arrives from the handler about 500 ms after a full match. onWrongAnswer
         * arrives synchronously from the tap that produced a wrong answer, but not for a correct
         * tens digit.
         */
        public interface OnAnswerListener {
            void onCorrected();

            void onWrongAnswer();
        }
    }
}
