/*
 * Builds signed network requests for RetrofitService and returns the service's RxJava Observable
 * to the caller. Each request method puts its fields into a map keyed by the names that enter the
 * sign, then calls getEncryptionSign, or getNoParamSign when there are no fields. It then passes
 * the shared currentTime field and the sign to the matching service method, with the data sent as
 * separate arguments, as a multipart part or as a JSON body serialized from the same map. Both
 * signing helpers overwrite currentTime as a side effect, so the sign has to be computed right
 * before the service call that reads currentTime. sortMapByKey fixes the key order the signed
 * string is built in.
 */
package com.valtabex.qq.seafishingcaptain.service.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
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
import com.valtabex.qq.seafishingcaptain.utils.MD5Utils;
import com.valtabex.qq.seafishingcaptain.utils.MapKeyComparator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

/**
 * 这里承载数据的所有的网络请求
 */

public class DataManager {
    /**
     * Service proxy obtained once in the constructor from RetrofitHelper; every request method
     * forwards to it.
     */
    private RetrofitService mRetrofitService;
    /**
     * Millisecond timestamp as text, shared by all requests made through this instance. Each
     * signing call overwrites it, and the request method then hands it to the service next to the
     * sign, so the two always come from the same signing step.
     */
    private String currentTime = "";

    public DataManager(Context context) {
        // The Context is only handed to RetrofitHelper.getInstance; this class keeps no reference
        // to it.
        mRetrofitService = RetrofitHelper.getInstance(context).getService();
    }

    public Observable<ResponseBody> toRegisterAccount(String mobile, String password, String type,
                                                      String shipName, String code) {
        // The map keys, not the Java parameter names, enter the sign, so shipName is signed as
        // name. The values themselves reach the service as separate arguments in the order mobile,
        // password, type, shipName, code.
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("password", password);
        params.put("name", shipName);
        params.put("code", code);
        String sign = getEncryptionSign(params);
        return mRetrofitService.registerAccount(currentTime, sign, mobile, password, type, shipName, code);
    }

    public Observable<ResponseBody> getRegisterCode(String mobile, String nmb) {
        // Signs mobile and nmb together; getEncryptionSign re-sorts them, so the put order here
        // does not affect the sign.
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("nmb", nmb);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getRegisterCode(currentTime, sign, mobile, nmb);
    }


    public Observable<ResponseBody> getRetrieveCode(String mobile, String nmb) {
        // Same signed fields as getRegisterCode; only the service endpoint differs.
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("nmb", nmb);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getRetrieveCode(currentTime, sign, mobile, nmb);
    }

    public Observable<ResponseBody> bindHaveRegisterPhone(String mobile, String code, String type,String bindId,String unionid) {
        // bindId is sent under the key bindingCode, while type is both a signed field and the
        // switch for the unionid branch below.
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type",type);
        params.put("bindingCode",bindId);
        // unionid is added only when type is exactly "wx". A null type throws NullPointerException
        // at this equals call before any request is built.
        if(type.equals("wx")){
            params.put("unionid",unionid);
        }
        // The JSON body is serialized from the same map that is signed, so body and sign always
        // cover the same keys; for any type other than "wx" the body simply has no unionid.
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.bindHaveRegisterPhone(currentTime, sign, requestBody);
    }

    public Observable<ResponseBody> forgetPassword(String code, String mobile, String password) {
        // Signs code, mobile and password and passes them to findPassword in that same order.
        Map<String, Object> params = new TreeMap<>();
        params.put("code", code);
        params.put("mobile", mobile);
        params.put("password", password);
        String sign = getEncryptionSign(params);
        return mRetrofitService.findPassword(currentTime, sign, code, mobile, password);
    }

    /**
     * 获取加密盐的接口(此接口无参数)
     *
     * @return
     */
    public Observable<ResponseBody> getSalt() {
        // With no fields, the sign is derived from the timestamp alone, and getNoParamSign
        // refreshes currentTime before the next line reads it.
        String sign = getNoParamSign();
        return mRetrofitService.getSalt(currentTime, sign);
    }

    /**
     * 登录操作
     *
     * @param userName
     * @param password
     * @return
     */
    public Observable<ResponseBody> toLoginAccount(String userName, String password) {
        Map<String, Object> params = new TreeMap<>();
        // The signed key is username in lowercase, while the Java parameter is userName; only the
        // key enters the sign.
        params.put("username", userName);
        params.put("password", password);
        String sign = getEncryptionSign(params);
        return mRetrofitService.loginAccount(currentTime, sign, userName, password);
    }

    /**
     * 获取个人中心用户信息
     *
     * @return
     */
    public Observable<UserInfoBean> getUserInfo() {
        // Same no-parameter signing as getSalt, but the service returns the response as
        // UserInfoBean instead of a raw ResponseBody.
        String sign = getNoParamSign();
        return mRetrofitService.getUserInfo(currentTime, sign);
    }


    /**
     * 根据状态获取推单信息
     *
     * @param type  推单状态
     * @param mPage 页码
     * @return
     */
    public Observable<MyShipNewsBean> getMyShipNewsInfo(String type, String mPage) {
        // mPage is signed under the key page. For example, type "1" and page "2" contribute page=2
        // and type=1 pairs, in the order sortMapByKey gives them.
        Map<String, Object> params = new TreeMap<>();
        params.put("type", type);
        params.put("page", mPage);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getMyShipNewsInfo(currentTime, sign, type, mPage);
    }

    /**
     * 将推单置为已约满
     *
     * @param id 推单id
     * @return
     */
    public Observable<ResponseBody> doneShipNews(String id) {
        // The id is both the whole JSON body and the only signed field.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.doneShipNews(currentTime, sign, requestBody);
    }

