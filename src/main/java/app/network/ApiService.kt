package app.network

import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.network.domain.ECBaseResponse
import com.google.gson.JsonObject
import p.j0
import s.b0.c_2
import s.b0.e_2
import s.b0.f_2
import s.b0.j_2
import s.b0.n_2
import s.b0.v
import s.b0.w
import s.t_2

interface ApiService {

    /**
     * 3000 ms per call; the other methods keep the client's own timeouts.
     */
    @e_2
    @n_2("mp/getmpdetail")
    @Timeout(3000)
    suspend fun getAppletDetail(@c_2("params") body: JsonObject): ECBaseResponse<ECAppletDetailEntity>

    @e_2
    @n_2("appcenter/getapplicationdetail")
    suspend fun getAppDetail(@c_2("params") body: JsonObject): ECBaseResponse<ECAboutAppletEntity>

    @f_2
    fun fetchPage(@w url: String): i.b.f_2<j0>

    /**
     * Identity encoding asks the server for the body uncompressed, so downloaded bytes arrive as
     * sent.
     */
    @f_2
    @j_2("Accept-Encoding: identity")
    @v
    suspend fun downloadPage(@w url: String): t_2<j0>
}
