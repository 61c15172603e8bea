package app.net.retrofit

import l.w.t_2
import p.q_2
import p.r_2
import p.z

/**
 * Cookie存储类
 * 实现CookieJar接口，按host在内存中存储和加载Cookie
 */
class SharedCookieJar : r_2 {

    /**
     * 加载指定URL的Cookie
     * 
     * @param url 请求的URL
     * @return 对应URL的Cookie列表
     */
    override fun loadForRequest(url: z): List<q_2> {
        // An unknown key gives a new empty list, never null.
        return NetworkManager.cookieStore[url.m()] ?: arrayListOf()
    }

    /**
     * 保存响应中的Cookie
     * 
     * @param url 响应对应的URL
     * @param cookies 响应中的Cookie列表
     */
    override fun saveFromResponse(url: z, cookies: List<q_2>) {
        // This replaces the whole list stored under url.m(), so cookies from earlier responses
        // there are dropped.
        NetworkManager.cookieStore[url.m()] = t_2.M(cookies)
    }
}
