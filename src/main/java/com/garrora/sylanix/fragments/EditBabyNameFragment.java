/*
 * Lets the user pick or type a baby name and save it. On view creation it reads the stored user,
 * checks the matching gender button, puts the current name in the search box and requests the
 * recommended and full name lists. classifyList groups the response into mFilterData, with a
 * recommended section first and then one section per index key, and makeAdapter shows it in a
 * sectioned grid. Typing filters the adapter, and tapping a name selects it, copies it into the
 * box and plays its audio through the one MediaPlayer. checkSaveStatus enables saving only when
 * the text differs from the stored name, and submit uploads the name, saves it locally, posts an
 * update event and finishes the activity.
 */
package com.garrora.sylanix.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelmebex.scroll.IndexFastScrollRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;
import com.garrora.sylanix.R;
import com.garrora.sylanix.adapter.NameRecommendAdapter;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.RecNameBean;
import com.garrora.sylanix.bean.SecNameBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.event.UserInfoUpdateEvent;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SoftKeyboardListener;
import com.garrora.sylanix.utils.StaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起名字界面
 */
public class EditBabyNameFragment extends BaseFragment {


    @BindView(R.id.babyname_edit_btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.babyname_recyclerView)
    IndexFastScrollRecyclerView mRecyclerView;

    @BindView(R.id.babyname_edit_gender_rg)
    RadioGroup mRgGender;

    @BindView(R.id.babyname_edit_searchview)
    SearchView mSearchview;

    @BindView(R.id.babyname_edit_btn_save)
    Button mBtnSave;

    EditText mEtName;

    /**
     * Blocks a second upload while one is pending. It is set before the request and cleared on
     * success, on failure, or when the length check rejects the text.
     */
    boolean isUploading;//是否正在提交信息
    /**
     * Sections the adapter currently shows. classifyList rebuilds it in place, and after filtering
     * or a tap it is replaced by the adapter's filtered list.
     */
    public ArrayList<SecNameBean.TagsEntity> mFilterData;


    UserInfoPresenter mUserInfoPresenter;

    NameRecommendAdapter mAdapter;

    MediaPlayer mMediaPlayer;//当前播放的语音

    /**
     * The one name whose selected flag is set; its flag is cleared before another name is marked,
     * so at most one cell shows as selected.
     */
    RecNameBean.NameBean mCurSelectedName;
    public ArrayList<SecNameBean.TagsEntity> mAllData;
    /**
     * Lists from the last successful response; they stay null until the request returns, and
     * classifyList then adds no section for them.
     */
    List<RecNameBean.AllNameBean> mGirlNameList;
    List<RecNameBean.AllNameBean> mBoyNameList;
    List<RecNameBean.NameBean> mRecommendGirlList, mRecommendBoyList;

    /**
     * Taken from the stored user: 2 loads the girl lists on first load, and any other value loads
     * the boy lists.
     */
    int mCurrentGender;
    ABCUserBean mUserBean;


    public static EditBabyNameFragment newInstance() {
        return new EditBabyNameFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the lists, player and adapter
        // outlive a recreated view; makeAdapter finds the new RecyclerView by comparing its
        // adapter.
        setRetainInstance(true);
        mUserInfoPresenter = new UserInfoPresenter(this);
        mFilterData=new ArrayList<>();
        mAllData=new ArrayList<>();
        isUploading=false;
        initMediaPlayer();

        checkInternetPermissions();
    }

