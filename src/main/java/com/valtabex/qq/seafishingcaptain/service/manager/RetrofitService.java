/*
 * Declares every backend call for Retrofit to implement. Each method maps to one path under
 * captain/, sends time and sign as request headers, and returns a cold RxJava Observable whose
 * request runs only when subscribed. Parameters travel as URL query values, url-encoded form
 * fields, a RequestBody the caller builds, or multipart parts. Replies come back either as a raw
 * ResponseBody for the caller to read or as a bean that Gson fills.
 */
package com.valtabex.qq.seafishingcaptain.service.manager;

import com.valtabex.qq.seafishingcaptain.service.model.AppointDateListBean;
import com.valtabex.qq.seafishingcaptain.service.model.AppointReleaseBean;
import com.valtabex.qq.seafishingcaptain.service.model.AppointSingleDateBean;
import com.valtabex.qq.seafishingcaptain.service.model.AreaBean;
import com.valtabex.qq.seafishingcaptain.service.model.CheckAppointmentBean;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsBean;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.EarnDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.FishEquipBean;
import com.valtabex.qq.seafishingcaptain.service.model.FishMethodBean;
import com.valtabex.qq.seafishingcaptain.service.model.HaveSignUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.IntegralBean;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.OffLineUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsTemplateBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipSignPeopleBean;
import com.valtabex.qq.seafishingcaptain.service.model.TemplateDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.ThreePartBean;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VIPUserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VipBillDetailBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 后台的所有接口。每个请求都在请求头里带上时间戳time和签名sign（见DataManager）
 */
public interface RetrofitService {

    /**
     * Sends the new account's mobile, password, type, name and code as url-encoded form fields,
     * and leaves the raw reply for the caller to read. Retrofit omits any field whose value is
     * null.
     */
    @FormUrlEncoded
    @POST("captain/registerAccount")
    Observable<ResponseBody> registerAccount(@Header("time") String time, @Header("sign") String sign,
            @Field("mobile") String mobile, @Field("password") String password, @Field("type") String type, @Field("name") String name, @Field("code") String code);

    /**
     * A GET, so mobile and nmb go into the query string; the reply body comes back unparsed.
     */
    @GET("captain/getRegisterCode")
    Observable<ResponseBody> getRegisterCode(@Header("time") String time, @Header("sign") String sign,
            @Query("mobile") String mobile, @Query("nmb") String nmb);

    /**
     * Same shape as getRegisterCode; only the path differs.
     */
    @GET("captain/getRetrieveCode")
    Observable<ResponseBody> getRetrieveCode(@Header("time") String time, @Header("sign") String sign,
            @Query("mobile") String mobile, @Query("nmb") String nmb);

