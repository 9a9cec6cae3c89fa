package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnolix.entity.RedPacketInfo;

import java.util.List;

/**
 * In the sample below, count is a quoted string. Gson still reads such numeric strings into
 * StatusItemProtocol's int count.
 */
public class StatisticsResultProtocol {
    /** 完成使命统计 */
    @Expose
    @SerializedName("mission")
    public List<StatusItemProtocol> statusItems;

    /** 可领取、未领取统计 */
    @Expose
    @SerializedName("redpacket")
    public RedPacketInfo redPacketInfo;

}
/*
{
	"mission": [{
		"count": "0",
		"status": 1
	}, {
		"count": "19",
		"status": 2
	}, {
		"count": "14",
		"status": 6
	}],
	"redpacket": {
		"unclaimed": "0",
		"status0": "0",
		"status1": "0",
		"status2": "0",
		"claimed": "1"
	}
}
 */
