/*
 * Carries one client start record in JSON whose snake_case keys match the field names; Jackson
 * skips unknown keys on reading. Every value is a string, including the coordinate pair and
 * network type, so network_state mixes digit strings and words in one field.
 */
package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginRecord implements Serializable {
    // 内开启记录表主键ID
    @JsonProperty("record_id")
    public String record_id;
    //用户IP
    @JsonProperty("ip")
    public String ip;
    //地市编码
    @JsonProperty("city_name")
    public String city_name;
    //手机型号
    @JsonProperty("phone_type")
    public String phone_type;
    //客户端标识
    @JsonProperty("client_side")
    public String client_side;
    //网络类型 2代表2G、3代表3G、4代表4G、wifi代表Wifi、unknown代表未知
    @JsonProperty("network_state")
    public String network_state;
    //经纬度
    @JsonProperty("xy")
    public String xy;
    //MAC地址
    @JsonProperty("mac")
    public String mac;
    //版本号
    @JsonProperty("version_info")
    public String version_info;
    //渠道编码
    @JsonProperty("channel_num")
    public String channel_num;

}
