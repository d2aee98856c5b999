/*
 * Shows the questions of one lesson in a two-row horizontally scrolling grid, with a
 * gained-of-total star count, and opens IPSWebActivity for the tapped question. onCreate reads the
 * lesson ids from the hosting activity's intent and builds the presenters. onCreateView binds the
 * views, starts a three-second timer that plays the scale-down exit animation, sets up the grid
 * and requests the question data. The response is parsed with Gson into mIPSDataBean; its
 * questions are copied into mQuesList, the list handed to the adapter, and indexed by id in
 * mQuesMap. ScoreUpdateEvent posts then change one question's stars and the total through that
 * map.
 */
package com.garrora.sylanix.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.transition.TransitionManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.IPSWebActivity;
import com.garrora.sylanix.adapter.IPSDeatilAdapter;
import com.garrora.sylanix.bean.IPSDetailBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.event.ScoreUpdateEvent;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DisplayUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.widget.ListItemDecoration;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IPSDetailFragment extends BaseFragment {

    @BindView(R.id.ips_detail_btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.ips_detail_tv_stars_number)
    TextView mTvStarsNum;

    @BindView(R.id.ips_detail_list_return)
    ImageButton mBtnFastReturn;

    /**
     * The three lesson ids stay 0 when the intent has no extras, and fall back to 1 when extras
     * exist but lack a key; all three are passed on to the web page.
     */
    int mLessonSkuId;
    int mLessonUnitId;
    int mIPSLessonId;
    /**
     * Running total of gained stars, first taken from the response and then adjusted by each score
     * event in updateScore.
     */
    int mGainStars;
    int mTotalStars;

    RecyclerView mRvIPSDetail;
    IPSDeatilAdapter mIPSDeatilAdapter;
    IPSDetailBean mIPSDataBean;
    List<IPSDetailBean.QuestionsBean> mQuesList;
    /**
     * Maps a question id to its index in mQuesList, so a score event that names only the id can
     * find the item to update.
     */
    SparseIntArray mQuesMap;

    private ViewGroup mSceneRoot;
    View mTransitionAnim;
    SVGAImageView mSVGAImageView;

    private Context mContext;

    private UserInfoPresenter mUserInfoPresenter;
    private CoursesPresenter mCoursesPresenter;

    /**
     * Set on the first tap that opens a web page and cleared in onResume, so only one page is
     * launched until the user comes back.
     */
    private boolean waitingResp = false;

    public static IPSDetailFragment newInstance() {
        return new IPSDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, not per view, so score events sent while
        // the web page is open are still received when this fragment's view is rebuilt.
        EventBus.getDefault().register(this);

        mUserInfoPresenter = new UserInfoPresenter(this);
        // The ids come from the activity's intent, not from fragment arguments, so newInstance
        // needs no parameters.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mIPSLessonId = extras.getInt("ipsLessonId",1);
            mLessonUnitId = extras.getInt("sessionUnit",1);
            mLessonSkuId = extras.getInt("sessionSku",1);
        }

        mCoursesPresenter = new CoursesPresenter(this);

        mContext = getContext();
        mQuesList = new ArrayList<>();
        mQuesMap = new SparseIntArray();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_ips_details, container, false);
        ButterKnife.bind(this, view);

        mTransitionAnim = view.findViewById(R.id.transition_svga_container);
        mSVGAImageView = view.findViewById(R.id.transition_svga);
        mSceneRoot = view.findViewById(R.id.scene_root);

        View tContainer = mSceneRoot.findViewById(R.id.transition_container);
        // The container starts enlarged tenfold; exitAnim later runs the scale-down animator on
        // this same view.
        tContainer.setScaleX(10);
        tContainer.setScaleY(10);

        // Runs for 3000 ms with 1000 ms ticks that do nothing; only onFinish matters, and it
        // starts exitAnim.
        new CountDownTimer(3*1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                exitAnim();
            }
        }.start();

        // The grid must exist before the request, because the success callback sets the adapter on
        // mRvIPSDetail.
        initRecyclerView(view);

        requestIPSDetailList();

        makeSAProperty();


        return view;
    }

    private void makeSAProperty() {
        SAStaticUtils.makeBackProperty(mBtnBack);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        // Coming back from the web page lands here, which lets the next tap open a page again.
        waitingResp = false;

        super.onResume();
    }

    private void requestIPSDetailList() {
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestIpsDetail(mIPSLessonId, new OnRequestListener() {
                @Override
                public void requestSuccess(String result) {
                    MLogUtils.d("result:" + result);
                    // An empty JSON result ends the callback early, leaving the list, the map and
                    // the star text as they were.
                    if (BeanUtils.isJsonEmptyString(result)) {
                        MLogUtils.d("no ips");
                        return;
                    }

                    try {
                        Gson gson = new Gson();
                        // A parse failure, or a null questions list hitting addAll, is caught
                        // below and only logged, so the screen keeps its previous state.
                        mIPSDataBean = gson.fromJson(result, IPSDetailBean.class);
                        mGainStars = mIPSDataBean.getGain_star();
                        mTotalStars = mIPSDataBean.getTotal_star();
                        updateWholeStars();

                        // Clearing before addAll replaces the old questions instead of appending;
                        // the adapter built once below keeps the same list object, so it sees the
                        // new contents.
                        mQuesList.clear();
                        mQuesList.addAll(mIPSDataBean.getQuestions());
                        MLogUtils.d("mQuesList:" + mQuesList);

                        if (mQuesList != null) {
                            MLogUtils.d("mQuesList:" + mQuesList.size());

                            if (mIPSDeatilAdapter == null) {
                                mIPSDeatilAdapter = new IPSDeatilAdapter(mContext, mQuesList);
                            }

                            // Must run after the list is refilled, because it records each
                            // question's current index.
                            makeQuesMap();

                            mIPSDeatilAdapter.setOnItemClickListener(mOnItemClickListener);

                            // When no stars have been gained yet, the first question is marked to
                            // breathe as a hint; updateScore turns this off once a question first
                            // gains stars.
                            if (mIPSDataBean.getGain_star() == 0 && !mQuesList.isEmpty()) {
                                mQuesList.get(0).setShouldBreath(true);
                            }

                            mRvIPSDetail.setAdapter(mIPSDeatilAdapter);

                            // Shows the fast-return button while the adapter reports the other
                            // page as shown and hides it otherwise, changing visibility only when
                            // it differs.
                            mIPSDeatilAdapter.setOtherPageListener(new IPSDeatilAdapter.OnOtherPageVisibleListener() {
                                @Override
                                public void onOtherPageShowed(boolean showed, int height) {

                                    if (showed) {
                                        if (mBtnFastReturn.getVisibility() != View.VISIBLE) {
                                            mBtnFastReturn.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (mBtnFastReturn.getVisibility() != View.GONE) {
                                            mBtnFastReturn.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        MLogUtils.d("Exception :" + e);
                    }

                }

                @Override
                public void requestFailed(String e) {

                }
            });
        }
    }

    private void updateWholeStars() {
        // The format string takes the gained count first and the total second, and the result is
        // rendered as HTML.
        mTvStarsNum.setText(Html.fromHtml(String.format(getString(R.string.ips_detail_stars_number1), mGainStars, mTotalStars)));
    }

    final IPSDeatilAdapter.OnItemClickListener mOnItemClickListener = new IPSDeatilAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Taps that arrive while waitingResp is true are ignored.
            if (!waitingResp) {
                waitingResp = true;

                int questionId = mQuesList.get(position).getId();
                startIPSWebPage(questionId, position);
            }
        }
    };

    private void startIPSWebPage(int questionId, int position) {
        Intent intent = new Intent(getContext(), IPSWebActivity.class);
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // The whole bean goes into the "data" extra, including per-question stars already changed
        // through updateData.
        String jsonString = gson.toJson(mIPSDataBean);
        bundle.putString("from", "lesson");
        bundle.putString("data", jsonString);
        bundle.putInt("ipsLessonId", mIPSLessonId);
        bundle.putInt("sessionUnit", mLessonUnitId);
        bundle.putInt("sessionSku", mLessonSkuId);
        bundle.putInt("topicId", questionId);
        // Position modulo 6 gives a colour index from 0 to 5; for example position 7 gives 1 and
        // position 12 gives 0.
        int curIpsColorIndex = position %6;
        LogUtils.d("startIPSWebPage:pos:"+position +", pos%6:"+curIpsColorIndex);
        bundle.putInt("ipsColorIndex", curIpsColorIndex);
        bundle.putLong("userId", mUserInfoPresenter.getUserId());
        bundle.putString("userToken", mUserInfoPresenter.getToken());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A repeated id keeps the index from the last put; onDestroyView clears the map.
     */
    private void makeQuesMap() {
        for (IPSDetailBean.QuestionsBean questionsBean : mQuesList) {
            mQuesMap.put(questionsBean.getId(), mQuesList.indexOf(questionsBean));
        }
    }

    void initRecyclerView(View parentView) {
        mRvIPSDetail = parentView.findViewById(R.id.ips_detail_recyclerView);
        // Two rows scrolling horizontally, so items fill the grid column by column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);

        mRvIPSDetail.setLayoutManager(layoutManager);
        ListItemDecoration listItemDecoration = new ListItemDecoration(0, DisplayUtils.dp2px(mContext,8), 0, 0);
        // Position 0 is marked special in the spacing decoration, whose second spacing value is 8
        // dp converted to pixels.
        listItemDecoration.setSpecialPosition(0, true);
        mRvIPSDetail.addItemDecoration(listItemDecoration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //事件在主线程中执行
    public void scoreUpdated(ScoreUpdateEvent event) {
        LogUtils.d("scoreUpdated Event:"+event.toString());
        // SparseIntArray.get returns 0 for an id that is not in the map, so such an event updates
        // position 0.
        updateScore(mQuesMap.get(event.getqId()), event.getScore());
    }

    /**
     * The old stars are swapped for the new ones in the total; for example, with a total of 5, an
     * old value of 2 and a new value of 3, the total becomes 5 - 2 + 3 = 6.
     */
    private void updateScore(int position, int gainStar) {
        IPSDetailBean.QuestionsBean questionsBean = mQuesList.get(position);
        int oldGain = questionsBean.getGain_star();
        MLogUtils.d("updateScore :before update total gain: " + mGainStars);
        mGainStars = mGainStars - oldGain;
        mGainStars = mGainStars + gainStar;

        // Checked before setGain_star below, so getGain_star still returns the old value; the hint
        // on item 0 is cleared when a question goes from 0 to a positive score.
        if (gainStar > 0 && questionsBean.getGain_star() == 0) {
            mQuesList.get(0).setShouldBreath(false);
            mIPSDeatilAdapter.notifyItemChanged(0);
        }
        questionsBean.setGain_star(gainStar);
        mIPSDeatilAdapter.notifyItemChanged(position);
        updateWholeStars();
        // mQuesList was copied from the bean's questions in the same order, so the same position
        // indexes both lists.
        updateData(position, gainStar);
        MLogUtils.d("updateScore questionsBean:" + questionsBean.toString() + "total gain: " + mGainStars);
    }

    private void updateData(int position, int gainStar) {
        mIPSDataBean.getQuestions().get(position).setGain_star(gainStar);
    }

    @OnClick(R.id.ips_detail_btn_back)
    void back() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.ips_detail_list_return)
    void fastReturn() {
        mRvIPSDetail.smoothScrollToPosition(0);
    }

    private void enterAnim() {
        LogUtils.d("enterAnim");
        // beginDelayedTransition animates the layout changes made under the scene root, such as
        // the visibility change when the animator ends.
        TransitionManager.beginDelayedTransition(mSceneRoot);
        View tContainer = mSceneRoot.findViewById(R.id.transition_container);

        Animator transitionAnimator = AnimatorInflater.loadAnimator(mContext,R.animator.transition_scale_up);
        transitionAnimator.setTarget(tContainer);
        transitionAnimator.start();
        transitionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d("enterAnim:onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d("enterAnim:onAnimationEnd");
                mTransitionAnim.setVisibility(View.VISIBLE);
                // Removing the listeners at the end keeps the finished animator from holding on to
                // this callback.
                transitionAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d("enterAnim:onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.d("enterAnim:onAnimationRepeat");
            }
        });
    }

    private void exitAnim() {
        TransitionManager.beginDelayedTransition(mSceneRoot);
        View tContainer = mSceneRoot.findViewById(R.id.transition_container);

        Animator transitionAnimator = AnimatorInflater.loadAnimator(mContext,R.animator.transition_scale_down);
        transitionAnimator.setTarget(tContainer);
        transitionAnimator.start();
        transitionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay, stops the SVGA animation with clearing enabled and drops the
                // reference, so onDestroyView finds nothing to stop.
                mTransitionAnim.setVisibility(View.GONE);
                if (mSVGAImageView != null) {
                    mSVGAImageView.setVisibility(View.GONE);
                    mSVGAImageView.setClearsAfterStop(true);
                    mSVGAImageView.stopAnimation();
                    mSVGAImageView = null;
                }
                transitionAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is cleared and set to null so that the next onCreateView and response create
        // a new one, because of the null check in the success callback.
        mQuesList.clear();
        mQuesMap.clear();
        mRvIPSDetail.clearAnimation();
        if (mSVGAImageView != null) {
            mSVGAImageView.stopAnimation();
            mSVGAImageView = null;
        }
        if (mIPSDeatilAdapter != null) {
            mIPSDeatilAdapter.clear();
            mIPSDeatilAdapter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, and the isRegistered check makes a second call
        // harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mCoursesPresenter != null) {
            // Releases the presenter and sets it to null, so any later request is skipped by the
            // null check in requestIPSDetailList.
            mCoursesPresenter.destory();
            mCoursesPresenter = null;
        }
    }
}
