/*
 * Turns ViewPager pages around a vertical edge, so paging looks like rotating a cube; ViewHelper
 * sets the pivot and rotation.
 */
package com.renvora.plat.view;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ViewPagerCubeTransformer implements ViewPager.PageTransformer
{

	@Override
	public void transformPage(View view, float offset)
	{
		if (offset < -1)
		{ // 当要完全移除左边屏幕范围
			Log.e("PageTransformer", "从右向左："+offset);
		} else if (offset <= 0)
		{
			// A page leaving to the left, with offset in [-1, 0], pivots on its right edge; at
			// -0.5 it is turned by -45 degrees.
			ViewHelper.setPivotX(view, view.getMeasuredWidth());
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setRotationY(view, 90f * offset);

			Log.e("PageTransformer", "从右向左："+offset);
		} else if (offset <= 1)
		{

			// A page coming from the right pivots on its left edge; offset 0.5 gives 45 degrees.
			// Offsets above 1 are left untouched.
			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setRotationY(view, 90f * offset);

			Log.e("PageTransformer", "从左向右："+offset);
		}
	}
}
