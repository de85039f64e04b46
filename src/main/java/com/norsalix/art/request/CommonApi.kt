/*
 * Declares the content server's HTTP endpoints for Retrofit, which builds the implementation and
 * resolves each relative path against its configured base URL. Every method only returns a Call,
 * so nothing is sent until the caller executes or enqueues it, and each Call runs once. Most
 * answers come wrapped in ResultData, while vote updates and cloud-save posts come back as
 * EventReportResult. All cloud-save methods share the save/{type} path: the type string the caller
 * passes picks the kind, not the method name.
 */
package com.norsalix.art.request

import com.norsalix.art.common.domain.entities.BannerInfoList
import com.norsalix.art.model.BadgeData
import com.norsalix.art.model.BadgeEventResponse
import com.norsalix.art.model.CardList
import com.norsalix.art.model.CardEventResponse
import com.norsalix.art.model.EventItemList
import com.norsalix.art.model.EventReportResult
import com.norsalix.art.model.FbEventItemList
import com.norsalix.art.model.GifInfoList
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.ModuleEvent
import com.norsalix.art.model.RankingTaskList
import com.norsalix.art.model.RankingList
import com.norsalix.art.model.ModuleList
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.PuzzleEventResponse
import com.norsalix.art.model.RecTaskBriefList
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.ServerData
import com.norsalix.art.model.SimilarResource
import com.norsalix.art.model.SimilarResourceQuery
import com.norsalix.art.model.VoteStatList
import com.norsalix.art.tasklist.LibraryTaskList
import okhttp3.MultipartBody
import com.norsalix.art.model.SearchResult
import com.norsalix.art.model.ThemeInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The content server's endpoints: picture lists, modules, events, votes, search, the user's
 * own uploads and cloud saves (each save kind is a type such as "type_hint").
 */
interface CommonApi {

    /**
     * A paged listing of one category; page and size go out as query parameters exactly as given,
     * with no range check here.
     */
    @GET("tasks")
    fun taskListPage(@Query("category") category: String, @Query("page") page: Int, @Query("size") size: Int): Call<ResultData<PaintingTaskBriefList>>

    /**
     * Retrofit URL-encodes the key into the path, so a key containing a slash stays one segment
     * rather than adding a path level.
     */
    @GET("daily/{key}")
    fun getDailyPaintingTaskList(@Path("key") key: String): Call<ResultData<PaintingTaskBriefList>>

    /**
     * ads is sent as a plain integer query value; the answer may carry a transfer entry beside the
     * recommended list.
     */
    @GET("recommend/{taskId}")
    fun getRecommendTaskList(@Path("taskId") taskId: String, @Query("ads") ads: Int): Call<ResultData<RecTaskBriefList>>

    /**
     * The converter writes the query into the JSON request body, so the server sees the field
     * names it declares.
     */
    @POST("similar")
    fun getSimilarResources(@Body query: SimilarResourceQuery): Call<ResultData<SimilarResource>>

    @GET("library")
    fun getLibraryTaskList(@Query("key") key: String): Call<ResultData<LibraryTaskList>>

    @GET("modules")
    fun getModules(@Query("query") query: String): Call<ResultData<ModuleList>>

    /** A theme's header: title, period, banner and rewards. */
    @GET("themes/{id}")
    fun getThemeInfo(@Path("id") themeId: String): Call<ResultData<ThemeInfo>>

    @GET("modules/{id}/items")
    fun getModuleItems(@Path("id") moduleId: String, @Query("page") page: Int, @Query("size") size: Int): Call<ResultData<ModuleContentItems>>

    @GET("badges/{key}")
    fun getBadge(@Path("key") key: String): Call<ResultData<BadgeData>>

    @GET("server-data")
    fun getServerData(): Call<ResultData<ServerData>>

    @GET("events")
    fun getEventList(): Call<ResultData<EventItemList>>

    @GET("rankings")
    fun getRankingList(): Call<ResultData<RankingList>>

    /**
     * Pairs with getRankingList: that call gives the titles, and this one gives one ranking's
     * pictures in rank order.
     */
    @GET("rankings/{key}")
    fun getRankingTaskList(@Path("key") key: String): Call<ResultData<RankingTaskList>>

    /**
     * Each event kind has its own path under events/, with the event's key as the last segment.
     */
    @GET("events/module/{key}")
    fun getModuleEvent(@Path("key") key: String): Call<ResultData<ModuleEvent>>

