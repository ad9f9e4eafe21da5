package com.velbelia.zjsz.wingshop.bean;

/**
 * @desc： 用于传递参数参数
 */
public class ParameterValues {

    /***过滤id*/
    public String classifyId;

    /***当前的筛选位置*/
    public String name;
}
