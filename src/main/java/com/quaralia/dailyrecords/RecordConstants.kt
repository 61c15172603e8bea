package com.quaralia.dailyrecords

/**
 * Flags are sequential values, not bit masks: 0x3 equals MP or H5 combined, so never OR them
 * together.
 */
object RecordConstants {
    const val RECORD_FLAG_MP = 0x1     //Micro program open
    const val RECORD_FLAG_H5 = 0x2     //H5 open
    const val RECORD_FLAG_HTTP = 0x3   //Http request
    const val RECORD_FLAG_EJS_API = 0x4 //EJS API call
    const val RECORD_FLAG_NET = 0x5    //App network request
    const val RECORD_FLAG_USER = 0x6   //User action non app built-in requests
    const val RECORD_FLAG_MP_PAGE_RECORD = 0x7   //Micro program record
    const val RECORD_FLAG_H5_PAGE_RECORD = 0x8   //H5 page record
}
