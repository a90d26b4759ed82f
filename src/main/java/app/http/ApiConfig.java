/*
 * Holds the server settings and the endpoint names for the HTTP layer. As the request server, it
 * gives the library the host (BASE_URL), an empty common path, JSON as the default body type and
 * the library's default OkHttpClient. Each request class then returns one of the name constants
 * below from getApi(), either fixed or passed in through setApi. The NET_ codes are the result
 * codes that HttpResponseHandler compares with the code field of HttpData. All values are static
 * and are fixed once the class has been initialized.
 */
package app.http;

import com.hjq.http.model.BodyType;

import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

public class ApiConfig implements IRequestServer {

    /**
     * Result code that means success in the code field of HttpData.
     */
    public static final int NET_SUCCESS = 0;
    /**
     * When a parsed HttpData carries this code, HttpResponseHandler throws TokenException instead
     * of returning the data.
     */
    public static final int NET_ERROR_TOKEN = 110;
    /**
     * HttpResponseHandler puts this code into the HttpData it builds when the body parses to null,
     * for example when the body text is empty.
     */
    public static final int NET_ERROR_UNKNOWN = 300;

    /**
     * 接口域名
     */
    public final static String BASE_URL = System.getProperty("api.url", "https://api.shop.example/");
    /**
     * 邀请页面链接
     */
    public static final String INVITE = BASE_URL + "H5Page?referenceId=";
    /**
     * 客服
     */
    public static final String CHAT_INDEX = "chatIndex?kid=kf1&avatar=&lang=cn&refer=app&extra=";
    /**
     * 服务协议
     */
    public static final String AGREEMENT = "http://policy.shop.example/service-agreement.html";
    /**
     * 隐私协议
     */
    public static final String PRIVACY = "http://policy.shop.example/privacy-policy.html";
    /**
     * H5 页面域名
     */
    public final static String H5_URL = BASE_URL;

    /**
     * 获取Host
     */
    @Override
    public String getHost() {
        // BASE_URL is read from the api.url system property once, at class initialization, and
        // falls back to the built-in host if the property is absent. INVITE and H5_URL are derived
        // from it at the same moment, so setting the property later changes none of them.
        return BASE_URL;
    }

    /**
     * 获取path
     * 1：这里可以统一添加公共的path
     */
    @Override
    public String getPath() {
        // With an empty common path, each getApi() name goes right after the host. For example,
        // GET_GOODS_LIST becomes the host followed by GetGoodsList.
        return "";
    }

    /**
     * Requests use JSON bodies unless the request class implements IRequestType itself, as
     * MemberIconRequest does to switch to a form body.
     */
    @Override
    public BodyType getType() {
        /**
         * formType 表单提交
         * jsonType json方式
         */
        return BodyType.JSON;
    }

    /**
     * 返回默认的 OkHttpClient 对象
     */
    @Override
    public OkHttpClient getClient() {
        // Delegates to the interface default, so no timeouts or interceptors are set here.
        return IRequestServer.super.getClient();
    }

