package com.velbelia.zjsz.basemodule.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 登录用户信息（保存于userInfo.json）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {
	//登录令牌
	@JsonProperty("token")
	public String token;
	//手机号
	@JsonProperty("tel")
	public String tel;
	//用户名
	@JsonProperty("name")
	public String name;
	//密码(MD5)
	@JsonProperty("password")
	public String password;
	//真实姓名
	@JsonProperty("truename")
	public String truename;
	//头像地址
	@JsonProperty("userface")
	public String userface;
	//邮箱
	@JsonProperty("email")
	public String email;
	//地址
	@JsonProperty("adress")
	public String adress;
	//身份证号
	@JsonProperty("card")
	public String card;
	//邀请码
	@JsonProperty("code")
	public String code;
	//昵称
	@JsonProperty("alias")
	public String alias;

	public String getToken() {
		return token;
	}
}
