/*
 * Groups the two parts of one goods detail: an ipo block of prices, lot draw, term and trade
 * fields, and a goods_imgs block laid out as a reply envelope with success and error fields around
 * the image data. The annotation maps only the JSON key goods_imgs; every other field has no
 * annotation and binds under its own name.
 */
package com.fenrarel.hq.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDetailBean {

    public IpoBean ipo;
    /**
     * Without this Gson annotation the parser would look for a key named goodsImgs, and this field
     * would stay null.
     */
    @SerializedName("goods_imgs")
    public GoodsImgsBean goodsImgs;

    public static class IpoBean {

        public String ballotDateStr;
        public double ballotRatio;
        public long ballotTime;
        public boolean canTrade;
        public int cycle;
        public boolean delFlag;
        public long deliveryDate;
        public String deliveryDateStr;
        public int drawNum;
        public int drawStatus;
        public String futuresCode;
        public String goodsId;
        public String goodsImg;
        public String goodsName;
        public String goodsNo;
        public double guideGlod;
        /**
         * id is an int here, while the matching row in SubscribeBean keeps it as a String, so
         * values do not copy across without conversion.
         */
        public int id;
        public long ipoTime;
        public boolean isBallotZero;
        public double marketPrice;
        public double memberPrice;
        public String properties;
        public int publishNum;
        public double purchasePrice;
        public String reserveId;
        public int reserveNum;
        public int sellNum;
        public int shadow;
        public String starsColor;
        public int stockpileNum;
        public boolean subscriptionLock;
        public int subscriptionNum;
        public double subscriptionPrice;
        public double tax;
        public int termId;
        public int termNum;
        public int termStatus;
        public int version;
    }

    public static class GoodsImgsBean {

        public DataBean data;
        public String errorCode;
        public String errorMsg;
        public String msg;
        public boolean success;

        public static class DataBean {
            /**
             * coveImg and paramList are wildcard lists, so callers get no typed elements from
             * them; only detailImg has its own element class.
             */
            public List<?> coveImg;
            public List<DetailImgBean> detailImg;
            public List<?> paramList;

            public static class DetailImgBean {

                public long createdDate;
                public String createdDateStr;
                public String goodsId;
                public String goodsProRelId;
                public String id;
                public int imageType;
                public String imageUrl;
                /**
                 * Each image keeps its own orderNo, but nothing here sorts detailImg by it, so the
                 * list stays in the order it was filled.
                 */
                public int orderNo;
                public long updatedDate;
                public String updatedDateStr;
            }
        }
    }
}
