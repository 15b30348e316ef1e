/*
 * Shows a list of contacts and lets the user pick one or several of them. The list is loaded for a
 * department, for a search keyword, or taken from a list the department object carries. onCreate
 * reads the launching bundle into mode fields and wires the confirm and select-all buttons. It
 * then calls initCom to load the list and build the adapter, and only after that gives the search
 * box its suggestions. Selection lives in each contact's bselect_flag; the confirm handler reads
 * those flags, copies the picks into static fields that outlive this screen, clears the flags and
 * finishes. A search replaces arrayList, so later select-all and confirm act on the search result.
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

public class ContactsActivity extends AbstractCwdtActivity {

    private ListView lv_contacts;
    private AutoCompleteTextView txt_keyword;
    private Button btn_search;
    private ArrayList<singleContact> arrayList;
    private ContactsDao contactsDao;
    private ContactsListViewAdapter clvAdapter;
    private ArrayList<String> AutoComplateArray;
    /**
     * Static, so it keeps its value after the activity finishes; onCreate resets it to empty, and
     * a successful single-choice confirm replaces it with a one-element list.
     */
    public static ArrayList<singleContact> HasSelectedContact;
    private Button btSelectAll;
    private Button btUnSelectAll;
    private View selectViewZone;
    private singleContact singleData;
    private singleDepartmentInfo sdInfo = null;  //传递过来的科室信息
    private String inKeyWord = "";  //传递过来需要检索的关键字
    private String strDisplayType = "";  //传递过来需要的显示状态，比如是否需要多选或者单选
    /**
     * Holds the department's xuanzhong value; "1" makes onCreate select every contact once the
     * list is loaded.
     */
    private String bn = "";
    /**
     * Set by the single-choice confirm to the id and name of the last flagged contact in list
     * order; they are written while counting, so they change even when the count is then rejected.
     */
    public static String keyuanid = null;
    public static String keyuanname = null;

    public static singleContact keyuanidInfo = null;
    public ArrayList<String> keyuanStringC = new ArrayList<>();
    /**
     * After a multiple-choice confirm this is the same list object as keyuanStringC, holding the
     * picked ids in list order.
     */
    public static ArrayList<String> keyuanStringCnew = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        PrepareComponents();
        // Reset before any confirm can run, so picks from an earlier launch of this screen are
        // dropped.
        HasSelectedContact = new ArrayList<singleContact>();
        // Hidden by default; only the two selection modes below show it again.
        btn_TopRightButton.setVisibility(View.GONE);

        if (baseBundle.containsKey("keshi")) {
            btn_TopRightButton.setVisibility(View.GONE);
            sdInfo = (singleDepartmentInfo) baseBundle.getSerializable("keshi");
            SetAppTitle(sdInfo.name);
            bn = sdInfo.xuanzhong;
        }
        if (baseBundle.containsKey("name")) {
            btn_TopRightButton.setVisibility(View.GONE);
            inKeyWord = baseBundle.getString("name");
            SetAppTitle("联系人");
        }
        // May be null when the caller passes no names; prepareAutoComplateInfos then falls back to
        // an empty list.
        AutoComplateArray = baseBundle.getStringArrayList("names");
        if (baseBundle.containsKey("displaytyep")) {
            btn_TopRightButton.setVisibility(View.GONE);
            strDisplayType = baseBundle.getString("displaytyep");
        }
        // The confirm button gets a listener here and is shown in the two selection modes.
        if (strDisplayType.equals("multiple") || strDisplayType.equals("singleone")) {
            btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.queding));
            btn_TopRightButton.setVisibility(View.VISIBLE);
            btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (strDisplayType.equals("singleone")) {
                        // Example: flags [false, true, true] give nCount 2, and keyuanid ends on
                        // the third contact.
                        int nCount = 0;
                        for (int i = 0; i < arrayList.size(); i++) {
                            singleContact singleData = arrayList.get(i);
                            if (singleData.bselect_flag == true) {
                                nCount++;
                                keyuanid = singleData.id;
                                keyuanname = singleData.name;
                                keyuanidInfo = singleData;
                            }
                        }
                        // Any count other than one is rejected and the screen stays open.
                        if (nCount != 1) {
                            Toast.makeText(ContactsActivity.this, "请选择一条数据记录！", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // Flags are cleared on the contact objects themselves, which may be
                            // the department's AllContact list, so they start unselected if shown
                            // again.
                            for (int i = 0; i < arrayList.size(); i++) {
                                singleContact singleData = arrayList.get(i);
                                if (singleData.bselect_flag == true) {
                                    singleData.bselect_flag = false;
                                }
                            }
                            // This publishes only the chosen contact.
                            HasSelectedContact = new ArrayList<singleContact>();
                            HasSelectedContact.add(keyuanidInfo);
                            if (HasSelectedContact.size() == 0) {
                                Toast.makeText(getApplicationContext(), "未选择联系人", Toast.LENGTH_SHORT).show();
                            } else {
                                setResult(RESULT_OK);
                            }
                        }
                    } else {
                        // Every flagged contact's id is appended, so selecting two of five
                        // contacts yields two ids in list order.
                        int nCount1 = 0;
                        for (int i = 0; i < arrayList.size(); i++) {
                            singleContact singleData = arrayList.get(i);
                            if (singleData.bselect_flag == true) {
                                nCount1++;
                                keyuanStringC.add(singleData.id);
                            }
                        }
                        // Assigns the reference, so the static field and the instance field point
                        // at one list.
                        keyuanStringCnew = keyuanStringC;
                        if (nCount1 == 0) {
                            Toast.makeText(ContactsActivity.this, "该科未选择科员！", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            for (int i = 0; i < arrayList.size(); i++) {
                                singleContact singleData = arrayList.get(i);
                                if (singleData.bselect_flag == true) {
                                    singleData.bselect_flag = false;
                                }
                            }
                            if (arrayList.size() == 0) {
                                Toast.makeText(getApplicationContext(), "未选择联系人", Toast.LENGTH_SHORT).show();
                            } else {
                                // This path ends with RESULT_CANCELED rather than RESULT_OK; the
                                // picked ids are left in keyuanStringCnew.
                                setResult(RESULT_CANCELED);
                            }
                        }
                    }
                    // Reached only after a confirm that passed its count check; the rejected cases
                    // returned earlier and keep the screen open.
                    finish();
                }
            });
        }
        if (strDisplayType.equals("multiple")) {
            ((LinearLayout) findViewById(R.id.contactselectzone)).setVisibility(View.VISIBLE);
            btSelectAll = (Button) findViewById(R.id.contactsallselect);
            btUnSelectAll = (Button) findViewById(R.id.contactsallunselect);
            btSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    SelectAllContact();
                }
            });
            btUnSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    CancelAllContact();
                }
            });
        }
        // Must run before prepareAutoComplateInfos and SelectAllContact, which use txt_keyword,
        // arrayList and clvAdapter that it creates.
        initCom();
        prepareAutoComplateInfos();
        if (bn.equals("1")) {
            SelectAllContact();
        }
    }

    /**
     * Marks every contact in the current arrayList, which after a search is the search result,
     * then redraws the list through the adapter.
     */
    public void SelectAllContact() {
        for (int i = 0; i < arrayList.size(); i++) {
            singleData = arrayList.get(i);
            singleData.bselect_flag = true;
        }
        clvAdapter.notifyDataSetChanged();
    }

    public void CancelAllContact() {
        for (int i = 0; i < arrayList.size(); i++) {
            singleData = arrayList.get(i);
            singleData.bselect_flag = false;
        }
        clvAdapter.notifyDataSetChanged();
    }

    private void initCom() {
        txt_keyword = findViewById(R.id.searchedit);
        btn_search = findViewById(R.id.searchbutton);
        contactsDao = new ContactsDao();
        if (sdInfo != null) {
            // A department takes precedence over a passed keyword; with neither, the DAO is asked
            // with an empty keyword.
            arrayList = contactsDao.getContactInfos(sdInfo.id);
        } else {
            if (!inKeyWord.equals("")) {
                arrayList = contactsDao.getContactInfosByKeyWord(inKeyWord);
                txt_keyword.setText(inKeyWord);
            } else {
                arrayList = contactsDao.getContactInfosByKeyWord("");
                txt_keyword.setText(inKeyWord);
            }
        }
        //设置多选和单选
        //多选会显示全部员工信息
        if (strDisplayType.equals("multiple") || strDisplayType.equals("singleone")) {
            // In the selection modes a contact list carried by the department replaces the DAO
            // result, so flag changes land on those objects.
            if (sdInfo != null && sdInfo.AllContact != null) {
                arrayList = sdInfo.AllContact;
            }
            // The third argument is true only in the two selection modes.
            clvAdapter = new ContactsListViewAdapter(this, arrayList, true);
        } else {
            clvAdapter = new ContactsListViewAdapter(this, arrayList, false);
        }
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        lv_contacts.setAdapter(clvAdapter);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyWord();
            }
        });
    }

    private void prepareAutoComplateInfos() {
        ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line,
                AutoComplateArray != null ? AutoComplateArray : new ArrayList<String>());
        txt_keyword.setAdapter(auAdapter);
        // Picking a suggestion searches right away, the same as pressing the search button.
        txt_keyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                searchKeyWord();
            }
        });
    }

    private void searchKeyWord() {
        // The box text is used as typed, with no trimming; an empty box is sent as "".
        String depName = txt_keyword.getText().toString();
        arrayList = contactsDao.getContactInfosByKeyWord(depName);
        // Flags set on the old list are not carried over, since confirm and select-all now read
        // this new arrayList.
        clvAdapter.setList(arrayList);
    }
}
