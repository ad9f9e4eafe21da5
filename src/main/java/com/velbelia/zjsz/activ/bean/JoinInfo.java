package com.velbelia.zjsz.activ.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Title: 参与状态信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JoinInfo implements Serializable {
    /** 是否参与 */
    @JsonProperty("IsJoin")
    public boolean isJoin;

    /** 返回值 */
    @JsonProperty("ReturnCode")
    public String returnCode;

    /** 返回消息 */
    @JsonProperty("ReturnMsg")
    public String returnMsg;

    /** 是否发送报名消息 */
    @JsonProperty("IsSendMsg")
    public boolean isSendMsg;

}
