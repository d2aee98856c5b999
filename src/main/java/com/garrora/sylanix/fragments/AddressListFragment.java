/*
 * Shows the user's saved addresses in a RecyclerView and lets them add, edit, delete or choose a
 * default address through an AddressPresenter. onCreate builds the presenter. onCreateView picks a
 * two-column grid in landscape or a single list otherwise, wires the adapter and buttons, then
 * requests the list; a successful response replaces mDatas and pushes it into the adapter. Add and
 * edit open an activity for a result, and a RESULT_OK return reloads the whole list. Deletion goes
 * through a confirmation dialog, and default-address changes are broadcast on EventBus as a
 * ParentInfoUpdateEvent tagged "address".
 */
package com.garrora.sylanix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.android.material.snackbar.Snackbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.EditAddressActivity;
import com.garrora.sylanix.activity.ParentAddressEditActivity;
import com.garrora.sylanix.adapter.AddressAdapter;
import com.garrora.sylanix.adapter.HeaderAndFooterAdapter;
import com.garrora.sylanix.adapter.RecyclerViewUtils;
import com.garrora.sylanix.bean.UserAddressBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.event.ParentInfoUpdateEvent;
import com.garrora.sylanix.presenter.AddressPresenter;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.NormalDialog;
import com.garrora.abctimesdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressListFragment extends BaseFragment {

    public static final String DEFAULT_ADDRESS_AREA = "请选择";
    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binding; its adapter is the
     * header/footer wrapper around mAddressAdapter, not mAddressAdapter itself.
     */
    @BindView(R.id.addressList_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Only a non-empty load hides this panel, and only deleting the last remaining address shows
     * it again.
     */
    @BindView(R.id.address_list_emptyPanel)
    View mEmptyPanel;
    /**
     * In landscape this is the layout's own add button; in portrait it is the button inside the
     * inflated footer view.
     */
    private Button mBtnAdd;
    private ImageButton mBtnBack;
    private AddressPresenter mUserAddressPresenter;
    /**
     * Backing list shared with the adapter; positions from adapter callbacks index into it, and a
     * successful load replaces the reference and hands the new list to the adapter.
     */
    private List<UserAddressBean> mDatas = new ArrayList<>();

    /**
     * Set to 1 by initData, and appended to the sample receiver name by addItem, which then
     * increments it.
     */
    private int count;
    private AddressAdapter mAddressAdapter;
    /**
     * Set once in onCreateView from the orientation at view creation, and it must be set before
     * initRecyclerView reads it. It selects the ParentAddressEditActivity flow with the landscape
     * buttons, or the EditAddressActivity flow with the footer button.
     */
    private boolean isLandView = false;


    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView because updateAddressList, called from
        // onCreateView, needs it; super.onCreate has already built BaseFragment's presenters.
        mUserAddressPresenter = new AddressPresenter(this);
        // Needed so onOptionsItemSelected receives the toolbar home item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_list_page, container, false);
        // Binding has to come first, because initRecyclerView dereferences mRecyclerView and the
        // load callback touches mEmptyPanel.
        ButterKnife.bind(this, view);
        RecyclerView.LayoutManager layoutManager;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
            isLandView = true;
        } else {
            layoutManager = new LinearLayoutManager(getContext());
        }
        // initRecyclerView creates mAddressAdapter, which the success callback of
        // updateAddressList uses, so this call must stay before the request.
        initRecyclerView(view, layoutManager);
        updateAddressList();
        return view;
    }

    /**
     * Requests the list and parses the JSON string into UserAddressBean objects. A null body or a
     * null parse result leaves the current list untouched. An empty parsed list still replaces
     * mDatas and clears the adapter, but it leaves the empty panel as it was. Failures are
     * ignored.
     */
    private void updateAddressList() {
        mUserAddressPresenter.requestAddressList(new OnRequestListener() {
            @Override
            public void requestSuccess(String data) {
                if (data != null) {
                    List<UserAddressBean> parsed = JsonUtils.parseDataToList(data, UserAddressBean.class);
                    if (parsed != null) {
                        mDatas = parsed;
                        if (!mDatas.isEmpty()) {
                            mEmptyPanel.setVisibility(View.GONE);
                        }
                        MLogUtils.d("updateAddressList success: data=" + data);
                        mAddressAdapter.setData(mDatas);
                        mAddressAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void requestFailed(String err) {

            }
        });
    }

    private void initRecyclerView(View v, RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        mAddressAdapter = new AddressAdapter(getContext(), mDatas);
        mAddressAdapter.setItemEditClickListner(new AddressAdapter.OnAddressItemClickListener() {
            @Override
            public void onItemEditClick(int pos) {
                // Both branches pass the tapped bean under "addressInfo" and use request code 2;
                // only the landscape editor also gets page=edit.
                if (isLandView) {
                    Intent intent = new Intent(getActivity(), ParentAddressEditActivity.class);
                    Bundle args = new Bundle();
                    args.putParcelable("addressInfo", mDatas.get(pos));
                    args.putString("page", "edit");
                    intent.putExtras(args);
                    startActivityForResult(intent, 02);
                } else {
                    Intent intent = new Intent(getActivity(), EditAddressActivity.class);
                    Bundle args = new Bundle();
                    args.putParcelable("addressInfo", mDatas.get(pos));
                    intent.putExtras(args);
                    startActivityForResult(intent, 02);
                }
            }

            @Override
            public void onItemDeleteClick(int pos) {
                showDelConfirmDialog(pos);
            }

            @Override
            public void onItemDefaultClick(int pos) {
                // mDatas is not modified here; success only posts the update event, and a failure
                // is ignored.
                UserAddressBean addrInfo = mDatas.get(pos);
                mUserAddressPresenter.setDefaultAddress(addrInfo, new OnRequestListener() {
                    @Override
                    public void requestSuccess(String data) {
                        EventBus.getDefault().post(new ParentInfoUpdateEvent("address"));
                    }

                    @Override
                    public void requestFailed(String err) {

                    }
                });
            }
        });
        // The wrapper is set on the RecyclerView first, and the footer is attached to it
        // afterwards through RecyclerViewUtils.
        HeaderAndFooterAdapter headerAndFooterAdapter = new HeaderAndFooterAdapter(mAddressAdapter);
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.address_footview_layout, mRecyclerView, false);
        RecyclerViewUtils.setFooterView(mRecyclerView, footView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (isLandView) {
            mBtnAdd = v.findViewById(R.id.address_list_btn_add);
            mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The enter/end calls and the click tracking bracket each click handler for
                    // analytics instrumentation.
                    MethodInfo.onClickEventEnter(view, AddressListFragment.class);
                    Intent intent = new Intent(getActivity(), ParentAddressEditActivity.class);
                    Bundle args = new Bundle();
                    // A new address gets the same page=edit flag as an edit, but no addressInfo,
                    // and it uses request code 1.
                    args.putString("page", "edit");
                    intent.putExtras(args);
                    startActivityForResult(intent, 01);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnBack = v.findViewById(R.id.address_list_btn_back_land);
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, AddressListFragment.class);
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            // Portrait has no separate add button, so the one inside the footer row is used.
            mBtnAdd = footView.findViewById(R.id.address_btn_add);
            mBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, AddressListFragment.class);
                    Intent intent = new Intent(getActivity(), EditAddressActivity.class);
                    startActivityForResult(intent, 01);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
            mBtnAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overwrites the locally stored address through the presenter with a bean whose receiver,
     * phone, district and detail are empty strings.
     */
    private void clearAddressLocal() {
        UserAddressBean addressBean = new UserAddressBean();
        addressBean.setReceiver("");
        addressBean.setPhone("");
        addressBean.setDistrict("");
        addressBean.setDetail("");
        mUserAddressPresenter.setAddressLocal(addressBean);
    }

    /**
     * Deletes the bean at pos on the server and mirrors the removal locally only on success. An
     * out-of-range pos returns before any request is made.
     */
    private void deleteAddrItem(final int pos) {
        if (pos >= mDatas.size()) {
            return;
        }
        final UserAddressBean currentAddress = mDatas.get(pos);
        mUserAddressPresenter.deleteAddress(currentAddress, new OnRequestListener() {
            @Override
            public void requestSuccess(String data) {
                // With one address left, the list is empty after removal, so the local copy is
                // blanked, the event is posted and the empty panel is shown.
                if (mDatas.size() == 1) {
                    removeData(pos);
                    clearAddressLocal();
                    EventBus.getDefault().post(new ParentInfoUpdateEvent("address"));
                    mEmptyPanel.setVisibility(View.VISIBLE);
                    Snackbar.make(mRecyclerView, "全部条目已删除", Snackbar.LENGTH_SHORT).show();
                } else {
                    removeData(pos);
                    // Deleting the default out of three addresses leaves two. The new first entry
                    // is flagged default locally at once and sent to the server; if that call
                    // fails, the flag is reset to 0 and the list is redrawn.
                    if (currentAddress.getIsDefault() == 1) {
                        // The size was at least 2 before removeData, so at least one entry remains
                        // here.
                        if (mDatas.size() >= 1) {
                            UserAddressBean newDefault = mDatas.get(0);
                            newDefault.setIsDefault(1);
                            mUserAddressPresenter.setDefaultAddress(mDatas.get(0), new OnRequestListener() {
                                @Override
                                public void requestSuccess(String data) {
                                    EventBus.getDefault().post(new ParentInfoUpdateEvent("address"));
                                }

                                @Override
                                public void requestFailed(String err) {
                                    newDefault.setIsDefault(0);
                                    mAddressAdapter.notifyDataSetChanged();
                                    ToastUtils.getInstance().showServerError();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void requestFailed(String err) {
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    /**
     * Removes the entry from the shared list, then notifies the adapter of the single removal
     * followed by a full refresh.
     */
    private void removeData(int position) {
        mDatas.remove(position);
        mAddressAdapter.notifyItemRemoved(position);
        mAddressAdapter.notifyDataSetChanged();
    }

    /**
     * Copies receiver, phone, district and detail from the locally stored address into every bean
     * in mDatas whose isDefault() is 1, then redraws the list.
     */
    void getDefaultAddress() {
        UserAddressBean addressBean = mUserAddressPresenter.getAddressLoacl();
        for (UserAddressBean bean : mDatas) {
            if (bean.isDefault() == 1) {
                bean.setReceiver(addressBean.getReceiver());
                bean.setPhone(addressBean.getPhone());
                bean.setDistrict(addressBean.getDistrict());
                bean.setDetail(addressBean.getDetail());
            }
        }
        mAddressAdapter.notifyDataSetChanged();
    }

    /**
     * Resets count to 1 and builds that many sample beans with fixed demo values, each flagged
     * default, so the result holds one entry.
     */
    private ArrayList<UserAddressBean> initData() {
        ArrayList<UserAddressBean> list = new ArrayList<>();
        count = 1;
        for (int i = 0; i < count; i++) {
            UserAddressBean addressBean = new UserAddressBean();
            addressBean.setReceiver("示例用户");
            addressBean.setPhone("10000000000");
            addressBean.setDistrict("示例省示例市示例区");
            addressBean.setDetail("示例路1号示例大厦101");
            addressBean.setIsDefault(1);
            list.add(addressBean);
        }
        return list;
    }

    /**
     * Inserts a non-default sample bean at position, numbered with count, then increments count.
     * For example, inserting at 0 into three items gives four, and rows 0 to 3 are rebound.
     */
    private void addItem(int position) {
        UserAddressBean addressBean = new UserAddressBean();
        addressBean.setReceiver("示例用户" + count);
        addressBean.setPhone("10000000001");
        addressBean.setDistrict("示例省示例市示例区");
        addressBean.setDetail("示例路1号示例大厦101");
        mDatas.add(position, addressBean);
        addressBean.setIsDefault(0);
        mAddressAdapter.notifyItemInserted(position);
        mAddressAdapter.notifyItemRangeChanged(position, mDatas.size() - position);
        count++;
    }

    /**
     * Home finishes the host activity; false is returned in every case, so the item is not
     * reported as consumed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so add (1) and edit (2) results reload the list the same
        // way; super runs first so BaseFragment's login handling still happens.
        if (resultCode == Activity.RESULT_OK) {
            updateAddressList();
        }
    }


    /**
     * Both buttons dismiss the dialog, and only the positive one deletes. The tracking call
     * records the dialog message as a screen title.
     */
    private void showDelConfirmDialog(final int pos) {
        MLogUtils.d("showDelConfirmDialog");
        NormalDialog dialog = new NormalDialog.Builder(getContext()).setMsg("确认删除该地址吗？").setPositiveListener((dialogInterface) -> {
            dialogInterface.dismiss();
            deleteAddrItem(pos);
        }, "确定").setNegativeListener((dialogInterface) -> {
            dialogInterface.dismiss();
        }, "取消").createDialog();
        SAStaticUtils.trackViewScreenTitleOnly("确认删除该地址吗？");
        dialog.show();
    }
}
