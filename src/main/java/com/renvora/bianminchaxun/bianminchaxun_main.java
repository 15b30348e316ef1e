/*
 * Shows a menu screen of five text entries and a close icon. Each entry's click listener starts
 * Web_public_Activity with the entry's visible text as TITLE, the clicked view's tag as URL, and
 * the value HENG under the Web_public_Activity.HP key. The page to open therefore comes from the
 * layout's tags, not from this code. The close icon finishes the activity. All wiring happens once
 * in onCreate after setContentView, because findViewById finds nothing until the layout is
 * inflated.
 */
package com.renvora.bianminchaxun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.activity.Web_public_Activity;
import com.renvora.huaiyinfy_gz.R;

public class bianminchaxun_main extends Activity {
    private  ImageView guanbi;

    /**
     * The five entries are handled identically, so adding one means a new field, a findViewById
     * call and a listener copied from the ones below.
     */
    private TextView zxajdsr;
    private TextView bzxr;
    private TextView sxbzxr;
    private TextView xzcjbzxr;
    private TextView ajjdcx;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianminchaxunmain);
        zxajdsr=(TextView) findViewById(R.id.zxajdsr);
        bzxr=(TextView) findViewById(R.id.bzxr);
        sxbzxr=(TextView) findViewById(R.id.sxbzxr);
        xzcjbzxr=(TextView) findViewById(R.id.xzcjbzxr);
        ajjdcx= (TextView) findViewById(R.id.ajjdcx);
        // The title is read from the field and the tag from v, but both are the same view, since
        // the listener is attached to that field.
        zxajdsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bianminchaxun_main.this,
                        Web_public_Activity.class);
                intent.putExtra(
                        "TITLE", zxajdsr.getText().toString());
                // The URL is read from the view's tag when the entry is clicked, so each entry
                // must carry a tag. If one has none, getTag returns null and toString throws,
                // crashing the click.
                intent.putExtra(
                        "URL", v.getTag().toString());
                // Every entry passes the same HP value, so the web screen opens the same way for
                // all five.
                intent.putExtra(Web_public_Activity.HP, "HENG");
                startActivity(intent);
            }
        });
        bzxr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bianminchaxun_main.this,
                        Web_public_Activity.class);
                intent.putExtra(
                        "TITLE", bzxr.getText().toString());
                intent.putExtra(
                        "URL", v.getTag().toString());
                intent.putExtra(Web_public_Activity.HP, "HENG");
                startActivity(intent);
            }
        });
        sxbzxr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bianminchaxun_main.this,
                        Web_public_Activity.class);
                intent.putExtra(
                        "TITLE", sxbzxr.getText().toString());
                intent.putExtra(
                        "URL", v.getTag().toString());
                intent.putExtra(Web_public_Activity.HP, "HENG");
                startActivity(intent);
            }
        });
        xzcjbzxr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bianminchaxun_main.this,
                        Web_public_Activity.class);
                intent.putExtra(
                        "TITLE", xzcjbzxr.getText().toString());
                intent.putExtra(
                        "URL", v.getTag().toString());
                intent.putExtra(Web_public_Activity.HP, "HENG");
                startActivity(intent);
            }
        });
        ajjdcx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(bianminchaxun_main.this,
                        Web_public_Activity.class);
                intent.putExtra(
                        "TITLE", ajjdcx.getText().toString());
                intent.putExtra(
                        "URL", v.getTag().toString());
                intent.putExtra(Web_public_Activity.HP, "HENG");
                startActivity(intent);
            }
        });

        guanbi = (ImageView) findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing removes this screen, and the system then shows whatever activity lies
                // below it on the back stack.
                bianminchaxun_main.this.finish();
            }
        });
    }
}