    /**
     * The caller builds the whole body, including its content type, and Retrofit sends it
     * unchanged.
     */
    @POST("captain/bindHaveRegisterPhone")
    Observable<ResponseBody> bindHaveRegisterPhone(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Form-encoded code, mobile and password. The argument order differs from registerAccount,
     * which does not matter because each field is sent under its own name.
     */
    @FormUrlEncoded
    @POST("captain/findPassword")
    Observable<ResponseBody> findPassword(@Header("time") String time, @Header("sign") String sign,
            @Field("code") String code, @Field("mobile") String mobile, @Field("password") String password);

    /**
     * Takes nothing beyond the two headers and returns the raw body.
     */
    @GET("captain/getSalt")
    Observable<ResponseBody> getSalt(@Header("time") String time, @Header("sign") String sign);

    /**
     * Form-encoded username and password. Any Set-Cookie on this reply is saved by the client's
     * cookie interceptor and then sent with later calls.
     */
    @FormUrlEncoded
    @POST("captain/loginAccount")
    Observable<ResponseBody> loginAccount(@Header("time") String time, @Header("sign") String sign,
            @Field("username") String username, @Field("password") String password);

    /**
     * Sends only the headers and the saved cookie; the reply is parsed into UserInfoBean.
     */
    @GET("captain/getUserInfo")
    Observable<UserInfoBean> getUserInfo(@Header("time") String time, @Header("sign") String sign);

    /**
     * type and page are strings in the query, so callers convert numbers themselves; for example,
     * page 2 is sent as "2".
     */
    @GET("captain/getMyShipNewsInfo")
    Observable<MyShipNewsBean> getMyShipNewsInfo(@Header("time") String time, @Header("sign") String sign,
            @Query("type") String type, @Query("page") String page);

    /**
     * Caller-built body sent as it is; the reply stays raw.
     */
    @POST("captain/doneShipNews")
    Observable<ResponseBody> doneShipNews(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Looks up one item by the id query value and parses the reply into ShipNewsDetailBean.
     */
    @GET("captain/getMyShipNewsDetailInfo")
    Observable<ShipNewsDetailBean> getMyShipNewsDetailInfo(@Header("time") String time, @Header("sign") String sign,
            @Query("id") String id);

    /**
     * Form fields id and message. A null message is left out of the form instead of being sent as
     * empty text.
     */
    @FormUrlEncoded
    @POST("captain/cancelShipNews")
    Observable<ResponseBody> cancelShipNews(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id, @Field("message") String message);

    /**
     * The type query value picks the list; the reply is read as FishMethodBean whatever the type.
     */
    @GET("captain/getMyShipAttrs")
    Observable<FishMethodBean> getMyShipAttrs(@Header("time") String time, @Header("sign") String sign,
            @Query("type") String type);

    /**
     * Mirrors addShipAttrs, with the same type and name form fields.
     */
    @FormUrlEncoded
    @POST("captain/deleteShipAttrs")
    Observable<ResponseBody> deleteShipAttrs(@Header("time") String time, @Header("sign") String sign,
            @Field("type") String type, @Field("name") String name);

    /**
     * Form-encoded type and name; the outcome is in the raw reply.
     */
    @FormUrlEncoded
    @POST("captain/addShipAttrs")
    Observable<ResponseBody> addShipAttrs(@Header("time") String time, @Header("sign") String sign,
            @Field("type") String type, @Field("name") String name);

    /**
     * type goes in the query, and the reply is parsed into FishEquipBean.
     */
    @GET("captain/getMyEquipInfos")
    Observable<FishEquipBean> getMyEquipInfos(@Header("time") String time, @Header("sign") String sign,
            @Query("type") String type);

    /**
     * date and sId go as query values; the reply's type0 and type1 counts arrive in
     * CheckAppointmentBean.
     */
    @GET("captain/checkOrNotAppointment")
    Observable<CheckAppointmentBean> checkOrNotAppointment(@Header("time") String time, @Header("sign") String sign,
            @Query("date") String date, @Query("sId") String sId);

    /**
     * The body is sent unchanged, and its content type comes from how the caller created the
     * RequestBody.
     */
    @POST("captain/publishShipNews")
    Observable<ResponseBody> publishShipNews(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Headers only; the reply is parsed into ShipNewsTemplateBean.
     */
    @GET("captain/getShipNewsTemplate")
    Observable<ShipNewsTemplateBean> getShipNewsTemplate(@Header("time") String time, @Header("sign") String sign);

    /**
     * Headers only; each AreaBean entry carries just a name.
     */
    @GET("captain/getAllAreas")
    Observable<AreaBean> getAllAreas(@Header("time") String time, @Header("sign") String sign);

    /**
     * Multipart overload: every text value goes in the URL query string and only the file travels
     * as a body part. Long text such as intro therefore lengthens the URL.
     */
    @Multipart
    @POST("captain/modifyShipInfo")
    Observable<ResponseBody> modifyShipInfo(@Header("time") String time, @Header("sign") String sign,
            @Query("id") String id, @Query("name") String name, @Query("shipmasterName") String shipmasterName, @Query("num") String num, @Query("district") String district, @Query("intro") String intro, @Query("slong") String slong, @Query("width") String width, @Query("speed") String speed, @Query("power") String power, @Part MultipartBody.Part file);

    /**
     * Form overload with the same ten values as fields and no file. Java picks between the two
     * overloads by whether a MultipartBody.Part argument is passed.
     */
    @FormUrlEncoded
    @POST("captain/modifyShipInfo")
    Observable<ResponseBody> modifyShipInfo(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id, @Field("name") String name, @Field("shipmasterName") String shipmasterName, @Field("num") String num, @Field("district") String district, @Field("intro") String intro, @Field("slong") String slong, @Field("width") String width, @Field("speed") String speed, @Field("power") String power);

    /**
     * Fetches one ship by the id query value and parses the reply into ShipInfoBean.
     */
    @GET("captain/getShipInfo")
    Observable<ShipInfoBean> getShipInfo(@Header("time") String time, @Header("sign") String sign,
            @Query("id") String id);

    /**
     * Headers only; the reply is parsed into ShipInfoListBean, the same type that
     * searchShipNameAdd returns.
     */
    @GET("captain/getShipListInfo")
    Observable<ShipInfoListBean> getShipListInfo(@Header("time") String time, @Header("sign") String sign);

    /**
     * Paged by the page query string; the reply is parsed into UserManagerBean.
     */
    @GET("captain/getUserManagerList")
    Observable<UserManagerBean> getUserManagerList(@Header("time") String time, @Header("sign") String sign,
            @Query("page") String page);

    /**
     * Paged like getUserManagerList, but the reply is parsed into VIPUserManagerBean.
     */
    @GET("captain/getVipUserData")
    Observable<VIPUserManagerBean> getVipUserData(@Header("time") String time, @Header("sign") String sign,
            @Query("page") String page);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/addVipUser")
    Observable<ResponseBody> addVipUser(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Caller-built body sent unchanged; the reply is returned unparsed.
     */
    @POST("captain/rechargeVipMoney")
    Observable<ResponseBody> rechargeVipMoney(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Like the multipart modifyShipInfo, but without id and with num before shipmasterName. The
     * order matters only to Java callers, because each value is named in the query.
     */
    @Multipart
    @POST("captain/createShipInfo")
    Observable<ResponseBody> createShipInfo(@Header("time") String time, @Header("sign") String sign,
            @Query("name") String name, @Query("num") String num, @Query("shipmasterName") String shipmasterName, @Query("district") String district, @Query("intro") String intro, @Query("slong") String slong, @Query("width") String width, @Query("speed") String speed, @Query("power") String power, @Part MultipartBody.Part file);

    /**
     * Body sent unchanged; the reply stays raw.
     */
    @POST("captain/organizationAddShip")
    Observable<ResponseBody> organizationAddShip(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Pairs with modifyShipTemplate: both take a caller-built body and return the raw reply.
     */
    @POST("captain/addShipTemplate")
    Observable<ResponseBody> addShipTemplate(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Same shape as addShipTemplate, on the modify path.
     */
    @POST("captain/modifyShipTemplate")
    Observable<ResponseBody> modifyShipTemplate(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Fetches a template by the id query value and parses the reply into TemplateDetailBean.
     */
    @GET("captain/getTemplateDetail")
    Observable<TemplateDetailBean> getTemplateDetail(@Header("time") String time, @Header("sign") String sign,
            @Query("id") String id);

    /**
     * Retrofit URL-encodes name in the query, so spaces and non-ASCII text are escaped.
     */
    @GET("captain/searchShipNameAdd")
    Observable<ShipInfoListBean> searchShipNameAdd(@Header("time") String time, @Header("sign") String sign,
            @Query("name") String name);

    /**
     * A single form field, sId, with the reply left raw.
     */
    @FormUrlEncoded
    @POST("captain/organizationDeleteShip")
    Observable<ResponseBody> organizationDeleteShip(@Header("time") String time, @Header("sign") String sign,
            @Field("sId") String sId);

    /**
     * Headers only; reData arrives as plain date strings.
     */
    @GET("captain/getAppointDateList")
    Observable<AppointDateListBean> getAppointDateList(@Header("time") String time, @Header("sign") String sign);

    /**
     * A POST whose reply is parsed into AppointSingleDateBean instead of being returned raw. The
     * request content is whatever body the caller built.
     */
    @POST("captain/getSingleAppointDateList")
    Observable<AppointSingleDateBean> getSingleAppointDateList(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * A POST with a caller-built body, whose reply Gson parses into ThreePartBean. Any session
     * cookie on the reply is stored by the interceptor.
     */
    @POST("captain/threePartLogin")
    Observable<ThreePartBean> threePartLogin(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * The same form fields as registerAccount, plus nickName.
     */
    @FormUrlEncoded
    @POST("captain/threePerfectRegister")
    Observable<ResponseBody> threePerfectRegister(@Header("time") String time, @Header("sign") String sign,
            @Field("mobile") String mobile, @Field("password") String password, @Field("type") String type, @Field("nickName") String nickName, @Field("name") String name, @Field("code") String code);

    /**
     * page and date go as query strings; the reply is parsed into EarnDetailBean.
     */
    @GET("captain/getEarnDetail")
    Observable<EarnDetailBean> getEarnDetail(@Header("time") String time, @Header("sign") String sign,
            @Query("page") String page, @Query("date") String date);

    /**
     * Paged by page; the reply is parsed into IntegralBean.
     */
    @GET("captain/getIntegralDetail")
    Observable<IntegralBean> getIntegralDetail(@Header("time") String time, @Header("sign") String sign,
            @Query("page") String page);

    /**
     * uIds is a single string field, so the caller must already have joined several ids into it.
     */
    @FormUrlEncoded
    @POST("captain/pushShipNewsToUsers")
    Observable<ResponseBody> pushShipNewsToUsers(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id, @Field("uIds") String uIds);

    /**
     * id goes in the query, and the reply is parsed into HaveSignUserBean.
     */
    @GET("captain/getHaveSignUser")
    Observable<HaveSignUserBean> getHaveSignUser(@Header("time") String time, @Header("sign") String sign,
            @Query("id") String id);

    /**
     * Caller-built body, sent as it is.
     */
    @POST("captain/bindWeixinOrQq")
    Observable<ResponseBody> bindWeixinOrQq(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * money is sent as a form string, so the caller controls its format, for example "100.00"
     * rather than "100".
     */
    @FormUrlEncoded
    @POST("captain/userWithdrawMoney")
    Observable<ResponseBody> userWithdrawMoney(@Header("time") String time, @Header("sign") String sign,
            @Field("money") String money);

    /**
     * Form field type; the reply stays raw.
     */
    @FormUrlEncoded
    @POST("captain/removeBindWeixinOrQq")
    Observable<ResponseBody> removeBindWeixinOrQq(@Header("time") String time, @Header("sign") String sign,
            @Field("type") String type);

    /**
     * message is form-encoded, so line breaks and non-ASCII text are percent-escaped.
     */
    @FormUrlEncoded
    @POST("captain/userFeedback")
    Observable<ResponseBody> userFeedback(@Header("time") String time, @Header("sign") String sign,
            @Field("message") String message);

    /**
     * Form field id; the reply stays raw.
     */
    @FormUrlEncoded
    @POST("captain/delShipTemplate")
    Observable<ResponseBody> delShipTemplate(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id);

    /**
     * type goes in the query, and the reply is parsed into MessageBean.
     */
    @GET("captain/getMessage")
    Observable<MessageBean> getMessage(@Header("time") String time, @Header("sign") String sign,
            @Query("type") String type);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/agreeAddShip")
    Observable<ResponseBody> agreeAddShip(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Form field id; the reply stays raw.
     */
    @FormUrlEncoded
    @POST("captain/readMesCallback")
    Observable<ResponseBody> readMesCallback(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id);

    /**
     * The body is built by the caller and sent without change.
     */
    @POST("captain/cancelAppointment")
    Observable<ResponseBody> cancelAppointment(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/addAppointMay")
    Observable<ResponseBody> addAppointMay(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Lists the published dates for one sId, each with its own id, in AppointReleaseBean.
     */
    @GET("captain/getShipAllAppoint")
    Observable<AppointReleaseBean> getShipAllAppoint(@Header("time") String time, @Header("sign") String sign,
            @Query("sId") String sId);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/deleteHaveAppointDate")
    Observable<ResponseBody> deleteHaveAppointDate(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Caller-built body sent unchanged.
     */
    @POST("captain/captainAccordReturnMoney")
    Observable<ResponseBody> captainAccordReturnMoney(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * type goes in the query, and the reply is parsed into UpdateBean.
     */
    @GET("captain/getVersionInfo")
    Observable<UpdateBean> getVersionInfo(@Header("time") String time, @Header("sign") String sign,
            @Query("type") String type);

    /**
     * Multipart with a single file part and no other values.
     */
    @Multipart
    @POST("captain/addShareFlagPic")
    Observable<ResponseBody> addShareFlagPic(@Header("time") String time, @Header("sign") String sign,
            @Part MultipartBody.Part file);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/adjustDurationAppoint")
    Observable<ResponseBody> adjustDurationAppoint(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * The answer comes back raw, so the caller reads it from the body.
     */
    @POST("captain/judgePhoneRegister")
    Observable<ResponseBody> judgePhoneRegister(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/addCoupons")
    Observable<ResponseBody> addCoupons(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * type goes in the query, and the reply is parsed into CouponsBean.
     */
    @GET("captain/getCouponsList")
    Observable<CouponsBean> getCouponsList(@Header("time") String time, @Header("sign") String sign,
            @Query("type") String type);

    /**
     * Form field id; the reply stays raw.
     */
    @FormUrlEncoded
    @POST("captain/deleteCoupons")
    Observable<ResponseBody> deleteCoupons(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id);

    /**
     * Same id-only form as deleteCoupons.
     */
    @FormUrlEncoded
    @POST("captain/sendCoupons")
    Observable<ResponseBody> sendCoupons(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id);

    /**
     * id goes in the query, and the reply is parsed into CouponsDetailBean.
     */
    @GET("captain/getCouponsDetail")
    Observable<CouponsDetailBean> getCouponsDetail(@Header("time") String time, @Header("sign") String sign,
            @Query("id") String id);

    /**
     * fId goes in the query, and the reply is parsed into OffLineUserBean.
     */
    @GET("captain/getOffLineUserList")
    Observable<OffLineUserBean> getOffLineUserList(@Header("time") String time, @Header("sign") String sign,
            @Query("fId") String fId);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/addOffLineUser")
    Observable<ResponseBody> addOffLineUser(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Same body-only shape as addOffLineUser.
     */
    @POST("captain/modifyOffLineUser")
    Observable<ResponseBody> modifyOffLineUser(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);

    /**
     * Form field id; the reply stays raw.
     */
    @FormUrlEncoded
    @POST("captain/deleteOffLineUser")
    Observable<ResponseBody> deleteOffLineUser(@Header("time") String time, @Header("sign") String sign,
            @Field("id") String id);

    /**
     * id and page go as query values; the reply is parsed into VipBillDetailBean.
     */
    @GET("captain/getVipBillDetail")
    Observable<VipBillDetailBean> getVipBillDetail(@Header("time") String time, @Header("sign") String sign,
            @Query("id") String id, @Query("page") String page);

    /**
     * Takes the same fId query value as getOffLineUserList; the reply is parsed into
     * ShipSignPeopleBean.
     */
    @GET("captain/getShipSignNum")
    Observable<ShipSignPeopleBean> getShipSignNum(@Header("time") String time, @Header("sign") String sign,
            @Query("fId") String fId);

    /**
     * Sends only mobile, unlike getRegisterCode, which also sends nmb.
     */
    @GET("captain/getWithdrawCode")
    Observable<ResponseBody> getWithdrawCode(@Header("time") String time, @Header("sign") String sign,
            @Query("mobile") String mobile);

    /**
     * Caller-built body; the reply stays raw.
     */
    @POST("captain/beginWithdrawToBankCard")
    Observable<ResponseBody> beginWithdrawToBankCard(@Header("time") String time, @Header("sign") String sign,
            @Body RequestBody body);
}
