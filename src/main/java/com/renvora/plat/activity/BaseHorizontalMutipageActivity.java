/*
 * Base activity for screens that page horizontally through views, with a row of indicator dots. A
 * subclass sets a layout that holds view_pager and lay_dots_vp, calls initPages, then adds one dot
 * per page with addDot; the page listener moves the focused dot as the user swipes. splitTypes
 * groups app records by their modelgroup value for building those pages.
 */
package com.renvora.plat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvora.plat.adapter.CustomViewPagersAdapter;
import com.renvora.plat.dataopt.single_app_info;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseHorizontalMutipageActivity extends Activity
{
    public static String LogTag ="BaseHorizontalMutipageActivity";

    public LayoutInflater inflater;
    public ViewPager view_pager;//多页滑动容器
    public CustomViewPagersAdapter pagesAdapter;//多页滑动适配器
    public HashMap<String,ArrayList<single_app_info>> appGroupByTypes;//根据type分组的app数据
    public int APP_PAGE_SIZE = 4;//每页显示的数据

    //多页滑动，底部小点相关属性
    public ArrayList<View> btm_dots;
    public ArrayList<View> viewList;
    public LinearLayout lay_dots_vp;
    /**
     * iCurrentRoll holds the selected page index; oldPosition is the index of the dot that
     * currently shows focus.
     */
    protected  int iCurrentRoll = 0;
    protected  int oldPosition = 0;
    //底部小点-----end------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run after the content view is set, since it looks views up by id, and before addDot,
     * which relies on the inflater, btm_dots and lay_dots_vp created here.
     */
    protected  void initPages(){
        inflater = getLayoutInflater();
        btm_dots = new ArrayList<>();
        viewList = new ArrayList<>();

        lay_dots_vp = (LinearLayout) findViewById(R.id.lay_dots_vp);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setOnPageChangeListener(onpgchange);
        pagesAdapter = new CustomViewPagersAdapter();
        view_pager.setAdapter(pagesAdapter);
    }

    protected void addDot(int i)
    {
        // Size and margin are in pixels: each dot is 15 by 15, with a 10 pixel gap on its left.
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(15, 15);
        margin.setMargins(10, 0, 0, 0);
        View dotView = inflater.inflate(R.layout.lay_dot, null);
        dotView.setLayoutParams(margin);

        // Dot 0 starts focused to match the pager's first page; dots must be added in page order
        // because the listener indexes btm_dots by page position.
        if(i == 0)
        {
            dotView.setBackgroundResource(R.drawable.dot_focused);
        }
        else
        {
            dotView.setBackgroundResource(R.drawable.dot_normal);
        }
        btm_dots.add(dotView);
        //绘制小点
        lay_dots_vp.addView(dotView);
    }

    private ViewPager.OnPageChangeListener onpgchange = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i)
        {
            try {
                // Example: moving from page 0 to page 2 resets dot 0, focuses dot 2 and stores 2
                // as oldPosition; if there is no dot for an index, the exception is swallowed
                // before oldPosition is updated.
                iCurrentRoll = i;
                //底部小点选中
                btm_dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                btm_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = i;
            }
            catch (Exception ex){
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Each call replaces any earlier grouping with a new map. Example: records with modelgroup 1,
     * 2, 1 give key "1" holding the first and third records in input order and key "2" holding the
     * second; the HashMap keeps no key order.
     */
    protected void splitTypes(ArrayList<single_app_info> app_Infos){
        //split by group!
        appGroupByTypes = new HashMap<String,ArrayList<single_app_info>>();
        for (single_app_info sai : app_Infos)
        {
            ArrayList<single_app_info> asai = appGroupByTypes.get( String.valueOf( sai.modelgroup));
            if (asai == null)
            {
                asai = new ArrayList<single_app_info>();
                appGroupByTypes.put( String.valueOf( sai.modelgroup),asai);
            }
            asai.add(sai);
        }
    }
}
