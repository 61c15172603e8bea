package app.net.retrofit

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookie存储类
 * 实现CookieJar接口，按host在内存中存储和加载Cookie
 */
class SharedCookieJar : CookieJar {

    /**
     * 加载指定URL的Cookie
     * 
     * @param url 请求的URL
     * @return 对应URL的Cookie列表
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // An unknown key gives a new empty list, never null.
        return NetworkManager.cookieStore[url.host] ?: arrayListOf()
    }

    /**
     * 保存响应中的Cookie
     * 
     * @param url 响应对应的URL
     * @param cookies 响应中的Cookie列表
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // This replaces the whole list stored under url.host, so cookies from earlier responses
        // there are dropped.
        NetworkManager.cookieStore[url.host] = cookies.toMutableList()
    }
}
