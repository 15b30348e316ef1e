// Stand-in for the Baidu search SDK's DrivingRouteResult: the answer type of a driving search, which
// the screens' listeners take (this stand-in makes no driving searches); not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult
{
}
