/*
 * Builds a dialog that asks for the product of two random single-digit numbers and checks the
 * answer as the user taps digit keys. Builder inflates the layout, sends all ten digit buttons to
 * its own onClick, and wraps the dialog so each show() draws a new question first. Each tap
 * appends a digit, and checkAnswer compares the text with numA * numB. A full match reaches
 * OnAnswerListener.onCorrected through CheckHandler about 500 ms later, and a correct tens digit
 * waits for the next tap. Any other input reports onWrongAnswer, shows the wrong mark and starts a
 * spring shake whose rest draws a new question; numA, numB and isFirstCorrect are the state these
 * steps share.
 */
package com.pelmebex.modulebigqr.widget;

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
import com.pelmebex.modulebigqr.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCaptureDialog extends Dialog {


    public VerifyCaptureDialog(Context context) {
        this(context, 0);
    }

    public VerifyCaptureDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Touches outside the dialog do not cancel it; create() sets the same flag again on the
        // same dialog.
        this.setCanceledOnTouchOutside(false);
    }

    public static class Builder implements View.OnClickListener {
        private final Context mContext;
        private final VerifyCaptureDialog mDialog;
        private final View mRootView;
        private TextView mEtAnswer;
        private TextView mTvQues;
        private Button mBtnNum0, mBtnNum1, mBtnNum2, mBtnNum3, mBtnNum4, mBtnNum5, mBtnNum6, mBtnNum7, mBtnNum8, mBtnNum9;
        private ImageButton mBtnClose;
        private String mMessage;
        /**
         * Makes only the click-tracking calls; it takes no action on the dialog.
         */
        private View.OnClickListener mPositiveBtnClickListner =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, VerifyCaptureDialog.class);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                };
        /**
         * Draws a new question, which also empties the typed answer (see setQuestion).
         */
        private View.OnClickListener mRefleshBtnClickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, VerifyCaptureDialog.class);
                        setQuestion();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                };

        //close btn
        private final View.OnClickListener mCloseBtnClickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, VerifyCaptureDialog.class);
                        // Dismisses without calling any OnAnswerListener method.
                        mDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                };
        /**
         * Set when the input so far equals the tens digit of a two-digit product, so the next tap
         * can complete it without a wrong-answer report; checkAnswer recomputes it on every wrong
         * input.
         */
        boolean isFirstCorrect;
        final int springStartValue = 1;
        final int springEndValue = 0;
        /**
         * Drives the horizontal shake of the wrong-answer mark; checkAnswer starts it at 1 and
         * sends it to 0.
         */
        final Spring mSpring;
        private ImageView mIvWrongAns;
        /**
         * Delivers the delayed onCorrected callback on the Looper of the thread that built this
         * Builder.
         */
        private CheckHandler mHandler;

        /**
         * onCorrected follows a full correct product; onWrongAnswer follows a wrong entry that is
         * not a correct tens digit.
         */
        public interface OnAnswerListener {
            public void onCorrected();

            public void onWrongAnswer();
        }

        public OnAnswerListener mAnswerListener;

        public Builder(Context context) {
            mContext = context;
            isFirstCorrect = false;
            // The anonymous subclass makes every show() draw a fresh question, which also empties
            // the answer, before the dialog appears.
            mDialog =
                    new VerifyCaptureDialog(context, R.style.AppTheme_Dialog_Verify) {
                        @Override
                        public void show() {
                            setQuestion();
                            super.show();
                        }
                    };
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; addContentView below supplies full width and wrapped
            // height.
            mRootView = inflater.inflate(R.layout.dialog_capture_verify_layout, null);
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // makeView must run before the spring listener and the click listener below, because
            // both use mIvWrongAns.
            makeView();
            mSpring = SpringSystem.create().createSpring();
            // High tension with low friction makes the spring overshoot and oscillate before it
            // settles, which gives the shake.
            mSpring.setSpringConfig(
                    SpringConfig.fromOrigamiTensionAndFriction(200.0, 3.0));
            mSpring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float currentValue = (float) spring.getCurrentValue();
                    // Maps the spring value to pixels: a value of 1 moves the mark 10 px right, so
                    // the shake starts 10 px out and swings around 0.
                    mIvWrongAns.setTranslationX(currentValue * 10);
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
                    // Once the shake settles, the mark is hidden and a new question replaces the
                    // one that was answered wrongly.
                    removeWrongMark();
                    setQuestion();
                }

            });

            // Toggle the spring's end value when the wrong-answer mark is clicked
            mIvWrongAns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, VerifyCaptureDialog.class);
                    mSpring.setEndValue((mSpring.getEndValue() == 1f) ? 0f : 1f);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }

            });

            mHandler = new CheckHandler(this);
        }

        /**
         * Factors of the current question, each 0..9 after setQuestion; the initial 1 and 1 give a
         * product of 1 until the first question is drawn.
         */
        int numA = 1;
        int numB = 1;

        private void makeView() {
            mEtAnswer = (TextView) mRootView.findViewById(R.id.tv_answer);
            mTvQues = (TextView) mRootView.findViewById(R.id.tv_ques);
            mIvWrongAns = (ImageView) mRootView.findViewById(R.id.verify_iv_wrong_answer);
            mBtnClose = (ImageButton) mRootView.findViewById(R.id.verify_btn_close);
            mBtnClose.setOnClickListener(mCloseBtnClickListener);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("$element_content", "关闭家长锁");
                jsonObject.put("$title", "家长锁");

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
            // All ten digit buttons share onClick, which tells them apart by view id.
            View[] buttons = new View[]{mBtnNum0, mBtnNum1, mBtnNum2, mBtnNum3, mBtnNum4, mBtnNum5, mBtnNum6, mBtnNum7, mBtnNum8, mBtnNum9};
            for (View v : buttons) {
                v.setOnClickListener(this);
            }
        }

        /**
         * 设置提示信息
         *
         * @param message
         */
        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * 回调监听设置
         *
         * @param listener
         */
        public Builder setAnswerListener(OnAnswerListener listener) {
            this.mAnswerListener = listener;
            return this;
        }

        /**
         * checkAnswer runs first, so isFirstCorrect already reflects the current input when the
         * wrong branch reads it.
         */
        private void performCheckAnswer(String s) {
            boolean correctAnswer = checkAnswer(s);
            if (correctAnswer) {
                // The worker thread only posts a message delayed by 500 ms; onCorrected itself
                // runs later in CheckHandler on the Handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                })
                        .start();


            } else {
                // 已输入正确的十位数时不回调回答错误
                if (!isFirstCorrect && mAnswerListener != null) {
                    mAnswerListener.onWrongAnswer();
                }
            }
        }


        /**
         * 创建dialog
         */
        public VerifyCaptureDialog createDialog() {
            // Does not draw a question; the overridden show() does that.
            create();
            return mDialog;
        }

        private void setQuestion() {
            // Both factors are uniform in 0..9, and the question text puts the smaller one first:
            // numA 7 and numB 3 are shown as 3 and 7, which leaves the product unchanged.
            Random ran = new Random();
            numA = ran.nextInt(10);
            numB = ran.nextInt(10);
            if (numA <= numB) {
                mTvQues.setText(String.format(mContext.getResources().getString(R.string.dialog_verify_ques), numA, numB));
            } else {
                mTvQues.setText(String.format(mContext.getResources().getString(R.string.dialog_verify_ques), numB, numA));

            }
            // Clearing the answer here makes every new question start from empty input.
            mEtAnswer.setText("");
        }

        private void create() {
            // Sets as content the same root view the constructor already added.
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Compares the whole input string with the product as text. For 7 * 8 = 56, firstDigit is
         * 5: input "56" returns true, "5" sets isFirstCorrect and returns false quietly, and "57"
         * or "4" clears the flag, schedules the wrong mark and shakes. For a single-digit product
         * firstDigit is 0, so the tens branch is skipped and any mismatch is wrong; a product of 0
         * is matched by input "0".
         */
        private boolean checkAnswer(String answer) {
            int realAnswer = numA * numB;
            int firstDigit = realAnswer / 10;
            int secondDigit = realAnswer % 10;
            if (answer.equals(String.valueOf(realAnswer))) {
                return true;
            } else if (firstDigit != 0 && answer.equals(String.valueOf(firstDigit))) {
                isFirstCorrect = true;
                return false;
            } else {
                isFirstCorrect = false;
                // After 500 ms the input is emptied and the mark shown, so the wrong digits stay
                // visible briefly.
                mEtAnswer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtAnswer.setText("");
                        mIvWrongAns.setVisibility(View.VISIBLE);
                    }
                }, 500);

                // Jumping to 1 and then targeting 0 restarts the shake even when the spring
                // already rests at 0.
                mSpring.setCurrentValue(1);
                mSpring.setEndValue(0f);
                return false;
            }
        }

        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, VerifyCaptureDialog.class);
            // Builds on the current text, so digits pile up across taps until setQuestion or the
            // wrong path clears them.
            StringBuilder sb = new StringBuilder(mEtAnswer.getText().toString());
            int id = v.getId();
            if (id == R.id.verify_num0) {
                sb.append("0");
            } else if (id == R.id.verify_num1) {
                sb.append("1");
            } else if (id == R.id.verify_num2) {
                sb.append("2");
            } else if (id == R.id.verify_num3) {
                sb.append("3");
            } else if (id == R.id.verify_num4) {
                sb.append("4");
            } else if (id == R.id.verify_num5) {
                sb.append("5");
            } else if (id == R.id.verify_num6) {
                sb.append("6");
            } else if (id == R.id.verify_num7) {
                sb.append("7");
            } else if (id == R.id.verify_num8) {
                sb.append("8");
            } else if (id == R.id.verify_num9) {
                sb.append("9");
            }
            // Hides any mark left from an earlier wrong answer before the new input is checked.
            removeWrongMark();
            mEtAnswer.setText(sb.toString());
            // Every tap is checked at once, so "1" toward 12 counts as a correct tens digit while
            // a wrong first digit is reported immediately.
            performCheckAnswer(mEtAnswer.getText().toString().trim());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        private void removeWrongMark() {
            if (mIvWrongAns.getVisibility() != View.GONE) {
                mIvWrongAns.setVisibility(View.GONE);
            }
        }

        /**
         * Holds the Builder weakly so a pending delayed message does not keep it alive; if the
         * Builder is gone or no listener is set, the message is dropped.
         */
        static class CheckHandler extends Handler {
            WeakReference<Builder> mWeakReference;

            public CheckHandler(Builder builder) {
                mWeakReference = new WeakReference<Builder>(builder);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Builder builder = mWeakReference.get();
                if (builder != null && builder.mAnswerListener != null) {
                    builder.mAnswerListener.onCorrected();
                }
            }
        }
    }
}
