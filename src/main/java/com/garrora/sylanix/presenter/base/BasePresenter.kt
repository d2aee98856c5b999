/*
 * Contract for presenters that lets a caller release their view.
 */
package com.garrora.sylanix.presenter.base

interface BasePresenter {

    fun detachView()
}
