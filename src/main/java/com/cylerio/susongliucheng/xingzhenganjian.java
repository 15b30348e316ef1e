/*
 * Activity that, on creation, inflates the xingzhenganjian layout, then calls the inherited
 * PrepareComponents and SetAppTitle in that order with a fixed title.
 */
package com.cylerio.susongliucheng;

import android.os.Bundle;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

public class xingzhenganjian extends AbstractCwdtActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xingzhenganjian);
        PrepareComponents();
        SetAppTitle("行政案件");
    }
}
