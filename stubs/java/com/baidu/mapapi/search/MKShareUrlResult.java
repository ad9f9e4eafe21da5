/* Stand-in for the Baidu search SDK's MKShareUrlResult: a result kind the code only receives in its listener; the stand-in search never produces one. */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
