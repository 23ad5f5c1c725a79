// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a position (the stand-in geocoder never makes one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
