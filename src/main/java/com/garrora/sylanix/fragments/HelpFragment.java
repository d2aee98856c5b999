/*
 * Shows a help screen: question and answer items in a vertical RecyclerView fed by HelpAdapter,
 * plus a back button that finishes the host activity. onCreateView binds the back button, looks up
 * the list by id and then fills it, so the list view must exist before initRecyclerView runs.
 */
package com.garrora.sylanix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrora.sylanix.R;
import com.garrora.sylanix.adapter.HelpAdapter;
import com.garrora.sylanix.bean.QuesBean;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends BaseFragment {

    @BindView(R.id.help_btn_back)
    ImageButton mBtnBack;

    RecyclerView mRecyclerView;
    HelpAdapter mHelpAdapter;
    List<QuesBean> mDatas;
    String [] mQues = new String [] {
            "如何购买线上课程？",
            "课程资料包裹多长时间能送达",
            "如何绑定和解绑银行卡"
    };

    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_help, container, false);
        ButterKnife.bind(this, view);
        // The list is looked up by hand rather than bound, so it is set only after bind and before
        // initRecyclerView uses it.
        mRecyclerView = view.findViewById(R.id.help_recyclerView);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mDatas = initData();
        mHelpAdapter = new HelpAdapter(getContext(), mDatas);
        mRecyclerView.setAdapter(mHelpAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The loop runs once, so the list holds exactly one question with its answer.
     */
    private ArrayList<QuesBean> initData() {
        ArrayList<QuesBean> datas = new ArrayList<>();
        for(int i = 0;i < 1;i ++) {
            QuesBean bean = new QuesBean();
            bean.setQuestion("如何购买线上课程？");
            bean.setAnswer("有钱花钱");
            datas.add(bean);
        }
        return datas;
    }

    /**
     * Finishes the whole host activity rather than popping a fragment.
     */
    @OnClick(R.id.help_btn_back)
    void back() {
        getActivity().finish();
    }
}
