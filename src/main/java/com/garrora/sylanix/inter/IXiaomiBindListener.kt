/*
 * Bind result callback: success carries nothing, failure carries a message.
 */
package com.garrora.sylanix.inter

interface IXiaomiBindListener {
    fun bindSuccess()
    fun bindFail(message:String)
}
