/*
 * Binds WelcomeActivity's channel logo and picture image views by resource id when it is
 * constructed, and sets both back to null on unbind.
 */
package com.garrora.sylanix.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.sylanix.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so this must run
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mIvChannelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'mIvChannelLogo'", ImageView.class);
    target.pictureImageView = Utils.findRequiredViewAsType(source, R.id.activity_welcome_picture, "field 'pictureImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws rather than doing nothing, and the target is cleared first so the
    // binding keeps no reference to it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvChannelLogo = null;
    target.pictureImageView = null;
  }
}
