// Stand-in for the Baidu map SDK's com.baidu.mapapi.Overlay (a renderer, not rebuilt): a layer kept in a
// MapView's overlay list; this stand-in draws no layers.
package com.baidu.mapapi;

public class Overlay {
}
