/*
 * Retrofit interface for the endpoints behind the login token: diet plan, day trainings, water
 * tracking, video and activity trainings, user profile, shopping list and subscriptions. Reads
 * return Single and writes return Completable, so nothing is sent until something subscribes.
 * LocalDate path and query values go out through toString, which gives ISO "yyyy-MM-dd".
 */
package net.evledex.api

import io.reactivex.Completable
import io.reactivex.Single
import net.evledex.api.subscriptions.LatestSubscriptionDto
import net.evledex.api.subscriptions.PaidSubscriptionOrderRequest
import net.evledex.api.user.UserProfileDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Authenticated backend calls (bearer token added by ApiModule). */
interface PrivateApi {
    // region dashboard
    @GET("dietplan/days/{date}")
    fun getDailyPlan(@Path("date") date: org.threeten.bp.LocalDate): Single<net.evledex.api.dietplan.DailyPlanDto>

    @GET("dietplan/calendar")
    fun getDietPlanCalendar(): Single<List<net.evledex.api.dietplan.DietPlanCalendarDay>>

    /**
     * Here the body value is in kcal; the same request type carries grams for ingredients.
     */
    @retrofit2.http.PUT("dietplan/days/{date}/meals/{mealId}/items/{itemId}")
    fun updateMealItemCalories(
        @Path("date") date: org.threeten.bp.LocalDate, @Path("mealId") mealId: String, @Path("itemId") itemId: String,
        @Body request: net.evledex.api.dietplan.ValueUpdateRequest
    ): Completable

    /**
     * The path goes day, meal, item, ingredient, matching how DailyPlanDto nests them.
     */
    @retrofit2.http.PUT("dietplan/days/{date}/meals/{mealId}/items/{itemId}/ingredients/{ingredientId}")
    fun updateIngredientAmount(
        @Path("date") date: org.threeten.bp.LocalDate, @Path("mealId") mealId: String, @Path("itemId") itemId: String,
        @Path("ingredientId") ingredientId: String, @Body request: net.evledex.api.dietplan.ValueUpdateRequest
    ): Completable

    /**
     * Sits under dashboard/, apart from the trainings/ endpoints below, and its results carry only
     * a name and a type.
     */
    @GET("dashboard/trainings/{date}")
    fun getDayTrainings(@Path("date") date: org.threeten.bp.LocalDate): Single<net.evledex.api.trainings.TrainingQueryResult>

    @GET("waterguard/days/{date}")
    fun getWaterGuardDay(@Path("date") date: org.threeten.bp.LocalDate): Single<net.evledex.api.waterguard.WaterGuardDayDto>

    /**
     * Returns no body, so a new consumed total has to come from getWaterGuardDay.
     */
    @POST("waterguard/days/{date}/drinks")
    fun addWaterGuardDrink(
        @Path("date") date: org.threeten.bp.LocalDate, @Body request: net.evledex.api.waterguard.WaterGuardDrinkRequest
    ): Completable

    @GET("waterguard/settings")
    fun getWaterGuardSettings(): Single<net.evledex.api.waterguard.WaterGuardSettingsDto>

    @retrofit2.http.PUT("waterguard/settings")
    fun updateWaterGuardSettings(@Body request: net.evledex.api.waterguard.WaterGuardSettingsUpdate): Completable
    // endregion dashboard

    // region trainings
    @GET("trainings/video/my")
    fun myVideoTrainings(@retrofit2.http.Query("type") type: String): Single<net.evledex.api.trainings.video.MyVideoTrainings>

    /**
     * Training ids are Ints, while diet-plan ids are Strings.
     */
    @GET("trainings/video/programs/{programId}")
    fun videoTrainingProgram(@Path("programId") programId: Int): Single<net.evledex.api.trainings.video.TrainingProgram>

    @GET("trainings/video/days/{dayId}")
    fun videoTrainingDay(@Path("dayId") dayId: Int): Single<net.evledex.api.trainings.video.TrainingDay>

    /**
     * The date travels as a plain String field, so Gson's LocalDate adapter is not involved.
     */
    @POST("trainings/video/planned")
    fun addVideoTrainingDay(@Body request: net.evledex.api.trainings.video.AddVideoTrainingDayRequest): Completable

    @POST("trainings/video/programs/{programId}/challenge/complete")
    fun completeChallengeDay(
        @Path("programId") programId: Int,
        @Body request: net.evledex.api.trainings.video.CompleteChallengeDayRequest
    ): Completable

    @GET("trainings/sports")
    fun sports(): Single<List<net.evledex.api.trainings.Sport>>

    @POST("trainings/activities")
    fun saveActivity(@Body request: net.evledex.api.trainings.NewActivityRequest): Completable
    // endregion trainings

    // region user
    @GET("users/{externalUserId}")
    fun getUser(@Path("externalUserId") externalUserId: String): Single<UserProfileDto>

    /**
     * Unlike the other writes, this returns the whole profile rather than a Completable.
     */
    @retrofit2.http.PATCH("users/{externalUserId}")
    fun updateUser(@Path("externalUserId") externalUserId: String, @Body update: net.evledex.api.user.UserProfileUpdate): Single<UserProfileDto>

    /**
     * from and to are sent as query strings, and the same pair names the range when a product is
     * marked as bought.
     */
    @GET("shoppinglist")
    fun getShoppingList(
        @retrofit2.http.Query("from") from: org.threeten.bp.LocalDate,
        @retrofit2.http.Query("to") to: org.threeten.bp.LocalDate
    ): Single<List<net.evledex.api.shoppinglist.ShoppingListProductDto>>

    /**
     * The body repeats the from/to range of getShoppingList next to the product id.
     */
    @retrofit2.http.PUT("shoppinglist/bought")
    fun setShoppingListProductBought(@Body request: net.evledex.api.shoppinglist.ShoppingListBoughtRequest): Completable
    // endregion user

    // region subscriptions
    @GET("subscriptions/latest")
    fun latestSubscription(): Single<LatestSubscriptionDto>

    @POST("subscriptions/order")
    fun order(@Body request: PaidSubscriptionOrderRequest): Completable

    /**
     * The code travels in the URL path. Unlock returns no body, while apply returns a
     * DiscountsDto.
     */
    @POST("discount-codes/{code}/unlock")
    fun unlockDiscountCode(@Path("code") code: String): Completable
    @GET("subscriptions/plans")
    fun subscriptionPlans(): Single<net.evledex.api.subscriptions.BackendSubscriptionsDto>

    @POST("discount-codes/{code}/apply")
    fun applyDiscountCode(@Path("code") code: String): Single<net.evledex.api.subscriptions.DiscountsDto>

    /**
     * Forwards a store purchase token and answers with a LatestSubscriptionDto, the same type that
     * latestSubscription returns.
     */
    @POST("subscriptions/play-purchase")
    fun forwardPlayPurchase(@Body request: net.evledex.api.subscriptions.PlayPurchaseRequest): Single<LatestSubscriptionDto>
    // endregion subscriptions
}
