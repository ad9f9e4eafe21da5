/* Stand-in for the Umeng share SDK's SocializeEntity: the share entity handed to a share listener. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
