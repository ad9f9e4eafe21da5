package com.velbelia.zjsz.goout.bean;

/**
 *  外出模块的类型
 */
public enum EnumGoout
{
    /**
     * ordinal() follows declaration order. Inserting or reordering constants shifts every ordinal
     * after that point.
     */
    TRAINSIT,//公交
    SUBWAY, // 地铁
    BIKE, // 公共自行车
    ROADCONDITION, // 路况播报
    TAXI, // 打车
    PARKING, // 停车场
    PECCANCY, // 违章
    SCENE, // 景点推荐
    NEWS, // 新闻
    WEATHER, // 天气
    CARNURSE, // 汽车养护
    YUANXIANTONG,
    BOOKFOOD,//预定餐饮
    ALLSEARCH,// 综合搜索
    BOOKCAKE,
    PREGNANTCLASS,// 孕护班
    SAMEROAD,// 同路人他
    SMALLENGLISH,// 幼儿英语
    RUBAOHIGH,// 家校视频
    RUBAOVADIO,// 视频休闲厅
    ASKDOCTOR,//  网上问医
    SEARCHEXPRESS,// 物流快递
    SEARCHHOUSE,// 租房找房
    CHANGECAR,// 二手车
    TZFE, // 土长费E
    LOOKTRAFFIC, // 我要看路况
    ACTIV,
    MORE
    ;
}
