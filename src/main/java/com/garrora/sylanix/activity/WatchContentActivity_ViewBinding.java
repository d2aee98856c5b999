/*
 * Binds WatchContentActivity's eight view fields and the back button's click to back() in the way
 * ButterKnife bindings work, and reverses all of it in unbind.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;
import com.garrora.sylanix.widget.MangoSpinner;

public class WatchContentActivity_ViewBinding implements Unbinder {
  private WatchContentActivity target;

  private View view7f0a023a;

  public WatchContentActivity_ViewBinding(WatchContentActivity target) {
    // The one-argument constructor searches under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WatchContentActivity_ViewBinding(final WatchContentActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of another type throws, and the message
    // quotes the field name.
    target.mRootview = Utils.findRequiredViewAsType(source, R.id.watch_rootview, "field 'mRootview'", ViewGroup.class);
    target.topImageView = Utils.findRequiredViewAsType(source, R.id.activity_watch_content_top_image, "field 'topImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.page_btn_back, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.page_btn_back, "field 'mBtnBack'", ImageButton.class);
    // The back button view is kept so that unbind can detach its listener.
    view7f0a023a = view;
    // Debouncing drops a click that comes too soon after the previous one, so a double tap does
    // not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mRvWatch = Utils.findRequiredViewAsType(source, R.id.watch_content1_recyclerView, "field 'mRvWatch'", RecyclerView.class);
    target.mWatchTypeSpinner = Utils.findRequiredViewAsType(source, R.id.watch_type_spinner, "field 'mWatchTypeSpinner'", MangoSpinner.class);
    // mEmptyPanel is bound as a plain View, with no type check.
    target.mEmptyPanel = Utils.findRequiredView(source, R.id.watch_content_empty_tip_panel, "field 'mEmptyPanel'");
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.watch_content_loading_anim, "field 'mTvLoading'", ProgressBar.class);
    target.mBtnFastReturn = Utils.findRequiredViewAsType(source, R.id.watch_content_list_return, "field 'mBtnFastReturn'", ImageView.class);
  }

  @Override
  public void unbind() {
    WatchContentActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootview = null;
    target.topImageView = null;
    target.mBtnBack = null;
    target.mRvWatch = null;
    target.mWatchTypeSpinner = null;
    target.mEmptyPanel = null;
    target.mTvLoading = null;
    target.mBtnFastReturn = null;

    // Removing the listener ends the view's hold on the activity through the anonymous class,
    // which captured target.
    view7f0a023a.setOnClickListener(null);
    view7f0a023a = null;
  }
}
