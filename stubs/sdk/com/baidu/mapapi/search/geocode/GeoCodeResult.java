// Stand-in for the Baidu search SDK's GeoCodeResult: the answer type of an address search, which
// the screens' listeners take (this stand-in's GeoCoder makes no address searches); not the real
// SDK.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult
{
}
