/*
 * Keeps the presenter's view from construction until detachView sets it to null.
 */
package com.garrora.sylanix.presenter.base

abstract class BaseAbstractPresenter<T : IBaseView> : BasePresenter {
    var mView: T? = null

    override fun detachView() {
        mView = null
    }

    constructor(view: T) {
        mView = view
    }
}
