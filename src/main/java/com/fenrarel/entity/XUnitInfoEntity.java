package com.fenrarel.entity;

import com.zalnolix.entity.UnitInfoEntity;

import java.util.List;

/**
 * 府（单位）详情：/mobile/unit/select-unit 返回的 data，UnitInfoFragment 直接读它的公开字段。
 * 与 com.zalnolix.entity.UnitInfoEntity 是同一份数据，但那边字段私有、isSubjection 是字符串，
 * Gson 也不允许子类再声明同名字段，所以这里单独成类；头像列表的元素类型沿用 UnitInfoEntity 的。
 */
public class XUnitInfoEntity {

    public String unitName;          //单位名称
    public String unitPicture;       //单位图片
    public String unitOwnerName;     //知府名字
    public float star_level;         //星级，评分条显示一半
    public String roleType;          //用户身份 1布衣 2百夫长 3知府 4刺史
    public boolean isOwner;          //是否是本府知府
    public boolean isSubjection;     //是否隶属本府
    public String personalRank;      //府内排名
    public String amount;            //持股数量
    public String earning;           //分红
    public String salaryAmount;      //俸禄
    public String salaryAmountExplain;
    public String revenue;           //月入
    public String population;        //人口
    public String populationCap;     //人口上限
    public String expend;            //每日开支
    public String value;             //荣升值
    public String totalContribute;   //总贡献
    public String curentContribute;  //当期贡献
    public String waitSettlement;    //待结算
    public String waitSettlementExplain;
    public String fuEarnings;        //府收益
    public String fuIncomeExplain;
    public String dayIn;             //入资
    public String dayOut;            //出资
    public String subjectionUnitIn;  //布衣收入
    public String personalIn;        //持卡收入
    public String sugarplazaIn;      //糖市收入
    public String allianceIn;        //联盟收入
    public String sugarAmount;       //分糖
    public String distritionsDay;    //距离下次分成天数
    public StockBonus stockBonus;    //分糖趋势
    public List<FuBound> fuBonus;    //府收益趋势

    private List<CenturionsEntity> centurions;
    private List<EquipmentsEntity> equipments;

    public List<CenturionsEntity> getCenturions() {
        return centurions;
    }

    public List<EquipmentsEntity> getEquipments() {
        return equipments;
    }

    public static class StockBonus {
        public Data data;

        public static class Data {
            public List<Double> stockList;
            public List<String> dateList;
        }
    }

    public static class FuBound {
        public String amount;
        public String time;
    }

    public static class CenturionsEntity extends UnitInfoEntity.CenturionsEntity {
    }

    public static class EquipmentsEntity extends UnitInfoEntity.EquipmentsEntity {
    }
}
