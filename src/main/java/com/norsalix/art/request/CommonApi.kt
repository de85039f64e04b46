package com.norsalix.art.request

import com.norsalix.art.model.BadgeData
import com.norsalix.art.model.CardEventResponse
import com.norsalix.art.model.EventReportResult
import com.norsalix.art.model.FbEventItemList
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.ModuleList
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.PuzzleEventResponse
import com.norsalix.art.model.RecTaskBriefList
import com.norsalix.art.model.SimilarResource
import com.norsalix.art.model.SimilarResourceQuery
import com.norsalix.art.model.VoteStatList
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The content server's endpoints: picture lists, modules, events, votes and search.
 */
interface CommonApi {

    @GET("tasks")
    fun taskListPage(@Query("category") category: String, @Query("page") page: Int, @Query("size") size: Int): Call<ResultData<PaintingTaskBriefList>>

    @GET("daily/{key}")
    fun getDailyPaintingTaskList(@Path("key") key: String): Call<ResultData<PaintingTaskBriefList>>

    @GET("recommend/{taskId}")
    fun getRecommendTaskList(@Path("taskId") taskId: String, @Query("ads") ads: Int): Call<ResultData<RecTaskBriefList>>

    @POST("similar")
    fun getSimilarResources(@Body query: SimilarResourceQuery): Call<ResultData<SimilarResource>>

    @GET("modules")
    fun getModules(@Query("query") query: String): Call<ResultData<ModuleList>>

    @GET("modules/{id}/items")
    fun getModuleItems(@Path("id") moduleId: String, @Query("page") page: Int, @Query("size") size: Int): Call<ResultData<ModuleContentItems>>

    @GET("badges/{key}")
    fun getBadge(@Path("key") key: String): Call<ResultData<BadgeData>>

    @GET("events/card/{key}")
    fun getCardEvent(@Path("key") key: String): Call<ResultData<CardEventResponse>>

    @GET("events/puzzle/{key}")
    fun getPuzzleEvent(@Path("key") key: String): Call<ResultData<PuzzleEventResponse>>

    @GET("events/fb")
    fun getFbEventList(): Call<ResultData<FbEventItemList>>

    @FormUrlEncoded
    @POST("events/{event}/email")
    fun eventEmail(@Path("event") event: String, @Field("email") email: String): Call<ResultData<Any>>

    @GET("votes")
    fun getVoteStat(): Call<ResultData<VoteStatList>>

    @POST("votes/{type}")
    fun updateVote(@Path("type") type: String): Call<EventReportResult>

    @GET("search/support")
    fun supportSearch(): Call<ResultData<Boolean>>
}
