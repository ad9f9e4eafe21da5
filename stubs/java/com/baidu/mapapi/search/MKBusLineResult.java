/* Stand-in for the Baidu search SDK's MKBusLineResult: a result kind the code only receives in its listener; the stand-in search never produces one. */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