    /**
     * 获取我的推单详情数据
     *
     * @param id
     * @return
     */
    public Observable<ShipNewsDetailBean> getMyShipNewsDetailInfo(String id) {
        // A single-field sign: id "42" yields the string id=42& followed by the timestamp and
        // SIGN_SALT before encoding.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getMyShipNewsDetailInfo(currentTime, sign, id);
    }

    /**
     * 取消推单的接口
     *
     * @param id  推单的ID
     * @param msg 取消的原因
     * @return
     */
    public Observable<ResponseBody> cancelThisShipNews(String id, String msg) {
        // msg is signed and sent under the key message, next to id.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        params.put("message", msg);
        String sign = getEncryptionSign(params);
        return mRetrofitService.cancelShipNews(currentTime, sign, id, msg);
    }

    /**
     * 获取我的钓法，鱼点，食饵的接口
     *
     * @param type 对应种类
     * @return
     */
    public Observable<FishMethodBean> getMyShipsAttrs(String type) {
        // type selects which kind of entry the service returns and is the only signed field.
        Map<String, Object> params = new TreeMap<>();
        params.put("type", type);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getMyShipAttrs(currentTime, sign, type);
    }

    /**
     * 删除我的钓法，鱼点，食饵数据
     *
     * @param type
     * @param name
     * @return
     */
    public Observable<ResponseBody> deleteShipAttrs(String type, String name) {
        // Same signed pair as addShipAttrs; the two differ only in the service endpoint they call.
        Map<String, Object> params = new TreeMap<>();
        params.put("type", type);
        params.put("name", name);
        String sign = getEncryptionSign(params);
        return mRetrofitService.deleteShipAttrs(currentTime, sign, type, name);
    }

    /**
     * 新增我的钓法，鱼点，食饵数据
     *
     * @param type
     * @param name
     * @return
     */
    public Observable<ResponseBody> addShipAttrs(String type, String name) {
        // type and name are signed together, so the same name under a different type yields a
        // different sign.
        Map<String, Object> params = new TreeMap<>();
        params.put("type", type);
        params.put("name", name);
        String sign = getEncryptionSign(params);
        return mRetrofitService.addShipAttrs(currentTime, sign, type, name);
    }

    /**
     * 获取我的设备信息
     *
     * @param type 类型
     * @return
     */
    public Observable<FishEquipBean> getMyEquipInfo(String type) {
        // The equipment category is the only signed field.
        Map<String, Object> params = new TreeMap<>();
        params.put("type", type);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getMyEquipInfos(currentTime, sign, type);
    }

    /**
     * 判断该船在那天是否有推出过航次的接口
     *
     * @param mDate
     * @return
     */
    public Observable<CheckAppointmentBean> checkOrNotAppointment(String mDate, String sId) {
        // sId is put before date, but the signed order comes from sorting, not from the put order.
        // The service still receives mDate before sId as arguments.
        Map<String, Object> params = new TreeMap<>();
        params.put("sId",sId);
        params.put("date", mDate);
        String sign = getEncryptionSign(params);
        return mRetrofitService.checkOrNotAppointment(currentTime, sign, mDate, sId);
    }

    /**
     * 船主推送信息
     *
     * @param sId            船舶ID
     * @param uIds           求推单的客户ID数组，以逗号分隔
     * @param type           种类
     * @param publish        发布或保存
     * @param mCaptainName   联系人名称
     * @param mStartTime     开航时间
     * @param mEndTime       返航时间
     * @param mLat           纬度
     * @param mLon           经度
     * @param mDetailAddress 详细地址
     * @param mFishPlace     鱼点名称
     * @param mPeopleNum     人数限制
     * @param mDepositMoney  押金
     * @param mPrice         金额
     * @param mMainFish      主要渔获
     * @param mFishFoods     鱼饵信息
     * @param mFishMethod    钓法信息
     * @param mEquipInfo     设备信息
     * @param mOtherInfo     其他信息
     * @return
     */
    public Observable<ResponseBody> publishShipNews(String sId, String uIds, String type, String publish,
                                                    String mCaptainName, String mStartTime, String mEndTime,
                                                    String mLat, String mLon, String mDetailAddress, String mFishPlace,
                                                    String mPeopleNum, String mDepositMoney, String mPrice,
                                                    String mMainFish, String mFishFoods, String mFishMethod,
                                                    String mEquipInfo, String mOtherInfo) {
        // Logs only the deposit value, under the tag des, before the request is built.
        Log.i("des", "" + mDepositMoney);
        // Nineteen fields are mapped to the server's short keys, for example mCaptainName to
        // uName, mLon to lng, mFishMethod to jigging and mOtherInfo to besides. The same map
        // becomes both the JSON body and the signed string, so a key added here appears in both.
        Map<String, Object> params = new TreeMap<>();
        params.put("sId", sId);
        params.put("uIds", uIds);
        params.put("type", type);
        params.put("publish", publish);
        params.put("uName", mCaptainName);
        params.put("startDate", mStartTime);
        params.put("endDate", mEndTime);
        params.put("lat", mLat);
        params.put("lng", mLon);
        params.put("addr", mDetailAddress);
        params.put("site", mFishPlace);
        params.put("num", mPeopleNum);
        params.put("money", mDepositMoney);
        params.put("realMoney", mPrice);
        params.put("fish", mMainFish);
        params.put("food", mFishFoods);
        params.put("jigging", mFishMethod);
        params.put("outfit", mEquipInfo);
        params.put("besides", mOtherInfo);
        // fastjson walks the TreeMap in its natural String key order, so the body's fields come
        // out in that order.
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.publishShipNews(currentTime, sign, requestBody);
    }

