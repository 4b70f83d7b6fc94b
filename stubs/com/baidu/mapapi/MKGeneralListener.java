// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKGeneralListener (a renderer, not rebuilt): the
// type BMapManager.init takes; this stand-in has no network or key checks to report through it.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
