package com.pelmebex.modulebigqr;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a Flutter route such as "coursepage?hourId=12&&title=A" in the app's Flutter host page.
 */
public class PageRouter {

    public static void openPageByUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ARouter.getInstance().build(ARouterConstant.ACTIVITY_FLUTTER).with(bundle).navigation();
    }
}
