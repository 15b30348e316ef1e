// Stand-in for the Baidu search SDK's WalkingRouteResult: the answer type of a walking search, which
// the screens' listeners take (this stand-in makes no walking searches); not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult
{
}