    public void checkInternetPermissions() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_babyname_edit_page, container, false);
        ButterKnife.bind(this, view);
        // Inner text field of the SearchView; submit reads it to reject a blank name.
        mEtName=mSearchview.findViewById(R.id.search_src_text);

        mUserBean = mUserInfoPresenter.getUserInfoLocale();
        mCurrentGender = mUserBean.getGender();
        //设置默认选中的性别
        if (mCurrentGender == 2) {
            ((RadioButton) mRgGender.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) mRgGender.getChildAt(0)).setChecked(true);
        }
        // The query listener is attached only further down, so this call does not update
        // mCurSearchText. On first creation it stays empty and save stays disabled until the user
        // edits or picks a name.
        mSearchview.setQuery(mUserBean.getName(), false);
        TextView textView=mSearchview.findViewById(R.id.search_src_text);
        // Caps typed input at 12 characters, the same limit submit checks.
        InputFilter[] filters={new InputFilter.LengthFilter(12)};
        textView.setFilters(filters);
        // Asynchronous: the grid is built only when the response arrives, and checkSaveStatus
        // below runs first.
        requestRecommendName();
        checkSaveStatus();
        //设置性别切换的监听
        mRgGender.setOnCheckedChangeListener((radioGroup, checkedId) -> {

            // The checked button is found by id. If none is found, nothing is rebuilt.
            RadioButton rb = view.findViewById(checkedId);
            if (rb != null) {
                // Gender comes from the button label; a result other than 1 or 2 leaves
                // mFilterData as it was but still refreshes the adapter.
                int gender = BeanUtils.transGenderToInt(rb.getText().toString());

                if (gender == 1) {
                    // If the request has not returned yet, both lists are null and classifyList
                    // leaves mFilterData empty.
                    classifyList(mRecommendBoyList, mBoyNameList);

                } else if (gender == 2) {
                    classifyList(mRecommendGirlList, mGirlNameList);

                }
                makeAdapter();
            }

        });
        mSearchview.setOnQueryTextListener(mOnQueryTextListener);

        removeUnderLine();

        // Hides the index bar while the soft keyboard is up and shows it again once the keyboard
        // closes.
        setKeyboardListener();
        makeSAProperty();
        return view;
    }

    /**
     * 添加神策代码
     */
    private void makeSAProperty() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element_content", "返回");
            // Gives the back button a fixed content label for the analytics SDK's click tracking.
            SensorsDataAPI.sharedInstance().setViewProperties(mBtnBack, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String mCurSearchText = "";

    private void checkSaveStatus() {
        // Example: with the stored name "Lily", the text "Lily" keeps save disabled and "Lil"
        // enables it; empty text always disables it.
        if (!mCurSearchText.isEmpty() && !mCurSearchText.equals(mUserBean.getName())) {
            mBtnSave.setEnabled(true);
        } else {
            mBtnSave.setEnabled(false);
        }
    }

    private void setKeyboardListener() {
        SoftKeyboardListener.setListener(getActivity(), new SoftKeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mRecyclerView.setIndexBarVisibility(false);
            }

            @Override
            public void keyBoardHide(int height) {
                mRecyclerView.setIndexBarVisibility(true);
            }
        });
    }

    /**
     * 移除search view下边的线条
     */
    private void removeUnderLine() {
        View underlineView = mSearchview.findViewById(R.id.search_plate);
        if (underlineView != null) {
            underlineView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            MLogUtils.d("onQueryTextSubmit");
            // Returning false lets the SearchView keep its default submit handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            MLogUtils.d("onQueryTextChange: newText=" + newText);
            // Kept in step with the box, so submit and checkSaveStatus use the latest text.
            mCurSearchText = newText;
            if (mAdapter != null && mAdapter.getFilter() != null) {
                // The filtered list is read straight after filter() is called, so mFilterData
                // holds whatever getFilterList returns at that moment.
                mAdapter.getFilter().filter(newText);
                //同步到本地的数据也要修改
                mFilterData = mAdapter.getFilterList();
            }
            checkSaveStatus();

            return false;
        }
    };

    private void makeAdapter() {

        // First call, or a recreated view: a 3-column grid in which SectionedSpanSizeLookup sets the
        // span of each cell, plus index bar styling. Later calls only swap the data. The click
        // listener is set again on every call.
        if (mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
            mAdapter = new NameRecommendAdapter(getContext());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, gridLayoutManager));

            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setIndexbarMargin(8);
            mRecyclerView.setIndexBarCornerRadius(16);
            mRecyclerView.setIndexbarWidth(getResources().getDimension(R.dimen.index_scrollbar_width));
            mRecyclerView.setIndexBarTextColor("#FFA000");
            mRecyclerView.setIndexBarTransparentValue((float) 1);
            mRecyclerView.setIndexBarColor(R.color.colorWhite);
            mRecyclerView.setIndexBarHighLateTextVisibility(true);
            mRecyclerView.setIndexHightlightBgColor("#FFA000");
            mRecyclerView.setIndexbarHighLateTextColor(R.color.colorWhite);
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.yuanti_en);
            mRecyclerView.setTypeface(typeface);
            mAdapter.setData(mFilterData);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mFilterData);
        }
        mAdapter.setOnItemClickListener(new NameRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String position) {
                // The adapter reports a tapped cell as "section_item". For example, "2_5" is the
                // sixth name of the third section of the filtered list.
                String[] outPosition = position.split("_");
                int out = Integer.valueOf(outPosition[0]);
                int in = Integer.valueOf(outPosition[1]);
                if (mCurSelectedName != null)
                    mCurSelectedName.setSelected(false);
                //恢复正常的数据显示
                mFilterData = mAdapter.getFilterList();
                // The indices refer to the filtered list, so that list is taken before indexing.
                mFilterData.get(out).getNameInfoList().get(in).setSelected(true);
                mCurSelectedName = mFilterData.get(out).getNameInfoList().get(in);
                mAdapter.notifyDataSetChanged();
                // The listener is detached while the text is set, so the selection does not re-run
                // the filter; mCurSearchText is set directly instead.
                mSearchview.setOnQueryTextListener(null);
                mCurSearchText = mCurSelectedName.getName();
                mSearchview.setQuery(mCurSearchText, false);
                mSearchview.setOnQueryTextListener(mOnQueryTextListener);
                MLogUtils.d("mCurSelectedName" + mCurSelectedName);
                playMedia(mCurSelectedName.getAudio());
                checkSaveStatus();

            }
        });
    }

    /**
     * Creates a player only when none exists, then applies half volume on both channels with no
     * looping.
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.setVolume(0.5f, 0.5f);
        mMediaPlayer.setLooping(false);
    }

    private void playMedia(String audioUrl) {
        MLogUtils.d("playMedia:" + audioUrl);
        // An empty URL plays nothing and leaves any clip that is already playing running.
        if (audioUrl.isEmpty()) {
            return;
        }
        try {
            if (mMediaPlayer == null) {
                initMediaPlayer();
            }
            // reset returns the player to idle, so a new source can be set even while an earlier
            // clip is playing or preparing.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioUrl);
            // Preparation is asynchronous, and playback starts in the prepared callback set below.
            mMediaPlayer.prepareAsync();
            //准备完毕开始播放
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求推荐姓名列表
     */
    private void requestRecommendName() {
        mUserInfoPresenter.requestRecommendNamesList(new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String content) {
                // An empty response leaves the lists and the grid unchanged.
                if (BeanUtils.isJsonEmptyString(content)) {

                    return;
                }
                Gson gson = new Gson();
                RecNameBean recNameBean = gson.fromJson(content, RecNameBean.class);
                RecNameBean.DataBean recNameBeanData = recNameBean.getData();
                MLogUtils.d("recNameBean:" + recNameBeanData);
                if (recNameBeanData != null) {
                    mBoyNameList = recNameBeanData.getAll_boy();
                    mGirlNameList = recNameBeanData.getAll_girl();
                    mRecommendBoyList = recNameBeanData.getRecommend_boy();
                    mRecommendGirlList = recNameBeanData.getRecommend_girl();

                    if (mCurrentGender != 2) {//男孩

                        classifyList(mRecommendBoyList, mBoyNameList);

                    } else {

                        classifyList(mRecommendGirlList, mGirlNameList);
                    }
                    makeAdapter();
                }
            }

            @Override
            public void requestFailed(int errorCode, String failMsg) {
                // A network failure only shows a toast; the grid keeps whatever it had, which is
                // empty on first load.
                ToastUtils.getInstance().showToastShort("网络异常，获取不到可推荐的名字");

            }

            @Override
            public void requestBusinessFailed(int code, String msg) {
                // A business error shows the server's message as it is.
                ToastUtils.getInstance().showToastShort(msg);

            }
        });
    }

    /**
     * 给list重新赋值
     */
    void classifyList(List<RecNameBean.NameBean> recommendList, List<RecNameBean.AllNameBean> list) {
        // Rebuilds mFilterData in place: a recommended section, tagged true, comes first when that
        // list is present, then one section per entry of the full list in the given order. For
        // example, a recommended list plus index keys A and B give three sections: recommended, A,
        // B.
        mFilterData.clear();
        TreeMap<String, List<RecNameBean.NameBean>> nammeMap = new TreeMap<>();
        if (recommendList != null) {
            //先添加推荐列表的数据
            SecNameBean.TagsEntity secNameBean1 = new SecNameBean.TagsEntity();
            secNameBean1.setRecommendTag(true);
            secNameBean1.setTagsName("推荐");
            secNameBean1.setNameInfoList(recommendList);
            mFilterData.add(secNameBean1);


        }
        if (list != null) {

            for (RecNameBean.AllNameBean nameBean : list) {

                nammeMap.put(nameBean.getIndex(), nameBean.getNames());

                SecNameBean.TagsEntity secNameBean = new SecNameBean.TagsEntity();
                secNameBean.setTagsName(nameBean.getIndex());
                secNameBean.setNameInfoList(nameBean.getNames());
                secNameBean.setRecommendTag(false);//不是推荐列表
                mFilterData.add(secNameBean);
            }
        }
    }

    private void makeData(TreeMap<String, List<RecNameBean.NameBean>> nammeMap) {
        mFilterData.clear();
        for (String key : nammeMap.descendingMap().keySet()) {
            SecNameBean.TagsEntity secNameBean = new SecNameBean.TagsEntity();
            secNameBean.setTagsName(key);
            secNameBean.setNameInfoList(nammeMap.get(key));
            mFilterData.add(secNameBean);
        }
    }


    /**
     * 保存姓名
     */
    @OnClick(R.id.babyname_edit_btn_save)
    @SensorsDataTrackViewOnClick
    void submit() {

        StaticUtils.uploadMobClickEvent(getString(R.string.static_babyinfo_name_save));
        // A tap while an upload is pending only shows a toast.
        if (isUploading) {
            ToastUtils.getInstance().showToastShort("网络不太顺畅，正在提交中");
            return;
        }
        // The blank check trims the field's own text, while the length check and the saved value
        // use mCurSearchText.
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {

            ToastUtils.getInstance().showToastShort("昵称不适用");

            return;
        } else {
            isUploading = true;
        }
        // Length is checked before trimming. For example, 12 letters plus a trailing space fail
        // here, although the trimmed value would have 12 characters.
        if (mCurSearchText.length() > 12) {
            isUploading = false;
            ToastUtils.getInstance().showToastShort("保存失败，您输入的昵称已超过12个字符");

            return;
        }
        // The name is written into the shared user bean before the upload; the bean is saved
        // locally only on success.
        mUserBean.setName(mCurSearchText.trim());
        mUserInfoPresenter.modifyParentInfo(mUserBean, new OnRequestListener() {
            @Override
            public void requestSuccess(String content) {
                mUserInfoPresenter.saveBabyInfoLocale(mUserBean);
                isUploading = false;
                // Tells other screens through EventBus with the tag "babyInfo", then returns
                // RESULT_OK to the activity that launched this screen.
                EventBus.getDefault().post(new UserInfoUpdateEvent("babyInfo"));
                // The fragment may already be detached when the response arrives.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void requestFailed(String failMsg) {
                isUploading = false;
                ToastUtils.getInstance().showNetworkError();
            }
        });
    }

    /**
     * 关闭当前页面
     */
    @OnClick(R.id.babyname_edit_btn_back)
    @SensorsDataTrackViewOnClick
    void back() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // Stops and releases the player on destroy. Nulling it lets playMedia create a new one
            // if it is called later.
            mMediaPlayer.stop();
            mMediaPlayer.release();

            mMediaPlayer = null;
        }

    }
}
