package com.velbelia.zjsz.basemodule.bean;

/**
 * Ordinals follow declaration order; inserting a constant shifts every stored ordinal.
 */
public enum CollectEnum {
    UnKnown,// 未知
    BusLine,//公交线路
    BusStation,//公交站点    
    SubWay,//地铁线路
    SubWayStation,//地铁站点
    SubWayOut,//地铁出入口
    CarPark,//停车场
    Bicycle,//公共自行车
    BicycleCard,//公共自行车充值点
    Attractions,//景点
    Park,//园艺
    Tours,//旅游
    Shop,//商户
    Goods,//产品
}
