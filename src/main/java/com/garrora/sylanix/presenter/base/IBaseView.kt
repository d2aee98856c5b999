/*
 * Callbacks a presenter can call for loading, error pages and offline state.
 */
package com.garrora.sylanix.presenter.base

interface IBaseView {
    fun showLoading()
    fun dismissLoading()
    fun detachView()

    fun showErrorPage(text: String?)

    fun showOfflineDialog()
}
