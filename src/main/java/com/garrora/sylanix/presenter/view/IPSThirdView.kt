/*
 * View contract adding one success callback that receives an untyped result.
 */
package com.garrora.sylanix.presenter.view

import com.garrora.sylanix.presenter.base.IBaseView

interface IPSThirdView : IBaseView {
    fun dealThirdSuccess(mReadList: Any)
}
