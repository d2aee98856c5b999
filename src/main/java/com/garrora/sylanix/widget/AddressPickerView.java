/*
 * Builds its whole UI in code: a cancel/title/confirm bar, three level tabs and a fixed-height
 * list. The region tree is read once, at construction. mSelected and mLevel are the shared state:
 * select fills the current level and clears the deeper ones, showLevel refills the list adapter
 * from regionsOf, and updateTabs redraws the tabs from both. The listener is called only from the
 * title-bar taps.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrora.sylanix.utils.MLogUtils;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Province / city / district picker. The regions come from assets/address.json (a tree of
 * {code, name, children}). Tapping a region moves on to the next level; the three tabs at the top
 * go back to a level. "确定" reports the full address, or null when no district is chosen yet.
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);

        void onCancelClick();
    }

    static class Region {
        String code;
        String name;
        List<Region> children;
    }

    /**
     * Stays the empty list when the asset is missing or malformed, so the list then shows no
     * provinces.
     */
    private List<Region> mProvinces = Collections.emptyList();
    /** The chosen region per level; index 0 province, 1 city, 2 district. */
    private final Region[] mSelected = new Region[3];
    /**
     * The level whose options the list shows; its tab is the highlighted one.
     */
    private int mLevel;
    private final TextView[] mTabs = new TextView[3];
    private ArrayAdapter<String> mAdapter;
    private OnAddressPickerSureListener mOnAddressPickerSureListener;

    public AddressPickerView(Context context) {
        super(context);
        init();
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        loadRegions();

        LinearLayout titleBar = new LinearLayout(getContext());
        TextView cancel = makeText("取消", Gravity.START);
        TextView title = makeText("所在地区", Gravity.CENTER);
        TextView sure = makeText("确定", Gravity.END);
        titleBar.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(sure, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(titleBar);
        cancel.setOnClickListener(v -> {
            if (mOnAddressPickerSureListener != null) {
                mOnAddressPickerSureListener.onCancelClick();
            }
        });
        sure.setOnClickListener(v -> onSure());

        LinearLayout tabBar = new LinearLayout(getContext());
        for (int i = 0; i < mTabs.length; i++) {
            // Copied to a final local so that each tab's click lambda keeps its own level; the
            // loop variable i cannot be captured.
            final int level = i;
            mTabs[i] = makeText("", Gravity.CENTER);
            mTabs[i].setOnClickListener(v -> showLevel(level));
            tabBar.addView(mTabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(tabBar);

        ListView listView = new ListView(getContext());
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> select(position));
        // A fixed height, since the popup gives this view wrap_content.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (300 * getResources().getDisplayMetrics().density)));
        // Starts on the provinces; this call also sets the first tab to the prompt text.
        showLevel(0);
    }

    private TextView makeText(String text, int gravity) {
        TextView tv = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(gravity);
        tv.setTextColor(Color.DKGRAY);
        tv.setText(text);
        return tv;
    }

    private void loadRegions() {
        // try-with-resources closes the reader and the asset stream. Any failure, including a JSON
        // parse error, is only logged and leaves the default empty list.
        try (InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("address.json"), "UTF-8")) {
            // The TypeToken keeps the generic List<Region> type for Gson, which fills code, name
            // and children by field name.
            List<Region> provinces = new Gson().fromJson(reader, new TypeToken<List<Region>>() {
            }.getType());
            if (provinces != null) {
                mProvinces = provinces;
            }
        } catch (Exception e) {
            MLogUtils.e("AddressPickerView loadRegions: " + e);
        }
    }

    /** The options of a level: provinces, or the children of the region chosen one level up. */
    private List<Region> regionsOf(int level) {
        if (level == 0) {
            return mProvinces;
        }
        Region parent = mSelected[level - 1];
        // A null children field, such as a leaf region in the JSON, counts as having no options.
        return parent == null || parent.children == null ? Collections.emptyList() : parent.children;
    }

    private void showLevel(int level) {
        // A tab below an unchosen level does nothing. For example, tapping the district tab before
        // a city is picked returns here and leaves the list as it is.
        if (level > 0 && mSelected[level - 1] == null) {
            return;
        }
        mLevel = level;
        mAdapter.clear();
        for (Region region : regionsOf(level)) {
            mAdapter.add(region.name);
        }
        mAdapter.notifyDataSetChanged();
        updateTabs();
    }

    private void select(int position) {
        // position indexes the list that showLevel last put into the adapter, and
        // regionsOf(mLevel) returns that same list while the parent choice is unchanged.
        mSelected[mLevel] = regionsOf(mLevel).get(position);
        // Clearing the deeper levels stops an old city or district from surviving a new province
        // choice.
        for (int i = mLevel + 1; i < mSelected.length; i++) {
            mSelected[i] = null;
        }
        // Moves on only when the next level has options. At the district level (2), or for a
        // region without children, the list stays and only the tabs update; a city without
        // districts stops here, and 确定 then reports null.
        if (mLevel < mSelected.length - 1 && !regionsOf(mLevel + 1).isEmpty()) {
            showLevel(mLevel + 1);
        } else {
            updateTabs();
        }
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.length; i++) {
            // A chosen level shows its name, the current unchosen level shows the prompt, and any
            // other level is blank.
            mTabs[i].setText(mSelected[i] != null ? mSelected[i].name : (i == mLevel ? "请选择" : ""));
            mTabs[i].setTextColor(i == mLevel ? Color.parseColor("#FFA000") : Color.DKGRAY);
            // INVISIBLE, not GONE, so a hidden tab keeps its weighted share of the row and the
            // tabs do not shift.
            mTabs[i].setVisibility(i == 0 || mSelected[i - 1] != null ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void onSure() {
        if (mOnAddressPickerSureListener == null) {
            return;
        }
        // Any missing level gives an all-null callback rather than a partial address, so the
        // caller must handle null.
        if (mSelected[0] == null || mSelected[1] == null || mSelected[2] == null) {
            mOnAddressPickerSureListener.onSureClick(null, null, null, null);
            return;
        }
        // Example: province A, city B and district C give "A B C", with the three codes passed in
        // the same order.
        String address = mSelected[0].name + " " + mSelected[1].name + " " + mSelected[2].name;
        mOnAddressPickerSureListener.onSureClick(address, mSelected[0].code, mSelected[1].code, mSelected[2].code);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mOnAddressPickerSureListener = listener;
    }
}