    /**
     * 获取推单模板
     *
     * @return
     */
    public Observable<ShipNewsTemplateBean> getShipNewsTemplate() {
        // Template list request with a timestamp-only sign.
        String sign = getNoParamSign();
        return mRetrofitService.getShipNewsTemplate(currentTime, sign);
    }

    /**
     * 获取所有地区列表
     *
     * @return
     */
    public Observable<AreaBean> getAllAreas() {
        // Area list request with a timestamp-only sign.
        String sign = getNoParamSign();
        return mRetrofitService.getAllAreas(currentTime, sign);
    }

    /**
     * 编辑船舶信息
     *
     * @param sId          船舶ID
     * @param shipName     船舶名称
     * @param captainName  船老大名称
     * @param shipPosition 船舶位置
     * @param area         区域
     * @param introduce    船舶简介
     * @param shipLong     船长
     * @param shipWidth    船宽
     * @param shipSpeed    航速
     * @param shipPower    马力
     * @param file         头像 img
     * @return
     */
    public Observable<ResponseBody> modifyShipInfo(String sId, String shipName, String captainName, String shipPosition, String area, String introduce,
                                                   String shipLong, String shipWidth, String shipSpeed, String shipPower, MultipartBody.Part file) {
        // The image part is sent but not signed. Only the ten text fields are signed, under keys
        // such as shipmasterName for the captain, num for the position, district for the area and
        // slong for the length.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", sId);
        params.put("name", shipName);
        params.put("shipmasterName", captainName);
        params.put("num", shipPosition);
        params.put("district", area);
        params.put("intro", introduce);
        params.put("slong", shipLong);
        params.put("width", shipWidth);
        params.put("speed", shipSpeed);
        params.put("power", shipPower);
        String sign = getEncryptionSign(params);
        // The service receives the values positionally, with the file part last; changing this
        // order must match the RetrofitService signature.
        return mRetrofitService.modifyShipInfo(currentTime, sign, sId, shipName, captainName, shipPosition, area, introduce, shipLong,
                shipWidth, shipSpeed, shipPower, file);
    }

    /**
     * 编辑船舶信息
     *
     * @param sId          船舶ID
     * @param shipName     船舶名称
     * @param captainName  船老大名称
     * @param shipPosition 船舶位置
     * @param area         区域
     * @param introduce    船舶简介
     * @param shipLong     船长
     * @param shipWidth    船宽
     * @param shipSpeed    航速
     * @param shipPower    马力
     * @return
     */
    public Observable<ResponseBody> modifyShipInfo(String sId, String shipName, String captainName, String shipPosition, String area, String introduce,
                                                   String shipLong, String shipWidth, String shipSpeed, String shipPower) {
        // Overload for edits without a new image: it signs the same ten fields, and the service
        // overload has no file part.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", sId);
        params.put("name", shipName);
        params.put("shipmasterName", captainName);
        params.put("num", shipPosition);
        params.put("district", area);
        params.put("intro", introduce);
        params.put("slong", shipLong);
        params.put("width", shipWidth);
        params.put("speed", shipSpeed);
        params.put("power", shipPower);
        String sign = getEncryptionSign(params);
        return mRetrofitService.modifyShipInfo(currentTime, sign, sId, shipName, captainName, shipPosition, area, introduce, shipLong,
                shipWidth, shipSpeed, shipPower);
    }

    /**
     * 获取船舶的详细信息
     *
     * @param sId 船舶ID
     * @return 船舶详细信息
     */
    public Observable<ShipInfoBean> getShipInfo(String sId) {
        // The ship id is signed under id here, whereas several other calls sign a ship id as sId.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", sId);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getShipInfo(currentTime, sign, sId);
    }

    /**
     * 获取船舶列表
     *
     * @return
     */
    public Observable<ShipInfoListBean> getShipListInfo() {
        // Ship list request with a timestamp-only sign.
        String sign = getNoParamSign();
        return mRetrofitService.getShipListInfo(currentTime, sign);
    }

    /**
     * 获取我的客户列表
     *
     * @param mPage 页码
     * @return
     */
    public Observable<UserManagerBean> getUserManagerList(String mPage) {
        // The page number travels as text and is signed under page.
        Map<String, Object> params = new TreeMap<>();
        params.put("page", mPage);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getUserManagerList(currentTime, sign, mPage);
    }

    /**
     * 获取vip客户列表
     *
     * @param mPage 页码
     * @return
     */
    public Observable<VIPUserManagerBean> getVipUserData(String mPage) {
        // Same paging scheme as getUserManagerList, pointed at the VIP endpoint.
        Map<String, Object> params = new TreeMap<>();
        params.put("page", mPage);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getVipUserData(currentTime, sign, mPage);
    }


    /**
     * 添加vip客户
     *
     * @param name   姓名
     * @param mobile 联系电话
     * @param money  储值金额
     * @param sId    船舶ID
     * @return
     */
    public Observable<ResponseBody> addVipUser(String name, String mobile, String money, String sId) {
        // Four fields go into both the JSON body and the sign; their put order does not matter,
        // because the sign is re-sorted and the TreeMap orders the body.
        Map<String, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("sId", sId);
        params.put("mobile", mobile);
        params.put("money", money);
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.addVipUser(currentTime, sign, requestBody);
    }

    /**
     * VIP客户充值
     *
     * @param id    客户ID
     * @param sId   船ID
     * @param money 充值金额
     * @return
     */
    public Observable<ResponseBody> rechargeVip(String id, String sId, String money) {
        // The JSON body and the sign are both built from id and money.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
        params.put("money", money);
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.rechargeVipMoney(currentTime, sign, requestBody);
    }