    @GET("events/card/{key}")
    fun getCardEvent(@Path("key") key: String): Call<ResultData<CardEventResponse>>

    @GET("events/badge/{key}")
    fun getBadgeEvent(@Path("key") key: String): Call<ResultData<BadgeEventResponse>>

    @GET("events/puzzle/{key}")
    fun getPuzzleEvent(@Path("key") key: String): Call<ResultData<PuzzleEventResponse>>

    @GET("events/fb")
    fun getFbEventList(): Call<ResultData<FbEventItemList>>

    /**
     * The email goes in a form-encoded request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("events/{event}/email")
    fun eventEmail(@Path("event") event: String, @Field("email") email: String): Call<ResultData<Any>>

    @GET("votes")
    fun getVoteStat(): Call<ResultData<VoteStatList>>

    /**
     * Unlike the vote read above, the answer is EventReportResult, not a ResultData wrapper.
     */
    @POST("votes/{type}")
    fun updateVote(@Path("type") type: String): Call<EventReportResult>

    /** The home tab's banner pager. */
    @GET("banners")
    fun getBannerList(): Call<ResultData<BannerInfoList>>

    /** The home tab's cards above the lists. */
    @GET("cards")
    fun getCardList(): Call<ResultData<CardList>>

    /** The home tab's animated corner entries. */
    @GET("gifs")
    fun getGifList(): Call<ResultData<GifInfoList>>

    @GET("search/support")
    fun supportSearch(): Call<ResultData<Boolean>>

    /** The pictures found for a keyword; tags are those of the pictures the user painted. */
    @GET("search")
    fun search(@Query("keyword") keyword: String, @Query("tags") tags: String): Call<ResultData<SearchResult>>
    @GET("search/hot-words")
    fun getHotWordsList(): Call<ResultData<List<String>>>

    /**
     * This is a property, not a function: each read asks the Retrofit proxy for a new Call, so two
     * reads give two separate requests.
     */
    @get:GET("resources/deleted")
    val delResource: Call<ResultData<List<String>>>

    /**
     * All ids travel as one string in a single form field; this interface neither splits nor joins
     * them.
     */
    @FormUrlEncoded
    @POST("ugc/delete")
    fun deleteUgc(@Field("ids") ids: String): Call<ResultData<String>>

    @FormUrlEncoded
    @POST("ugc/{id}/like")
    fun likeUgc(@Path("id") id: String, @Field("delta") delta: Int): Call<ResultData<Any>>

    @POST("ugc/{id}/report")
    fun reportUgc(@Path("id") id: String): Call<ResultData<Any>>

    /**
     * The nine reads from here on are the same GET save/{type} request; only the type argument
     * decides which save comes back, each as SaveGameRecord.
     */
    @GET("save/{type}")
    fun getAchievement(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getAdTicketCount(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getHints(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getDiamondCount(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getSharedPreference(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getUnlockTaskInfo(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getDeviceInfo(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getGift(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    @GET("save/{type}")
    fun getSetting(@Path("type") type: String): Call<ResultData<SaveGameRecord>>

    /**
     * Same path, but the body is converted straight to SaveGameBaseData, with no ResultData around
     * it.
     */
    @GET("save/{type}")
    fun getResourceState(@Path("type") type: String): Call<SaveGameBaseData>

    /**
     * As with getResourceState, the response is read without ResultData.
     */
    @GET("save/{type}")
    fun getExecuteStates(@Path("type") type: String): Call<SaveGameBaseData>

    /**
     * Each form post sends the save as a string in one field named value; the caller builds that
     * string for the kind named by type.
     */
    @FormUrlEncoded
    @POST("save/{type}")
    fun postAchievement(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postAdTicketCount(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postHints(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postDiamondCount(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postSharedPreference(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postUnlockTaskInfo(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postDeviceInfo(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postGift(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @FormUrlEncoded
    @POST("save/{type}")
    fun postSetting(@Path("type") type: String, @Field("value") value: String): Call<EventReportResult>

    @Multipart
    @POST("save/{type}")
    fun postResourceState(@Path("type") type: String, @Part value: MultipartBody.Part): Call<EventReportResult>

    /**
     * Sent the same way as postResourceState.
     */
    @Multipart
    @POST("save/{type}")
    fun postExecuteStates(@Path("type") type: String, @Part value: MultipartBody.Part): Call<EventReportResult>
}
