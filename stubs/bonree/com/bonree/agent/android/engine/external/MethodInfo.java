// Stand-in for the Bonree APM agent: click and menu trace hooks, which record nothing here.
package com.bonree.agent.android.engine.external;

import android.view.MenuItem;
import android.view.View;

public class MethodInfo {

    public static void onClickEventEnter(View view, Class<?> owner) {
    }

    public static void onClickEventEnd() {
    }

    public static void onItemClickEnter(View view, int position, Class<?> owner) {
    }

    public static void onItemClickEnd() {
    }

    public static void onOptionsItemSelectedEnter(MenuItem item, String owner) {
    }

    public static void onOptionsItemSelectedEnd() {
    }
}
