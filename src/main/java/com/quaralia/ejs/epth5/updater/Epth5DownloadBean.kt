/*
 * Parcelable holder for h5 archive download progress. It carries the downloaded and total byte
 * counts across process or component boundaries.
 */
package com.quaralia.ejs.epth5.updater

import android.os.Parcel
import android.os.Parcelable

/**
 * h5压缩包下载类
 */
class Epth5DownloadBean() :Parcelable{

    /**
     * 已下载字节
     */
    var downloadedBytes: Long = 0

    /**
     * 总字节
     */
    var totalBytes: Long = 0

    /**
     * Reads the two longs in the same order writeToParcel writes them. Changing either order would
     * swap the values.
     */
    constructor(inParcel: Parcel) : this() {
        downloadedBytes = inParcel.readLong()
        totalBytes = inParcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        this.writeLong(downloadedBytes)
        this.writeLong(totalBytes)
        Unit
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR = BeanCreator()
    }

    class BeanCreator : Parcelable.Creator<Epth5DownloadBean> {
        override fun createFromParcel(parcel: Parcel): Epth5DownloadBean {
            return Epth5DownloadBean(parcel)
        }

        override fun newArray(size: Int): Array<Epth5DownloadBean?> {
            return arrayOfNulls(size)
        }
    }


}
