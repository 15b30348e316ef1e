// Stand-in for the Baidu search SDK's TransitRouteResult: the bus plans found; not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult
{
	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines)
	{
		this.error = error;
		this.routeLines = routeLines;
	}

	/** The plans; null when none was found. */
	public List<TransitRouteLine> getRouteLines()
	{
		return routeLines;
	}
}
