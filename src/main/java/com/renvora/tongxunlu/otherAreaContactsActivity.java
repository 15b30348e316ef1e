/*
 * Shows a list of contacts, taken from the launching bundle or from a department's AllContact
 * list, with a keyword box whose autocomplete entries also come from the bundle. onCreate first
 * reads the bundle into fields, then initCom binds the list adapter and prepareAutoComplateInfos
 * fills the autocomplete; both depend on those fields. In the "singleone" and "multiple" display
 * types, a confirm button counts the contacts whose bselect_flag is set. It then writes the pick
 * into static fields, clears the flags, sets a result and finishes, so the caller reads the choice
 * from the statics, not from result data.
 */
package com.renvora.tongxunlu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class otherAreaContactsActivity  extends AbstractCwdtActivity {


    public static ArrayList<singleContact> HasSelectedContact;                //已勾选联系人信息

    /**
     * Set by the single-select confirm, together with keyuanname and keyuanidInfo, to the checked
     * contact's id, name and object.
     */
    public static String keyuanid = null;
    public static String keyuanname = null;
    private singleContact singleData;

    public static singleContact keyuanidInfo = null;
    /**
     * Published id list for multiple mode; the confirm handler assigns it the same list object as
     * keyuanStringC, not a copy.
     */
    public  static ArrayList<String> keyuanStringCnew = new ArrayList<>();
    /**
     * Each checked contact's id is appended here on every multiple-mode confirm.
     */
    public ArrayList<String> keyuanStringC = new ArrayList<>();

    private  View         selectViewZone;
    private  Button       btSelectAll,btUnSelectAll;

    private  AutoCompleteTextView   txt_keyword;                //关键字
    private ArrayList<String>       AutoComplateArray;          //自动完成需要待选的提示字段

    private Button btn_search;

    private ContactsListViewAdapter clvAdapter;


    private ListView lv_contacts;

    /**
     * Department from the "keshi" extra; stays null without it, and initCom then keeps the
     * bundle's contacts and shows inKeyWord.
     */
    private singleDepartmentInfo  sdInfo = null;
    private String                inKeyWord = "";
    /**
     * From the "displaytyep" extra; when empty or any other value, no confirm handler is set and
     * the adapter is built with false.
     */
    private String                strDisplayType = "";
    /**
     * Copied from the department's xuanzhong; "1" selects every contact once the list is bound.
     */
    private String                bn = "";
    private ArrayList<singleContact> arrayList;

    public otherAreaContactsActivity(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contacts);
        //准备相关资源和界面
        PrepareComponents();
        // A fresh list on each creation, so a pick left from an earlier visit is not read as this
        // one.
        HasSelectedContact = new ArrayList<singleContact>();

        //获取右上角按钮并设置其属性
        this.btn_TopRightButton.setVisibility(View.INVISIBLE);

        if(baseBundle.containsKey("keshi")){
            btn_TopRightButton.setVisibility(View.VISIBLE);
            sdInfo = (singleDepartmentInfo) baseBundle.getSerializable("keshi");
            SetAppTitle(sdInfo.name);
            bn = sdInfo.xuanzhong;

        }
        // Runs after the "keshi" branch, so with both extras the title ends up as "联系人".
        if(baseBundle.containsKey("name")){
            btn_TopRightButton.setVisibility(View.VISIBLE);
            inKeyWord =  baseBundle.getString("name");
            SetAppTitle("联系人");

        }
        // Null when the "names" extra is absent; prepareAutoComplateInfos then uses an empty list.
        AutoComplateArray =  baseBundle.getStringArrayList("names");
        // Unchecked cast of the "contacts" extra; initCom may replace it with the department's
        // contacts.
        arrayList = (ArrayList<singleContact>) baseBundle.getSerializable("contacts");

        if(baseBundle.containsKey("displaytyep")){
            btn_TopRightButton.setVisibility(View.VISIBLE);
            strDisplayType = baseBundle.getString("displaytyep");
        }




        if(strDisplayType.equals("multiple") || strDisplayType.equals("singleone")) {
            btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.queding));
            btn_TopRightButton.setVisibility(View.VISIBLE);
            btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(strDisplayType.equals("singleone")){
                        // Each checked contact overwrites keyuanid, keyuanname and keyuanidInfo,
                        // so with two checked they hold the second one and nCount is 2.
                        int nCount = 0;
                        for(int i=0;i<arrayList.size();i++){
                            singleContact singleData  = (singleContact)arrayList.get(i);
                            if(singleData.bselect_flag == true){
                                nCount++;

                                keyuanid = singleData.id;
                                keyuanname = singleData.name;
                                keyuanidInfo = singleData;
                            }
                        }
                        // Exactly one contact must be checked; otherwise the toast asks for one
                        // and no result is sent.
                        if(nCount!=1){
                            Toast.makeText(otherAreaContactsActivity.this,"请选择一条数据记录！",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Clearing bselect_flag here keeps the contact objects from carrying this
                        // screen's checks to the next use of the list.
                        for(int i=0;i<arrayList.size();i++){
                            singleContact singleData  = (singleContact)arrayList.get(i);
                            if(singleData.bselect_flag == true){

                                singleData.bselect_flag = false;
                            }
                        }
                        // Only the chosen contact is published.
                        HasSelectedContact = new ArrayList<singleContact>();
                        HasSelectedContact.add(keyuanidInfo);
                        if(HasSelectedContact.size()==0){
                            Toast.makeText(getApplicationContext(), "未选择联系人", Toast.LENGTH_SHORT).show();
                        }else{
                            // RESULT_OK tells the caller to read keyuanid, keyuanname or
                            // HasSelectedContact.
                            setResult(RESULT_OK);

                        }
                    }else{
                        int nCount = 0;
                        for(int i=0;i<arrayList.size();i++){
                            singleContact singleData  = (singleContact)arrayList.get(i);
                            if(singleData.bselect_flag == true){
                                nCount++;
                                // For example, with contacts A, B, C where A and C are checked,
                                // nCount becomes 2 and A's and C's ids are appended.
                                keyuanStringC.add(singleData.id);
                            }
                        }
                        // Assigned before the empty check, so the static list is already in place
                        // even when the handler returns early.
                        keyuanStringCnew = keyuanStringC;
                        if(nCount==0){
                            Toast.makeText(otherAreaContactsActivity.this,"该科未选择科员！",Toast.LENGTH_LONG).show();
                            return;
                        }

                        for(int i=0;i<arrayList.size();i++){
                            singleContact singleData  = (singleContact)arrayList.get(i);
                            if(singleData.bselect_flag == true){

                                singleData.bselect_flag = false;
                            }
                        }
                        if(arrayList.size()==0){
                            Toast.makeText(getApplicationContext(), "未选择联系人", Toast.LENGTH_SHORT).show();
                        }else{
                            // Multiple mode reports result code 0, not RESULT_OK.
                            setResult(0);

                        }
                    }

                    // Finishing only after setResult lets the caller receive the code set above.
                    otherAreaContactsActivity.this.finish();
                }
            });
        }

        // Only multiple mode shows the select-all and unselect-all buttons.
        if(strDisplayType.equals("multiple")){

            LinearLayout ll = (LinearLayout)findViewById(R.id.contactselectzone);
            ll.setVisibility(View.VISIBLE);

            btSelectAll = (Button)findViewById(R.id.contactsallselect);
            btUnSelectAll = (Button)findViewById(R.id.contactsallunselect);

            btSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectAllContact();
                }

            });

            btUnSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelAllContact();
                }

            });

        }

        // This order is required, because prepareAutoComplateInfos calls setAdapter on
        // txt_keyword, which initCom looks up; swapping the calls would leave it null.
        initCom();
        prepareAutoComplateInfos();
        //已选择整个科室时全选
        if(bn.equals("1")){

            SelectAllContact();
        }




    }

    public void SelectAllContact(){
    }

    public void CancelAllContact(){
    }

    /**
     * Finds the search views, picks the contact list and binds it to the ListView through a
     * ContactsListViewAdapter.
     */
    private void  initCom()
    {
        txt_keyword =  (AutoCompleteTextView)findViewById(R.id.searchedit);
        btn_search =  (Button)findViewById(R.id.searchbutton);

        // Without a department, the box gets inKeyWord, which is empty unless the "name" extra was
        // given.
        if(sdInfo == null){
            if(!inKeyWord.equals("")){
                txt_keyword.setText(inKeyWord);
            }else{
                txt_keyword.setText(inKeyWord);
            }
        }


        if (strDisplayType.equals("multiple") || strDisplayType.equals("singleone")) {
            // With no department, the contacts from the bundle are kept.
            if(sdInfo!=null && sdInfo.AllContact!=null){
                arrayList = sdInfo.AllContact;
            }
            // The third argument is true only for the two selection modes.
            clvAdapter =  new ContactsListViewAdapter(this, arrayList, true);
        }
        else{
            clvAdapter =  new ContactsListViewAdapter(this, arrayList, false);
        }

        lv_contacts = (ListView)findViewById(R.id.lv_contacts);
        lv_contacts.setAdapter(clvAdapter);

    }

    /**
     * 准备自动完成的数据
     */
    private  void  prepareAutoComplateInfos()
    {

        // Uses the built-in one-line dropdown row layout.
        ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this,R.layout.simple_dropdown_item_1line,
                AutoComplateArray != null ? AutoComplateArray : new ArrayList<String>());

        //将关键字加入并且指定显示界面
        txt_keyword.setAdapter(auAdapter);

        txt_keyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
    }



    /**
     * Reads the typed keyword and hands the adapter the current arrayList.
     */
    private void searchKeyWord(){
        String keyword = txt_keyword.getText().toString();

        clvAdapter.setList(arrayList);
    }

}
