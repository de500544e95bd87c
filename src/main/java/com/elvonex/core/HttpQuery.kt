package com.elvonex.core

import android.os.Handler
import android.os.Looper
import com.elvonex.core.base.Base
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.Game
import com.elvonex.core.beans.GameBottomDetail
import com.elvonex.core.beans.GameDetail
import com.elvonex.core.beans.Sort
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The Retrofit service on Base.BASEURL; each call takes its path ("/?ct=app&ac=...") first. */
interface HttpService {
    @GET
    fun searchHot(@Url url: String, @Query("member_id") sub: String, @Query("language") language: String): Call<Codes<ArrayList<String>>>

    @GET
    fun search(@Url url: String, @Query("keyword") keyword: String, @Query("member_id") sub: String, @Query("language") language: String): Call<Codes<Game>>

    @GET
    fun gameDetail(@Url url: String, @Query("id") gid: String, @Query("member_id") sub: String, @Query("language") language: String): Call<Code<GameDetail?>?>

    @GET
    fun gameDetail1(@Url url: String, @Query("id") gid: String, @Query("member_id") sub: String): Call<GameBottomDetail?>

    @GET
    fun gameDetailDeal(@Url url: String, @Query("id") gid: String, @Query("p") p: Int, @Query("member_id") sub: String, @Query("language") language: String): Call<Code<GameDetail?>?>

    @GET
    fun gameDetailServer(@Url url: String, @Query("id") gid: String, @Query("p") p: Int, @Query("member_id") sub: String, @Query("language") language: String): Call<Code<GameDetail?>?>

    @GET
    fun gameDetailTop(@Url url: String, @Query("uid") uid: String, @Query("id") gid: String, @Query("member_id") sub: String, @Query("language") language: String): Call<Code<Game?>?>

    @GET
    fun rank(@Url url: String, @Query("t") t: Int, @Query("type") type: Int, @Query("p") p: Int, @Query("member_id") sub: String, @Query("language") language: String): Call<Codes<Game?>?>

    @GET
    fun sort(@Url url: String, @Query("member_id") sub: String, @Query("language") language: String): Call<Codes<Sort?>?>

    @GET
    fun sortGame(@Url url: String, @Query("type") type: Int, @Query("p") p: Int, @Query("member_id") sub: String, @Query("language") language: String): Call<Codes<Game?>?>

    @GET
    fun getGift(@Url url: String, @Query("uid") uid: String, @Query("id") id: String, @Query("t") t: String, @Query("sign") sign: String, @Query("member_id") sub: String, @Query("language") language: String): Call<Code<String?>?>
}

private val client = OkHttpClient()

/**
 * A service on the current Base.BASEURL (read on each call); all share one OkHttpClient. Callbacks run on
 * the main thread, as Retrofit's Android platform does (off a device it would call back on OkHttp's threads).
 */
fun HttpQuery(): HttpService = Retrofit.Builder().baseUrl(Base.BASEURL).client(client)
    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
    .addConverterFactory(GsonConverterFactory.create()).build().create(HttpService::class.java)