    // 首页数据
    public static final String GET_MAIN_HOT_LIST = "GetMainHotList";
    // 领取会员证件
    public static final String ReceiveMember = "ReceiveMember";
    /**
     * From here on every constant is a bare endpoint name. The string value, not the constant's
     * name, is what a request carries, and the two can differ in case and spelling.
     */
    public static final String TopUp = "TopUp";
    public static final String BuyMember = "BuyMember";
    // 获取商品列表
    public static final String GET_GOODS_LIST = "GetGoodsList";
    public static final String GetStypeGoods = "GetStypeGoods";
    // 1、3级分类
    public static final String GetAllClassList = "GetAllClassList";
    // 2级分类
    public static final String GetClassList = "GetClassList";
    public static final String GetClassGoodsList = "GetClassGoodsList";
    public static final String GET_SEARCH_HISTROY = "GetSearchHistroy";
    public static final String GET_SEARCH_DISCOVERY = "GetSearchDiscovery";
    public static final String SEARCH_GOODS = "SearchGoods";
    public static final String CLEAR_SEARCH_HISTROY = "ClearSearchHistroy";
    public static final String GET_ALL_CLASS_ITEM = "GetAllClassItem";
    public static final String GET_DISCOUNT_GOODS_LIST = "GetDiscountGoodsList";
    public static final String GET_RECOMMENDING_GOODS_LIST = "GetRecommendingGoodsList";
    public static final String GET_BANNER_LIST = "GetBannerList";
    public static final String GET_GOODS_LIKE_LIST = "GetGoodsLikeList";
    public static final String ADD_GOODS_LIKE = "AddGoodsLike";
    public static final String REMOVE_GOODS_LIKE = "RemoveGoodsLike";
    public static final String REMOVE_GOODS_LIKE_LIST = "RemoveGoodsLikeList";
    /**
     * Fixed endpoint of GoodsInfoRequest.
     */
    public static final String GET_GOODS_INFO = "GetGoodsInfo";
    public static final String GET_SHOPER_GOODS_LIST = "GetShoperGoodsList";
    // 商家
    public static final String REGISTER_SHOPER = "RegisterShoper";
    public static final String GET_SHOPER_LIST = "GetShoperList";
    public static final String GET_SHOP_LIST = "GetShopList";
    public static final String GetShoperInfo = "GetShoperInfo";
    public static final String ModifyShoperInfo = "ModifyShoperInfo";
    public static final String GET_SHOPE_CLASS_LIST = "GetShopeClassList";
    public static final String UPLOAD_IMG_FILE = "UploadImgFile";
    public static final String createOffineOrder = "createOffineOrder";
    // 订单
    public static final String CREATE_ORDER = "CreateOrder";
    public static final String PAY_ORDER = "PayOrder";
    public static final String PayFreight = "PayFreight";
    /**
     * Fixed endpoint of OrderListRequest.
     */
    public static final String GET_ORDER_LIST = "GetOrderList";
    public static final String CONFIRM_ORDER = "ConfirmOrder";
    /**
     * Fixed endpoint of MemberIconRequest, which posts it as a form.
     */
    public static final String MODIFY_MEMBER_ICON = "ModifyMemberIcon";
    /**
     * Fixed endpoint of ModifyPayPasswordRequest.
     */
    public static final String MODIFY_PAY_PASSWORD = "ModifyPayPassword";
    // 消息公告
    public static final String getnotice = "getnotice";
    public static final String getNewsHome = "getNewsHome";
    public static final String getNewsByType = "getNewsByType";
    // 地址
    public static final String GET_SHOP_ADDRESS = "GetShopAddress";
    public static final String SET_SHOP_ADDRESS = "SetShopAddress";
    public static final String GET_ADDRESS = "GetAddress";
    public static final String ADD_ADDRESS = "AddAddress";
    public static final String MODIFY_ADDRESS = "ModifyAddress";
    public static final String DELETE_ADDRESS = "DeleteAddress";
    public static final String GET_DEFAULT_ADDRESS = "GetDefaultAddress";
    public static final String SET_DEFAULT_ADDRESS = "SetDefaultAddress";
    public static final String GET_TRANSFER_OUT_FEE = "GetTransferOutFee";
    public static final String GET_ADDRESSQ_RCODE = "GetAddressQRcode";
    public static final String DELETE_ORDER = "DeleteOrder";
    /**
     * Fixed endpoint of BonusListRequest.
     */
    public static final String GET_BONUS_LIST = "GetBonusList";
    // 普通用户
    public static final String REGISTER = "Register";
    /**
     * Fixed endpoint of ForgetPasswordRequest.
     */
    public static final String forgetPassword = "forgetPassword";
    // APP公共接口
    public static final String sendSMSCode = "sendSMSCode";
    public static final String updateVersion = "updateVersion";

    //after login
    public static final String GetBalance = "GetBalance";
    public static final String GetFee = "GetFee";
    /**
     * Fixed endpoint of TransferLogRequest.
     */
    public static final String GetTransferLog = "GetTransferLog";
    public static final String TransferToMember = "TransferToMember";
    /**
     * Sent by ModifyPasswordRequest. The path is the value ModifyPasswrod, exactly as written.
     */
    public static final String MODIFY_PASSWORD = "ModifyPasswrod";
    public static final String LoginSmsCode = "LoginSmsCode";
    public static final String LOGIN = "Login";
    public static final String PAY_PASSWROD_SETTING = "IsPayPasswrodSetting";
    /**
     * Fixed endpoint of TransferOutRequest.
     */
    public static final String TRANSFER_OUT = "TransferOut";
    // 转入复投钱包
    public static final String TranToBalance = "TranToBalance";
    // 转入复投金额转为点券额度
    public static final String BalanceToPointCoupon = "BalanceToPointCoupon";
    /**
     * Fixed endpoint of RecommendRequest.
     */
    public static final String GetRecommend = "GetRecommend";
    // 任务榜、业绩榜
    public static final String Ranking = "Ranking";
    public static final String TransferUsdtOut = "TransferUsdtOut";
    public static final String PayBox = "PayBox";
    public static final String OpenBox = "OpenBox";
    public static final String GetSignIn = "GetSignIn";
    public static final String SignIn = "SignIn";
    // 绑定用户的银行卡信息
    public static final String ModifyBankInfo = "ModifyBankInfo";
    // 获取用户的提币钱包地址
    public static final String GetBankInfo = "GetBankInfo";
    /**
     * Fixed endpoint of NicknameRequest.
     */
    public static final String ModifyNickname = "ModifyNickname";
    public static final String ActivateFans = "ActivateFans";
    public static final String GET_MEMBER_INFO = "GetMemberInfo";
    // 获取会员账户流水
    public static final String GET_ACCOUNT_FLOW = "GetAccountFlow";
    public static final String LOGOUT = "Logout";


}