    /**
     * 创建船舶信息
     *
     * @param name         船舶名称
     * @param shipPosition 位置
     * @param captainName  船老大名称
     * @param area         区域
     * @param introduce    简介
     * @param file         头像 img
     * @param shipLong     船长
     * @param shipWidth    船宽
     * @param shipSpeed    航速
     * @param shipPower    马力
     * @return
     */
    public Observable<ResponseBody> createShipInfo(String name, String shipPosition, String captainName, String area, String introduce,
                                                   MultipartBody.Part file, String shipLong, String shipWidth, String shipSpeed, String shipPower) {
        // No id is signed here, unlike modifyShipInfo, and the image part is again left out of the
        // sign. The service gets the nine text fields first and the file last.
        Map<String, String> params = new TreeMap<>();
        params.put("name", name);
        params.put("num", shipPosition);
        params.put("shipmasterName", captainName);
        params.put("district", area);
        params.put("intro", introduce);
        params.put("slong", shipLong);
        params.put("width", shipWidth);
        params.put("speed", shipSpeed);
        params.put("power", shipPower);
        String sign = getEncryptionSign(params);
        return mRetrofitService.createShipInfo(currentTime, sign, name, shipPosition, captainName, area, introduce, shipLong, shipWidth, shipSpeed, shipPower, file);
    }

    /**
     * 公司直接添加渔船
     *
     * @param sId 渔船ID
     * @return
     */
    public Observable<ResponseBody> organizationAddShip(String sId) {
        // The ship id goes into the JSON body and the sign under the key id.
        Map<String, String> params = new TreeMap<>();
        params.put("id", sId);
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.organizationAddShip(currentTime, sign, requestBody);
    }


