/*
 * Nests empty Presenter, View and Model interfaces under one contract type.
 */
package com.garrora.abctimesdk.contract;

/**
 * @desc:抽取公用的契约类
 */
public interface ClassContract {

    interface Presenter {
    }

    interface View {
    }

    interface Model {
    }
}
