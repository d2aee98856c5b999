/*
 * ButterKnife binding for AddressListFragment: the constructor finds the recycler view and empty
 * panel in the inflated view and assigns them to the fragment's package-private fields, failing if
 * either is missing, and unbind clears them and throws if called twice.
 */
package com.garrora.sylanix.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class AddressListFragment_ViewBinding implements Unbinder {
    private AddressListFragment target;

    public AddressListFragment_ViewBinding(AddressListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.addressList_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyPanel = Utils.findRequiredView(source, R.id.address_list_emptyPanel, "field 'mEmptyPanel'");
    }

    @Override
    public void unbind() {
        AddressListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyPanel = null;
    }
}