    /**
     * 添加到模板信息
     *
     * @param sId            船舶ID
     * @param type           种类
     * @param publish        发布或保存
     * @param templateName   模板名称
     * @param mCaptainName   联系人名称
     * @param mLat           纬度
     * @param mLon           经度
     * @param mDetailAddress 详细地址
     * @param mFishPlace     鱼点名称
     * @param mPeopleNum     人数限制
     * @param mDepositMoney  押金
     * @param mPrice         金额
     * @param mMainFish      主要渔获
     * @param mFishFoods     鱼饵信息
     * @param mFishMethod    钓法信息
     * @param mEquipInfo     设备信息
     * @param mOtherInfo     其他信息
     * @return
     */
    public Observable<ResponseBody> addShipTemplate(String sId, String type, String publish, String templateName,
                                                    String mCaptainName, String mLat, String mLon,
                                                    String mDetailAddress, String mFishPlace, String mPeopleNum,
                                                    String mDepositMoney, String mPrice, String mMainFish,
                                                    String mFishFoods, String mFishMethod, String mEquipInfo,
                                                    String mOtherInfo) {
        // Uses the same key mapping as publishShipNews, without uIds, startDate and endDate but
        // with name for the template name: 17 fields in all.
        Map<String, Object> params = new TreeMap<>();
        params.put("sId", sId);
        params.put("type", type);
        params.put("publish", publish);
        params.put("name", templateName);
        params.put("uName", mCaptainName);
        params.put("lat", mLat);
        params.put("lng", mLon);
        params.put("addr", mDetailAddress);
        params.put("site", mFishPlace);
        params.put("num", mPeopleNum);
        params.put("money", mDepositMoney);
        params.put("realMoney", mPrice);
        params.put("fish", mMainFish);
        params.put("food", mFishFoods);
        params.put("jigging", mFishMethod);
        params.put("outfit", mEquipInfo);
        params.put("besides", mOtherInfo);
        String json = JSON.toJSONString(params);
        // Logs the full JSON body under the tag json before sending.
        Log.i("json", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.addShipTemplate(currentTime, sign, requestBody);
    }

    /**
     * 修改模板信息
     *
     * @param id             模板的ID
     * @param sId            船舶ID
     * @param type           种类
     * @param publish        发布或保存
     * @param templateName   模板名称
     * @param mCaptainName   联系人名称
     * @param mLat           纬度
     * @param mLon           经度
     * @param mDetailAddress 详细地址
     * @param mFishPlace     鱼点名称
     * @param mPeopleNum     人数限制
     * @param mDepositMoney  押金
     * @param mPrice         金额
     * @param mMainFish      主要渔获
     * @param mFishFoods     鱼饵信息
     * @param mFishMethod    钓法信息
     * @param mEquipInfo     设备信息
     * @param mOtherInfo     其他信息
     * @return
     */
    public Observable<ResponseBody> modifyShipTemplate(int id, String sId, String type, String publish,
                                                       String templateName,
                                                       String mCaptainName, String mLat, String mLon,
                                                       String mDetailAddress, String mFishPlace, String mPeopleNum,
                                                       String mDepositMoney, String mPrice, String mMainFish,
                                                       String mFishFoods, String mFishMethod, String mEquipInfo,
                                                       String mOtherInfo) {
        // The int id is converted with String.valueOf, so it is signed and serialized as text. For
        // example, id 7 becomes id=7 in the sign and "id":"7" in the body, not the number 7.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", String.valueOf(id));
        params.put("sId", sId);
        params.put("type", type);
        params.put("publish", publish);
        params.put("name", templateName);
        params.put("uName", mCaptainName);
        params.put("lat", mLat);
        params.put("lng", mLon);
        params.put("addr", mDetailAddress);
        params.put("site", mFishPlace);
        params.put("num", mPeopleNum);
        params.put("money", mDepositMoney);
        params.put("realMoney", mPrice);
        params.put("fish", mMainFish);
        params.put("food", mFishFoods);
        params.put("jigging", mFishMethod);
        params.put("outfit", mEquipInfo);
        params.put("besides", mOtherInfo);
        String json = JSON.toJSONString(params);
        // Logs the full JSON body under the tag json, as addShipTemplate does.
        Log.i("json", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.modifyShipTemplate(currentTime, sign, requestBody);
    }


    /**
     * 获取模板详情
     *
     * @param id 模板ID
     * @return
     */
    public Observable<TemplateDetailBean> getTemplateDetail(String id) {
        // The template id is the only signed field.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", id);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getTemplateDetail(currentTime, sign, id);
    }

    /**
     * 搜索渔船
     *
     * @param name
     * @return
     */
    public Observable<ShipInfoListBean> searchShipName(String name) {
        // The search text is signed raw here; percent-encoding happens only inside
        // getEncryptionSign on the joined string, so a space in the name becomes %20 before
        // hashing.
        Map<String, Object> params = new TreeMap<>();
        params.put("name", name);
        String sign = getEncryptionSign(params);
        return mRetrofitService.searchShipNameAdd(currentTime, sign, name);
    }

    /**
     * 公司删除渔船
     *
     * @param sId 渔船ID
     * @return
     */
    public Observable<ResponseBody> deleteShip(String sId) {
        // The ship id is signed under sId and passed to organizationDeleteShip.
        Map<String, Object> params = new TreeMap<>();
        params.put("sId", sId);
        String sign = getEncryptionSign(params);
        return mRetrofitService.organizationDeleteShip(currentTime, sign, sId);
    }


    /**
     * 获取开航时间
     *
     * @return
     */
    public Observable<AppointDateListBean> getDateList() {
        // Date list request with a timestamp-only sign.
        String sign = getNoParamSign();
        return mRetrofitService.getAppointDateList(currentTime, sign);
    }

    /**
     * 获取航次记录
     *
     * @param date 日期
     * @param sId  船舶ID，为"no"时不传递
     * @return
     */
    public Observable<AppointSingleDateBean> getSingleDateList(String date, String sId) {
        // The literal "no" stands for "no ship filter": then only date is signed and sent, while
        // any other sId is added to both. A null sId throws NullPointerException at this equals
        // call.
        Map<String, String> params = new TreeMap<>();
        if (sId.equals("no")) {
            params.put("date", date);
        } else {
            params.put("date", date);
            params.put("sId", sId);
        }
        // Body and sign come from the same map, so the sId branch above decides both at once.
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getSingleAppointDateList(currentTime, sign, requestBody);
    }


    /**
     * 第三方登陆
     *
     * @param type
     * @param threeId
     * @param unionid
     * @param nickName
     * @param imgUrl
     * @param sex
     * @return
     */
    public Observable<ThreePartBean> threePartLogin(String type, String threeId, String unionid, String nickName, String imgUrl, String sex) {
        // type picks the id key. "qq" stores threeId as qqId, "wx" stores it as wxId and also adds
        // unionid, and any other type sends neither id nor unionid. nickName, img_url and sex are
        // put for every type.
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        if (type.equals("qq")) {
            params.put("qqId", threeId);
        } else if (type.equals("wx")) {
            params.put("wxId", threeId);
            params.put("unionid",unionid);
        }
        params.put("nickName", nickName);
        params.put("img_url", imgUrl);
        params.put("sex", sex);
        String json = JSON.toJSONString(params);
        // Logs the JSON body under the tag JSON.
        Log.i("JSON", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.threePartLogin(currentTime, sign, requestBody);
    }


    /**
     * 第三方登陆完善注册
     *
     * @param mobile     手机号
     * @param password   密码
     * @param type       类型（qq——第三方qq登录；wx——第三方微信登录）
     * @param companyName  渔船名称
     * @param code       验证码
     * @return
     */
    public Observable<ResponseBody> threePerfectRegister(String mobile, String password, String type, String companyName, String code) {
        // nickName is not a parameter. It is read from the static ConstantInfo.threeNickName once
        // for the sign and again for the service call, so both use whatever that static holds at
        // that moment.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("password", password);
        params.put("nickName", ConstantInfo.threeNickName);
        params.put("name", companyName);
        params.put("code", code);
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        // The fields reach the service as separate arguments in the order mobile, password, type,
        // nickName, name, code.
        return mRetrofitService.threePerfectRegister(currentTime, sign, mobile, password, type, ConstantInfo.threeNickName, companyName, code);
    }


    /**
     * 获取收入明细接口
     *
     * @param mPage
     * @param date
     * @return
     */
    public Observable<EarnDetailBean> getEarnDetail(String mPage, String date) {
        // A paged income query filtered by date; both values are signed under page and date.
        Map<String, String> params = new TreeMap<>();
        params.put("page", mPage);
        params.put("date", date);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getEarnDetail(currentTime, sign, mPage, date);
    }

    /**
     * 获取用户的积分
     *
     * @param mPage
     * @return
     */
    public Observable<IntegralBean> getIntegralDetail(String mPage) {
        // Paged points query; the page is the only signed field.
        Map<String, String> params = new TreeMap<>();
        params.put("page", mPage);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getIntegralDetail(currentTime, sign, mPage);
    }

    /**
     * 将推单推送给用户的接口
     *
     * @param id   推单ID
     * @param uIds 用户ID
     * @return
     */
    public Observable<ResponseBody> pushShipNewsToUsers(String id, String uIds) {
        // uIds is one string, signed and sent as given, for example with ids joined by commas.
        // Commas are percent-encoded as %2C inside getEncryptionSign before hashing, so "3,5"
        // enters the hash as uIds%3D3%2C5.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        params.put("uIds", uIds);
        String sign = getEncryptionSign(params);
        return mRetrofitService.pushShipNewsToUsers(currentTime, sign, id, uIds);
    }

    /**
     * 根据推单ID获取已经报名了的用户
     *
     * @param id 推单ID
     * @return
     */
    public Observable<HaveSignUserBean> getHaveSignUser(String id) {
        // The order id is the only signed field.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getHaveSignUser(currentTime, sign, id);
    }

    /**
     * 绑定第三方微信或者qq的接口
     *
     * @param type   类型（qq——qq登录；wx——微信登录）
     * @param wqId qq或者微信的ID
     * @return
     */
    public Observable<ResponseBody> bindWeiXinOrQq(String type, String wqId) {
        // As in threePartLogin, "qq" maps wqId to qqId and "wx" maps it to wxId, with no unionid
        // here. Any other type sends only type.
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        if (type.equals("qq")) {
            params.put("qqId", wqId);
        } else if (type.equals("wx")) {
            params.put("wxId", wqId);
        }

        String json = JSON.toJSONString(params);
        // Logs the JSON body under the tag paramJson.
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.bindWeixinOrQq(currentTime, sign, requestBody);
    }

    /**
     * 输入提现金额
     *
     * @param money 提现的金额
     * @return
     */
    public Observable<ResponseBody> userWithdrawMoney(String money) {
        // The amount travels as text exactly as the caller formatted it; no numeric conversion is
        // done here.
        Map<String, String> params = new TreeMap<>();
        params.put("money", money);
        String sign = getEncryptionSign(params);
        return mRetrofitService.userWithdrawMoney(currentTime, sign, money);
    }

    /**
     * 解除绑定的接口
     *
     * @param type 类型（qq——qq登录；wx——微信登录）
     * @return
     */
    public Observable<ResponseBody> removeBindWeixinOrQq(String type) {
        // Only the binding type is signed and sent.
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        String sign = getEncryptionSign(params);
        return mRetrofitService.removeBindWeixinOrQq(currentTime, sign, type);
    }

    /**
     * 用户反馈 信息的接口
     *
     * @param message
     * @return
     */
    public Observable<ResponseBody> userFeedback(String message) {
        // Free text is signed as is. Characters outside letters, digits and - _ . ~ are
        // percent-encoded as UTF-8 before hashing, so Chinese text, for example, enters the hash
        // as its encoded bytes.
        Map<String, String> params = new TreeMap<>();
        params.put("message", message);
        String sign = getEncryptionSign(params);
        return mRetrofitService.userFeedback(currentTime, sign, message);
    }

    /**
     * 删除推单模板的接口
     *
     * @param templateId 推单模板的id
     * @return
     */
    public Observable<ResponseBody> deleteShipTemplate(String templateId) {
        // templateId is signed under the key id.
        Map<String, String> params = new TreeMap<>();
        params.put("id", templateId);
        String sign = getEncryptionSign(params);
        return mRetrofitService.delShipTemplate(currentTime, sign, templateId);
    }

    /**
     * 获取个人消息的接口
     *
     * @param type 消息类型
     * @return
     */
    public Observable<MessageBean> getDiffMessage(String type) {
        // The message type is the only signed field.
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getMessage(currentTime, sign, type);
    }

    /**
     * 同意渔船添加的接口
     *
     * @param sId  渔船ID
     * @param sUid 渔船UID
     * @return
     */
    public Observable<ResponseBody> agreeAddShip(String sId, String sUid) {
        // sUid is sent and signed under the key suId, beside sId.
        Map<String, String> params = new TreeMap<>();
        params.put("sId", sId);
        params.put("suId", sUid);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.agreeAddShip(currentTime, sign, requestBody);
    }


    /**
     * 修改消息读取状态的回执
     *
     * @param messageId 消息id
     * @return
     */
    public Observable<ResponseBody> readMessageCallback(String messageId) {
        // messageId is signed under the key id.
        Map<String, String> params = new TreeMap<>();
        params.put("id", messageId);
        String sign = getEncryptionSign(params);
        return mRetrofitService.readMesCallback(currentTime, sign, messageId);
    }

    /**
     * 取消预约的接口
     *
     * @param id     请求的id
     * @param status 状态，为2时传递type
     * @param type   类型
     * @return
     */
    public Observable<ResponseBody> cancelAppointment(String id, int status, String type) {
        // type is included only when status equals 2. For any other status, body and sign hold
        // just id: for example id "9" gives the body {"id":"9"} and the signed pair id=9&.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        if (status == 2) {
            params.put("type", type);
        }
        String json = JSON.toJSONString(params);
        // Logs the JSON body under the tag paramJson.
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.cancelAppointment(currentTime, sign, requestBody);
    }

    /**
     * 添加航次时间的接口
     *
     * @param sId         渔船ID
     * @param date        日期
     * @param singleMoney 每人预付款
     * @param wholeMoney  押金
     * @return
     */
    public Observable<ResponseBody> addAppointMay(String sId, String date, String singleMoney, String wholeMoney) {
        // singleMoney and wholeMoney go out as money1 and money2, in both the body and the sign.
        Map<String, String> params = new TreeMap<>();
        params.put("sId", sId);
        params.put("date", date);
        params.put("money1", singleMoney);
        params.put("money2", wholeMoney);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.addAppointMay(currentTime, sign, requestBody);
    }

    /**
     * 查看该渔船所有航次接口
     *
     * @param sId 渔船ID
     * @return
     */
    public Observable<AppointReleaseBean> getShipAllAppoints(String sId) {
        // The ship id is signed under sId.
        Map<String, String> params = new TreeMap<>();
        params.put("sId", sId);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getShipAllAppoint(currentTime, sign, sId);
    }

    /**
     * 删除已经发布的航次时间的接口
     *
     * @param id 单次航次ID
     * @return
     */
    public Observable<ResponseBody> deleteHaveAppointDate(String id) {
        // The voyage id goes into the JSON body and the sign under id.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.deleteHaveAppointDate(currentTime, sign, requestBody);
    }

    /**
     * 船长退回预付款的接口
     *
     * @param id
     * @return
     */
    public Observable<ResponseBody> captainReturnMoney(String id) {
        // The id goes into the JSON body and the sign; the service method is
        // captainAccordReturnMoney.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.captainAccordReturnMoney(currentTime, sign, requestBody);
    }

    /**
     * 获取版本信息
     *
     * @return 版本信息
     */
    public Observable<UpdateBean> getVersionInfo() {
        // The platform value is the fixed string "Android", used once for the sign and again as
        // the service argument, so both stay identical.
        Map<String, String> params = new TreeMap<>();
        params.put("type", "Android");
        String sign = getEncryptionSign(params);
        return mRetrofitService.getVersionInfo(currentTime, sign, "Android");
    }

    public Observable<ResponseBody> setSharePicFlag(MultipartBody.Part file) {
        // The upload carries no text fields, so the timestamp-only sign is used and the image part
        // itself is not signed.
        String sign = getNoParamSign();
        // Calling file.toString() here throws NullPointerException when file is null, before the
        // request is built.
        Log.i("file", file.toString());
        return mRetrofitService.addShareFlagPic(currentTime, sign, file);
    }

    /**
     * 调整该船舶在时间段内的所有航次
     *
     * @param sId
     * @param startTime
     * @param endTime
     * @return
     */
    public Observable<ResponseBody> adjustDurationAppoint(String sId, String startTime, String endTime) {
        // startTime and endTime are signed and sent as startDate and endDate, the same keys
        // publishShipNews uses.
        Map<String, String> params = new TreeMap<>();
        params.put("sId", sId);
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.adjustDurationAppoint(currentTime, sign, requestBody);
    }

    /**
     * 判断手机号是否可以注册
     *
     * @param phone
     * @return
     */
    public Observable<ResponseBody> judgePhoneRegister(String phone) {
        // The phone number is sent as mobile in a JSON body and signed under that key.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", phone);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.judgePhoneRegister(currentTime, sign, requestBody);
    }

    /**
     * 添加优惠券
     *
     * @param sId     船ID
     * @param num     份数
     * @param price   金额
     * @param endDate 日期
     * @param uIds    用户ID
     * @return
     */
    public Observable<ResponseBody> addCoupons(String sId, String num, String price, String endDate, String uIds) {
        // endDate goes out as validity, and uIds is a single string as in pushShipNewsToUsers.
        Map<String, String> params = new TreeMap<>();
        params.put("sId", sId);
        params.put("num", num);
        params.put("price", price);
        params.put("validity", endDate);
        params.put("uIds", uIds);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.addCoupons(currentTime, sign, requestBody);
    }

    /**
     * 获取优惠券列表
     *
     * @param type 类型
     * @return
     */
    public Observable<CouponsBean> getCouponsList(int type) {
        // The int is converted the same way for the sign and for the argument, so both carry the
        // same text: type 0 becomes "0".
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(type));
        String sign = getEncryptionSign(params);
        return mRetrofitService.getCouponsList(currentTime, sign, String.valueOf(type));
    }

    /**
     * 删除优惠券
     *
     * @param id
     * @return
     */
    public Observable<ResponseBody> deleteCoupons(String id) {
        // The coupon id is the only signed field.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String sign = getEncryptionSign(params);
        return mRetrofitService.deleteCoupons(currentTime, sign, id);
    }

    /**
     * 发送优惠券
     *
     * @param id
     * @return
     */
    public Observable<ResponseBody> sendCoupons(String id) {
        // The coupon id is the only signed field; only the endpoint differs from deleteCoupons.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String sign = getEncryptionSign(params);
        return mRetrofitService.sendCoupons(currentTime, sign, id);
    }

    /**
     * 获取优惠券详情
     *
     * @param id 优惠券ID
     * @return
     */
    public Observable<CouponsDetailBean> getCouponsDetail(String id) {
        // The coupon id is the only signed field.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getCouponsDetail(currentTime, sign, id);
    }

    /**
     * 获取线下客户列表
     *
     * @param fId
     * @return
     */
    public Observable<OffLineUserBean> getOffLineUserBean(String fId) {
        // fId is the only signed field and is passed unchanged to the service.
        Map<String, String> params = new TreeMap<>();
        params.put("fId", fId);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getOffLineUserList(currentTime, sign, fId);
    }

    /**
     * 添加线下客户
     *
     * @param name   姓名
     * @param fId    fId
     * @param num    人数
     * @param mobile 手机号
     * @param price  预付款
     * @param date   开航时间
     * @return
     */
    public Observable<ResponseBody> addOffLineUser(String name, String fId, String num, String mobile, String price, String date) {
        // Uses a HashMap instead of a TreeMap, so the JSON field order may vary. The sign does not
        // depend on it, because getEncryptionSign re-sorts through sortMapByKey.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("fId", fId);
        params.put("num", num);
        params.put("mobile", mobile);
        params.put("price", price);
        params.put("date", date);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.addOffLineUser(currentTime, sign, requestBody);
    }

    /**
     * 编辑线下客户
     *
     * @param name   姓名
     * @param id     id
     * @param num    人数
     * @param mobile 手机号
     * @param price  预付款
     * @param date   开航时间
     * @return
     */
    public Observable<ResponseBody> modifyOffLineUser(String name, String id, String num, String mobile, String price, String date) {
        // Same fields as addOffLineUser, except that id takes the place of fId.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        params.put("num", num);
        params.put("mobile", mobile);
        params.put("price", price);
        params.put("date", date);
        String json = JSON.toJSONString(params);
        Log.i("paramJson", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.modifyOffLineUser(currentTime, sign, requestBody);
    }

    /**
     * 删除线下客户
     *
     * @param id
     * @return
     */
    public Observable<ResponseBody> deleteOffLineUser(String id) {
        // The customer id is the only signed field.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        String sign = getEncryptionSign(params);
        return mRetrofitService.deleteOffLineUser(currentTime, sign, id);
    }

    /**
     * 获取会员的交易信息接口
     *
     * @param id
     * @param mPage
     * @return
     */
    public Observable<VipBillDetailBean> getVipBillDetailData(String id, String mPage) {
        // Signs the member id together with the page.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        params.put("page", mPage);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getVipBillDetail(currentTime, sign, id, mPage);
    }

    /**
     * 根据渔船ID获取报名数量的接口
     *
     * @param sId
     * @return
     */
    public Observable<ShipSignPeopleBean> getShipSignNum(String sId) {
        // The ship id is signed under the key fId, while the service receives the same value as
        // its sId argument.
        Map<String, String> params = new TreeMap<>();
        params.put("fId", sId);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getShipSignNum(currentTime, sign, sId);
    }

    /**
     * 获取提现的验证码的接口
     *
     * @param mobile
     * @return
     */
    public Observable<ResponseBody> getWithdrawCode(String mobile) {
        // Only the mobile number is signed and sent.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        String sign = getEncryptionSign(params);
        return mRetrofitService.getWithdrawCode(currentTime, sign, mobile);
    }

    /**
     * 提现到银行卡的接口
     *
     * @param bankName
     * @param bankCardNumber
     * @param bankCardName
     * @param code
     * @param money
     * @return
     */
    public Observable<ResponseBody> withdrawMoneyToBank(String bankName, String bankCardNumber, String bankCardName, String code, String money) {
        // bankCardNumber travels as bankCardCode. As in addOffLineUser, the map is a HashMap, so
        // the sign's key order comes from sortMapByKey.
        Map<String, String> params = new HashMap<>();
        params.put("bankName", bankName);
        params.put("bankCardCode", bankCardNumber);
        params.put("bankCardName", bankCardName);
        params.put("code", code);
        params.put("money", money);
        String json = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        String sign = getEncryptionSign(params);
        return mRetrofitService.beginWithdrawToBankCard(currentTime, sign, requestBody);
    }

    /**
     * 获取加密签名
     *
     * @param params 方法里面的参数
     * @return
     */
    public String getEncryptionSign(Map params) {
        // Every request method reads currentTime right after this call, so the timestamp sent to
        // the service is the one baked into this sign.
        currentTime = String.valueOf(System.currentTimeMillis());
        // Re-sorting makes the sign independent of the caller's map type. Callers always put at
        // least one entry, so the null return for an empty map is not reached from this class.
        Map<String, String> resultMap = sortMapByKey(params);
        StringBuilder stringBuilder = new StringBuilder();
        // Each entry becomes key=value&, and the trailing ampersand after the last pair is kept,
        // so {id=5} gives id=5&. A null value is concatenated as the text null.
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            stringBuilder.append(entry.getKey() + "=" + entry.getValue()).append("&");
        }
        String str = stringBuilder.toString();
        // The timestamp and the literal SIGN_SALT are appended directly after that trailing
        // ampersand: {id=5} at timestamp 1000 gives id=5&1000SIGN_SALT.
        String strAnd = str + currentTime + "SIGN_SALT";
        // Uri.encode percent-encodes as UTF-8 but leaves ( ) * ! ' literal, so the replace calls
        // encode those five as well. Afterwards only letters, digits and - _ . ~ stay literal; for
        // example id=5&1000SIGN_SALT becomes id%3D5%261000SIGN_SALT.
        String urlStrOne = Uri.encode(strAnd)
                .replace("(", "%28")
                .replace(")", "%29")
                .replace("*", "%2A")
                .replace("!", "%21")
                .replace("'", "%27");
        // The encoded text, not the raw one, is hashed with MD5Utils.md5, and the result is logged
        // under the tag sign.
        String sign = MD5Utils.md5(urlStrOne);
        Log.i("sign", sign);
        return sign;
    }


    /**
     * 使用 Map按key进行排序
     *
     * @param map
     * @return
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Null or empty input yields null rather than an empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }
        // A new TreeMap ordered by MapKeyComparator, so the caller's map is left untouched and its
        // own ordering plays no part.
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }


    /**
     * 没有参数的方法获取sign
     *
     * @return
     */
    public String getNoParamSign() {
        // Has the same side effect on the shared timestamp as getEncryptionSign, which the
        // no-parameter request methods rely on.
        currentTime = String.valueOf(System.currentTimeMillis());
        // With no key=value pairs, the input is just the timestamp followed by SIGN_SALT, for
        // example 1000SIGN_SALT.
        String strAnd = currentTime + "SIGN_SALT";
        String urlStr = "";
        try {
            // URLEncoder leaves letters, digits and underscore unchanged, so for this input the
            // encoded text equals the original. Java requires every platform to support UTF-8, so
            // the catch branch is not reached in practice.
            urlStr = URLEncoder.encode(strAnd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("url", urlStr);
        // The hash of the timestamp string is the whole sign, so two calls in the same millisecond
        // produce the same sign.
        return MD5Utils.md5(urlStr);
    }
}
