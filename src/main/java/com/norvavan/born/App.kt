package com.norvavan.born

import android.app.Application
import com.norvavan.born.greendao.DaoManager
import com.norvavan.born.utils.JsonUtils
import com.norvavan.born.utils.SPUtils

/**
 * The application: sets up the preferences, the database and, on a first start, the stored event
 * list that the screens read.
 */
class App : Application() {

    companion object {
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        SPUtils.init("born", this)
        DaoManager.getInstance().init(this)
        // A saved list is never overwritten.
        if (SPUtils.getString("eventList", null) == null) {
            SPUtils.putString("eventList", JsonUtils.getJson(this, "eventList.json"))
        }
    }
}
