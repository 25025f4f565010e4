/*
 * The field stays null until MainActivity first creates the TgApi, so every reader must handle
 * null.
 */
package com.jalnerix.linqq

import com.jalnerix.linqq.utils.tg.TgApi

// The one TgApi of the app, created by MainActivity and read by the screens and handlers.
object TgApiManager {
    var tgApi: TgApi? = null
}
