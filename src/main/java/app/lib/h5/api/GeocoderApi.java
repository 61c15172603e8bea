package app.lib.h5.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Reverse geocoding service: the full request url carries the point.
 */
public interface GeocoderApi {

    @GET
    Call<ResponseBody> reverseGeocode(@Url String url);
}
