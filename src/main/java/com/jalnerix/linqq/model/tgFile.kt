/*
 * Carries a TDLib file's id, local path and download flag across an Intent as a Parcel, written
 * and read in the same order.
 */
package com.jalnerix.linqq.model

import android.os.Parcel
import android.os.Parcelable
import org.drinkless.tdlib.TdApi

// A TDLib file for the viewer: its id, local path and whether it is fully downloaded
class tgFile(val id: Int, val path: String, val isDownloaded: Boolean) : Parcelable {
    /**
     * The values are copied once here, so later download progress on the TdApi.File is not seen by
     * this object.
     */
    constructor(file: TdApi.File) : this(file.id, file.local.path, file.local.isDownloadingCompleted)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(path)
        // The flag is written as an int, 1 for true. createFromParcel reads any other value as
        // false.
        dest.writeInt(if (isDownloaded) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<tgFile> {
        override fun createFromParcel(source: Parcel) =
            tgFile(source.readInt(), source.readString() ?: "", source.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<tgFile>(size)
    }
}
