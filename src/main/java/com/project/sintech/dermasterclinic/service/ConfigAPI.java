/*
 * Declares the backend HTTP endpoints as a Retrofit interface, one method per call, each returning
 * an RxJava Observable of the response model. Paths are relative to the base URL the Retrofit
 * instance is built with; @Body arguments are serialized by its converter into the request body
 * and @Path arguments are substituted into the URL template. With Retrofit's RxJava adapter no
 * request is sent until the returned Observable is subscribed, and each subscription sends a new
 * request. GET endpoints here take no body, and several POST endpoints share the generic
 * BaseRequest body.
 */
package com.project.sintech.dermasterclinic.service;

import com.project.sintech.dermasterclinic.model.request.AddressRequest;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.request.CheckRatingRequest;
import com.project.sintech.dermasterclinic.model.request.CommentRequest;
import com.project.sintech.dermasterclinic.model.request.DeleteAddressRequest;
import com.project.sintech.dermasterclinic.model.request.DetailRedeemRequest;
import com.project.sintech.dermasterclinic.model.request.HomeServiceRequest;
import com.project.sintech.dermasterclinic.model.request.ListProductRequest;
import com.project.sintech.dermasterclinic.model.request.LoginRequest;
import com.project.sintech.dermasterclinic.model.request.LogoutRequest;
import com.project.sintech.dermasterclinic.model.request.OngkirRequest;
import com.project.sintech.dermasterclinic.model.request.OrderProductRequest;
import com.project.sintech.dermasterclinic.model.request.OrderStatusRequest;
import com.project.sintech.dermasterclinic.model.request.ProductReviewRequest;
import com.project.sintech.dermasterclinic.model.request.PromoClickRequest;
import com.project.sintech.dermasterclinic.model.request.RatingRequest;
import com.project.sintech.dermasterclinic.model.request.ReviewOrderRequest;
import com.project.sintech.dermasterclinic.model.request.ServiceStatusRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.model.response.BranchCityResponse;
import com.project.sintech.dermasterclinic.model.response.CategoryResponse;
import com.project.sintech.dermasterclinic.model.response.ContactusResponse;
import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;
import com.project.sintech.dermasterclinic.model.response.InfoPointResponse;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.model.response.OngkirResponse;
import com.project.sintech.dermasterclinic.model.response.OrderProductResponse;
import com.project.sintech.dermasterclinic.model.response.OrderServiceResponse;
import com.project.sintech.dermasterclinic.model.response.PointHistoryResponse;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.model.response.ProductReviewResponse;
import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.model.response.RatingResponse;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceListResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceResponse;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ConfigAPI {

    /**
     * Login returns a LoginResponse, the same response type getDisplayMember returns further down.
     */
    @POST("api/accountstesting/login")
    Observable<LoginResponse> getLoginResponse(@Body LoginRequest request);

    /**
     * The member id goes into the URL path rather than a body, e.g. 42 gives
     * api/address/shippingaddress/42.
     */
    @GET("api/address/shippingaddress/{memberid}")
    Observable<ListAddressResponse> getMyAddress(@Path("memberid") long memberId);

    /**
     * Returns the generic BaseResponse rather than an address list; getMyAddress is the only
     * method here that returns ListAddressResponse.
     */
    @POST("api/address/saveshippingaddress")
    Observable<BaseResponse> doSaveAddress(@Body AddressRequest addressRequest);

    // POINT
    @POST("api/redeemproduct/postredeemproduct")
    Observable<DetailRedeemResponse> doRedeemProduct(@Body DetailRedeemRequest detailRedeemRequest);

    /**
     * Takes the generic BaseRequest body, as do getHistoryPoint, getHistoryShop, getDisplayMember
     * and getHistoryService.
     */
    @POST("api/redeemproduct/myproduct")
    Observable<MemberRedeemResponse> getMemberRedeem(@Body BaseRequest baseRequest);

    @POST("api/redeemproduct/listhistorypoint")
    Observable<PointHistoryResponse> getHistoryPoint(@Body BaseRequest baseRequest);


    // SHOP
    @GET("api/product/category")
    Observable<CategoryResponse> getListCategory();

    @POST("api/product/list")
    Observable<ProductResponse> getListProduct(@Body ListProductRequest listProductRequest);

    @POST("api/product/checkongkirjne")
    Observable<OngkirResponse> doCheckOngkir(@Body OngkirRequest ongkirRequest);

    /**
     * Placing an order returns an OrderProductResponse rather than the generic BaseResponse used
     * by the review and status calls.
     */
    @POST("api/product/order")
    Observable<OrderProductResponse> doOrderProducr(@Body OrderProductRequest orderProductRequest);

    @POST("api/product/saveproductreview")
    Observable<BaseResponse> doReviewOrderProduct(@Body ReviewOrderRequest reviewOrderRequest);


    // HOME
    @GET("api/services/servicecategory")
    Observable<ServiceResponse> getListService();

    /**
     * The long id is substituted into the {id} segment, e.g. 7 gives api/services/servicelist/7.
     */
    @GET("api/services/servicelist/{id}")
    Observable<ServiceListResponse> getListServiceFromCategory(@Path("id") long serviceCategoryId);

    @POST("api/services/requestservice")
    Observable<OrderServiceResponse> doRequestService(@Body HomeServiceRequest homeServiceRequest);


    // HISTORY
    @POST("api/product/listhistoryproduct")
    Observable<ShopHistoryResponse> getHistoryShop(@Body BaseRequest baseRequest);

    /**
     * Product order status and service order status go to separate endpoints with separate request
     * types; doUpdateServiceStatus sends ServiceStatusRequest.
     */
    @POST("api/product/updateproductstatus")
    Observable<BaseResponse> doUpdateProductStatus(@Body OrderStatusRequest orderStatusRequest);

    @POST("api/accounts/displaymember")
    Observable<LoginResponse> getDisplayMember(@Body BaseRequest baseRequest);

    @POST("api/accounts/logout")
    Observable<BaseResponse> doLogout(@Body LogoutRequest logoutRequest);


    @POST("api/services/listhistoryservice")
    Observable<ServiceHistoryResponse> getHistoryService(@Body BaseRequest baseRequest);

    @POST("api/services/updateservicestatus")
    Observable<BaseResponse> doUpdateServiceStatus(@Body ServiceStatusRequest serviceStatusRequest);

    @POST("api/services/rating")
    Observable<BaseResponse> doRatingService(@Body RatingRequest ratingRequest);

    @POST("api/product/listproductreview")
    Observable<ProductReviewResponse> getProductReview(@Body ProductReviewRequest productReviewRequest);



    // CONTACTUS
    @GET("api/contactus/citybranch")
    Observable<BranchCityResponse> getCityBranh();

    @GET("api/contactus/address")
    Observable<ContactusResponse> getListAddress();

    @POST("api/contactus/comment")
    Observable<BaseResponse> doSendComment(@Body CommentRequest commentRequest);

    @GET("api/contactus/infomember")
    Observable<InfoPointResponse> getInfoPoint();



    // REDEEM
    @GET("api/redeemproduct/list")
    Observable<RedeemResponse> getListRedeem();

    // PROMO
    @GET("api/promo/list")
    Observable<PromoResponse> getListPromo();

    /**
     * Promo clicks are sent as their own POST with a PromoClickRequest, and the reply is only a
     * BaseResponse.
     */
    @POST("api/promo/click")
    Observable<BaseResponse> doPromoClick(@Body PromoClickRequest promoClickRequest);

    @POST("api/address/deleteshippingaddress")
    Observable<BaseResponse> doDeleteAddress(@Body DeleteAddressRequest deleteAddressRequest);

    /**
     * Returns a RatingResponse, the same type BroadcastReceiver parses rating push payloads into,
     * so rating data can be requested on demand as well as delivered by push.
     */
    @POST("api/services/postratingagain")
    Observable<RatingResponse> doCheckRating(@Body CheckRatingRequest checkRatingRequest);
}
