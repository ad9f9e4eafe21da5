/* Stand-in for the Baidu map SDK's MKGeneralListener: engine events; the stand-in engine has none to report. */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
