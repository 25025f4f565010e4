/*
 * Stores message contents in memory under rising integer keys, so callers can hold a key and fetch
 * the content later.
 */
package com.jalnerix.linqq.ui.chat

import org.drinkless.tdlib.TdApi

object MessageCache {

    private  var cacheSize: Int = 0
    private val cache: MutableMap<Int, TdApi.MessageContent>  = mutableMapOf()


    /**
     * The first key is 1, and each call takes a new key, even for content already stored.
     */
    fun put(content: TdApi.MessageContent): Int{
        cacheSize++
        cache[cacheSize] = content
        return cacheSize
    }

    fun get(key: Int): TdApi.MessageContent?{

        return cache.get(key)

    }

}
