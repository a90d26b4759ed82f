/*
 * Carries everything about one goods order or goods listing: the buyer and delivery address,
 * prices in several forms, payment and shipping details, counters and image lists, plus a checked
 * flag that the item itself can flip. Because it is Parcelable, a whole instance can be handed
 * between Android components. writeToParcel defines a fixed sequence of typed values starting with
 * orderId, which differs from the field declaration order. readFromParcel and the Parcel
 * constructor must replay that sequence one for one. The getters for sendNO and sendName turn
 * null, "null" or "none" into an empty string, and every other getter returns its field unchanged.
 */
package com.sysarel.hzlp.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsOrderBean implements Parcelable {
    private String username;
    private String goodsId;
    private String shopName;//店铺名
    private String goodsName;//商品名
    private String goodsPrice;//商品价格
    private int sellNumber;//购买数量
    private double sellPrice;// 卖出总价格
    private String orderId;// 订单号
    private String orderTime;// 下单时间
    private String sellName;//收货人
    private String sellPhone;//电话号码
    private String sellProvince;
    private String sellCity;
    private String sellArea;
    private String sellAddress;//卖出时的地址
    /**
     * Plain int with no default other than 0; nothing here checks or constrains its values.
     */
    private int state;
    private String sendTime; // 发货时间
    /**
     * Read through getSendNO, which replaces a null or a "none"/"null" value with "".
     */
    private String sendNO;
    /**
     * Read through getSendName, which normalizes null, "none" and "null" the same way as
     * getSendNO.
     */
    private String sendName;
    /**
     * Defaults to 1 on the no-arg constructor. A parcelled copy gets whatever value was written,
     * not this default.
     */
    private int payMode=1; //支付方式
    private String payMS; //支付说明
    private String payUsdt;
    private double powerNumber; //获得的算力
    private double remainUsdt;//盈利数
    private int isOut;//是否出局
    private String outTime;//出局完成时间
    private String isSelfGet;// 是否自提
    private int shoperId;//卖方ID即商家ID
    private String thumbnail;//封面图片
    private String payTime;//支付时间
    /**
     * -1 marks "no shop" on a freshly built instance.
     */
    private int shopId=-1;//商铺id
    /**
     * A string sentinel "-1", unlike the int shopId, so callers must compare it as text.
     */
    private String addressId="-1";//地址id
    private int isHot;//是否推荐
    /**
     * Capitalized field name, which is why setShopFlag can assign to it without "this.".
     */
    private int ShopFlag;
    private int classId;
    private String className;
    private String usdtPrice;
    private int scount;//商品片额可售卖数量
    private String specContent;//商品片额规格内容
    private String serviceContent;//商品片额服务内容
    private int sellCount;//商品总销售额度
    /**
     * Not initialized, so it is null until set or unparcelled; callers must handle null.
     */
    private List<String> thumbnails;//商品图片
    /**
     * Also starts as null, like thumbnails.
     */
    private List<String> contentList;//商品详情图片
    private int isLike;//是否收藏
    private int sendCount;//商品总发货数量
    private int needCount;//用户该商品需求数量
    private String point;//奖励
    private String discountPoint;//折扣比例
    private String typeString;//分类字符串
    private double ratio;//转换比例
    private int offlineFlag;//线下店标记
    private int stype;//商品类型
    private String cost_price;//原价 点数
    private String market_price;//现价 点数
    private String mould_price;//市场可用价格 点数
    /**
     * Flipped by toggle and carried through the parcel as a single byte.
     */
    private boolean checked;//是否选中
    private int is_mixed_pay;//是否是混合支付
    private double pro_price;
    private double cash;//卖出总价格(现金)

    /**
     * Leaves each field at its declared default: payMode 1, shopId -1, addressId "-1", and zero,
     * false or null elsewhere.
     */
    public GoodsOrderBean() {
    }


    /**
     * Static accessor that returns the same CREATOR instance declared at the bottom of the class.
     */
    public static Creator<GoodsOrderBean> getCREATOR() {
        return CREATOR;
    }

    public String getAddressId() {
        return addressId;
    }

    public double getCash() {
        return cash;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible in this object.
     */
    public List<String> getContentList() {
        return contentList;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getDiscountPoint() {
        return discountPoint;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsOut() {
        return isOut;
    }

    public String getIsSelfGet() {
        return isSelfGet;
    }

    public int getIs_mixed_pay() {
        return is_mixed_pay;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getMould_price() {
        return mould_price;
    }

    public int getNeedCount() {
        return needCount;
    }

    public int getOfflineFlag() {
        return offlineFlag;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getPayMS() {
        return payMS;
    }

    public int getPayMode() {
        return payMode;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayUsdt() {
        return payUsdt;
    }

    public String getPoint() {
        return point;
    }

    public double getPowerNumber() {
        return powerNumber;
    }

    public double getPro_price() {
        return pro_price;
    }

    public double getRatio() {
        return ratio;
    }

    public double getRemainUsdt() {
        return remainUsdt;
    }

    public int getScount() {
        return scount;
    }

    public String getSellAddress() {
        return sellAddress;
    }

    public String getSellArea() {
        return sellArea;
    }

    public String getSellCity() {
        return sellCity;
    }

    public int getSellCount() {
        return sellCount;
    }

    public String getSellName() {
        return sellName;
    }

    public int getSellNumber() {
        return sellNumber;
    }

    public String getSellPhone() {
        return sellPhone;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public String getSellProvince() {
        return sellProvince;
    }

    public int getSendCount() {
        return sendCount;
    }

    /**
     * Prefixing "" makes a null field read as "null", so null, "NULL", "none" and "None" all
     * match. The field is then set to "" for this and every later call. For example, "None"
     * becomes "", and "SF123" is returned unchanged.
     */
    public String getSendNO() {
        String s = "" + sendNO;
        if (s.toUpperCase().equals("NONE") || s.toUpperCase().equals("NULL")) {
            sendNO = "";
        }
        return sendNO;
    }

    /**
     * Same normalization as getSendNO, and it likewise rewrites the field.
     */
    public String getSendName() {
        String s = "" + sendName;
        if (s.toUpperCase().equals("NONE") || s.toUpperCase().equals("NULL")) {
            sendName = "";
        }
        return sendName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public int getShopFlag() {
        return ShopFlag;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShoperId() {
        return shoperId;
    }

    public String getSpecContent() {
        return specContent;
    }

    public int getState() {
        return state;
    }

    public int getStype() {
        return stype;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * May return null when nothing was set, since the field has no initializer.
     */
    public List<String> getThumbnails() {
        return thumbnails;
    }

    public String getTypeString() {
        return typeString;
    }

    public String getUsdtPrice() {
        return usdtPrice;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Reports the flag that toggle and setChecked change.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Takes a string so it matches the "-1" default and the parcel layout, which writes addressId
     * with writeString.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContentList(List<String> contentList) {
        this.contentList = contentList;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public void setDiscountPoint(String discountPoint) {
        this.discountPoint = discountPoint;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public void setIsSelfGet(String isSelfGet) {
        this.isSelfGet = isSelfGet;
    }

    public void setIs_mixed_pay(int is_mixed_pay) {
        this.is_mixed_pay = is_mixed_pay;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setMould_price(String mould_price) {
        this.mould_price = mould_price;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public void setOfflineFlag(int offlineFlag) {
        this.offlineFlag = offlineFlag;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setPayMS(String payMS) {
        this.payMS = payMS;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayUsdt(String payUsdt) {
        this.payUsdt = payUsdt;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setPowerNumber(double powerNumber) {
        this.powerNumber = powerNumber;
    }

    public void setPro_price(double pro_price) {
        this.pro_price = pro_price;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setRemainUsdt(double remainUsdt) {
        this.remainUsdt = remainUsdt;
    }

    public void setScount(int scount) {
        this.scount = scount;
    }

    public void setSellAddress(String sellAddress) {
        this.sellAddress = sellAddress;
    }

    public void setSellArea(String sellArea) {
        this.sellArea = sellArea;
    }

    public void setSellCity(String sellCity) {
        this.sellCity = sellCity;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public void setSellName(String sellName) {
        this.sellName = sellName;
    }

    public void setSellNumber(int sellNumber) {
        this.sellNumber = sellNumber;
    }

    public void setSellPhone(String sellPhone) {
        this.sellPhone = sellPhone;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellProvince(String sellProvince) {
        this.sellProvince = sellProvince;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setSendNO(String sendNO) {
        this.sendNO = sendNO;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    /**
     * The parameter differs from the field only in letter case, so the bare name refers to the
     * field.
     */
    public void setShopFlag(int shopFlag) {
        ShopFlag = shopFlag;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShoperId(int shoperId) {
        this.shoperId = shoperId;
    }

    public void setSpecContent(String specContent) {
        this.specContent = specContent;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public void setUsdtPrice(String usdtPrice) {
        this.usdtPrice = usdtPrice;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Flips the selection flag, so calling it twice restores the original value.
     */
    public void toggle(){
        checked =!checked;
    }
    @Override
    public int describeContents() {
        // Zero: no field is a file descriptor, so no special marshalling flags are reported.
        return 0;
    }

    /**
     * Overwrites this instance in place from a parcel. Each read must follow the exact order and
     * type of writeToParcel, beginning with orderId and not username. A single missed or reordered
     * read, such as a readInt where a readDouble was written, shifts every later field.
     */
    public void readFromParcel(Parcel in) {
        orderId = in.readString();
        username = in.readString();
        goodsId = in.readString();
        shopName = in.readString();
        goodsName = in.readString();
        goodsPrice = in.readString();
        sellNumber = in.readInt();
        sellPrice = in.readDouble();
        orderTime = in.readString();
        sellName = in.readString();
        sellPhone = in.readString();
        sellProvince = in.readString();
        sellCity = in.readString();
        sellArea = in.readString();
        sellAddress = in.readString();
        state = in.readInt();
        sendTime = in.readString();
        sendNO = in.readString();
        sendName = in.readString();
        payMode = in.readInt();
        payMS = in.readString();
        payUsdt = in.readString();
        powerNumber = in.readDouble();
        remainUsdt = in.readDouble();
        isOut = in.readInt();
        outTime = in.readString();
        isSelfGet = in.readString();
        shoperId = in.readInt();
        thumbnail = in.readString();
        payTime = in.readString();
        // These reads replace the -1 and "-1" defaults with the values that were written.
        shopId = in.readInt();
        addressId = in.readString();
        isHot = in.readInt();
        ShopFlag = in.readInt();
        classId = in.readInt();
        className = in.readString();
        usdtPrice = in.readString();
        scount = in.readInt();
        specContent = in.readString();
        serviceContent = in.readString();
        sellCount = in.readInt();
        // createStringArrayList returns null when a null list was written, so the two list fields
        // round-trip null faithfully.
        thumbnails = in.createStringArrayList();
        contentList = in.createStringArrayList();
        isLike = in.readInt();
        sendCount = in.readInt();
        needCount = in.readInt();
        point = in.readString();
        discountPoint = in.readString();
        typeString = in.readString();
        ratio = in.readDouble();
        offlineFlag = in.readInt();
        stype = in.readInt();
        cost_price = in.readString();
        market_price = in.readString();
        mould_price = in.readString();
        // Any nonzero byte counts as true, matching the 1/0 byte written for checked.
        checked = in.readByte() != 0;
        is_mixed_pay = in.readInt();
        pro_price = in.readDouble();
        cash = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // orderId is written first, ahead of username, even though username is declared first; the
        // two readers rely on this order.
        dest.writeString(orderId);
        dest.writeString(username);
        dest.writeString(goodsId);
        dest.writeString(shopName);
        dest.writeString(goodsName);
        dest.writeString(goodsPrice);
        dest.writeInt(sellNumber);
        dest.writeDouble(sellPrice);
        dest.writeString(orderTime);
        dest.writeString(sellName);
        dest.writeString(sellPhone);
        dest.writeString(sellProvince);
        dest.writeString(sellCity);
        dest.writeString(sellArea);
        dest.writeString(sellAddress);
        dest.writeInt(state);
        dest.writeString(sendTime);
        dest.writeString(sendNO);
        dest.writeString(sendName);
        dest.writeInt(payMode);
        dest.writeString(payMS);
        dest.writeString(payUsdt);
        dest.writeDouble(powerNumber);
        dest.writeDouble(remainUsdt);
        dest.writeInt(isOut);
        dest.writeString(outTime);
        dest.writeString(isSelfGet);
        dest.writeInt(shoperId);
        dest.writeString(thumbnail);
        dest.writeString(payTime);
        dest.writeInt(shopId);
        dest.writeString(addressId);
        dest.writeInt(isHot);
        dest.writeInt(ShopFlag);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeString(usdtPrice);
        dest.writeInt(scount);
        dest.writeString(specContent);
        dest.writeString(serviceContent);
        dest.writeInt(sellCount);
        // A null list is written as a length marker that the readers turn back into null.
        dest.writeStringList(thumbnails);
        dest.writeStringList(contentList);
        dest.writeInt(isLike);
        dest.writeInt(sendCount);
        dest.writeInt(needCount);
        dest.writeString(point);
        dest.writeString(discountPoint);
        dest.writeString(typeString);
        dest.writeDouble(ratio);
        dest.writeInt(offlineFlag);
        dest.writeInt(stype);
        dest.writeString(cost_price);
        dest.writeString(market_price);
        dest.writeString(mould_price);
        // A boolean is stored as one byte, 1 for true and 0 for false, and decoded with != 0.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(is_mixed_pay);
        dest.writeDouble(pro_price);
        // cash is the last value; any new field must be appended consistently here and in both
        // readers.
        dest.writeDouble(cash);
    }

    /**
     * Used by CREATOR; it duplicates readFromParcel field for field, so the two must be edited
     * together.
     */
    public GoodsOrderBean(Parcel in) {
        this.orderId = in.readString();
        this.username = in.readString();
        this.goodsId = in.readString();
        this.shopName = in.readString();
        this.goodsName = in.readString();
        this.goodsPrice = in.readString();
        this.sellNumber = in.readInt();
        this.sellPrice = in.readDouble();
        this.orderTime = in.readString();
        this.sellName = in.readString();
        this.sellPhone = in.readString();
        this.sellProvince = in.readString();
        this.sellCity = in.readString();
        this.sellArea = in.readString();
        this.sellAddress = in.readString();
        this.state = in.readInt();
        this.sendTime = in.readString();
        this.sendNO = in.readString();
        this.sendName = in.readString();
        this.payMode = in.readInt();
        this.payMS = in.readString();
        this.payUsdt = in.readString();
        this.powerNumber = in.readDouble();
        this.remainUsdt = in.readDouble();
        this.isOut = in.readInt();
        this.outTime = in.readString();
        this.isSelfGet = in.readString();
        this.shoperId = in.readInt();
        this.thumbnail = in.readString();
        this.payTime = in.readString();
        this.shopId = in.readInt();
        this.addressId = in.readString();
        this.isHot = in.readInt();
        this.ShopFlag = in.readInt();
        this.classId = in.readInt();
        this.className = in.readString();
        this.usdtPrice = in.readString();
        this.scount = in.readInt();
        this.specContent = in.readString();
        this.serviceContent = in.readString();
        this.sellCount = in.readInt();
        this.thumbnails = in.createStringArrayList();
        this.contentList = in.createStringArrayList();
        this.isLike = in.readInt();
        this.sendCount = in.readInt();
        this.needCount = in.readInt();
        this.point = in.readString();
        this.discountPoint = in.readString();
        this.typeString = in.readString();
        this.ratio = in.readDouble();
        this.offlineFlag = in.readInt();
        this.stype = in.readInt();
        this.cost_price = in.readString();
        this.market_price = in.readString();
        this.mould_price = in.readString();
        // Same byte-to-boolean decoding as readFromParcel.
        this.checked = in.readByte() != 0;
        this.is_mixed_pay = in.readInt();
        this.pro_price = in.readDouble();
        this.cash = in.readDouble();
    }

    /**
     * Android finds this static field by name to rebuild GoodsOrderBean objects; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<GoodsOrderBean> CREATOR = new Creator<GoodsOrderBean>() {
        @Override
        public GoodsOrderBean createFromParcel(Parcel source) {
            return new GoodsOrderBean(source);
        }

        @Override
        public GoodsOrderBean[] newArray(int size) {
            // Allocates an empty array of the requested size; its elements start as null.
            return new GoodsOrderBean[size];
        }
    };
}
