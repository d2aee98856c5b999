/*
 * Shows the user's purchased orders grouped by month, with the newest month first. Each onResume
 * asks OrderPresenter for the orders. A successful reply is parsed into OrderBean objects, grouped
 * by a month key in classifyOrder, turned into one TagsEntity per month in makeData, and passed to
 * the adapter. An empty reply, a parse error or a failed request all clear the list and show the
 * empty panel.
 */
package com.garrora.sylanix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrora.sylanix.R;
import com.garrora.sylanix.adapter.PurchaseCoursesAdapter;
import com.garrora.sylanix.bean.OrderBean;
import com.garrora.sylanix.bean.PurchaseBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.OrderPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class DetailPurchasedFragment extends BaseFragment {
    @BindView(R.id.purchase_recyclerView)
    RecyclerView mRecyclerView;
    PurchaseCoursesAdapter mAdapter;
    @BindView(R.id.purchase_empty_tip_panel)
    LinearLayout mEmptyPanel;
    /**
     * One list instance is cleared and refilled on every load and passed to the adapter each time.
     */
    private ArrayList<PurchaseBean.TagsEntity> mDatas = new ArrayList<>();
    OrderPresenter mOrderPresenter;
    @BindView(R.id.purchase_loading_anim)
    ProgressBar mTvLoading;
    UserInfoPresenter mUserInfoPresenter;
    CoursesPresenter mCoursesPresenter;

    public static DetailPurchasedFragment newInstance() {
        return new DetailPurchasedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the presenters and mDatas survive configuration changes; only the views are
        // recreated.
        setRetainInstance(true);
        mCoursesPresenter = new CoursesPresenter(this);
        mUserInfoPresenter = new UserInfoPresenter(this);
        mOrderPresenter = new OrderPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent_purchased, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        mAdapter = new PurchaseCoursesAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PurchaseCoursesAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, String position) {
                // position is "<group>_<child>"; both parts are parsed but not used further
                String[] positions = position.split("_");
                Integer.valueOf(positions[0]);
                Integer.valueOf(positions[1]);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orders are requested again on every resume, so the list refreshes after returning from
        // another screen.
        initData();
    }

    private void initData() {
        mOrderPresenter.requestOrders(new OnRequestListener() {
            @Override
            public void requestSuccess(String jsonData) {
                // Hidden before parsing, so it is gone whichever branch follows.
                mTvLoading.setVisibility(View.GONE);
                try {
                    // A parse failure is caught and logged. The loading bar is already hidden
                    // at that point, so the list is cleared and the empty panel is shown.
                    List<OrderBean> orderBeanList = JsonUtils.parseDataToList(jsonData, OrderBean.class);
                    LogUtils.d("requestOrderList success: data=" + jsonData);
                    // A null or empty list leads to the same empty-panel state as a failed
                    // request.
                    if (orderBeanList != null && orderBeanList.size() > 0) {
                        classifyOrder(orderBeanList);
                        mAdapter.setData(mDatas);
                        mEmptyPanel.setVisibility(View.GONE);
                    } else {
                        mDatas.clear();
                        mAdapter.setData(mDatas);
                        mEmptyPanel.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    LogUtils.d("requestOrderList failed:" + e);
                    mDatas.clear();
                    mAdapter.setData(mDatas);
                    mEmptyPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailed(String errMsg) {
                ToastUtils.getInstance().showServerError();
                mTvLoading.setVisibility(View.GONE);
                mDatas.clear();
                mAdapter.setData(mDatas);
                mEmptyPanel.setVisibility(View.VISIBLE);
            }
        });
    }

    void classifyOrder(List<OrderBean> orderBeanList) {
        // TreeMap orders the "yyyy年M月" keys from BeanUtils.transToDateForPurchase by year, then
        // month. makeData relies on that order, reversed.
        TreeMap<String, ArrayList<OrderBean>> classifiedMap = new TreeMap<>(Comparator.comparingInt(
                key -> Integer.parseInt(key.split("\\D+")[0]) * 100 + Integer.parseInt(key.split("\\D+")[1])));
        for (OrderBean bean : orderBeanList) {
            // Every order in the same month gets the same key, so they end up in the same bucket.
            String dateKey = BeanUtils.transToDateForPurchase(bean.getStart_at());

            // Appends to the month's existing bucket or creates a new one; within a month, orders
            // stay in the order the server sent them.
            ArrayList<OrderBean> orderInfoDatas = classifiedMap.get(dateKey);
            if (orderInfoDatas != null) {
                orderInfoDatas.add(bean);
            } else {
                ArrayList<OrderBean> childList = new ArrayList<>();
                childList.add(bean);
                classifiedMap.put(dateKey, childList);
            }
        }
        makeData(classifiedMap);
    }

    /**
     * descendingMap walks the months from newest to oldest. Each key becomes a TagsEntity whose
     * name is the key and whose child list is that month's orders.
     */
    private void makeData(TreeMap<String, ArrayList<OrderBean>> treeMap) {
        // Cleared first so that a reload does not append to the previous results.
        mDatas.clear();
        Set<String> stringSet = treeMap.descendingMap().keySet();
        for (String str : stringSet) {
            PurchaseBean.TagsEntity tagsEntity = new PurchaseBean.TagsEntity();
            tagsEntity.setTagsName(str);
            ArrayList<OrderBean> orderBeanList = treeMap.get(str);
            tagsEntity.setOrderInfoList(orderBeanList);
            mDatas.add(tagsEntity);
        }
    }

    private void orderMap(HashMap treeMap) {
    }
}
